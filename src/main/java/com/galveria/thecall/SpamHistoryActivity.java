/*
 * Shows the stored spam history as a list, newest row first, and lets the user restore a message
 * from it. onCreate picks the theme from the shared "PrefName" preferences, opens three database
 * helpers and calls getList, which reads the SpamHistory table into three parallel lists and binds
 * them through ListItemAdapter. Tapping a row opens a dialog that can dial the sender, or pass the
 * entry to the not-spam helper, write the sender's messages back to the inbox through RestoreSMS
 * and, when every restore succeeded, delete the rows and reload. The helpers stay open for the
 * activity's life and onDestroy closes them.
 */
package com.galveria.thecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class SpamHistoryActivity extends ListActivity {
	/**
	 * Opened in onCreate and closed in onDestroy; getList and the restore handler take their
	 * databases from it.
	 */
	SpamHistoryDBHelper SpamHistory_mHelper;
	
	/**
	 * Contents, Numbers and Dates are parallel: index i in each comes from the same row, in the
	 * order getList reads it, so one list position indexes all three.
	 */
	ArrayList<String> Contents;
	ArrayList<String> Numbers;
	ArrayList<String> Dates;
	boolean theme;
	CustomDBHelper Custom_mHelper;
	CustomNotSpamDBHelper mHelper_custom_not_spam;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = getSharedPreferences("PrefName",
				Activity.MODE_PRIVATE);
		// A missing key reads as true, the light theme; Starting reads the same key from the same
		// preferences.
		theme = prefs.getBoolean("theme", true);
		// Holo themes for anything newer than Android 2.3
		if (Build.VERSION.SDK_INT > 10) {
			if (theme) {
				this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);

			} else {
				this.setTheme(android.R.style.Theme_Holo_NoActionBar);
			}
		} else {
			// On API 10 and below a false flag sets no theme, so the activity keeps its default
			// theme.
			if (theme) {
				this.setTheme(android.R.style.Theme_Light_NoTitleBar);
			}
		}
		
		
		// setTheme runs before super.onCreate and setContentView so the chosen theme is already in
		// place when the layout is inflated.
		super.onCreate(savedInstanceState);
		
		
		this.setContentView(R.layout.spam_history);
		
		SpamHistory_mHelper = new SpamHistoryDBHelper(this);
		Custom_mHelper = new CustomDBHelper(this);
		mHelper_custom_not_spam = new CustomNotSpamDBHelper(this);
		getList();

	}

	public void getList() {
		// Descending _id puts the most recently inserted row at list position 0.
		Cursor cursor = SpamHistory_mHelper.getWritableDatabase().rawQuery
                ("SELECT * FROM SpamHistory order by _id desc",null);
		// Fresh lists replace the old ones on each call, so a reload after a restore drops deleted
		// rows instead of appending to the previous contents.
		Contents = new ArrayList<String>();
		Numbers = new ArrayList<String>();
		Dates = new ArrayList<String>();
		
		while(cursor.moveToNext()) {
			// Columns are read by index, and per SpamHistoryDBHelper's table index 1 is
			// callnumber, 2 is content and 3 is date, so Contents receives callnumber and Numbers
			// receives content.
			Contents.add(cursor.getString(1));
			Numbers.add(cursor.getString(2));
			Dates.add(cursor.getString(3));

		}
		cursor.close();
		ListView list = (ListView) findViewById(android.R.id.list);
		ArrayList<ListItem> m_orders = new ArrayList<ListItem>();
		int num = 0;
		for (int i = 0; i < Dates.size(); i++) {
			
			// num is a 1-based label: the first, newest row is shown as "1".
			num++;
			// ListItem takes the label, the Contents value, the Numbers value and the date in that
			// order.
			m_orders.add(new ListItem("" + num, Contents.get(i), Numbers
					.get(i), Dates.get(i)));
			
		}
		ListItemAdapter m_adapter = new ListItemAdapter(
				SpamHistoryActivity.this, R.layout.spam_history_list,
				m_orders);
		setListAdapter(m_adapter);
		
		
		// Each getList call sets a new listener that replaces the previous one; it reads the
		// fields at click time, so it sees the lists from the latest load.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
               
				// The catch covers only building and showing the dialog, such as a position past
				// the end of the lists; the button handlers run later and are outside it.
				try {
					AlertDialog.Builder alert_dlg = new AlertDialog.Builder(
							SpamHistoryActivity.this);
					// The title is the tapped row's Numbers value and the message its Contents
					// value.
					alert_dlg.setTitle(Numbers.get(position));
					alert_dlg.setMessage(Contents.get(position));
					alert_dlg.setPositiveButton(
							getString(R.string.spam_cancel),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {

									
									SQLiteDatabase db = mHelper_custom_not_spam
											.getWritableDatabase();
									// Gets the Contents value with apostrophes removed, twice, and
									// the Numbers value with dashes, plus signs and spaces
									// removed, so "+82 10-1234" becomes "82101234".
									mHelper_custom_not_spam.Insert(db, Contents
											.get(position).replace("'", ""),
											Numbers.get(position)
													.replace("-", "")
													.replace("+", "")
													.replace(" ", ""), Contents
													.get(position).replace("'",
															""));
									
									// Same normalization as in the Insert call; each row's Numbers
									// value is normalized the same way before the comparison
									// below.
									String temp_number = Numbers.get(position)
											.replace("-", "")
											.replace("+", "").replace(" ", "");
									String _number;
									String _text;
									// Restores every stored message from the same normalized
									// sender, not only the tapped one, because the delete below
									// removes all of them. A message that no inbox takes keeps
									// the sender's rows.
									boolean restored = true;
									for (int i = 0; i < Numbers.size(); i++) {
										_number = Numbers.get(i).replace("-",
												"").replace("+", "").replace(
												" ", "");
										_text = Contents.get(i)
												.replace("'", "");
										if (temp_number.equals(_number)) {
											// &= does not short-circuit, so every matching message
											// is still attempted after one fails, and restored
											// ends false if any attempt returned false.
											restored &= RestoreSMS(_number, _text);
										}
									}

									if (restored) {
										db = SpamHistory_mHelper
												.getWritableDatabase();
									
										// Removes every SpamHistory row whose content column
										// equals the tapped Numbers value exactly, as stored, with
										// any dashes or spaces.
										SpamHistory_mHelper.Delete(db, Numbers
												.get(position));
										db = Custom_mHelper.getWritableDatabase();
									
										Custom_mHelper.Delete(db, Numbers
												.get(position));
									}
									
									// Rebuilds the lists and adapter; if nothing was deleted the
									// same rows come back.
									getList();
									// killProcess ends this process, so it comes after the deletes
									// and the reload.
									if (SmsReceiver.scs2 != null
											&& SmsReceiver.context2 != null) {
										SmsReceiver.context2
												.stopService(SmsReceiver.scs2);
										android.os.Process
												.killProcess(android.os.Process
														.myPid());
									}
								}

							});

					
					alert_dlg.setNeutralButton(R.string.call, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            // ACTION_DIAL opens the dialer with the raw Numbers value filled in;
                            // the user still has to place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+Numbers.get(position)));
                            startActivity(intent);
                        }
                    });
					
					// A null listener makes this button only dismiss the dialog.
					alert_dlg.setNegativeButton(R.string.cancel, null);
					alert_dlg.show();
				} catch (Exception e) {
					System.out.println("Nay, cannot get the selected index");
				}
			}
		});
	}

	/**
	 * Writes one message into the inbox, trying each provider URI in turn. A later one is tried
	 * only if the previous insert threw. An insert into a provider the device doesn't have throws,
	 * which moves on to the next. If every attempt fails, this returns false.
	 */
	public boolean RestoreSMS(String number, String text) {
		long now;
		try {
			ContentValues values;
			values = new ContentValues();
			Calendar calendar = Calendar.getInstance();
			// One timestamp in epoch milliseconds serves every attempt in the chain.
			now = calendar.getTimeInMillis();

			// Try vendor-specific message providers first, then the standard SMS inbox
			try {
				// Each attempt builds fresh ContentValues because the providers expect different
				// column names.
				values = new ContentValues();
				values.put("MainType", "0");
				values.put("RegTime", now);
				values.put("SubType", "0");
				values.put("DetailType", "16");
				values.put("Status", "1101");
				values.put("MDN1st", number);
				values.put("Title", text);
				this.getContentResolver().insert(
						Uri.parse("content://com.sec.mms.provider/message"),
						values);
			} catch (Exception e2) {
				try {

					values = new ContentValues();
					values.put("MDN1st", number);
					values.put("Title", text);
					values.put("DeliveryTime", now);
					this.getContentResolver().insert(
							Uri.parse("content://com.btb.ums.provider.MessageProvider/sms"),
							values);
				} catch (Exception e3) {
					try {
						values = new ContentValues();
						values.put("MainType", "0");
						values.put("RegTime", now);
						values.put("SubType", "0");
						values.put("DetailType", "16");
						values.put("Status", "1101");
						values.put("MDN1st", number);
						values.put("Title", text);
						// Same values as the first attempt, sent to a different provider URI.
						this.getContentResolver().insert(
								Uri.parse("content://com.btb.sec.mms.provider/message"),
								values);
					} catch (Exception e4) {
						
						try {
							values = new ContentValues();

							values.put("sender", number);
							values.put("body", text);
							values.put("date", now);

							this.getContentResolver()
									.insert(Uri
											.parse("content://com.lge.messageprovider/msg/inbox/sms"),
											values);
						} catch (Exception e5) {


							try {

								values = new ContentValues();

								// The last fallback sets only the address and body columns.
								values.put("address", number);
								values.put("body", text);

								this.getContentResolver().insert(
										Uri.parse("content://sms/inbox"),
										values);
							} catch (Exception e6) {
								// Reached only when all five inserts have thrown.
								return false;
							}
						}
					}

				}

			}
		} catch (Exception e) {
			// Anything thrown outside the nested tries also yields false.
			return false;
		}
		return true;
	}

	/**
	 * Holds one row's display values; Number is the 1-based position label from getList, not a
	 * phone number, and CallNumber holds the Numbers value.
	 */
	class ListItem {
		private String Number;
		private String Content;
		private String CallNumber;
		private String Date;
		
		public ListItem(String _Number, String _Content, String _CallNumber,
				String _Date) {
			
			Number = _Number;
			Content = _Content;
			CallNumber = _CallNumber;
			Date = _Date;
		}
		public String get_Number() {
			return Number;
		}

		public String get_Content() {
			return Content;
		}

		public String get_CallNumber() {
			return CallNumber;
		}

		public String get_Date() {
			return Date;
		}

	}

	/**
	 * Adapts ListItem objects to spam_history_list rows; items is the same list handed to the
	 * superclass.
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
			// Reuses a recycled row when the ListView supplies one and inflates a new row only
			// otherwise.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.spam_history_list, null);
			}
			
			ListItem p = items.get(position);
			if (p != null) {
				TextView number = (TextView) v.findViewById(R.id.number);
				TextView first = (TextView) v.findViewById(R.id.firsttext);
				TextView second = (TextView) v.findViewById(R.id.secondtext);
				TextView third = (TextView) v.findViewById(R.id.thirdtext);
				// Each TextView is null-checked, so a row layout lacking one of these ids just
				// leaves that field out.
				if (number != null) {
					number.setText(p.get_Number());
				}
				if (first != null) {
					// Each line is a localized label, " : " and the value.
					first.setText(getString(R.string.time) + " : "
							+ p.get_Date());
				}
				if (second != null) {
					second.setText(getString(R.string.content) + " : "
							+ p.get_Content());

				}
				if (third != null) {
					third.setText(getString(R.string.number) + " : "
							+ p.get_CallNumber());

				}

				
				
			}
			return v;
		}
	}

	public void onDestroy() {
		super.onDestroy();

		// Closes the three helpers opened in onCreate, releasing any databases they hold open.
		SpamHistory_mHelper.close();
		Custom_mHelper.close();
		mHelper_custom_not_spam.close();

	}
	@Override public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);  
	}
}
