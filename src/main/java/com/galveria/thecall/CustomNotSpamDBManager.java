/*
 * Lists the CustomNotSpam rows newest first and lets the user add one through a dialog or delete
 * one by tapping it, with the same flow as the spam list but its own table and layouts. getList
 * runs after creation, on each resume and after every insert or delete. Each time, it re-reads the
 * table into the parallel lists Names, Numbers and Contexts, wraps them as ListItem rows and
 * installs a new adapter. Tap handlers look up items by position in those lists, so their order
 * must match the adapter's.
 */
package com.galveria.thecall;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomNotSpamDBManager extends ListActivity {
	
	CustomNotSpamDBHelper mHelper;
	/**
	 * Index i in all three lists describes the same row, the i-th one shown on screen.
	 */
	ArrayList<String> Numbers;
	ArrayList<String> Contexts;
	ArrayList<String> Names;
	Button write;
	
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.custom_not_spam);
	write = (Button)findViewById(R.id.writing);
	write.setOnClickListener(on_Click);
	// Created before getList, which needs it to open the database.
	mHelper = new CustomNotSpamDBHelper(this);
	getList();
	}
	/**
	 * Runs after onCreate as well, so a fresh start queries the table twice; later calls pick up
	 * changes made while the screen was away.
	 */
	public void onResume() {
		super.onResume();
		getList();
	}
	private View.OnClickListener on_Click = new View.OnClickListener(){

		public void onClick(View v) {
			if(v == write){
				AddCustomNumber();
			}
			
		}
		
	};
	public void AddCustomNumber(){
		
		LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.custom_number,(ViewGroup)findViewById(R.id.layout_root));
		AlertDialog.Builder aDialog = new AlertDialog.Builder(CustomNotSpamDBManager.this);
        aDialog.setTitle(R.string.new_number);
        aDialog.setView(layout);
        aDialog.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	EditText e_name       = (EditText) layout.findViewById(R.id.name);
            	EditText e_callnumber = (EditText) layout.findViewById(R.id.callnumber);
            	EditText e_context    = (EditText) layout.findViewById(R.id.context);
            	SQLiteDatabase db     = mHelper.getWritableDatabase();
            	// Strips dashes, pluses and spaces, so "010-1234 5678" is stored as "01012345678",
            	// which is the form later deletes must match.
            	mHelper.Insert(db, e_name.getText().toString(), e_callnumber.getText().toString().replace("-","").replace("+","").replace(" ",""), e_context.getText().toString());
       		    getList();                }
        });
        aDialog.setNegativeButton(R.string.close, null);
        aDialog.show();
	}
	public void getList(){

		SQLiteDatabase db = mHelper.getWritableDatabase();
	    // Returns the newest rows first; the getString indexes 1 to 3 below assume the column
	    // order of the CREATE TABLE.
	    Cursor cursor = db.rawQuery("SELECT * FROM CustomNotSpam order by _id desc", null);
	    int num = 0;
	    Names   = new ArrayList<String>();
	    Numbers = new ArrayList<String>();
	    Contexts = new ArrayList<String>();
	    
	    while(cursor.moveToNext()) {        
	    	Names.add(cursor.getString(1));
	    	Numbers.add(cursor.getString(2));
	    	Contexts.add(cursor.getString(3));
	    }
	    cursor.close();
	    
		ListView list = (ListView) findViewById(android.R.id.list);
		ArrayList<ListItem> m_orders = new ArrayList<ListItem>();
		ListItem o1;
		for (int i = 0; i < Names.size(); i++) {
			// Ranks start at 1 for the newest row, so four rows are labelled 1 to 4 from top to
			// bottom.
			o1 = new ListItem("" + (++num), Names.get(i), Numbers.get(i), Contexts.get(i));
			m_orders.add(o1);
		}

		ListItemAdapter m_adapter = new ListItemAdapter(this, R.layout.custom_not_spam_list, m_orders);
		setListAdapter(m_adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
				public void onItemClick(AdapterView<?> av, View view, final int position, long mylng) {
					
					try {
						new AlertDialog.Builder(CustomNotSpamDBManager.this)
						.setTitle(R.string.delete)
						.setMessage(Contexts.get(position))
						.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Reads the number when the button is pressed, then removes every
								// row sharing it and refreshes the list.
								String deleteNumber = Numbers.get(position);
								SQLiteDatabase db = mHelper.getWritableDatabase();
								mHelper.Delete(db, deleteNumber);
								getList();	
							} //onClick
						}).setNegativeButton(R.string.cancel, null).show();
						
					} catch (Exception e) {
						System.out.println("Nay, cannot get the selected index");
					}
				}
			});
	}
	
	
	public void onDestroy(){
		super.onDestroy();
        // Release the Database.
        mHelper.close();
	}
	/**
	 * Number holds the rank label from getList, and CallNumber holds the phone number itself.
	 */
	class ListItem {
		private String Number;
		private String Name;
		private String CallNumber;
		private String Context;

		public ListItem(String _Number, String _Name, String _CallNumber, String _Context) {
			Number        = _Number;
			Name          = _Name;
			CallNumber    = _CallNumber;
			Context       = _Context;
		}
		public String get_Number (){return Number;}
		public String get_Name (){return Name;}
		public String get_CallNumber (){return CallNumber;}
		public String get_Context (){return Context;}
     }

	/**
	 * Keeps its own reference to the list handed to the superclass, so getView can index it.
	 */
	private class ListItemAdapter extends ArrayAdapter<ListItem> {

		private ArrayList<ListItem> items;

		public ListItemAdapter(Context context, int textViewResourceId,
				ArrayList<ListItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A null convertView means no recycled row is available, so the row layout is inflated
			// fresh.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_not_spam_list, null);
			}
			ListItem p = items.get(position);
			if (p != null) {
				TextView number        = (TextView) v.findViewById(R.id.number);
				TextView first         = (TextView) v.findViewById(R.id.firsttext);
				TextView second        = (TextView) v.findViewById(R.id.secondtext);
				TextView third         = (TextView) v.findViewById(R.id.thirdtext);
				
				// Labels missing from the row layout are skipped. The others get a localized
				// prefix, then " : " and the value.
				if (number != null)        {number.setText      (p.get_Number());}
				if (first != null)         {first.setText       (getString(R.string.name)    + " : " + p.get_Name());}
				if (second != null)        {second.setText      (getString(R.string.number)  + " : " + p.get_CallNumber());}
				if (third != null)         {third.setText       (getString(R.string.content) + " : " + p.get_Context());}
			}
			return v;
		}
	}
	
	
}
