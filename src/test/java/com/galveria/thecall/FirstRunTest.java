/*
 * Covers the first launch and the first opening of the tabs. Starting shows the terms after the
 * splash, and agreeing leads to a login whose values are saved before TabHostActivity starts.
 * Opening the tabs imports the phone's contacts into Contact.db in the background, assembles
 * Spam.db from eight asset parts, creates White.db and offers a rating on the fourth opening.
 * Tests wait for the import through the "check" preference, which stays 0 when there were no
 * contacts, so the next opening tries again.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TextView;

import com.galveria.thecall.stubs.Launch;
import com.galveria.thecall.stubs.Phone;
import com.galveria.thecall.stubs.PhoneRunner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(PhoneRunner.class)
public class FirstRunTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		Phone.install();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
	}

	/**
	 * Idles the main looper for a second so the splash's delayed step has run before the test
	 * looks at the screen.
	 */
	private Starting launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Starting starting = Robolectric.buildActivity(Starting.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		return starting;
	}

	/**
	 * Adds one contact and one phone per given type, numbered 010-1000-0000, 010-1000-0001 and so
	 * on by position.
	 */
	private void contact(String name, int... typesAndNumbers) {
		ContentValues v = new ContentValues();
		v.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		long id = Long.parseLong(app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, v).getLastPathSegment());
		for (int i = 0; i < typesAndNumbers.length; i++) {
			v = new ContentValues();
			v.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, id);
			v.put(ContactsContract.CommonDataKinds.Phone.TYPE, typesAndNumbers[i]);
			v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "010-1000-000" + i);
			app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), v);
		}
	}

	/** Starts the tabs and lets the contact import run to its end. */
	private TabHostActivity tabs() throws InterruptedException {
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// Waits until "check" holds the value the finished import stores.
		Screens.waitFor(() -> prefs.getInt("check", 0) == 46);
		return tabs;
	}

	@Test
	public void launchingShowsTheTermsDialog() {
		Starting starting = launch();
		assertTrue(Launch.screen(starting).contains(app.getString(R.string.terms_and_conditions)));
	}

	@Test
	public void firstRunAgreesLogsInAndOpensTheTabs() {
		Starting starting = launch();
		// Agreeing saves check_agree and brings up the login dialog straight after.
		Screens.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("check_agree", false));

		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.insert_spam_write_info), shadowOf(login).getTitle().toString());
		((EditText) login.findViewById(R.id.user_id)).setText("tester");
		((EditText) login.findViewById(R.id.pass)).setText("secret");
		Screens.click(login, AlertDialog.BUTTON_POSITIVE);

		assertTrue(prefs.getBoolean("user_pass", false));
		assertEquals("tester", prefs.getString("user_id", ""));
		assertEquals("secret", prefs.getString("password", ""));
		// After the login, Starting opens the tabs and finishes itself.
		assertEquals(TabHostActivity.class.getName(), shadowOf(starting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(starting.isFinishing());
	}

	@Test
	public void splashLeftWithinTheSecondShowsTheTermsOnce() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<Starting> splash = Robolectric.buildActivity(Starting.class, intent).setup();
		// Leaving and returning half way through the splash still shows the terms only once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		splash.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void laterLaunchGoesStraightToTheTabs() {
		// A stored agreement skips the terms and opens the tabs directly.
		prefs.edit().putBoolean("check_agree", true).commit();
		Starting starting = launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(TabHostActivity.class.getName(), shadowOf(starting).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsImportContactsAndInstallTheDatabases() throws Exception {
		contact("홍길동", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME,
				ContactsContract.CommonDataKinds.Phone.TYPE_WORK, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
		contact("김철수", ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
		// Five phone rows across two contacts become three Contact rows, stored without hyphens.
		TabHostActivity tabs = tabs();

		assertEquals(46, prefs.getInt("check", 0));
		Cursor c = new ContactDBHelper(app).getReadableDatabase().rawQuery("SELECT name, callnumber FROM Contact order by callnumber", null);
		assertEquals(3, c.getCount());
		c.moveToFirst();
		assertEquals("홍길동", c.getString(0));
		assertEquals("01010000000", c.getString(1));
		c.close();

		// Each entry holds a tab tag, the string naming its label and the activity it opens; a tag
		// need not match its activity's name.
		String[][] tabSpecs = { { "InsertActivity", "write_search", "InsertActivity" }, { "CustomSpamActivity", "custom", "CustomDBManager" },
				{ "CustomNotSpamActivity", "filter", "CustomNotSpamDBManager" }, { "SpamHistory", "spam_history", "SpamHistoryActivity" },
				{ "PrefActivity", "setting", "PrefActivity" } };
		for (String[] tab : tabSpecs) {
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tab[0]));
			assertEquals(app.getString(app.getResources().getIdentifier(tab[1], "string", app.getPackageName())), spec.getIndicatorLabel());
			assertNotNull(spec.getIndicatorIcon());
			assertEquals("com.galveria.thecall." + tab[2], spec.getContentAsIntent().getComponent().getClassName());
		}
		assertNotNull(((TextView) tabs.findViewById(R.id.title)).getTypeface());

		long parts = 0;
		// Spam.db on the phone must be exactly as long as the eight parts added together, and its
		// Spam table starts empty.
		for (int i = 0; i < 8; i++) {
			parts += app.getAssets().open("Spam.db." + i).available();
		}
		assertEquals(parts, app.getDatabasePath("Spam.db").length());
		assertEquals(0, new SpamDBHelper(app).getReadableDatabase().rawQuery("SELECT * FROM Spam", null).getCount());
		assertTrue(app.getDatabasePath("White.db").exists());
	}

	@Test
	public void importWithoutContactsIsTriedAgain() throws Exception {
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// With no contacts, the import ends without setting "check", so the next opening imports
		// the contact added afterwards.
		Screens.waitFor(() -> !tabs.progressDialog.isShowing());
		assertEquals(0, prefs.getInt("check", 0));
		contact("홍길동", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		tabs();
		assertEquals(1, Screens.rows(new ContactDBHelper(app), "SELECT * FROM Contact"));
	}

	@Test
	public void importRunsOnceAndTheRatingComesOnTheFourthLaunch() throws Exception {
		contact("홍길동", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
		// Five openings import only once, leaving one Contact row, and show the bring_star dialog
		// only on the fourth.
		for (int launch = 1; launch <= 5; launch++) {
			tabs();
			AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
			boolean shown = rating != null && rating.isShowing()
					&& app.getString(R.string.bring_star).equals(shadowOf(rating).getTitle().toString());
			assertEquals("launch " + launch, launch == 4, shown);
			if (shown) {
				rating.dismiss();
			}
			// Clears each opening's dialogs so the next check sees only its own.
			ShadowAlertDialog.reset();
		}
		Cursor c = new ContactDBHelper(app).getReadableDatabase().rawQuery("SELECT * FROM Contact", null);
		assertEquals(1, c.getCount());
		c.close();
	}
}
