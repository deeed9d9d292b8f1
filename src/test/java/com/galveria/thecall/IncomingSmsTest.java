/*
 * Pushes incoming text messages through the app's screening with Phone.smsArrives and checks the
 * outcome from outside. It looks at whether a receiver registered at priority 0 still saw the
 * broadcast, how many rows landed in SpamHistory, which notification was posted and what was put
 * back in the SMS inbox. setUp switches screening on and puts 01055556666 on the user's own list,
 * so every test starts with that sender listed and adds only the lists or settings its case needs.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galveria.thecall.Screens.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.thecall.stubs.Phone;
import com.galveria.thecall.stubs.PhoneRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(PhoneRunner.class)
public class IncomingSmsTest {
	Application app;
	SharedPreferences prefs;
	/**
	 * JUnit builds a new instance for each test, so this starts false and turns true only if the
	 * message reached the receiver registered in setUp.
	 */
	boolean delivered;

	@Before
	public void setUp() {
		Phone.install();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// Screening is on for every test; screeningOffLetsEverythingThrough writes false over it.
		prefs.edit().putBoolean("sms_spam_use", true).commit();
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(0);
		// the phone's own inbox receiver, below the app's priority
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				delivered = true;
			}
		}, filter);
		CustomDBHelper custom = new CustomDBHelper(app);
		// Own-list entry (name, number, content) for the sender most tests use.
		custom.Insert(custom.getWritableDatabase(), "광고", "01055556666", "대출 광고");
	}

	private int inbox() {
		Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void spamSmsIsStoppedLoggedAnnouncedAndRestored() {
		// a long message comes in two parts
		Phone.smsArrives("01055556666", "저금리 ", "대출 안내");

		assertFalse(delivered);
		// The assertions expect the callnumber column to hold the two parts joined in order, "저금리
		// " + "대출 안내", and the content column to hold the sender.
		Cursor c = new SpamHistoryDBHelper(app).getReadableDatabase().rawQuery("SELECT callnumber, content FROM SpamHistory", null);
		assertTrue(c.moveToNext());
		assertEquals("저금리 대출 안내", c.getString(0));
		assertEquals("01055556666", c.getString(1));
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.you_got_spam_sms), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The "id" preference goes from its default of 0 to 1 after this one spam message.
		assertEquals(1, prefs.getInt("id", 0));
		// No restore setting was written, so the message is put back into the inbox under its
		// sender with the joined body; noticeAndRestoreFollowTheSettings covers the opposite case.
		c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
		assertTrue(c.moveToNext());
		assertEquals("01055556666", c.getString(c.getColumnIndex("address")));
		assertEquals("저금리 대출 안내", c.getString(c.getColumnIndex("body")));

		// the history tab shows it
		SpamHistoryActivity history = Robolectric.buildActivity(SpamHistoryActivity.class).setup().get();
		ListView list = history.findViewById(android.R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// Passing no view to reuse makes getView build the row afresh from the adapter's data.
		TextView third = list.getAdapter().getView(0, null, list).findViewById(R.id.thirdtext);
		assertEquals(app.getString(R.string.number) + " : 01055556666", third.getText().toString());
	}

	@Test
	public void filterPassesBeforeEveryList() {
		CustomNotSpamDBHelper filter = new CustomNotSpamDBHelper(app);
		// The same number is already on the own list from setUp, so the message getting through
		// shows that the not-spam list is checked first.
		filter.Insert(filter.getWritableDatabase(), "", "01055556666", "");
		Phone.smsArrives("01055556666", "저금리 대출 안내");
		assertTrue(delivered);
		assertEquals(0, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
	}

	@Test
	public void contactSkipsTheSpamDatabase() {
		SpamDBHelper spam = new SpamDBHelper(app);
		spam.Insert(spam.getWritableDatabase(), "보험", "0212345678");
		ContactDBHelper contact = new ContactDBHelper(app);
		// The contact is saved with dashes and the message comes without them, so the assertions
		// count on the two being matched as one number.
		contact.Insert(contact.getWritableDatabase(), "친구", "02-1234-5678");
		Phone.smsArrives("0212345678", "안녕");
		assertTrue(delivered);
		assertEquals(0, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
	}

	@Test
	public void contactStillMeetsTheOwnList() {
		ContactDBHelper contact = new ContactDBHelper(app);
		// Being a contact keeps the sender away from the spam database only; the own-list entry
		// from setUp still stops it.
		contact.Insert(contact.getWritableDatabase(), "업체", "01055556666");
		Phone.smsArrives("01055556666", "저금리 대출 안내");
		assertFalse(delivered);
		assertEquals(1, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
	}

	@Test
	public void spamDatabaseSenderIsStopped() {
		SpamDBHelper spam = new SpamDBHelper(app);
		// This sender is on no own list, so only the spam database can stop it.
		spam.Insert(spam.getWritableDatabase(), "보험", "0212345678");
		Phone.smsArrives("0212345678", "보험 가입 안내");
		assertFalse(delivered);
		assertEquals(1, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
	}

	@Test
	public void screeningOffLetsEverythingThrough() {
		prefs.edit().putBoolean("sms_spam_use", false).commit();
		Phone.smsArrives("01055556666", "저금리 대출 안내");
		assertTrue(delivered);
		assertEquals(0, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
	}

	@Test
	public void noticeAndRestoreFollowTheSettings() {
		// With both follow-up settings off, the message is still stopped and logged, but no
		// notification is posted and nothing is restored.
		prefs.edit().putBoolean("sms_status_bar", false).putBoolean("sms_auto_restore", false).commit();
		Phone.smsArrives("01055556666", "저금리 대출 안내");
		assertEquals(1, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
		assertEquals(0, inbox());
		// A stop of SmsControlService is recorded once it has handled the message.
		assertEquals(SmsControlService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
