/*
 * Opens the Custom.db SQLite file at schema version 1 and keeps one table, Custom, whose rows hold
 * a name, a call number and a context text. Callers open the database themselves and pass it to
 * Insert, Delete and Update, which bind their values as SQL parameters.
 */
package com.galveria.thecall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CustomDBHelper extends SQLiteOpenHelper {

	public CustomDBHelper(Context context) {
		super(context, "Custom.db", null, 1);
	}

	// 디비가 처음 만들어 질때 활용할 함수
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Custom ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, callnumber TEXT, context TEXT);");
    }
    
    // 데이터 추가
    public void Insert(SQLiteDatabase db, String name, String callnumber, String context){
        // The null for _id lets AUTOINCREMENT pick the next key, and the other three values must
        // follow the table's column order.
        db.execSQL("INSERT INTO Custom VALUES (null, ?, ?, ? );", new Object[] {name, callnumber, context}); 
    }
    
    // 데이터 삭제
    public void Delete(SQLiteDatabase db, String number){
        db.execSQL("delete from Custom where callnumber = ?;", new Object[] {number});
    }
    
    // 데이터 변경
    public void Update(SQLiteDatabase db, int id, String name, String callnumber, String context){
        db.execSQL("update Custom set name = ?, callnumber = ?, context = ? where _id = ?;", new Object[] {name, callnumber, context, id});
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    db.execSQL("DROP TABLE IF EXISTS Custom");
	    onCreate(db);
    }
	
}
