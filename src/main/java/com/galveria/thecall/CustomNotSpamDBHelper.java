/*
 * Keeps the CustomNotSpam table in the CustomNotSpam.db file at schema version 1, with the same
 * name, call number and context columns as Custom.db. Callers open the database and pass it to
 * Insert, Delete and Update, which bind their values as SQL parameters.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomNotSpamDBHelper extends SQLiteOpenHelper {

	public CustomNotSpamDBHelper(Context context) {
		super(context, "CustomNotSpam.db", null, 1);
	}

	// 디비가 처음 만들어 질때 활용할 함수
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE CustomNotSpam ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, callnumber TEXT, context TEXT);");
    }
    
    // 데이터 추가
    public void Insert(SQLiteDatabase db, String name, String callnumber, String context){
        db.execSQL("INSERT INTO CustomNotSpam VALUES (null, ?, ?, ? );", new Object[] {name, callnumber, context}); 
    }
    
    // 데이터 삭제
    public void Delete(SQLiteDatabase db, String number){
        // Matches on the call number, not the _id, so every row holding that number is removed at
        // once.
        db.execSQL("delete from CustomNotSpam where callnumber = ?;", new Object[] {number});
    }
    
    // 데이터 변경
    public void Update(SQLiteDatabase db, int id, String name, String callnumber, String context){
        db.execSQL("update CustomNotSpam set name = ?, callnumber = ?, context = ? where _id = ?;", new Object[] {name, callnumber, context, id});
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    db.execSQL("DROP TABLE IF EXISTS CustomNotSpam");
	    onCreate(db);
    }
	
}
