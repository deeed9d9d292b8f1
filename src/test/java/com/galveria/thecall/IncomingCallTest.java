/*
 * Rings numbers through Phone.ring and checks what CallCatcherService and Dialog do: the toast's
 * verdict line and position, the ringer mode, the SpamHistory log, the dialog text, and how the
 * call ends. setUp puts 01077778888 in the Custom list with a name and content and sets the ringer
 * to normal, so each test changes only what it needs.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galveria.thecall.Screens.rows;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.TextView;

import com.galveria.thecall.stubs.Phone;
import com.galveria.thecall.stubs.PhoneRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhoneRunner.class)
public class IncomingCallTest {
	Application app;
	SharedPreferences prefs;
	AudioManager audio;

	@Before
	public void setUp() {
		Phone.install();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		audio = app.getSystemService(AudioManager.class);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		CustomDBHelper custom = new CustomDBHelper(app);
		// Custom's Insert takes the name, the number and the content, in the column order
		// CallCatcherService reads.
		custom.Insert(custom.getWritableDatabase(), "대출업체", "01077778888", "대출 광고");
	}

	@After
	public void tearDown() {
		// CallCatcherService.t is static and repeats forever, so it is cancelled here to keep
		// toasts from running into the next test.
		if (CallCatcherService.t != null) {
			CallCatcherService.t.cancel();
		}
	}

	/**
	 * The toast_text line is the verdict saying which list held the number.
	 */
	private String toastLine() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
	}

	@Test
	public void spamCallIsSilencedShownLoggedAndEnded() {
		Phone.ring("01077778888");

		assertEquals(app.getString(R.string.this_number_is_in_custom_or_spam_db), toastLine());
		assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
		// Normal mode is silenced while ringing and comes back after the neutral button ends the
		// call.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(1, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.number) + " : 01077778888\n" + app.getString(R.string.content) + " : 대출 광고\n"
				+ app.getString(R.string.name) + " : 대출업체", shadowOf(dialog).getMessage().toString());

		Screens.click(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(TelephonyManager.CALL_STATE_IDLE, app.getSystemService(TelephonyManager.class).getCallState());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void listsAreCheckedInOrder() {
		// the filter comes before the own list
		CustomNotSpamDBHelper filter = new CustomNotSpamDBHelper(app);
		// A filter row beats the Custom row: the toast shows, but there is no dialog, no history
		// entry and no change to the ringer.
		filter.Insert(filter.getWritableDatabase(), "", "01077778888", "");
		Phone.ring("01077778888");
		assertEquals(app.getString(R.string.this_number_is_in_spamfilter_db), toastLine());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void contactSkipsOnlyTheSpamDatabase() {
		SpamDBHelper spam = new SpamDBHelper(app);
		spam.Insert(spam.getWritableDatabase(), "보험 광고", "0212345678");
		ContactDBHelper contact = new ContactDBHelper(app);
		// The contact is stored as 0212345678, so it hides the Spam row for that number.
		contact.Insert(contact.getWritableDatabase(), "친구", "02-1234-5678");
		Phone.ring("0212345678");
		assertEquals(app.getString(R.string.this_number_is_in_contact_book), toastLine());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A contact does not skip the Custom list, so this number is still caught.
		contact.Insert(contact.getWritableDatabase(), "업체", "01077778888");
		Phone.ring("01077778888");
		assertEquals(app.getString(R.string.this_number_is_in_custom_or_spam_db), toastLine());
	}

	@Test
	public void spamDatabaseNumberIsCaught() {
		SpamDBHelper spam = new SpamDBHelper(app);
		spam.Insert(spam.getWritableDatabase(), "보험 광고", "0212345678");
		// A stored location of 3 puts the toast at the bottom.
		prefs.edit().putInt("toast_location", 3).commit();
		Phone.ring("0212345678");
		assertEquals(app.getString(R.string.this_number_is_in_web_spam_db), toastLine());
		assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith(" : 보험 광고"));
		while (shadowOf(app).getNextStoppedService() != null) {
			// the stops before the call rang
		}
		// With earlier stops drained, the positive button is shown to stop CallCatcherService.
		Screens.click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(CallCatcherService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void directBlockLogsNotifiesAndEndsWithoutDialog() {
		// With direct blocking on, Dialog finishes without an alert, logs the call, posts a
		// you_got_spam notification, ends the call and restores the ringer.
		prefs.edit().putBoolean("direct_block_call", true).commit();
		Object screen = Phone.ring("01077778888").stream().filter(o -> o instanceof Dialog).findFirst().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(((Dialog) screen).isFinishing());
		assertEquals(1, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
		Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.you_got_spam), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(TelephonyManager.CALL_STATE_IDLE, app.getSystemService(TelephonyManager.class).getCallState());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void silencingOffLeavesTheRinger() {
		// With silencing off, a match still logs the call but the vibrate mode is left as it was.
		prefs.edit().putBoolean("nosound_use", false).commit();
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Phone.ring("01077778888");
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(1, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
	}

	@Test
	public void vibrateIsRestoredWhenTheCallEnds() {
		// Vibrate is remembered as Check_Mode 1 and comes back when the call ends.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		Phone.ring("01077778888");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		Screens.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
	}

	@Test
	public void ringerTurnedOnBeforeTheDialogStaysSilent() {
		// as CallCatcherService hands the number over, with the ringer on again
		Dialog dialog = new Dialog();
		dialog.setNumber("01077778888");
		dialog.setName("대출업체");
		dialog.setContext("대출 광고");
		Robolectric.buildActivity(Dialog.class).setup();
		// Nothing rang here, so the silent mode comes from Dialog itself when it starts.
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
	}

	@Test
	public void screeningOffDoesNothing() {
		// With screening off, onCreate returns before the toast, so nothing at all happens.
		prefs.edit().putBoolean("spam_use", false).commit();
		Phone.ring("01077778888");
		assertNull(ShadowToast.getLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, rows(new SpamHistoryDBHelper(app), "SELECT * FROM SpamHistory"));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
