/*
 * A SQLiteOpenHelper for Contact.db that creates the Contact table and inserts numbers in a
 * normalised form. An upgrade drops the table along with every stored contact.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the phone's contacts in the Contact table, one row per number with the contact's name.
 */
public class ContactDBHelper extends SQLiteOpenHelper {

	public ContactDBHelper(Context context) {
		super(context, "Contact.db", null, 1);
	}

	public void onCreate(SQLiteDatabase db) {
		// CallCatcherService counts exact callnumber matches, so a contact saved as 02-1234-5678
		// is found only as 0212345678.
		db.execSQL("CREATE TABLE Contact ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, callnumber TEXT);");
	}

	// 데이터 추가
	public void Insert(SQLiteDatabase db, String name, String callnumber) {
		// Stored without "-", "+" and spaces, the form the senders are matched in.
		db.execSQL("INSERT INTO Contact VALUES (null, ?, ?);",
				new Object[] { name, callnumber.replace("-", "").replace("+", "").replace(" ", "") });
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS Contact");
		onCreate(db);
	}
}
