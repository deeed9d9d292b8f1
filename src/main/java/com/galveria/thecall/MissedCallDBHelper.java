/*
 * Stores missed calls in a SQLite table named MissedCall. Each row holds an autoincrement id, the
 * caller number and a local timestamp string. The helper creates the table when the database is
 * first created. On a schema version change it drops and recreates the table, so stored rows are
 * lost. Insert and Delete work on a database the caller has already opened.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MissedCallDBHelper extends SQLiteOpenHelper {

	public MissedCallDBHelper(Context context) {
		// Uses the database file "MissedCall.db" at schema version 1. Raising this number makes
		// the next open run onUpgrade.
		super(context, "MissedCall.db", null, 1);

	}

	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE MissedCall (_id INTEGER PRIMARY KEY AUTOINCREMENT, callnumber TEXT " + ", "
				+ "date Text" + ");");
	}

	// 부재중 전화 삽입 메소드
	public void Insert(SQLiteDatabase sqLiteDatabase, String callnumber) {
		// Every field below is formatted from one Calendar instant, so the parts cannot straddle a
		// second boundary.
		Calendar cal = Calendar.getInstance();

		SimpleDateFormat yeardata = new SimpleDateFormat("yyyy");
		String year = yeardata.format(cal.getTime());

		SimpleDateFormat monthdata = new SimpleDateFormat("MM");
		String month = monthdata.format(cal.getTime());

		SimpleDateFormat daydata = new SimpleDateFormat("dd");
		String day = daydata.format(cal.getTime());

		SimpleDateFormat hourdata = new SimpleDateFormat("HH");
		String hour = hourdata.format(cal.getTime());

		SimpleDateFormat minutedata = new SimpleDateFormat("mm");
		String minute = minutedata.format(cal.getTime());

		SimpleDateFormat seconddata = new SimpleDateFormat("ss");
		String second = seconddata.format(cal.getTime());

		// Yields the form yyyy/MM/dd/ HH:mm:ss, with a space after the third slash, using 24-hour
		// time.
		String time = year + "/" + month + "/" + day + "/ " + hour + ":" + minute + ":" + second;

		// Passing null for _id lets AUTOINCREMENT assign the key. The positional values must
		// follow the CREATE TABLE column order.
		sqLiteDatabase.execSQL("INSERT INTO MissedCall VALUES (null, ?, ?);", new Object[] { callnumber, time });
	}

	// 부재중 전화 삭제 메소드
	public void Delete(SQLiteDatabase sqLiteDatabase, String number) {
		// Removes every row with that number, so duplicates all go. Zero matches is not an error.
		sqLiteDatabase.execSQL("delete from MissedCall where callnumber = ?;", new Object[] { number });
	}

	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS MissedCall");
		onCreate(sqLiteDatabase);
	}
}
