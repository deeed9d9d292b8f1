/*
 * Drives the screens that talk to the Board and asserts what the Board ends up holding. The
 * screens covered are registering or commenting on a number from InsertActivity, registering from
 * the SMS inbox and the call log, searching, and downloading the Spam database. setUp stores a
 * login that passes the id rules, and each test gets a new Board. The screens answer only after
 * the Board replies, so every step waits for a dialog by its title or for a toast before acting on
 * it.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galveria.thecall.Screens.click;
import static com.galveria.thecall.Screens.row;
import static com.galveria.thecall.Screens.tap;
import static com.galveria.thecall.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galveria.thecall.stubs.Board;
import com.galveria.thecall.stubs.Phone;
import com.galveria.thecall.stubs.PhoneRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhoneRunner.class)
public class BoardScreensTest {
	Application app;
	SharedPreferences prefs;
	Board board;

	@Before
	public void setUp() throws Exception {
		Phone.install();
		// A new Board per test, stopped in tearDown, so each test starts with no posts.
		board = new Board();
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("PrefName", Context.MODE_PRIVATE);
		// writeTabRules shows that a three-letter id is refused and a four-letter one accepted;
		// these values pass.
		prefs.edit().putString("user_id", "tester").putString("password", "secret").commit();
	}

	@After
	public void tearDown() {
		board.stop();
	}

	/**
	 * Waits until the latest alert dialog carries the given title, compared as text so a null
	 * title reads as "null". Only the latest dialog is checked, so a test repeating a flow calls
	 * ShadowAlertDialog.reset() first; otherwise an earlier dialog with the same title would be
	 * returned at once.
	 */
	private AlertDialog waitForDialog(int title) throws InterruptedException {
		String text = app.getString(title);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& text.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Fills the dialog's R.id.text field and presses its positive button.
	 */
	private void write(AlertDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.text)).setText(text);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
	}

	/** The board stops answering (the app's requests go to a port where nothing listens) before the dialog's text is sent. */
	private void writeWhileBoardDown(int title, String text) throws InterruptedException {
		AlertDialog dialog = waitForDialog(title);
		// The property is not cleared, so it holds for the rest of the test; each test calls this
		// last.
		System.setProperty("http.proxyPort", "1");
		write(dialog, text);
		// The error toast proves the request failed before the caller asserts that the Board is
		// unchanged.
		waitFor(() -> "error!!".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Each lookup builds a fresh InsertActivity, types the number and presses write.
	 */
	private InsertActivity lookUp(String number) {
		InsertActivity insert = Robolectric.buildActivity(InsertActivity.class).setup().get();
		((EditText) insert.findViewById(R.id.callnumber)).setText(number);
		insert.findViewById(R.id.write).performClick();
		return insert;
	}

	@Test
	public void writeTabRegistersANewNumberThenCommentsOnIt() throws Exception {
		lookUp("010-5555-6666");
		click(waitForDialog(R.string.please_follow_this_register_rule), AlertDialog.BUTTON_POSITIVE);
		AlertDialog write = waitForDialog(R.string.new_number);
		assertTrue(((TextView) write.findViewById(R.id.number)).getText().toString().contains("01055556666"));
		// The number is posted without hyphens as the subject, and the filtered word at the start
		// of the content comes back replaced by the mask.
		write(write, "존나 시끄러운 대출 광고");
		// The toast text is the number, a space, then update_complete.
		waitFor(() -> ("01055556666 " + app.getString(R.string.update_complete)).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, board.posts.size());
		assertEquals("01055556666", board.posts.get(0).subject);
		assertEquals("xxxx(비속어) 시끄러운 대출 광고", board.posts.get(0).content);

		// The second lookup of the same number finds the post and shows its number and content;
		// the negative button leads to writing a comment.
		lookUp("010-5555-6666");
		AlertDialog found = waitForDialog(R.string.already_exist);
		assertEquals(app.getString(R.string.number) + " : 01055556666\n" + app.getString(R.string.content) + " : xxxx(비속어) 시끄러운 대출 광고",
				shadowOf(found).getMessage().toString());
		click(found, AlertDialog.BUTTON_NEGATIVE);
		write(waitForDialog(R.string.write_comment), "저도 받았어요");
		waitFor(() -> board.posts.get(0).comments.size() == 1);
		assertEquals("저도 받았어요", board.posts.get(0).comments.get(0));

		// Clears the earlier already_exist dialog so the next wait sees only the new one.
		ShadowAlertDialog.reset();
		lookUp("010-5555-6666");
		click(waitForDialog(R.string.already_exist), AlertDialog.BUTTON_NEGATIVE);
		// The comment sent while the Board is down never arrives, so the count stays at 1.
		writeWhileBoardDown(R.string.write_comment, "또 받았어요");
		assertEquals(1, board.posts.get(0).comments.size());
	}

	@Test
	public void writeTabRules() throws Exception {
		// An empty number is refused at once with a toast, before any request is made, so no wait
		// is needed.
		lookUp("");
		assertEquals(app.getString(R.string.input_number), ShadowToast.getTextOfLatestToast());
		prefs.edit().putString("user_id", "abc").commit();
		lookUp("010-5555-6666");
		assertEquals(app.getString(R.string.check_id_pass), ShadowToast.getTextOfLatestToast());

		prefs.edit().putString("user_id", "abcd").putString("password", "1234").commit();
		lookUp("010-5555-6666");
		click(waitForDialog(R.string.please_follow_this_register_rule), AlertDialog.BUTTON_POSITIVE);
		AlertDialog write = waitForDialog(R.string.new_number);
		// A single word is refused with you_have_to_write_two_word. Nothing is posted, and a new
		// write dialog replaces the old one.
		write(write, "광고");
		assertEquals(app.getString(R.string.you_have_to_write_two_word), ShadowToast.getTextOfLatestToast());
		assertEquals(0, board.posts.size());
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != write && again.isShowing());

		((EditText) again.findViewById(R.id.text)).setText("대출 광고");
		// The neutral button saves the number to the own Custom list instead of the Board, with
		// the hyphens removed.
		click(again, AlertDialog.BUTTON_NEUTRAL);
		Cursor c = new CustomDBHelper(app).getReadableDatabase().rawQuery("SELECT name, callnumber FROM Custom", null);
		assertTrue(c.moveToNext());
		assertEquals("01055556666", c.getString(1));
		c.close();
	}

	@Test
	public void smsListRegistersTheSenderOrKeepsItInTheOwnList() throws Exception {
		// 101 messages with rising dates. The last one, from 01077778888, is the newest, and the
		// list keeps 100 rows with the newest first, so row 1 is message 99 from 01011111099.
		for (int i = 0; i < 101; i++) {
			ContentValues v = new ContentValues();
			v.put("address", i == 100 ? "01077778888" : "0101111" + (1000 + i));
			v.put("body", i == 100 ? "대출/광고 문자" : "안녕 " + i);
			v.put("date", 1700000000000L + i * 1000L);
			app.getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
		}
		InsertActivity insert = Robolectric.buildActivity(InsertActivity.class).setup().get();
		insert.findViewById(R.id.sms).performClick();
		GetSMSActivity sms = (GetSMSActivity) Phone.startRequested().get(0);
		assertEquals(100, ((ListView) sms.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals(app.getString(R.string.number) + " : 01077778888", row(sms, 0, R.id.number));

		tap(sms, 0);
		AlertDialog ask = waitForDialog(R.string.will_you_register_this_spam_sms);
		assertEquals("대출/광고 문자", shadowOf(ask).getMessage().toString());
		click(ask, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> board.posts.size() == 1);
		assertEquals("01077778888", board.posts.get(0).subject);
		// The slash is dropped from the body before it is posted.
		assertEquals("대출광고 문자", board.posts.get(0).content);

		tap(sms, 1);
		// Neutral skips the Board and opens new_number with the message body filled in; positive
		// then stores the sender 01011111099 in Custom.
		click(waitForDialog(R.string.will_you_register_this_spam_sms), AlertDialog.BUTTON_NEUTRAL);
		AlertDialog own = waitForDialog(R.string.new_number);
		assertEquals("안녕 99", ((EditText) own.findViewById(R.id.context)).getText().toString());
		click(own, AlertDialog.BUTTON_POSITIVE);
		Cursor c = new CustomDBHelper(app).getReadableDatabase().rawQuery("SELECT * FROM Custom where callnumber = ?", new String[] { "01011111099" });
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void callLogCommentsOnAKnownNumberOrKeepsItInTheOwnList() throws Exception {
		// Posting first means tapping this number leads to already_exist instead of a new
		// registration.
		board.post("01077778888", "보험 광고");
		// The second call is a minute newer, so it lists first: row 0 is the unnamed 01077778888
		// and row 1 is the named caller.
		String[][] calls = { { "엄마", "01012345678" }, { "", "01077778888" } };
		for (int i = 0; i < calls.length; i++) {
			ContentValues v = new ContentValues();
			v.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
			v.put(CallLog.Calls.CACHED_NAME, calls[i][0]);
			v.put(CallLog.Calls.NUMBER, calls[i][1]);
			v.put(CallLog.Calls.DATE, 1700000000000L + i * 60000L);
			v.put(CallLog.Calls.DURATION, 30);
			app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
		}
		InsertActivity insert = Robolectric.buildActivity(InsertActivity.class).setup().get();
		insert.findViewById(R.id.calllog).performClick();
		GetCallLog log = (GetCallLog) Phone.startRequested().get(0);
		assertEquals(app.getString(R.string.number) + " : 01077778888", row(log, 0, R.id.name));
		assertEquals(app.getString(R.string.name) + " : 엄마", row(log, 1, R.id.number));

		tap(log, 0);
		click(waitForDialog(R.string.will_you_register_this_number), AlertDialog.BUTTON_POSITIVE);
		click(waitForDialog(R.string.already_exist), AlertDialog.BUTTON_NEGATIVE);
		write(waitForDialog(R.string.write_comment), "매일 옵니다");
		waitFor(() -> board.posts.get(0).comments.size() == 1);
		assertEquals("매일 옵니다", board.posts.get(0).comments.get(0));

		tap(log, 1);
		// Neutral opens new_number with the caller's number already filled in.
		click(waitForDialog(R.string.will_you_register_this_number), AlertDialog.BUTTON_NEUTRAL);
		AlertDialog own = waitForDialog(R.string.new_number);
		assertEquals("01012345678", ((EditText) own.findViewById(R.id.callnumber)).getText().toString());

		ShadowAlertDialog.reset();
		tap(log, 0);
		click(waitForDialog(R.string.will_you_register_this_number), AlertDialog.BUTTON_POSITIVE);
		click(waitForDialog(R.string.already_exist), AlertDialog.BUTTON_NEGATIVE);
		writeWhileBoardDown(R.string.write_comment, "또 옵니다");
		assertEquals(1, board.posts.get(0).comments.size());
	}

	@Test
	public void searchScreenListsMatchesShowsCommentsAndRegistersNewNumbers() throws Exception {
		// post returns the id that find uses later to reach the post and add a comment.
		int id = board.post("01055556666", "대출 광고");
		board.find(id).comments.add("저도 받았어요");
		board.post("01055550000", "택배 사칭");
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
		((EditText) search.findViewById(R.id.search)).setText("010-5555");
		search.findViewById(R.id.search_button).performClick();
		waitFor(() -> ((ListView) search.findViewById(android.R.id.list)).getAdapter() != null);
		assertEquals("01055550000  /  0", row(search, 0, R.id.firsttext));
		assertEquals("01055556666  /  1", row(search, 1, R.id.firsttext));

		tap(search, 1);
		AlertDialog comments = waitForDialog(R.string.comment_list);
		assertEquals("저도 받았어요", shadowOf(comments).getMessage().toString());
		click(comments, AlertDialog.BUTTON_POSITIVE);
		write(waitForDialog(R.string.write_comment), "대출 광고 맞아요");
		waitFor(() -> board.find(id).comments.size() == 2);

		((EditText) search.findViewById(R.id.search)).setText("031-999-8888");
		search.findViewById(R.id.search_button).performClick();
		click(waitForDialog(R.string.new_spam_number), AlertDialog.BUTTON_POSITIVE);
		click(waitForDialog(R.string.please_follow_this_register_rule), AlertDialog.BUTTON_POSITIVE);
		write(waitForDialog(R.string.new_number), "여론조사 전화");
		waitFor(() -> board.posts.size() == 3);
		assertEquals("0319998888", board.posts.get(2).subject);
		search.findViewById(R.id.search_button).performClick();
		waitFor(() -> "0319998888  /  0".equals(row(search, 0, R.id.firsttext)));

		// Clears the earlier new_spam_number dialogs so the waits below see only those for this
		// number.
		ShadowAlertDialog.reset();
		((EditText) search.findViewById(R.id.search)).setText("02-777-0000");
		search.findViewById(R.id.search_button).performClick();
		click(waitForDialog(R.string.new_spam_number), AlertDialog.BUTTON_POSITIVE);
		click(waitForDialog(R.string.please_follow_this_register_rule), AlertDialog.BUTTON_POSITIVE);
		writeWhileBoardDown(R.string.new_number, "여론조사 전화");
		// The post made while the Board is down never arrives, so the count stays at 3.
		assertEquals(3, board.posts.size());
	}

	@Test
	public void spamDatabaseUpdateDownloadsOnlyANewerDate() throws Exception {
		// Serves a one-row Spam.db from a temporary folder named by board.files. Its modification
		// day, read as a yyyyMMdd number, is what the update compares with update_date.
		File folder = Files.createTempDirectory("board").toFile();
		File served = new File(folder, "Spam.db");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(served, null);
		db.execSQL("CREATE TABLE Spam ( _id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, callnumber TEXT);");
		db.execSQL("INSERT INTO Spam VALUES (null, '0212345678', '보험 광고')");
		db.setVersion(1);
		db.close();
		served.setLastModified(new SimpleDateFormat("yyyyMMdd").parse("20261201").getTime());
		System.setProperty("board.files", folder.getPath());
		try {
			prefs.edit().putInt("update_date", 20261201).commit();
			PrefActivity settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
			// another app's download finishing leaves the database alone
			app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(ShadowToast.getTextOfLatestToast());
			// An update_date equal to the served file's day gets last_version and no offer.
			settings.findPreference("download_db").performClick(settings.getPreferenceScreen());
			waitFor(() -> app.getString(R.string.last_version).equals(ShadowToast.getTextOfLatestToast()));

			// a newer date: cancelled, then failed, then downloaded onto a phone without Spam.db
			prefs.edit().putInt("update_date", 20261101).commit();
			PrefActivity newer = Robolectric.buildActivity(PrefActivity.class).setup().get();
			newer.findPreference("download_db").performClick(newer.getPreferenceScreen());
			// Cancelling the offer keeps the old update_date.
			click(waitForDialog(R.string.db_down), AlertDialog.BUTTON_NEGATIVE);
			assertEquals(20261101, prefs.getInt("update_date", 0));

			File away = new File(folder, "away");
			ShadowAlertDialog.reset();
			newer.findPreference("download_db").performClick(newer.getPreferenceScreen());
			AlertDialog offer = waitForDialog(R.string.db_down);
			// Moving the file away after the offer makes the download fail; fail_download is shown
			// and update_date stays as it was.
			served.renameTo(away);
			click(offer, AlertDialog.BUTTON_POSITIVE);
			waitFor(() -> app.getString(R.string.fail_download).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(20261101, prefs.getInt("update_date", 0));

			away.renameTo(served);
			ShadowAlertDialog.reset();
			newer.findPreference("download_db").performClick(newer.getPreferenceScreen());
			click(waitForDialog(R.string.db_down), AlertDialog.BUTTON_POSITIVE);
			// On success update_date takes the served file's day, and the row can be read through
			// SpamDBHelper with the number in the name column.
			waitFor(() -> app.getString(R.string.download_complete).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(20261201, prefs.getInt("update_date", 0));
			Cursor c = new SpamDBHelper(app).getReadableDatabase().rawQuery("SELECT callnumber FROM Spam where name = ?", new String[] { "0212345678" });
			assertTrue(c.moveToNext());
			assertEquals("보험 광고", c.getString(0));
			c.close();
		} finally {
			// Cleared even when an assertion fails, so later tests are not served from this
			// folder.
			System.clearProperty("board.files");
		}
	}
}
