/*
 * Keeps the Spam table in Spam.db at schema version 1. Insert, Delete and Update run bound
 * statements on a database the caller opens and closes, and an upgrade drops the table and
 * recreates it empty, losing its rows.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//스팸 번호 DB
public class SpamDBHelper extends SQLiteOpenHelper
{
	public SpamDBHelper(Context context) 
	{
		super(context, "Spam.db", null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{

		//스팸 넘버 저장 디비로 사용
		db.execSQL("CREATE TABLE Spam ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, callnumber TEXT);");
		
	}

	public void Insert(SQLiteDatabase db, String name, String callnumber) 
	{
		// The callnumber argument goes into the name column and name into callnumber;
		// SmsReceiver's lookup relies on this order.
		db.execSQL("INSERT INTO Spam VALUES (null, ?, ?);",
				new Object[] { String.valueOf(callnumber), String.valueOf(name) });

	}

	public void Delete(SQLiteDatabase db, String number) 
	{
		db.execSQL("delete from Spam where name = ?;", new Object[] { String.valueOf(number) });
		
	}
	
	public void Update(SQLiteDatabase db, int id, String name, String callnumber)
	{
		db.execSQL("update Spam set name = ?, callnumber = ? where _id = ?;",
				new Object[] { String.valueOf(callnumber), String.valueOf(name), id });
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS Spam");
		onCreate(db);
	}
}
