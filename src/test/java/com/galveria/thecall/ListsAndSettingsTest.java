/*
 * Drives the app's list screens and its settings screen the way a user would, by clicking buttons,
 * list rows and dialog buttons through the Screens helpers. Each test then checks both what the
 * screen shows and what the database helpers hold. A list test fills its table either through the
 * screen's own add dialog or straight through a helper's Insert, so both paths must agree on what
 * is stored. The settings tests press preferences by key and read the results back from the
 * "PrefName" preferences, including the screens the app starts in reply.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galveria.thecall.Screens.click;
import static com.galveria.thecall.Screens.row;
import static com.galveria.thecall.Screens.rows;
import static com.galveria.thecall.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import com.galveria.thecall.stubs.Phone;
import com.galveria.thecall.stubs.PhoneRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(PhoneRunner.class)
public class ListsAndSettingsTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		Phone.install();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
	}

	/** Starts a tab's screen from the Intent its tab holds. */
	private <T extends Activity> T screen(Class<T> c) {
		// setup() takes the activity through create, start and resume, so whatever it loads on
		// start has run before the test looks at it.
		return Robolectric.buildActivity(c, new Intent(app, c)).setup().get();
	}

	/**
	 * Opens the add dialog with the screen's writing button and fills in name, number and content;
	 * it relies on that dialog being the newest one shown, and the positive button saves the
	 * entry.
	 */
	private void add(Activity screen, String name, String number, String content) {
		screen.findViewById(R.id.writing).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.name)).setText(name);
		((EditText) dialog.findViewById(R.id.callnumber)).setText(number);
		((EditText) dialog.findViewById(R.id.context)).setText(content);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void ownListAddsNewestFirstAndDeletesEveryRowOfTheNumber() {
		CustomDBManager own = screen(CustomDBManager.class);
		// Numbers are saved with spaces, dashes and the plus sign taken out: "+82 10-1234-5678"
		// becomes "821012345678", the same as the third entry, and "02-555-0000" becomes
		// "025550000".
		add(own, "대출", "+82 10-1234-5678", "대출 광고");
		add(own, "보험", "02-555-0000", "보험 광고");
		add(own, "대출2", "821012345678", "또 대출");

		// The list shows the newest entry first, numbered from 1, so row 0 is "대출2" and row 1 is
		// "보험".
		assertEquals("1", row(own, 0, R.id.number));
		assertEquals(app.getString(R.string.name) + " : 대출2", row(own, 0, R.id.firsttext));
		assertEquals(app.getString(R.string.number) + " : 025550000", row(own, 1, R.id.secondtext));
		assertEquals(2, rows(new CustomDBHelper(app), "SELECT * FROM Custom where callnumber = ?", "821012345678"));

		// Tapping row 0 asks whether to delete, and saying yes removes both rows of 821012345678,
		// leaving only the 보험 entry in the table and on the screen.
		tap(own, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.delete_this_number), shadowOf(ask).getMessage().toString());
		click(ask, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, rows(new CustomDBHelper(app), "SELECT * FROM Custom"));
		assertEquals(1, ((ListView) own.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	@Test
	public void filterShowsTheContentAndDeletes() {
		CustomNotSpamDBManager filter = screen(CustomNotSpamDBManager.class);
		// On this list a tap shows the entry's content as the dialog message instead of a delete
		// question, and the positive button still deletes.
		add(filter, "택배", "1588-0000", "택배 기사님");
		tap(filter, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("택배 기사님", shadowOf(ask).getMessage().toString());
		click(ask, AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, rows(new CustomNotSpamDBHelper(app), "SELECT * FROM CustomNotSpam"));
	}

	@Test
	public void notSpamMovesTheSenderWithAllItsMessages() {
		SpamHistoryDBHelper history = new SpamHistoryDBHelper(app);
		SQLiteDatabase db = history.getWritableDatabase();
		// stored as SmsReceiver stores them: (number, text)
		history.Insert(db, "01055556666", "첫 광고");
		history.Insert(db, "01099990000", "다른 광고");
		history.Insert(db, "01055556666", "둘째 광고");
		// The sender with two history rows is also on the own list, so the test can see that
		// marking it not spam takes it off that list.
		CustomDBHelper custom = new CustomDBHelper(app);
		custom.Insert(custom.getWritableDatabase(), "광고", "01055556666", "");

		SpamHistoryActivity screen = screen(SpamHistoryActivity.class);
		// The history list is newest first, so row 0 is the later "둘째 광고", shown after the content
		// label.
		assertEquals(app.getString(R.string.content) + " : 둘째 광고", row(screen, 0, R.id.secondtext));
		tap(screen, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("01055556666", shadowOf(dialog).getTitle().toString());

		// The neutral button dials the sender by starting ACTION_DIAL with a tel: URI.
		click(dialog, AlertDialog.BUTTON_NEUTRAL);
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01055556666", dial.getDataString());

		// Saying not spam moves the sender once onto the not-spam list, puts both of its messages
		// back in the inbox, and deletes its history rows and its own-list entry, leaving only
		// 01099990000's row.
		tap(screen, 0);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, rows(new CustomNotSpamDBHelper(app), "SELECT * FROM CustomNotSpam where callnumber = ?", "01055556666"));
		// Sorted by body, "둘째 광고" comes before "첫 광고", so moveToFirst lands on it.
		Cursor inbox = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address = ?", new String[] { "01055556666" }, "body");
		assertEquals(2, inbox.getCount());
		inbox.moveToFirst();
		assertEquals("둘째 광고", inbox.getString(inbox.getColumnIndex("body")));
		assertEquals(1, rows(history, "SELECT * FROM SpamHistory"));
		assertEquals(0, rows(custom, "SELECT * FROM Custom"));
		assertEquals(1, ((ListView) screen.findViewById(android.R.id.list)).getAdapter().getCount());
	}

	private Preference pref(PrefActivity settings, String key) {
		return settings.findPreference(key);
	}

	/**
	 * Clicks a preference as if it were tapped on the settings screen, then runs the main looper
	 * so any dialog or started screen it posts exists before the test reads it.
	 */
	private void press(PrefActivity settings, String key) {
		pref(settings, key).performClick(settings.getPreferenceScreen());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchesStoreTheirKeysAndEnableTheirDependents() {
		PrefActivity settings = screen(PrefActivity.class);
		// With sms_spam_use unset, these dependents start disabled.
		assertFalse(pref(settings, "sms_status_bar").isEnabled());
		assertFalse(pref(settings, "sms_auto_restore").isEnabled());

		// Turning SMS screening on only asks first: the key stays false until the dialog's
		// positive button, which then also enables its two dependents.
		press(settings, "sms_spam_use");
		assertFalse(prefs.getBoolean("sms_spam_use", false));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("sms_spam_use", false));
		assertTrue(pref(settings, "sms_status_bar").isEnabled());
		assertTrue(pref(settings, "sms_auto_restore").isEnabled());

		// Once enabled, this switch flips its own key on a press and reads false afterwards.
		press(settings, "sms_status_bar");
		assertFalse(prefs.getBoolean("sms_status_bar", true));

		// Turning spam_use off disables nosound_use and direct_block_call; pressing it again turns
		// it back on so that nosound_use can be pressed.
		press(settings, "spam_use");
		assertFalse(prefs.getBoolean("spam_use", true));
		assertFalse(pref(settings, "nosound_use").isEnabled());
		assertFalse(pref(settings, "direct_block_call").isEnabled());
		press(settings, "spam_use");
		press(settings, "nosound_use");
		assertFalse(prefs.getBoolean("nosound_use", true));

		// direct_block_call asks before turning on, and the neutral button leaves both the stored
		// key and the check box off.
		press(settings, "direct_block_call");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertFalse(prefs.getBoolean("direct_block_call", false));
		assertFalse(((CheckBoxPreference) pref(settings, "direct_block_call")).isChecked());

		ListPreference toast = (ListPreference) pref(settings, "toast_location");
		// The change listener is called directly with the list's string value; it stores that
		// value as the int 2 and sets the summary to the R.string.center text.
		toast.getOnPreferenceChangeListener().onPreferenceChange(toast, "2");
		assertEquals(2, prefs.getInt("toast_location", 1));
		assertEquals(app.getString(R.string.center), toast.getSummary().toString());

		// Changing the theme stores the key, starts TabHostActivity and finishes the settings
		// screen.
		press(settings, "theme");
		assertFalse(prefs.getBoolean("theme", true));
		assertEquals(TabHostActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void dialogsAndLinks() {
		// A stored user id is expected to appear prefilled in the login dialog.
		prefs.edit().putString("user_id", "old").commit();
		PrefActivity settings = screen(PrefActivity.class);
		press(settings, "version");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("====== v2.0.4======"));

		press(settings, "login_info");
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		EditText id = login.findViewById(R.id.user_id);
		assertEquals("old", id.getText().toString());
		id.setText("newid");
		((EditText) login.findViewById(R.id.pass)).setText("newpass");
		// Saving the dialog writes the typed id and password under user_id and password.
		click(login, AlertDialog.BUTTON_POSITIVE);
		assertEquals("newid", prefs.getString("user_id", ""));
		assertEquals("newpass", prefs.getString("password", ""));

		// These two presses only start other apps: the Q&A entry with the board page as its data,
		// and the e-mail entry with ACTION_SENDTO.
		press(settings, "go_qna");
		assertEquals("http://www.service.example/m/bbs/board.php?bo_table=android", shadowOf(settings).getNextStartedActivity().getDataString());
		press(settings, "dev_email");
		assertEquals(Intent.ACTION_SENDTO, shadowOf(settings).getNextStartedActivity().getAction());

		// Once confirmed, the SMS test writes one message from 010203040509 into the inbox and
		// opens a chooser whose shared text includes the inbox URI line.
		press(settings, "sms_test");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Cursor inbox = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "address = ?", new String[] { "010203040509" }, null);
		assertEquals(1, inbox.getCount());
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("SMS URI : content://sms/inbox"));
	}

	@Test
	public void resetsEmptyTheirLists() {
		ContactDBHelper contact = new ContactDBHelper(app);
		contact.Insert(contact.getWritableDatabase(), "친구", "01012345678");
		CustomDBHelper custom = new CustomDBHelper(app);
		custom.Insert(custom.getWritableDatabase(), "광고", "01055556666", "");
		CustomNotSpamDBHelper filter = new CustomNotSpamDBHelper(app);
		filter.Insert(filter.getWritableDatabase(), "택배", "15880000", "");
		SpamHistoryDBHelper history = new SpamHistoryDBHelper(app);
		history.Insert(history.getWritableDatabase(), "01055556666", "광고");
		prefs.edit().putInt("check", 46).commit();

		PrefActivity settings = screen(PrefActivity.class);
		// Each reset key sits at the same index as its table name here and as the helper that
		// reads that table below.
		String[][] resets = { { "new_contact", "Contact" }, { "new_custom", "Custom" }, { "new_customnotspam", "CustomNotSpam" },
				{ "new_spam_history", "SpamHistory" } };
		SQLiteOpenHelper[] helpers = { contact, custom, filter, history };
		for (int i = 0; i < resets.length; i++) {
			// Every reset asks first; after the positive button its table is empty and
			// TabHostActivity is started again.
			press(settings, resets[i][0]);
			click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
			assertEquals(resets[i][1], 0, rows(helpers[i], "SELECT * FROM " + resets[i][1]));
			assertEquals(TabHostActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		}
		// The "check" preference, set to 46 above, is back to 0 once all four resets have run.
		assertEquals(0, prefs.getInt("check", 46));
	}
}
