/*
 * Checks each incoming SMS against block lists and, on a match, stops the ordered broadcast from
 * reaching lower-priority receivers, logs the message and hands it to SmsControlService. onReceive
 * rebuilds the message from its PDUs. Only if "sms_spam_use" is on does it check the not-spam list
 * and the contact list through SpamFilter and ContactList, which share the _check flag. Numbers
 * are gathered from the Spam table, which is skipped for contacts, and from the Custom table, and
 * the sender is compared against each.
 */
package com.galveria.thecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

//SMS 스팸 번호 차단 로직 수행하는 리시버
public class SmsReceiver extends BroadcastReceiver 
{
	private static final String LOG_TAG = "SmsR";
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	
	
	String number;
	String displayNumber;
	String text;

	SpamHistoryDBHelper shdb;
	
	CustomDBHelper CustomFilter;
	ContactDBHelper ContactFilter;
	SpamDBHelper SpamHelper;
	SQLiteDatabase db;
	Cursor cursor;
	
	CustomNotSpamDBHelper CustomNotSpamHelper;

	int _check = 0;
	boolean sms_spam_use;



	SharedPreferences prefs;
	SharedPreferences.Editor ed;

	SmsControlService _scs;

	/**
	 * Set on every broadcast; SmsControlService reads them to stop itself, and the DB helpers here
	 * are built from context2.
	 */
	static Intent scs2;
	static Context context2;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.d("MY_TAG", "BroadcastReceiver onReceive()");

		final Intent scs = new Intent(context, SmsControlService.class);
		scs2 = scs;
		context2 = context;
		
		if(intent.getAction().equals(ACTION)) 
		{
			Bundle bundle = intent.getExtras();
			if(bundle!= null ) 
			{
				Object[] pdusObj=(Object[])bundle.get("pdus");

				SmsMessage[] messages = new SmsMessage[pdusObj.length];

				for (int i=0; i<pdusObj.length; i++ )
				{
					byte[] pdu1=(byte[])pdusObj[i];
					messages[i] = SmsMessage.createFromPdu(pdu1);
				}

				// The parts of a long message come from one sender: each part sets number and
				// displayNumber, and the bodies are joined in order into text.
				text = "";
				for(SmsMessage currentMessage : messages) 
				{
					try
					{
						number = currentMessage.getOriginatingAddress();
						displayNumber = currentMessage.getDisplayOriginatingAddress(); 
						text += currentMessage.getMessageBody();
					}
					catch(Exception e)
					{

					}
				}
			}
			
			prefs = context.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
			ed = prefs.edit();
			
			sms_spam_use = prefs.getBoolean("sms_spam_use", false);

			if(sms_spam_use)
			{
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Numbers = new ArrayList<String>();
			
				// A sender on the not-spam list skips all matching; a sender in contacts skips
				// only the Spam table, so Custom entries still apply.
				if(SpamFilter() == 0){
						
						if(ContactList() == 0){
							
							SpamHelper = new SpamDBHelper(context2);
							db = SpamHelper.getWritableDatabase();
							// Insert fills the name column with its callnumber argument, so here
							// column 1 holds the number and column 2 the label.
							cursor = db.rawQuery("SELECT * FROM Spam where name = ?",
									new String[] { String.valueOf(displayNumber) });
		
							while (cursor.moveToNext())
							{
								Numbers.add(cursor.getString(1));
								Names.add(cursor.getString(2));
							}
							
							cursor.close();
							SpamHelper.close();
							
						}
						
						
						
						CustomFilter = new CustomDBHelper(context2);
						db = CustomFilter.getWritableDatabase();
						cursor = db.rawQuery("SELECT * FROM Custom", null);
		
						while (cursor.moveToNext())
						{
							Names.add(cursor.getString(1));
							Numbers.add(cursor.getString(2));
						}
					
		        		cursor.close();
		        		CustomFilter.close();
				
					try
					{
				
						for (int i = 0; i < Names.size(); i++)
						{
							// An entry matches when it equals the sender or is found after the
							// sender's first character. Sender "+821012345678" with entry
							// "1012345678" gives indexOf 3 and matches; entry "+8210" gives 0 and
							// does not match unless equal. An empty entry never matches a
							// non-empty sender.
							if (displayNumber.equals(Numbers.get(i)) || displayNumber.indexOf(Numbers.get(i)) > 0)
							
							{	
								// Every matching entry repeats these steps, so a number listed
								// twice is logged and handed to the service twice.
								abortBroadcast();
								
								shdb = new SpamHistoryDBHelper(context2);
								db = shdb.getWritableDatabase();
								shdb.Insert(db, displayNumber, text);
								shdb.close();
								
								_scs = new SmsControlService();
								_scs.setNumber(displayNumber);
								_scs.setText(text);
								scs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startService(scs);
							}
						}
					}
					catch(Exception e)
					{
						Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
					}	
			}
		}
		}
	}


	
	public int SpamFilter()
	{
		try{

			CustomNotSpamHelper = new CustomNotSpamDBHelper(context2);
			db = CustomNotSpamHelper.getWritableDatabase();
			cursor = db.rawQuery("SELECT count(*) count FROM CustomNotSpam where callnumber = ?",
					new String[] { String.valueOf(displayNumber) });
			
			while (cursor.moveToNext())
			{
				int getEx = cursor.getInt(0);
				
				if(getEx>=1)
				{
					// _check is only ever set to 1 and never reset here, so once either lookup
					// finds the sender, this receiver instance keeps reporting 1; a failed query
					// leaves it unchanged.
					_check = 1;
				}
			}
			cursor.close();
			CustomNotSpamHelper.close();

		}
		catch(Exception e)
		{
			
		}
		
		return _check;
		
	}
	
	
	public int ContactList()
	{
		try{

			ContactFilter = new ContactDBHelper(context2);
			db = ContactFilter.getWritableDatabase();
			cursor = db.rawQuery("SELECT count(*) count FROM Contact where callnumber = ?",
					new String[] { String.valueOf(displayNumber) });
			
			while (cursor.moveToNext())
			{
				int getEx = cursor.getInt(0);
				
				if(getEx>=1)
				{
					_check = 1;
				}
			}
			cursor.close();
			ContactFilter.close();

		}
		catch(Exception e)
		{
			
		}
		
		return _check;
		
	}
	
}
