/*
 * Owns the SpamHistory database: onCreate builds a table of an autoincrement _id plus callnumber,
 * content and date text columns, Insert adds a row stamped with the current local time, and Delete
 * removes rows by their content column. The schema is version 1, and onUpgrade drops the table and
 * recreates it, discarding all stored history.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SpamHistoryDBHelper extends SQLiteOpenHelper {

	public SpamHistoryDBHelper(Context context) {
		super(context, "SpamHistory.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE SpamHistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, callnumber TEXT , content TEXT, date Text);");
		
	}

	public void Insert(SQLiteDatabase db, String content, String callnumber) {
		// Only content loses apostrophes and double quotes; callnumber is stored as given, and
		// both are bound as parameters.
		content = content.replace("'", "");
		content = content.replace("\"", "");

		// Calendar.getInstance fixes one instant, so all six fields come from the same moment and
		// cannot straddle a second or day boundary.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdfNow1 = new SimpleDateFormat("yyyy");
		String year_cur = sdfNow1.format(calendar.getTime());
		SimpleDateFormat sdfNow2 = new SimpleDateFormat("MM");
		String month_cur = sdfNow2.format(calendar.getTime());
		SimpleDateFormat sdfNow3 = new SimpleDateFormat("dd");
		String day_cur = sdfNow3.format(calendar.getTime());

		SimpleDateFormat sdfNow4 = new SimpleDateFormat("HH");
		String hour_cur = sdfNow4.format(calendar.getTime());
		SimpleDateFormat sdfNow5 = new SimpleDateFormat("mm");
		String minute_cur = sdfNow5.format(calendar.getTime());
		SimpleDateFormat sdfNow6 = new SimpleDateFormat("ss");
		String second_cur = sdfNow6.format(calendar.getTime());
		// Each field is zero-padded to fixed width, giving the pattern yyyy/MM/dd/ HH:mm:ss with a
		// space after the third slash.
		String time = year_cur + "/" + month_cur + "/" + day_cur + "/ "
				+ hour_cur + ":" + minute_cur + ":" + second_cur;
		// null for _id lets SQLite assign the next autoincrement key.
		db.execSQL("INSERT INTO SpamHistory VALUES (null, ?, ?, ?);",
				new Object[] { callnumber, content, time });
	}
	

	// Delete
	public void Delete(SQLiteDatabase db, String content) {
		// Deletes every row whose content equals the argument exactly; no match deletes nothing.
		db.execSQL("delete from SpamHistory where content = ?;", new Object[] { content });
	}
	

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS SpamHistory");
		onCreate(db);
	}
}
