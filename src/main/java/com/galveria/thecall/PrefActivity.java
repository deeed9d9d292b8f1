/*
 * Builds the app's settings screen from a preference resource, copies each toggle into the private
 * "PrefName" store and enables or disables the options that depend on it. It also offers resets of
 * several local databases, a login dialog, and actions that open view or send intents. Updating
 * the spam database takes two steps: dbUpdateCheck fetches a version page on a worker thread and
 * posts to handler_db_update_check, whose confirmation dialog calls dbDownload, which streams the
 * file on a second worker thread, copies it into the database directory and posts to handler. Both
 * handlers run on the UI thread and dismiss the shared progressDialog. A survey action tries to
 * insert a test message through a chain of content providers and emails the result together with
 * build details.
 */
package com.galveria.thecall;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;

/**
 * Preference screen whose listeners write straight to the "PrefName" file with
 * getSharedPreferences, so those values are kept apart from the values the preference widgets
 * store on their own.
 */
public class PrefActivity extends PreferenceActivity {



	/**
	 * Cached values of the "PrefName" flags, read in onCreate with the same defaults the listeners
	 * assume; most listeners write to the store without updating these fields.
	 */
	Boolean spam_use;
	Boolean sms_spam_use;
	Boolean sms_status_bar;
	Boolean sms_auto_restore;
	Boolean theme;
	Boolean nosound_use;
	Boolean direct_block_call;
	Boolean show_db_info;
	/**
	 * 1, 2 or 3, matching the top, center and bottom summaries; anything other than 1 or 2 is
	 * shown as bottom.
	 */
	int toast_location;
	/**
	 * Version number of the installed spam database as stored under "update_date"; 0 means no
	 * update has ever been recorded, which onCreate shows as "no update history".
	 */
	int update_date;
	/**
	 * Shared with the worker threads: dbUpdateCheck fills it from the version page, and both
	 * handlers later read its update_date string on the UI thread.
	 */
	NumberParser numberParser;
	/**
	 * Holds only the most recent dialog shown by dbUpdateCheck or dbDownload; each handler
	 * dismisses whatever this field points to when its message arrives.
	 */
	ProgressDialog progressDialog;
	private DownloadManager downloadManager;
	private EditText downloadUrl;
	/**
	 * -1 means no download id has been recorded; completeReceiver tests against this sentinel
	 * before it does anything.
	 */
	private long latestId = -1;
	/**
	 * Helpers are created and their writable databases opened in onCreate, and they are closed in
	 * onDestroy; the reset dialogs pass these open databases to the helpers.
	 */
	MissedCallDBHelper MissedCall_mHelper;
	SQLiteDatabase MissedCall_db;
	ContactDBHelper contact_mHelper;
	SQLiteDatabase contact_db;
	CustomDBHelper custom_mHelper;
	SQLiteDatabase custom_db;
	CustomNotSpamDBHelper customnotspam_mHelper;
	SQLiteDatabase customnotspam_db;
	SpamHistoryDBHelper history_mHelper;
	SQLiteDatabase history_db;
	/**
	 * Written by the update-check thread with the raw page text and passed straight to
	 * numberParser.UpdateDBCheck.
	 */
	String htmlContent;
	private Uri urlToDownload;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI looper and
	 * can show toasts and dialogs; message 1 means the version page could not be fetched, and
	 * message 0 means it was parsed.
	 */
	private final Handler handler_db_update_check = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			// On failure the progress dialog has already been dismissed; the method stops here, so
			// no download prompt is shown.
			if(msg.what == 1){
				Toast.makeText(PrefActivity.this, getString(R.string.fail_download), Toast.LENGTH_SHORT).show();
				return;
			}
			try{
				// Compares the remote version string with the stored int as text: stored 123
				// becomes "123" and matches a remote "123", so the update is skipped. A remote
				// "124" falls through to the prompt.
				if(numberParser.update_date.equals(""+update_date)){
					SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putInt("update_date", update_date);
					ed.commit();
					Toast.makeText(PrefActivity.this, getString(R.string.last_version), Toast.LENGTH_SHORT).show();
					return;
				}else{
					// The new date is stored by the download's handler, once its file is in place.
				}
			}catch(Exception e){}
			// Reached when the versions differ, and also when the comparison throws (for example
			// if numberParser.update_date is null), because the catch above is empty.
			new AlertDialog.Builder( PrefActivity.this )
			.setTitle(R.string.db_down )
			.setMessage(getString(R.string.do_you_want_to_down_db))
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try{
						// Starts the second step; dbDownload shows its own progress dialog and
						// reports back through handler, not through this handler.
						dbDownload();
					}catch(Exception e){}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
		}
	};

	/**
	 * Reacts to the system's download-complete broadcast while the screen is resumed; onResume
	 * registers it and onPause unregisters it.
	 */
	private BroadcastReceiver completeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a download of this screen's own is taken; it enqueues none, so another app's
			// finished download never replaces the database.
			if(latestId == -1 || intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != latestId){
				return;
			}
			// Past the id check, the copy below works on fixed absolute paths: the external
			// download folder as the source and the app's database directory as the target.
			Toast.makeText(context, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
			try{


				// Removes a lower-case "spam.db" from the database directory before the "Spam.db"
				// copy is written.
				File fs = new File("/data/data/com.galveria.thecall/databases/spam.db");

				if(fs.exists()){
					fs.delete();
				}

				// The old database is removed only when a downloaded file is also present;
				// otherwise the existing file is left and a toast is shown again, and the
				// FileInputStream below then throws, which the empty catch absorbs.
				File f = new File("/data/data/com.galveria.thecall/databases/Spam.db");
				File downloadFile = new File("/sdcard/download/Spam.db");
				if(f.exists()&&downloadFile.exists())
				{
					f.delete();
				}
				else{
					Toast.makeText(context, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
				}

				File decFile = new File("/data/data/com.galveria.thecall/databases/Spam.db");
				FileInputStream fileinputStream = new FileInputStream(downloadFile);
				FileOutputStream fileoutputStream = new FileOutputStream(decFile);

				FileChannel fcin = fileinputStream.getChannel();
				FileChannel fcout = fileoutputStream.getChannel();

				long size = fcin.size();

				// Copies the whole source in a single channel transfer from offset 0 to its
				// current size.
				fcin.transferTo(0, size, fcout);

				fcout.close();
				fcin.close();

				fileoutputStream.close();
				fileinputStream.close();

				// The downloaded file is deleted only after both channels and streams have been
				// closed.
				downloadFile.delete();
			}catch(Exception e){}


		}
	};
	/**
	 * Receives dbDownload's result on the UI thread: 0 means the file was copied into the database
	 * directory, 1 means any step failed.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			// On success the version that was checked earlier becomes the installed version; the
			// parseInt result is saved, read back and shown in the "download_db" summary.
			if(msg.what == 0){
				try{
					SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();
					// numberParser.update_date must be a plain integer string such as "124"; if it
					// is not, parseInt throws, the empty catch skips the summary update, and the
					// success toast below is still shown.
					ed.putInt("update_date",Integer.parseInt(numberParser.update_date));
					ed.commit();
					update_date = prefs.getInt("update_date", 0);
					PreferenceScreen pref = (PreferenceScreen)findPreference("download_db");
					pref.setSummary(getString(R.string.now_version)+" "+update_date);
				}catch(Exception e){}
			}
			// One toast for both outcomes: download_complete for 0, fail_download for any other
			// code.
			Toast.makeText(PrefActivity.this, getString(msg.what == 0 ? R.string.download_complete : R.string.fail_download), Toast.LENGTH_SHORT).show();
		}
	};





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Builds the preference hierarchy first, because every findPreference call below depends
		// on it and would return null before this call.
		addPreferencesFromResource(R.layout.preference);


		// One parser for the life of the activity, so the check step and the download step see the
		// same parsed state.
		numberParser = new NumberParser();

		// Each helper opens its writable database here and keeps it open until onDestroy.
		contact_mHelper = new ContactDBHelper(this);
		contact_db = contact_mHelper.getWritableDatabase();

		custom_mHelper = new CustomDBHelper(this);
		custom_db = custom_mHelper.getWritableDatabase();

		customnotspam_mHelper = new CustomNotSpamDBHelper(this);
		customnotspam_db = customnotspam_mHelper.getWritableDatabase();

		history_mHelper = new SpamHistoryDBHelper(this);
		history_db = history_mHelper.getWritableDatabase();

		MissedCall_mHelper = new MissedCallDBHelper(this);
		MissedCall_db = MissedCall_mHelper.getWritableDatabase();

		// Every listener below reopens this same private "PrefName" file instead of using the
		// preferences the widgets store themselves.
		SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);

		spam_use = prefs.getBoolean("spam_use", true);
		sms_spam_use = prefs.getBoolean("sms_spam_use", false);
		sms_status_bar = prefs.getBoolean("sms_status_bar", true);
		sms_auto_restore = prefs.getBoolean("sms_auto_restore", true);
		theme = prefs.getBoolean("theme", true);
		nosound_use = prefs.getBoolean("nosound_use", true);
		direct_block_call = prefs.getBoolean("direct_block_call", false);
		show_db_info = prefs.getBoolean("show_db_info", false);
		toast_location = prefs.getInt("toast_location", 1);
		// Defaults to 0 when no update has been stored, which selects the "no update history"
		// summary below.
		update_date = prefs.getInt("update_date", 0);



		// The blocking options depend on spam_use; they start disabled when it is off and are
		// switched again by the spam_use listener.
		if(spam_use==false){
			final CheckBoxPreference pref_nosound_use = (CheckBoxPreference)findPreference("nosound_use");
			pref_nosound_use.setEnabled(false);
			final CheckBoxPreference pref_direct_block_call = (CheckBoxPreference)findPreference("direct_block_call");
			pref_direct_block_call.setEnabled(false);
		}
		// The SMS options depend on sms_spam_use in the same way and are re-enabled only after the
		// user confirms the SMS warning dialog.
		if(sms_spam_use==false){
			final CheckBoxPreference pref_sms_auto_restore = (CheckBoxPreference)findPreference("sms_auto_restore");
			pref_sms_auto_restore.setEnabled(false);
			final CheckBoxPreference pref_sms_status_bar = (CheckBoxPreference)findPreference("sms_status_bar");
			pref_sms_status_bar.setEnabled(false);
		}


		final CheckBoxPreference pref_spam_use = (CheckBoxPreference)findPreference("spam_use");
		pref_spam_use.setChecked(spam_use);
		// The checkbox has already toggled when this runs, so isChecked is the new state;
		// returning false lets the default click handling continue.
		pref_spam_use.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				// Saves the flag and enables or disables both dependent checkboxes together, so
				// they never disagree with spam_use.
				if(pref_spam_use.isChecked()){

					ed.putBoolean("spam_use", true);
					ed.commit();
					final CheckBoxPreference pref_nosound_use = (CheckBoxPreference)findPreference("nosound_use");
					pref_nosound_use.setEnabled(true);
					final CheckBoxPreference pref_direct_block_call = (CheckBoxPreference)findPreference("direct_block_call");
					pref_direct_block_call.setEnabled(true);
				}else{
					ed.putBoolean("spam_use", false);
					ed.commit();
					final CheckBoxPreference pref_nosound_use = (CheckBoxPreference)findPreference("nosound_use");
					pref_nosound_use.setEnabled(false);
					final CheckBoxPreference pref_direct_block_call = (CheckBoxPreference)findPreference("direct_block_call");
					pref_direct_block_call.setEnabled(false);
				}
				return false;
			}
		});

		final CheckBoxPreference pref_sms_spam_use = (CheckBoxPreference)findPreference("sms_spam_use");

		pref_sms_spam_use.setChecked(sms_spam_use);
		// Turning SMS filtering on needs confirmation and turning it off does not; the flag is
		// stored as true only from the dialog's OK button.
		pref_sms_spam_use.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				// Already checked at this point, so the dialog decides whether the new state is
				// kept.
				if(pref_sms_spam_use.isChecked()){
					new AlertDialog.Builder( PrefActivity.this )
					.setTitle(R.string.alert )
					.setMessage(R.string.we_will_user_sms_spam)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
							SharedPreferences.Editor ed = prefs.edit();
							ed.putBoolean("sms_spam_use", true);
							ed.commit();
							final CheckBoxPreference pref_sms_auto_restore = (CheckBoxPreference)findPreference("sms_auto_restore");
							pref_sms_auto_restore.setEnabled(true);
							final CheckBoxPreference pref_sms_status_bar = (CheckBoxPreference)findPreference("sms_status_bar");
							pref_sms_status_bar.setEnabled(true);
						}
					})
					.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
						// Cancel only unchecks the box; nothing is written, so "PrefName" keeps
						// its previous sms_spam_use value.
						public void onClick(DialogInterface dialog, int which){
							SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
							SharedPreferences.Editor ed = prefs.edit();

							pref_sms_spam_use.setChecked(false);
						}
					})
					.show();

				}else{
					// Turning the option off saves false at once and disables both dependent SMS
					// options.
					SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
					SharedPreferences.Editor ed = prefs.edit();
					ed.putBoolean("sms_spam_use", false);
					ed.commit();
					final CheckBoxPreference pref_sms_auto_restore = (CheckBoxPreference)findPreference("sms_auto_restore");
					pref_sms_auto_restore.setEnabled(false);
					final CheckBoxPreference pref_sms_status_bar = (CheckBoxPreference)findPreference("sms_status_bar");
					pref_sms_status_bar.setEnabled(false);
				}
				return false;
			}
		});

		// Read again from the store; the values match those loaded above because nothing has been
		// written in between.
		sms_auto_restore = prefs.getBoolean("sms_auto_restore", true);
		final CheckBoxPreference pref_sms_auto_restore = (CheckBoxPreference)findPreference("sms_auto_restore");
		pref_sms_auto_restore.setChecked(sms_auto_restore);
		pref_sms_auto_restore.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				if(pref_sms_auto_restore.isChecked()){

					ed.putBoolean("sms_auto_restore", true);
					ed.commit();
				}else{
					ed.putBoolean("sms_auto_restore", false);
					ed.commit();
				}
				return false;
			}
		});

		sms_status_bar = prefs.getBoolean("sms_status_bar", true);
		final CheckBoxPreference pref_sms_status_bar = (CheckBoxPreference)findPreference("sms_status_bar");
		pref_sms_status_bar.setChecked(sms_status_bar);
		pref_sms_status_bar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				if(pref_sms_status_bar.isChecked()){
					ed.putBoolean("sms_status_bar", true);
					ed.commit();
				}else{
					ed.putBoolean("sms_status_bar", false);
					ed.commit();
				}
				return false;
			}
		});

		theme = prefs.getBoolean("theme", true);
		final CheckBoxPreference pref_theme = (CheckBoxPreference)findPreference("theme");
		pref_theme.setChecked(theme);
		// Either state saves the flag, starts TabHostActivity and finishes this screen, so the new
		// theme takes effect when the next screen is built.
		pref_theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				if(pref_theme.isChecked()){

					ed.putBoolean("theme", true);
					ed.commit();
					Intent TabHostActivity = new Intent(PrefActivity.this, TabHostActivity.class);
					startActivity(TabHostActivity);
					finish();

				}else{
					ed.putBoolean("theme", false);
					ed.commit();
					Intent TabHostActivity = new Intent(PrefActivity.this, TabHostActivity.class);
					startActivity(TabHostActivity);
					finish();
				}
				return false;
			}
		});

		nosound_use = prefs.getBoolean("nosound_use", true);
		final CheckBoxPreference pref_nosound_use = (CheckBoxPreference)findPreference("nosound_use");
		pref_nosound_use.setChecked(nosound_use);
		pref_nosound_use.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				if(pref_nosound_use.isChecked()){
					ed.putBoolean("nosound_use", true);
					ed.commit();
				}else{
					ed.putBoolean("nosound_use", false);
					ed.commit();
				}
				return false;
			}
		});
		direct_block_call = prefs.getBoolean("direct_block_call", false);
		final CheckBoxPreference pref_direct_block_call = (CheckBoxPreference)findPreference("direct_block_call");
		pref_direct_block_call.setChecked(direct_block_call);
		// Same confirm-to-enable pattern as SMS filtering: enabling waits for OK, disabling is
		// saved at once.
		pref_direct_block_call.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				if(pref_direct_block_call.isChecked()){
					new AlertDialog.Builder( PrefActivity.this )
					.setTitle(R.string.alert )
					.setMessage(R.string.we_will_block_spam_no_answer)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The editor comes from the enclosing click handler and is committed
							// later, when the user presses OK.
							ed.putBoolean("direct_block_call", true);
							ed.commit();
						}
					})
					.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which){

							// Cancel reverts the checkbox and stores nothing.
							pref_direct_block_call.setChecked(false);
						}
					})
					.show();
				}else{
					ed.putBoolean("direct_block_call", false);
					ed.commit();
				}
				return false;
			}
		});


		// The summary is set from the stored int because the list's own value is kept in a
		// different preferences store.
		final ListPreference listpref = (ListPreference)findPreference("toast_location");

		if(toast_location == 1){
			listpref.setSummary(getString(R.string.top));
		}else if(toast_location == 2){
			listpref.setSummary(getString(R.string.center));
		}else{
			listpref.setSummary(getString(R.string.bottom));
		}
		// newValue is the chosen entry value string: "1" is stored as 1 (top), "2" as 2 (center),
		// and any other string, for example "3", is stored as 3 (bottom).
		listpref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				toast_location = prefs.getInt("toast_location", 1);
				if(newValue.equals("1")){
					listpref.setSummary(getString(R.string.top));
					ed.putInt("toast_location", 1);
				}else if(newValue.equals("2")){
					listpref.setSummary(getString(R.string.center));
					ed.putInt("toast_location", 2);
				}else{
					listpref.setSummary(getString(R.string.bottom));
					ed.putInt("toast_location", 3);
				}
				ed.commit();
				// Returning true lets the ListPreference accept and keep the new value as well.
				return true;
			}
		});


		// The link and mail actions each fire an implicit intent; startActivity throws if no app
		// can handle it.
		PreferenceScreen pref_go_homepage = (PreferenceScreen)findPreference("go_homepage");
		pref_go_homepage.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.service.example/m/bbs/board.php?bo_table=phone"));
				startActivity( intent );

				return false;
			}
		});

		PreferenceScreen pref_go_qna = (PreferenceScreen)findPreference("go_qna");
		pref_go_qna.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.service.example/m/bbs/board.php?bo_table=android"));
				startActivity( intent );

				return false;
			}
		});

		PreferenceScreen pref_dev_email = (PreferenceScreen)findPreference("dev_email");
		pref_dev_email.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:developer@mail.example"));
				startActivity( intent );
				return false;
			}
		});
		PreferenceScreen pref_manager_email = (PreferenceScreen)findPreference("manager_email");
		pref_manager_email.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:webmaster@service.example"));
				startActivity( intent );
				return false;
			}
		});

		// Shows the release notes, made of a fixed version header followed by a string resource
		// for each release, with the newest first.
		PreferenceScreen pref_version = (PreferenceScreen)findPreference("version");
		pref_version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder( PrefActivity.this )
				.setTitle(R.string.update_info )
				.setMessage("====== v2.0.4======\n" + getString(R.string._204_)+
						"\n\n====== v2.0.3======\n" + getString(R.string._203_)+
						"\n\n====== v2.0.2======\n" + getString(R.string._202_)+
						"\n\n====== v2.0.1======\n" + getString(R.string._201_)+
						"\n\n====== v2.0======\n" + getString(R.string._200_)+
						"\n\n====== v1.8.3======\n" + getString(R.string._183_)+
						"\n\n====== v1.8.2======\n" + getString(R.string._182_)+
						"\n\n====== v1.8.1======\n" + getString(R.string._181_)+
						"\n\n====== v1.8.0======\n" + getString(R.string._180_)+
						"\n\n====== v1.7.1.1======\n" + getString(R.string._1711_)+
						"\n\n====== v1.7.1======\n" + getString(R.string._171_)+
						"\n\n====== v1.7.0.2======\n" + getString(R.string._1702_)+
						"\n\n====== v1.7.0.1======\n" + getString(R.string._1701_)+
						"\n\n====== v1.7.0======\n" + getString(R.string._170_)+
						"\n\n====== v1.6.4======\n" + getString(R.string._164_)+
						"\n\n====== v1.6.3======\n" + getString(R.string._163_)+
						"\n\n====== v1.6.2======\n" + getString(R.string._162_)+
						"\n\n====== v1.6.1======\n" + getString(R.string._161_)+
						"\n\n====== v1.6.0======\n" + getString(R.string._160_)+
						"\n\n====== v1.5.3======\n" + " -" + getString(R.string.insert_error_fixed)+
						"\n\n====== v1.5.2======\n" + " -" + getString(R.string.error_fixed)+
						"\n\n====== v1.5.1======\n" + " -" + getString(R.string.unknown_number_error_fixed)+ "\n -" + getString(R.string.you_have_to_write_two_word)+
						"\n\n====== v1.5.0======\n" + " -" + getString(R.string.add_select_theme)+ "\n -" + getString(R.string.write_number_not_on_web)+
						"\n\n====== v1.4.0======\n" + " -" + getString(R.string.modify_theme)+ "\n -" + getString(R.string.add_no_search_number)+
						"\n\n====== v1.3.1======\n" + " -" + getString(R.string.add_reset_db)+ "\n -" + getString(R.string.add_unknown_number_in_site)+
						"\n\n====== v1.3.0======\n" + " -" + getString(R.string.add_spam_list)+ "\n -" + getString(R.string.error_fixed)+
						"\n\n")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.show();

				return false;
			}
		});

		// The summary shows the stored version number, or the "no update history" text when it is
		// 0.
		PreferenceScreen pref_download_db = (PreferenceScreen)findPreference("download_db");
		if(update_date==0)
		{

			pref_download_db.setSummary(getString(R.string.now_version)+" "+getString(R.string.no_update_history));
		}
		else{

			pref_download_db.setSummary(getString(R.string.now_version)+" "+update_date);
		}
		// Starts only the version check; the download is offered afterwards by
		// handler_db_update_check.
		pref_download_db.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				dbUpdateCheck();
				return false;
			}
		});

		// Each reset confirms first, then passes the open database to its helper's onUpgrade with
		// versions 1 and 2, and starts TabHostActivity without finishing this screen.
		final PreferenceScreen pref_new_contact = (PreferenceScreen)findPreference("new_contact");
		pref_new_contact.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				new AlertDialog.Builder( PrefActivity.this )
				.setTitle(R.string.reset )
				.setMessage(getString(R.string.reset_contact_db))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
						SharedPreferences.Editor ed = prefs.edit();
						// Before the contact reset, the "check" key is set to 0 in the same store.
						ed.putInt("check", 0);
						ed.commit();
						contact_mHelper.onUpgrade(contact_db, 1, 2);
						Intent TabHostActivity = new Intent(PrefActivity.this, TabHostActivity.class);
						startActivity(TabHostActivity);

					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
				return false;
			}
		});



		PreferenceScreen pref_donation = (PreferenceScreen)findPreference("donation");
		pref_donation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://market.android.com/details?id=com.galveria.thecall.donate"));
				startActivity( intent );
				return false;
			}
		});
		PreferenceScreen pref_sms_test = (PreferenceScreen)findPreference("sms_test");
		pref_sms_test.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				sms_test();
				return false;
			}
		});

		// Shows an editable dialog filled with the saved user_id and password; Cancel writes
		// nothing.
		PreferenceScreen pref_login_info = (PreferenceScreen)findPreference("login_info");
		pref_login_info.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {

				final SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				String userid = prefs.getString("user_id", "");
				String password = prefs.getString("password", "");
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				View layout = inflater.inflate(R.layout.login_insert_dialog, (ViewGroup) findViewById(R.id.layout_root));

				AlertDialog.Builder aDialog = new AlertDialog.Builder(PrefActivity.this);
				aDialog.setTitle(getString(R.string.insert_spam_write_info));
				aDialog.setView(layout);
				final EditText userId = (EditText)layout.findViewById(R.id.user_id);
				userId.setText(userid);
				final EditText pass = (EditText)layout.findViewById(R.id.pass);
				pass.setText(password);

				// Stores the user_pass flag, the id and the password, committing after each put.
				aDialog.setPositiveButton(getString(R.string.write), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						SharedPreferences.Editor ed = prefs.edit();
						ed.putBoolean("user_pass", true);
						ed.commit();
						ed.putString("user_id",userId.getText().toString());
						ed.commit();
						ed.putString("password",pass.getText().toString());
						ed.commit();
					}
				});

				aDialog.setNegativeButton(getString(R.string.cancel), null);

				AlertDialog ad = aDialog.create();
				ad.show();
				return false;
			}
		});

		// The custom list reset follows the contact reset pattern but does not touch the "check"
		// key.
		PreferenceScreen pref_new_custom = (PreferenceScreen)findPreference("new_custom");
		pref_new_custom.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder( PrefActivity.this )
				.setTitle(R.string.reset )
				.setMessage(getString(R.string.reset_custom_db))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						custom_mHelper.onUpgrade(custom_db, 1, 2);
						Intent TabHostActivity = new Intent(PrefActivity.this, TabHostActivity.class);
						startActivity(TabHostActivity);

					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
				return false;
			}
		});

		// Same confirm, onUpgrade and restart pattern, applied to the not-spam list database.
		PreferenceScreen pref_new_customnotspam = (PreferenceScreen)findPreference("new_customnotspam");
		pref_new_customnotspam.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder( PrefActivity.this )
				.setTitle(R.string.reset )
				.setMessage(getString(R.string.reset_customnotspam_db))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						customnotspam_mHelper.onUpgrade(customnotspam_db, 1, 2);
						Intent TabHostActivity = new Intent(PrefActivity.this, TabHostActivity.class);
						startActivity(TabHostActivity);

					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
				return false;
			}
		});

		// Same pattern again, applied to the spam history database.
		PreferenceScreen pref_new_spam_history = (PreferenceScreen)findPreference("new_spam_history");
		pref_new_spam_history.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				new AlertDialog.Builder( PrefActivity.this )
				.setTitle(R.string.reset )
				.setMessage(getString(R.string.reset_history_db))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						history_mHelper.onUpgrade(history_db, 1, 2);
						Intent TabHostActivity = new Intent(PrefActivity.this, TabHostActivity.class);
						startActivity(TabHostActivity);

					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
				return false;
			}
		});



	}

	/**
	 * First step of the update: the network read runs off the UI thread, and the result is posted
	 * as message 0 (parsed) or 1 (failed) for handler_db_update_check.
	 */
	public void dbUpdateCheck() {
		// Indeterminate and cancelable; the field is overwritten so the handler can dismiss it
		// later.
		progressDialog=ProgressDialog.show(this,getString(R.string.version_check), getString(R.string.loading) ,true,true);


		final Thread td = new Thread(){
			public void run(){


				final String page = "http://www.service.example/android/version.html";

				try
				{

					// The fetched text is kept in htmlContent and parsed into numberParser, which
					// the handler reads after the message arrives.
					htmlContent = numberParser.getHtmlToText2(page);
					numberParser.UpdateDBCheck(htmlContent);
					handler_db_update_check.sendEmptyMessage(0);
				}catch(Exception e){
					// Any exception from the fetch or the parse is reported as code 1.
					handler_db_update_check.sendEmptyMessage(1);
				}		
			}	    	
		};
		td.start();	    	


	}

	/**
	 * Registration is paired with onPause, so broadcasts arrive only while the screen is in the
	 * foreground; unregistering a receiver that was never registered would throw.
	 */
	public void onResume() {
		super.onResume();
		IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(completeReceiver, completeFilter);
	}

	public void onPause() {
		super.onPause();
		unregisterReceiver(completeReceiver);
	}


	/**
	 * Second step: downloads the database file to app-private storage, replaces the database file
	 * with it, and posts 0 to handler on success or 1 on any failure.
	 */
	public void dbDownload(){
		// The message includes the size text taken from numberParser by the earlier check, so this
		// method expects dbUpdateCheck to have run first.
		progressDialog=ProgressDialog.show(this,getString(R.string.thecall_db_update), numberParser.getUpdate_db_size()+"\n"+getString(R.string.wait_minute),true,true);
		final Thread td = new Thread(){
			public void run(){	    		
				InputStream inputStream = null;
				try {				
					FileOutputStream fileOutputStream =null;	  
					// Copies in chunks of up to 100 bytes; read returns -1 at the end of the
					// stream, which ends the loop.
					byte[] buf = new byte[100];
					int cnt = 0;	      
					try {
						inputStream = new java.net.URL("http://www.service.example/android/Spam.db").openStream();
						String fileName = "Spam.db";
						// Written to the app's files directory under "Spam.db", replacing any
						// earlier partial file.
						fileOutputStream = openFileOutput(fileName, MODE_WORLD_READABLE);	
						while(true){
							cnt = inputStream.read(buf);
							if(cnt == -1){
								break;
							}
							fileOutputStream.write(buf, 0, cnt);
							// Flushes after every chunk, so the bytes written so far are on disk
							// even if the stream fails partway through.
							fileOutputStream.flush();
						}
					} catch (Exception e) {
						// a failed download leaves nothing to copy over the database
						throw e;
					} finally {
						try {
							if (inputStream != null){ inputStream.close(); }
							if(fileOutputStream != null){ fileOutputStream .close(); }
						} catch (Exception e) {}
					}


					// From here the paths come from the context, so they point to this app's own
					// database and files directories.
					File fs = getDatabasePath("spam.db");

					if(fs.exists()){
						fs.delete();
					}

					File f = getDatabasePath("Spam.db");
					File downloadFile = getFileStreamPath("Spam.db");
					// The old database is deleted only when the download exists; if the download
					// is missing, FileNotFoundException is thrown and handler gets 1 while the old
					// database is left alone.
					if(f.exists()&&downloadFile.exists())
					{
						f.delete();
					}
					else if(!downloadFile.exists()){
						throw new FileNotFoundException(downloadFile.getPath());
					}
					File decFile = getDatabasePath("Spam.db");
					// Opening the output stream creates or truncates the target, so the database
					// file is rewritten in full.
					FileInputStream fileinputStream = new FileInputStream(downloadFile);
					FileOutputStream fileoutputStream = new FileOutputStream(decFile);

					FileChannel fcin =  fileinputStream.getChannel();
					FileChannel fcout = fileoutputStream.getChannel();

					long size = fcin.size();

					// A single transfer of the whole file size starting at offset 0.
					fcin.transferTo(0, size, fcout);

					fcout.close();
					fcin.close();

					fileoutputStream.close();
					fileinputStream.close();

					// The temporary copy is deleted only after every stream has been closed, and
					// success is posted only after that.
					downloadFile.delete();
					handler.sendEmptyMessage(0);

				}catch(Exception e){
					// Any failure in the download, the delete or the copy ends up here; handler
					// then shows fail_download and leaves the stored version unchanged.
					handler.sendEmptyMessage(1);
				}
			}	    	
		};
		td.start();	    		

	}

	/**
	 * Closes every helper opened in onCreate; the database handles held in the fields must not be
	 * used after this.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		contact_mHelper.close();
		custom_mHelper.close();
		customnotspam_mHelper.close();
		history_mHelper.close();
		MissedCall_mHelper.close();
	}

	/**
	 * Does only the default handling, so whether the screen is rebuilt depends on how the activity
	 * is declared.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);


	}

	/**
	 * Confirms with the user, then collects device details and which message provider accepted a
	 * test insert, and opens an email chooser with the report.
	 */
	public void sms_test(){
		try{
			new AlertDialog.Builder( PrefActivity.this )
			.setTitle("기기별 SMS 관련 설정 조사" )
			.setMessage("클릭 하시면 바로 메일보낼 수 있는 창이 뜹니다.\n단순히 메일을 보내주시면 됩니다.\n더 나은 앱을 위해 꼭 도움 부탁드립니다.")
			.setPositiveButton("확인",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Provider candidates are tried in a fixed order, each with its own column
					// set; an unknown authority makes insert throw, which moves on to the next
					// candidate.
					ContentValues values = new ContentValues();
					Calendar calendar = Calendar.getInstance();
					long now = calendar.getTimeInMillis();
					String use_uri;
					// use_uri records the first provider that accepted the insert, so every
					// branch, including the last failure branch, has to assign it.
					try{
						values = new ContentValues();
						values.put("MainType", "0");
						values.put("RegTime", now);
						values.put("SubType", "0");
						values.put("DetailType", "16");
						values.put("Status", "1101");
						values.put("MDN1st", "010203040509");
						values.put("Title", "test 감사드립니다.");
						getContentResolver().insert(Uri.parse("content://com.sec.mms.provider/message"), values);
						use_uri = "content://com.sec.mms.provider/message";
					}catch(Exception e){
						// Second candidate, using a smaller set of columns and a delivery
						// timestamp.
						try{

							values = new ContentValues();
							values.put("MDN1st", "010203040509");
							values.put("Title", "test 감사드립니다.");
							values.put("DeliveryTime", now);
							getContentResolver().insert(Uri.parse("content://com.btb.ums.provider.MessageProvider/sms"), values);
							use_uri = "content://com.btb.ums.provider.MessageProvider/sms";
						}catch(Exception e1){
							// Third candidate, with the same columns as the first.
							try{

								values = new ContentValues();
								values.put("MainType", "0");
								values.put("RegTime", now);
								values.put("SubType", "0");
								values.put("DetailType", "16");
								values.put("Status", "1101");
								values.put("MDN1st", "010203040509");
								values.put("Title", "test 감사드립니다.");

								getContentResolver().insert(Uri.parse("content://com.btb.sec.mms.provider/message"), values);
								use_uri = "content://com.btb.sec.mms.provider/message";

							}catch(Exception e2){
								// Fourth candidate, with sender, body and date columns.
								try{

									values = new ContentValues();
									values.put("sender", "010203040509");
									values.put("body", "test 감사드립니다.");
									values.put("date", now);
									getContentResolver().insert(Uri.parse("content://com.lge.messageprovider/msg/inbox/sms"), values);
									use_uri = "content://com.lge.messageprovider/msg/inbox/sms";

								}catch(Exception e3){
									// Last candidate, the platform SMS inbox with address and body
									// only.
									try{
										values = new ContentValues();
										values.put("address", "010203040509");
										values.put("body", "test 감사드립니다.");
										getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
										use_uri = "content://sms/inbox";

									}catch(Exception e4){
										// When every insert fails, a failure toast is shown and a
										// placeholder text goes into the report instead of a URI.
										Toast.makeText(PrefActivity.this, "실패", Toast.LENGTH_LONG).show();
										use_uri = "확인되지 않았습니다.";
									}
								}
							}
						}
					}
					// Build.MODEL is normalized before the lookup, so a model "Foo Bar" is matched
					// as "Foo_Bar".
					String nameOfProduct = android.os.Build.MODEL;
					// Default display name, used when the model matches none of the branches
					// below.
					String realNameOfProduct = "기기명을 알려주세요.";
					nameOfProduct = nameOfProduct.replace(" ", "_");

					// Maps the normalized model string to a display name; the first matching
					// branch wins, and models with no match keep the default.
					if(nameOfProduct.equals("SHW-M110S")){
						realNameOfProduct = "갤럭시S";
					}else if(nameOfProduct.equals("SHW-M100S")){
						realNameOfProduct = "갤럭시A";
					}else if(nameOfProduct.equals("SHW-M130K")){
						realNameOfProduct = "갤럭시K";
					}else if(nameOfProduct.equals("SHW-M130L")){
						realNameOfProduct = "갤럭시U";
					}else if(nameOfProduct.equals("SHW-M250S")){
						realNameOfProduct = "갤럭시S2";
					}else if(nameOfProduct.equals("SHW-M250K")){
						realNameOfProduct = "갤럭시S2";
					}else if(nameOfProduct.equals("SHW-M250L")){
						realNameOfProduct = "갤럭시S2";
					}else if(nameOfProduct.equals("SHW-M220L")){
						realNameOfProduct = "갤럭시S네오";
					}else if(nameOfProduct.equals("SHW-M240S")){
						realNameOfProduct = "갤럭시S에이스";
					}else if(nameOfProduct.equals("SHW-M180L")){
						realNameOfProduct = "갤럭시탭";
					}else if(nameOfProduct.equals("SHW-M180S")){
						realNameOfProduct = "갤럭시탭";
					}else if(nameOfProduct.equals("SHW-M190S")){
						realNameOfProduct = "갤럭시S호핀";
					}else if(nameOfProduct.equals("YP-GB1")){
						realNameOfProduct = "갤럭시플레이어";
					}else if(nameOfProduct.equals("Nexus_S")){
						realNameOfProduct = "넥서스S";
					}else if(nameOfProduct.equals("SHV-E160S")){
						realNameOfProduct = "갤럭시노트";
					}else if(nameOfProduct.equals("SHV-E160K")){
						realNameOfProduct = "갤럭시노트";
					}else if(nameOfProduct.equals("SHV-E160L")){
						realNameOfProduct = "갤럭시노트";
					}else if(nameOfProduct.equals("SHV-E110S")){
						realNameOfProduct = "갤럭시S2HD";
					}else if(nameOfProduct.equals("SHV-E110L")){
						realNameOfProduct = "갤럭시S2HD";
					}else if(nameOfProduct.equals("SHV-E110K")){
						realNameOfProduct = "갤럭시S2HD";
					}else if(nameOfProduct.equals("SHV-E120L")){
						realNameOfProduct = "갤럭시S2HDLTE";
					}else if(nameOfProduct.equals("SHV-E120S")){
						realNameOfProduct = "갤럭시S2HDLTE";
					}else if(nameOfProduct.equals("SHV-E120K")){
						realNameOfProduct = "갤럭시S2HDLTE";
					}else if(nameOfProduct.equals("Galaxy_Nexus")){
						realNameOfProduct = "갤럭시넥서스";
					}else if(nameOfProduct.equals("SHW-M340S")){
						realNameOfProduct = "갤럭시M";
					}else if(nameOfProduct.equals("SHW-M440S")){
						realNameOfProduct = "갤럭시S3";
					}else if(nameOfProduct.equals("SHW-E210K")){
						realNameOfProduct = "갤럭시S3LTE";
					}else if(nameOfProduct.equals("SHW-E210S")){
						realNameOfProduct = "갤럭시S3LTE";
					}else if(nameOfProduct.equals("SHW-E210L")){
						realNameOfProduct = "갤럭시S3LTE";
					}else if(nameOfProduct.equals("SHV-E210S")){
						realNameOfProduct = "갤럭시S3";
					}else if(nameOfProduct.equals("SHV-E210L")){
						realNameOfProduct = "갤럭시S3";
					}else if(nameOfProduct.equals("SHV-E210K")){
						realNameOfProduct = "갤럭시S3";
					}else if(nameOfProduct.equals("GT-I9300")){
						realNameOfProduct = "갤럭시S3";
					}else if(nameOfProduct.equals("SHV-E250K")){
						realNameOfProduct = "갤럭시노트2";
					}else if(nameOfProduct.equals("SHV-E250S")){
						realNameOfProduct = "갤럭시노트2";
					}else if(nameOfProduct.equals("SHV-E250L")){
						realNameOfProduct = "갤럭시노트2";
					}else if(nameOfProduct.equals("LU2300")){
						realNameOfProduct = "옵티머스Q";
					}
					else if(nameOfProduct.equals("LG-KU3700")){
						realNameOfProduct = "옵티머스원";
					}
					else if(nameOfProduct.equals("LG-SU370")){
						realNameOfProduct = "옵티머스원";
					}
					else if(nameOfProduct.equals("LG-LU3700")){
						realNameOfProduct = "옵티머스원";
					}
					else if(nameOfProduct.equals("LG_KH5200")){
						realNameOfProduct = "안드로원";
					}else if(nameOfProduct.equals("LG-KH5200")){
						realNameOfProduct = "안드로원";
					}else if(nameOfProduct.equals("KU9500")){
						realNameOfProduct = "옵티머스Z";
					}else if(nameOfProduct.equals("SU950")){
						realNameOfProduct = "옵티머스Z";
					}else if(nameOfProduct.equals("LG-LU3000")){
						realNameOfProduct = "옵티머스마하";
					}else if(nameOfProduct.equals("LG-LU3100")){
						realNameOfProduct = "옵티머스시크";
					}else if(nameOfProduct.equals("LG-LU6800")){
						realNameOfProduct = "옵티머스빅";
					}else if(nameOfProduct.equals("LG-SU660")){
						realNameOfProduct = "옵티머스2X";
					}
					else if(nameOfProduct.equals("LG-KU5900")){
						realNameOfProduct = "옵티머스블랙";
					}else if(nameOfProduct.equals("LG-LU6800")){
						realNameOfProduct = "옵티머스빅";
					}else if(nameOfProduct.equals("LG-SU640")){
						realNameOfProduct = "옵티머스LTE";
					}else if(nameOfProduct.equals("LG-LU6200")){
						realNameOfProduct = "옵티머스LTE";
					}else if(nameOfProduct.equals("LG-SU760")){
						realNameOfProduct = "옵티머스3D";
					}else if(nameOfProduct.equals("LG-LU6500")){
						realNameOfProduct = "옵티머스Q2";
					}else if(nameOfProduct.equals("LG-SU880")){
						realNameOfProduct = "옵티머스EX";
					}else if(nameOfProduct.equals("LG-KU5400")){
						realNameOfProduct = "프라다폰3.0";
					}else if(nameOfProduct.equals("LG-LU8300")){
						realNameOfProduct = "옵티머스패드LTE";
					}else if(nameOfProduct.equals("LG-V901")){
						realNameOfProduct = "옵티머스패드";
					}else if(nameOfProduct.equals("LG-F100L")){
						realNameOfProduct = "옵티머스뷰";
					}else if(nameOfProduct.equals("LG-SU540")){
						realNameOfProduct = "프라다폰3.0";
					}else if(nameOfProduct.equals("LG-F160S")){
						realNameOfProduct = "옵티머스LTE2";
					}else if(nameOfProduct.equals("LG-F160K")){
						realNameOfProduct = "옵티머스LTE2";
					}else if(nameOfProduct.equals("LG-F160L")){
						realNameOfProduct = "옵티머스LTE2";
					}else if(nameOfProduct.equals("LG-F100S")){
						realNameOfProduct = "옵티머스뷰";
					}else if(nameOfProduct.equals("LG-F100K")){
						realNameOfProduct = "옵티머스뷰";
					}else if(nameOfProduct.equals("LG-F100L")){
						realNameOfProduct = "옵티머스뷰";
					}else if(nameOfProduct.equals("LG-F200S")){
						realNameOfProduct = "옵티머스뷰2";
					}else if(nameOfProduct.equals("LG-F200K")){
						realNameOfProduct = "옵티머스뷰2";
					}else if(nameOfProduct.equals("LG-F200L")){
						realNameOfProduct = "옵티머스뷰2";
					}else if(nameOfProduct.equals("LG-F180S")){
						realNameOfProduct = "옵티머스G";
					}else if(nameOfProduct.equals("LG-F180L")){
						realNameOfProduct = "옵티머스G";
					}else if(nameOfProduct.equals("LG-F180K")){
						realNameOfProduct = "옵티머스G";
					}else if(nameOfProduct.equals("XT720")){
						realNameOfProduct = "모토로이";
					}else if(nameOfProduct.equals("MB861")){
						realNameOfProduct = "아트릭스";
					}else if(nameOfProduct.equals("MB860")){
						realNameOfProduct = "아트릭스";
					}else if(nameOfProduct.equals("XT800W")){
						realNameOfProduct = "모토글램";
					}else if(nameOfProduct.equals("MB525")){
						realNameOfProduct = "모토로라_디파이";
					}else if(nameOfProduct.equals("A853")){
						realNameOfProduct = "모토쿼티";
					}
					else if(nameOfProduct.equals("MB501")){
						realNameOfProduct = "모토믹스";
					}else if(nameOfProduct.equals("Milestone")){
						realNameOfProduct = "마일스톤";
					}else if(nameOfProduct.equals("XT910K")){
						realNameOfProduct = "모토로라레이저";
					}else if(nameOfProduct.equals("Desire_HD")){
						realNameOfProduct = "디자이어HD";
					}else if(nameOfProduct.equals("Nexus_One")){
						realNameOfProduct = "넥서스원";
					}else if(nameOfProduct.equals("HTC_Desire")){
						realNameOfProduct = "디자이어";
					}else if(nameOfProduct.equals("HTC_Wildfire")){
						realNameOfProduct = "디자이어팝";
					}else if(nameOfProduct.equals("HD2")){
						realNameOfProduct = "디자이어_HD2";
					}else if(nameOfProduct.equals("Desire_HD2")){
						realNameOfProduct = "디자이어_HD2";
					}else if(nameOfProduct.equals("HTC-HD2")){
						realNameOfProduct = "디자이어HD2";
					}else if(nameOfProduct.equals("HTC_HD2")){
						realNameOfProduct = "디자이어HD2";
					}else if(nameOfProduct.equals("HTC_Legend")){
						realNameOfProduct = "레전드";
					}
					else if(nameOfProduct.equals("HTC_X515E")){
						realNameOfProduct = "HTC에보4G";
					}
					else if(nameOfProduct.equals("EVO_4G")){
						realNameOfProduct = "HTC에보";
					}
					else if(nameOfProduct.equals("HTC_Sensation_Z710e")){
						realNameOfProduct = "HTC센세이션";
					}
					else if(nameOfProduct.equals("HTC_Raider_X710e")){
						realNameOfProduct = "HTC라이더";
					}
					else if(nameOfProduct.equals("HTC_Desire_HD_A9191")){
						realNameOfProduct = "디자이어HD";
					}
					else if(nameOfProduct.equals("HTC_Desire_HD")){
						realNameOfProduct = "디자이어HD";
					}else if(nameOfProduct.equals("HTC_Sensation_z710e")){
						realNameOfProduct = "HTC센세이션";
					}else if(nameOfProduct.equals("EVO")){
						realNameOfProduct = "HTC_EVO";
					}
					else if(nameOfProduct.equals("HTC_Sensation")){
						realNameOfProduct = "HTC센세이션";
					}
					else if(nameOfProduct.equals("X10i")){
						realNameOfProduct = "엑스페리아X10i";
					}
					else if(nameOfProduct.equals("E10i")){
						realNameOfProduct = "X10미니";
					}
					else if(nameOfProduct.equals("U20i")){
						realNameOfProduct = "X10i미니프로";
					}
					else if(nameOfProduct.equals("LT15i")){
						realNameOfProduct = "엑스페리아아크";
					}
					else if(nameOfProduct.equals("ST18i")){
						realNameOfProduct = "엑스페리아레이";
					}
					else if(nameOfProduct.equals("LT26i")){
						realNameOfProduct = "엑스페리아S";
					}					
					else if(nameOfProduct.equals("SKY_IM-A650S")){
						realNameOfProduct = "베가";
					}			
					else if(nameOfProduct.equals("SKY_IM-A630K")){
						realNameOfProduct = "이자르";
					}
					else if(nameOfProduct.equals("IM-A690S")){
						realNameOfProduct = "SKY미라크";
					}
					else if(nameOfProduct.equals("IM-A690L")){
						realNameOfProduct = "SKY미라크";
					}
					else if(nameOfProduct.equals("SKY_IM-A600S")){
						realNameOfProduct = "시리우스";
					}
					else if(nameOfProduct.equals("IM-A710K")){
						realNameOfProduct = "베가X";
					}
					else if(nameOfProduct.equals("IM-A720L")){
						realNameOfProduct = "베가X";
					}
					else if(nameOfProduct.equals("IM-A730S")){
						realNameOfProduct = "베가S";
					}
					else if(nameOfProduct.equals("IM-A760S")){
						realNameOfProduct = "베가레이서";
					}
					else if(nameOfProduct.equals("IM-A770K")){
						realNameOfProduct = "베가레이서";
					}
					else if(nameOfProduct.equals("IM-A780L")){
						realNameOfProduct = "베가레이서";
					}
					else if(nameOfProduct.equals("IM-A750K")){
						realNameOfProduct = "미라크A";
					}
					else if(nameOfProduct.equals("IM-A725L")){
						realNameOfProduct = "베가X플러스";
					}
					else if(nameOfProduct.equals("IM-A800S")){
						realNameOfProduct = "베가LTE";
					}
					else if(nameOfProduct.equals("IM-A820L")){
						realNameOfProduct = "베가LTEEX";
					}
					else if(nameOfProduct.equals("IM-T100K")){
						realNameOfProduct = "베가넘버5";
					}
					else if(nameOfProduct.equals("IM-A810S")){
						realNameOfProduct = "베가LTE_M";
					}
					else if(nameOfProduct.equals("IM-A810K")){
						realNameOfProduct = "베가LTE_M";
					}
					else if(nameOfProduct.equals("IM-A840S")){
						realNameOfProduct = "베가S5";
					}
					else if(nameOfProduct.equals("IM-A840L")){
						realNameOfProduct = "베가S5";
					}
					else if(nameOfProduct.equals("IM-A840K")){
						realNameOfProduct = "베가S5";
					}
					else if(nameOfProduct.equals("IM-A830K")){
						realNameOfProduct = "베가레이서2";
					}
					else if(nameOfProduct.equals("IM-A830L")){
						realNameOfProduct = "베가레이서2";
					}
					else if(nameOfProduct.equals("IM-A830S")){
						realNameOfProduct = "베가레이서2";
					}
					else if(nameOfProduct.equals("IM-A840S")){
						realNameOfProduct = "베가S5";
					}
					else if(nameOfProduct.equals("IM-A840K")){
						realNameOfProduct = "베가S5";
					}
					else if(nameOfProduct.equals("IM-A840L")){
						realNameOfProduct = "베가S5";
					}
					else if(nameOfProduct.equals("IM-A850S")){
						realNameOfProduct = "베가R3";
					}
					else if(nameOfProduct.equals("IM-A850L")){
						realNameOfProduct = "베가R3";
					}
					else if(nameOfProduct.equals("IM-A850K")){
						realNameOfProduct = "베가R3";
					}
					else if(nameOfProduct.equals("EV-S100")){
						realNameOfProduct = "테이크";
					}		
					else if(nameOfProduct.equals("KM-S120")){
						realNameOfProduct = "테이크2";
					}
					else if(nameOfProduct.equals("KM-S200")){
						realNameOfProduct = "KT야누스";
					}
					else if(nameOfProduct.equals("KM-E100")){
						realNameOfProduct = "테이크LTE";
					}
					else if(nameOfProduct.equals("SK-S100")){
						realNameOfProduct = "리액션";
					}
					else if(nameOfProduct.equals("Dell_Streak")){
						realNameOfProduct = "델스트릭";
					}
					else if(nameOfProduct.equals("Dell_Venue")){
						realNameOfProduct = "델베뉴";
					}
					else if(nameOfProduct.equals("DL-S01")){
						realNameOfProduct = "델베뉴";
					}
					else if(nameOfProduct.equals("EV-S110")){
						realNameOfProduct = "스마트볼";
					}
					else if(nameOfProduct.equals("GW620")){
						realNameOfProduct = "에트나";
					}
					else if(nameOfProduct.equals("Android_G-Pack")){
						realNameOfProduct = "Android_G-Pack";
					}


					// Report body: the normalized model, the display name, the manufacturer, the
					// release string, the SDK string and the URI that was recorded.
					final String Body_Text = "기종 : " + nameOfProduct + "\n" + 
							"이름 : " + realNameOfProduct + "\n" +
							"제조사 : " + android.os.Build.MANUFACTURER + "\n" +
							"버전 : " + android.os.Build.VERSION.RELEASE + "\n" +
							"사용 SDK : " + android.os.Build.VERSION.SDK + "\n" +
							"SMS URI : " + use_uri +
							"\n\n\n도움 주셔서 굉장히 감사합니다.\n 더 좋은 앱으로 보답하겠습니다.\n";				
					Intent intent = new Intent(Intent.ACTION_SEND);

					// Sets a plain text MIME type for the send intent, which decides which apps
					// the chooser lists.
					intent.setType("plain/text");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "survey@mail.example" });
					intent.putExtra(Intent.EXTRA_SUBJECT, "[더콜] 기기 SMS 설정 조사("+realNameOfProduct+")");

					intent.putExtra(Intent.EXTRA_TEXT, Body_Text);
					// A chooser lets the user pick the mail app; the message is only composed here
					// and is not sent until the user sends it.
					startActivity(Intent.createChooser(intent, "이메일 전송"));




				}
			})
			.show();

		}catch(Exception e){}


	}
}
