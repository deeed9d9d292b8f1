/*
 * Screens an incoming number when the service is created. The number is set beforehand through
 * setNumber, then onCreate checks the filter list, the contacts, the downloaded Spam table and the
 * own Custom list, in that order. Unless screening is off, it shows a repeating toast saying where
 * the number was found. On a match it silences the ringer, keeping the old mode in Check_Mode so
 * it can be restored when the call ends, and opens Dialog with the matched name and content.
 */
package com.galveria.thecall;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

// ServiceReceiver에서 전화가 울릴 때 번호를 스팸 목록과 비교해 알림, 무음, 다이얼로그를 처리하는 서비스
public class CallCatcherService extends Service
{
	/**
	 * These are static, so ServiceReceiver can cancel the timer and restore the ringer when the
	 * call ends, and the number set through its throwaway instance is the one read here.
	 */
	static Timer t;
	static boolean nosound_use;
	/**
	 * 0 means there is nothing to restore. Silent mode, or silencing turned off, leaves it at 0.
	 */
	static int Check_Mode = 0;//1 진동, 2 벨소리
	private static String number = "";

	SharedPreferences prefs;
	SQLiteDatabase db;
	Cursor cursor;
	AudioManager mAudioManager;

	/**
	 * Must run before the service starts, since onCreate reads the number. Because the field is
	 * static, the value set on an instance the system never starts is the one that gets checked.
	 */
	public void setNumber(String number) {
		CallCatcherService.number = number;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		prefs = getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// Only a ringer silenced for this call is restored when it ends.
		Check_Mode = 0;

		//스팸 전화 차단 사용 여부
		if(!prefs.getBoolean("spam_use", true))
		{
			return;
		}

		ArrayList<String> Names = new ArrayList<String>();
		ArrayList<String> Numbers = new ArrayList<String>();
		ArrayList<String> Contents = new ArrayList<String>();
		// Resource id of the toast's verdict line. It stays at not-spam when no list matches.
		int where = R.string.this_number_is_not_spam;
		// Index of the first match in the parallel Names, Numbers and Contents lists, or -1 when
		// nothing matched.
		int found = -1;

		// The same lists and order as SmsReceiver: a number in CustomNotSpam skips every check,
		// a number in Contact skips only the Spam table.
		if(count(new CustomNotSpamDBHelper(this), "SELECT count(*) FROM CustomNotSpam where callnumber = ?") > 0)
		{
			where = R.string.this_number_is_in_spamfilter_db;
		}
		else
		{
			boolean contact = count(new ContactDBHelper(this), "SELECT count(*) FROM Contact where callnumber = ?") > 0;
			if(contact)
			{
				where = R.string.this_number_is_in_contact_book;
			}
			else
			{
				// Spam stores the number in its name column (see SpamDBHelper.Insert).
				db = new SpamDBHelper(this).getWritableDatabase();
				cursor = db.rawQuery("SELECT * FROM Spam where name = ?", new String[] { number });
				while (cursor.moveToNext())
				{
					// Spam's column 1 holds the number and column 2 the label, so they go into
					// Numbers and Names. The empty content keeps the three lists the same length.
					Numbers.add(cursor.getString(1));
					Names.add(cursor.getString(2));
					Contents.add("");
				}
				cursor.close();
			}
			// Rows below this index came from Spam, which decides the toast text. It is 0 after a
			// contact hit, since Spam was skipped.
			int spam_rows = Numbers.size();

			db = new CustomDBHelper(this).getWritableDatabase();
			cursor = db.rawQuery("SELECT * FROM Custom", null);
			while (cursor.moveToNext())
			{
				Names.add(cursor.getString(1));
				Numbers.add(cursor.getString(2));
				Contents.add(cursor.getString(3));
			}
			cursor.close();

			for (int i = 0; i < Numbers.size() && found < 0; i++)
			{
				// A match is equality, or the stored number found past the first character. A
				// stored 1077778888 matches 01077778888 at index 1, but a stored prefix 0107777
				// sits at index 0 and does not. An empty stored number never matches a non-empty
				// one.
				if (number.equals(Numbers.get(i)) || number.indexOf(Numbers.get(i)) > 0)
				{
					found = i;
					where = i < spam_rows ? R.string.this_number_is_in_web_spam_db : R.string.this_number_is_in_custom_or_spam_db;
				}
			}
		}

		showToast(where, found < 0 ? "" : Names.get(found));

		if(found >= 0)
		{
			//무음 설정 사용이면 현재 벨소리 모드를 저장하고 무음으로
			nosound_use = prefs.getBoolean("nosound_use", true);
			if(nosound_use)
			{
				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Silent or any other mode leaves Check_Mode at 0, so that ringer is left alone
				// when the call ends.
				switch (mAudioManager.getRingerMode())
				{
				case AudioManager.RINGER_MODE_VIBRATE:
					Check_Mode = 1;
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					Check_Mode = 2;
					break;
				}
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}

			// These setters run on an object that is never shown; the system creates the Dialog
			// that the intent starts.
			Dialog dialog = new Dialog();
			dialog.setNumber(number);
			dialog.setName(Names.get(found));
			dialog.setContext(Contents.get(found));
			Intent intent = new Intent(this, Dialog.class);
			// Needed to start an activity from a Service context, which has no task of its own.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Runs a count query whose only placeholder is bound to number, returning 0 if no row comes
	 * back. It reuses the db and cursor fields.
	 */
	private int count(android.database.sqlite.SQLiteOpenHelper helper, String sql)
	{
		db = helper.getWritableDatabase();
		cursor = db.rawQuery(sql, new String[] { number });
		int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/**
	 * Shows the number and where it was found at the position stored in toast_location (1 top,
	 * 2 center, 3 bottom), and again every two seconds until ServiceReceiver cancels t.
	 */
	private void showToast(int where, String content)
	{
		View layout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.toast, null);
		((TextView) layout.findViewById(R.id.toast_number)).setText(number);
		((TextView) layout.findViewById(R.id.toast_content)).setText(content);
		((TextView) layout.findViewById(R.id.toast_text)).setText(getString(where));

		final Toast toast = new Toast(getApplicationContext());
		int location = prefs.getInt("toast_location", 1);
		// Any stored value other than 1 or 2 falls through to bottom.
		toast.setGravity(location == 1 ? Gravity.TOP : location == 2 ? Gravity.CENTER : Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();

		// Timer runs its task on its own thread, so each repeat is posted to the main looper
		// before the toast is shown.
		final Handler handler = new Handler(Looper.getMainLooper());
		// A timer left over from an earlier call is cancelled, so only one keeps repeating.
		if (t != null)
		{
			t.cancel();
		}
		t = new Timer();
		// The first repeat comes after two seconds, then one every two seconds.
		t.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.post(new Runnable()
				{
					public void run()
					{
						toast.show();
					}
				});
			}
		}, 2000, 2000);
	}
}
