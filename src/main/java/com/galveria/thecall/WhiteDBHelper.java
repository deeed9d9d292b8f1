/*
 * Opens or creates White.db at schema version 1, holding a single table White with _id, name and
 * callnumber columns. Its methods run insert, delete and update statements on a database handle
 * the caller passes in. onUpgrade drops the table and recreates it empty.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WhiteDBHelper extends SQLiteOpenHelper {
	public WhiteDBHelper(Context context) {
		super(context, "White.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE White ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, callnumber TEXT);");
	}

	/**
	 * The null first value lets AUTOINCREMENT assign _id.
	 */
	public void Insert(SQLiteDatabase db, String name, String callnumber) {
		db.execSQL("INSERT INTO White VALUES (null, ?, ?);",
				new Object[] { callnumber, name });
	}
	
	public void Delete(SQLiteDatabase db, String number) {
		db.execSQL("delete from White where name = ?;", new Object[] { number });
	}
	
	public void Update(SQLiteDatabase db, int id, String name, String callnumber) {
		db.execSQL("update White set name = ?, callnumber = ? where _id = ?;",
				new Object[] { callnumber, name, id });
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS White");
		onCreate(db);
	}

}
