/*
 * Shows the warning for an incoming call from a listed number, which must be set beforehand
 * through the static setters. When direct blocking is off, it may silence the ringer, logs the
 * call in the spam history, and shows a dialog whose buttons either end the call or stop the
 * catcher service and kill the process; the prior ringer mode is handed to CallCatcherService.
 * When direct blocking is on, it logs the call, posts a notification that opens
 * SpamHistoryActivity and ends the call without a dialog. Nothing happens if no number was set.
 */
package com.galveria.thecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.RemoteException;

public class Dialog extends Activity {
	/**
	 * Static, so values set through any instance reach onCreate of the instance the system
	 * creates.
	 */
	private static String number = "";
	private static String name   = "";
	private static String context    = "";
	int Check_Mode;
	AudioManager mAudioManager;
	Context context2; 
	Boolean direct_block_call, nosound_use; 
	/**
	 * Notification id, incremented after each notify; as an instance field it starts at 0 for
	 * every new activity instance.
	 */
	int ID = 0;

	public void setNumber(String number) {
		Dialog.number = number;
	}

	public void setName(String name) {
		Dialog.name = name;
	}

	public void setContext(String context) {
		Dialog.context = context;
	}


	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try {
			if (!"".equals(number) && number != null && "" != number) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				// Defaults when the user never set the preferences: direct blocking off, and
				// nosound_use below on.
				direct_block_call = prefs.getBoolean("direct_block_call", false);
				
				if(direct_block_call == false){
					 nosound_use = prefs.getBoolean("nosound_use", true);
					if(nosound_use == true){
						// Silence the ringer, remembering the previous mode to restore it afterwards
						Check_Mode = 0;
						mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
						// Silent or any other mode leaves Check_Mode at 0, which later means there
						// is nothing to restore; 1 records vibrate and 2 records normal.
						switch (mAudioManager.getRingerMode()) {
						case AudioManager.RINGER_MODE_VIBRATE:
							Check_Mode = 1;
							mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							break;
						case AudioManager.RINGER_MODE_NORMAL:
							Check_Mode = 2;
							mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							break;
						}
					}
					// An empty name selects the dialog that shows only the number and context;
					// otherwise the name is included as well.
					if ("".equals(name)) {
						SpamHistoryDBHelper shdb = new SpamHistoryDBHelper(this);
						SQLiteDatabase db = shdb.getWritableDatabase();
						// Logs the number and context in the spam history before the dialog
						// appears, so the entry exists whichever button is pressed.
						shdb.Insert(db, number, context);
						shdb.close();
						new AlertDialog.Builder(this)
						.setTitle(R.string.spam_number)
						.setMessage(getString(R.string.number) + " : "
								+ number + "\n"
								+ getString(R.string.content) + " : "
								+ context)
						.setNeutralButton(R.string.end_call,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {
										
											try {
												// Uses the telephony handle held statically by
												// ServiceReceiver. A RemoteException is only
												// printed, and the dialog still closes on the button
												// press.
												ServiceReceiver.telephonyService.endCall();
											} catch (RemoteException e) {
												e.printStackTrace();
											}
									}
								})
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int which) {
										// Stops the service held by ServiceReceiver, then kills
										// this whole process, which ends the activity too.
										ServiceReceiver.context2.stopService(ServiceReceiver.ccs2);
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								}).show();
					} else {
						SpamHistoryDBHelper shdb = new SpamHistoryDBHelper(this);
						SQLiteDatabase db = shdb.getWritableDatabase();
						shdb.Insert(db, number, context);
						shdb.close();
						String temp;
						// With no context, the name is shown under the content label; with a
						// context, the context and the name each get their own line.
						if("".equals(context)){
							temp = getString(R.string.number) + " : "
							+ number + "\n"
							+ getString(R.string.content) + " : "
							+ name;
						}else {
							temp = getString(R.string.number) + " : "
							+ number + "\n"
							+ getString(R.string.content) + " : " 
							+ context + "\n"
							+ getString(R.string.name) + " : "
							+ name;
						}
						new AlertDialog.Builder(this)
								.setTitle(R.string.spam_number)
								.setMessage(temp)
								.setNeutralButton(R.string.end_call,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												try {
													ServiceReceiver.telephonyService.endCall();
												} catch (RemoteException e) {
													e.printStackTrace();
												}
												
											}
								}).setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {

											public void onClick(
													DialogInterface dialog,
													int which) {
												ServiceReceiver.context2.stopService(ServiceReceiver.ccs2);
												android.os.Process.killProcess(android.os.Process.myPid());
											}
										}).show();
					}
					// show() does not block, so the ringer stays silent while the call rings; the mode
					// saved here goes to CallCatcherService, whose mode ServiceReceiver restores when
					// the call ends.
					if(nosound_use == true && Check_Mode != 0){
						CallCatcherService.nosound_use = true;
						CallCatcherService.Check_Mode = Check_Mode;
					}
				}else{
					try {
						SpamHistoryDBHelper shdb = new SpamHistoryDBHelper(this);
						SQLiteDatabase db = shdb.getWritableDatabase();
						shdb.Insert(db, number, context);
						shdb.close();

						NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				    	Notification notification = new Notification(R.drawable.spam, null, System.currentTimeMillis());
				    		  
				    	Intent notificationIntent = new Intent(this, SpamHistoryActivity.class);
	                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
				    		  
				    	notification.setLatestEventInfo
						(getApplicationContext(), getString(R.string.you_got_spam), number + " / " + context, contentIntent);
					    // FLAG_AUTO_CANCEL removes the notification once the user taps it to open
					    // the history.
					    notification.flags |= Notification.FLAG_AUTO_CANCEL;
					    notificationManager.notify(ID++, notification);

					    // Ends the call without asking. Logging and the notification have already
					    // run, so a RemoteException here loses only the hang-up.
					    ServiceReceiver.telephonyService.endCall();
					} catch (RemoteException e) {
						e.printStackTrace();
					} 
					// No dialog is shown, so this screen closes at once.
					finish();
				}
			}
		} catch (Exception e) {
		}
	}
			
	}
