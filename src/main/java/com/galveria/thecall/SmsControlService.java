/*
 * Shows a status-bar notice for a blocked SMS and, when enabled, puts the message back into a
 * messaging store, then stops the service and ends the process. The sender and body arrive through
 * static fields that SmsReceiver fills via setters on a throwaway instance before starting the
 * service, so all the work happens in onCreate. SmsReceiver's static intent and context are used
 * to stop it. Two preferences in "PrefName" gate the notice and the restore, and a stored counter
 * gives each notice its own ID.
 */
package com.galveria.thecall;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IBinder;

import java.util.Calendar;

// SmsReceiver에서 스팸 번호가 들어왔을때 알림 표시 및 메시지 복원을 처리하는 서비스
public class SmsControlService extends Service
{
	SpamHistoryDBHelper shdb;
	SQLiteDatabase db;
	SharedPreferences prefs;
	SharedPreferences.Editor ed;
	MissedCallDBHelper MissedCall_mHelper;
	SQLiteDatabase MissedCall_db;
	ContactDBHelper c_mHelper;
	SpamDBHelper SpamHelper;
	CustomDBHelper CustomHelper;
	CustomNotSpamDBHelper CustomNotSpamHelper;
	
	Cursor cursor;

	boolean smsSpamUse;//SMS 스팸차단 사용 여부

	int _check = 0;
	int id = 0;//알림 아이디

	/**
	 * Static so that values written through another instance's setters are seen by the instance
	 * Android creates; an empty value makes onCreate stop at once.
	 */
	private static String number = "";
	private static String text = "";

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		SmsControlService.number = number;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		SmsControlService.text = text;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate()
	{

		super.onCreate();
		try
		{
			//알림 아이디 값을 저장해두고 불러오기
			prefs = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
			ed = prefs.edit();

			// The ID counter survives process kills: each notice shown uses the current value and
			// saves value+1, so notice 5 is followed by 6 and earlier notices are not replaced.
			id = prefs.getInt("id", 0);
			
			// With no sender or no body there is nothing to show or restore, so the service is
			// stopped and the process killed before any later step runs.
			if(number.equals("") || number==null)
			{
				SmsReceiver.context2.stopService(SmsReceiver.scs2);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
			if(text.equals("") || text==null)
			{
				SmsReceiver.context2.stopService(SmsReceiver.scs2);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
			
			SmsReceiver sr = new SmsReceiver();
			if(sr!=null)
			{	
				//상태바 알림 사용 여부 불러오기
				Boolean sms_status_bar = prefs.getBoolean("sms_status_bar", true);
				
				//상태바 알림 사용이면 스팸문자 알림 표시
				if(sms_status_bar)
				{
	
					NotificationManager notificationManager = (NotificationManager) 
							getSystemService(Context.NOTIFICATION_SERVICE);
					Notification notification = new Notification(R.drawable.spam_sms, null, System.currentTimeMillis());
					Intent notificationIntent = new Intent(this, SpamHistoryActivity.class);

					PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
					notification.setLatestEventInfo(getApplicationContext(), getString(R.string.you_got_spam_sms),
							number+" / "+text, contentIntent);
					//알림을 클릭하면 자동으로 삭제됨
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					
					notificationManager.notify(id, notification);
					id++;
					ed.putInt("id", id);
					ed.commit();
				}

				// Defaults to true, like the status-bar switch, so a missing preference means both
				// the notice and the restore happen.
				Boolean sms_auto_restore = prefs.getBoolean("sms_auto_restore", true);
				
				// With auto-restore off, no message goes back to the inbox; the service stops either way.
				if(sms_auto_restore)
				{
					
					//제조사별 메시지 provider에 순서대로 sms 삽입 시도
					ContentValues c = new ContentValues();

					// Current time in milliseconds, used as the message time by the stores that
					// take one; the plain inbox fallback sets no date.
					Calendar calendar = Calendar.getInstance();
					long timeInMillis = calendar.getTimeInMillis();
					
		            // Each store below is tried only when the insert before it throws; a call that
		            // returns without throwing ends the chain, even if nothing was stored. Column
		            // names differ per store: the first and third use the same
		            // MainType/RegTime/Status set, the fourth uses sender/body/date, and the last
		            // uses address/body.
		            try
		            {

		                c = new ContentValues();
		                c.put("MainType", "0");
		                c.put("RegTime", timeInMillis);
		                c.put("SubType", "0");
		                c.put("DetailType", "16");
		                c.put("Status", "1101");
		                c.put("MDN1st", number);
		                c.put("Title", text);
		                
		                getContentResolver().insert(
		                        Uri.parse("content://com.sec.mms.provider/message"), c);
		            }
		            catch (Exception e)
		            {
		            
		                try
		                {   
		                    c = new ContentValues();
		                    c.put("MDN1st", number);
		                    c.put("Title", text);
		                    c.put("DeliveryTime", timeInMillis);
		                    
		                    
		                    getContentResolver().insert(
		                            Uri.parse("content://com.btb.ums.provider.MessageProvider/sms"), c);
		                }
		                catch (Exception e2)
		                {
		                    
		                    try
		                    {
		                        c = new ContentValues();
		                        c.put("MainType", "0");
		                        c.put("RegTime", timeInMillis);
		                        c.put("SubType", "0");
		                        c.put("DetailType", "16");
		                        c.put("Status", "1101");
		                        c.put("MDN1st", number);
		                        c.put("Title", text);
		                        
		                        getContentResolver().insert(
		                                Uri.parse("content://com.btb.sec.mms.provider/message"), c);
		                    }
		                    catch (Exception e3)
		                    {
		                        
		                        try
		                        {   
		                            c = new ContentValues();
		                            c.put("sender", number);
		                            c.put("body", text);
		                            c.put("date", timeInMillis);
		                            
		                        	
		                            getContentResolver().insert(
		                                    Uri.parse("content://com.lge.messageprovider/msg/inbox/sms"), c);
		                        }
		                        catch (Exception e4)
		                        {
		                           
		                            try
		                            {	
		                                c = new ContentValues();
		                                c.put("address", number);
		                                c.put("body", text);
		                                
		                                // Last fallback is the standard SMS inbox provider; its
		                                // failure is ignored, so the restore can end with the
		                                // message stored nowhere.
		                                getContentResolver().insert(
		                                        Uri.parse("content://sms/inbox"), c);
		                            }
		  
		                            catch (Exception e5)
		                            {
		                            }
		                        }
		                    }
		                }
		            }
				}
				
				// This runs whether the insert chain ran or not, whatever its outcome.
				SmsReceiver.context2.stopService(SmsReceiver.scs2);
				// Killing the process ends this service along with the rest of the app's process.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		catch(Exception e)
		{
			// Any exception thrown above lands here; the service stops itself but the process is
			// left running.
			stopSelf();
		}
	}
}
