/*
 * Builds the app's main tabbed screen and, on first runs, fills a contact database from the
 * phone's contacts. onCreate picks a light or dark theme from the "theme" preference and counts
 * its own runs to show a one-time dialog. It copies the bundled Spam.db when it is absent and
 * White.db every time, then adds five tabs, each hosting another activity. Until an import has
 * finished, loadParsing reads contacts on a background thread, stores their numbers through
 * ContactDBHelper, posts progress to the title and reports to handler, which closes the dialog and
 * records completion in PrefName.
 */
package com.galveria.thecall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TabHostActivity extends TabActivity {

	TextView Title;
	/**
	 * Import progress in hundredths of a percent, kept below 10000 and reset to 0 before each
	 * import.
	 */
	int mProg;
	ContactDBHelper cdbh;
	ProgressDialog progressDialog;
	/**
	 * Contact total, written by the import thread and read by the progress runnables on the UI
	 * thread.
	 */
	int Count_All =0;
	/**
	 * Number of progress updates the UI thread has shown so far.
	 */
	int Count = 0;
	int bring_star = 0;
	/**
	 * True selects the light theme variants; it is read fresh in each onCreate.
	 */
	boolean theme;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. It closes the import dialog, restores the title and, for message 0 of an
	 * import that ran to its end, stores check = 46 so the contact import is not repeated.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			Title.setText(" callguard.example");
			if (msg.what == 0) {
				SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				SharedPreferences.Editor ed = prefs.edit();
				ed.putInt("check", 46);
				ed.commit();
			}

		}
	};

	@Override
	protected void onCreate(Bundle bun) {
		try {
			SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			// A missing key defaults to true, the light variant.
			theme = prefs.getBoolean("theme", true);

			// Holo themes for anything newer than Android 2.3
			if (Build.VERSION.SDK_INT > 10) {
				if(theme) {
					setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
				}
				else {
					setTheme(android.R.style.Theme_Holo_NoActionBar);
				}
			}
			else {
				// On API 10 and lower, a false setting calls no setTheme, so the manifest or
				// platform default applies.
				if(theme) {
					setTheme(android.R.style.Theme_Light_NoTitleBar);
				}

			}

			// setTheme runs before super.onCreate and setContentView because a theme must be in
			// place before any view is inflated.
			super.onCreate(bun);

			setContentView(R.layout.tabhost);

			Title = (TextView)findViewById(R.id.title);
			Typeface face = Typeface.createFromAsset(getAssets(),"fonts/Coolvetica.ttf");
			Title.setTypeface(face);

			// The value read is the count before this run, so the dialog appears on the fourth
			// onCreate (reads 0, 1, 2, 3) and never again, since the counter keeps rising.
			int bring_star = prefs.getInt("bring_star", 0);
			ed.putInt("bring_star", bring_star+1);
			ed.commit();

			if(bring_star == 3) {
				new AlertDialog.Builder(TabHostActivity.this)
						.setTitle(R.string.bring_star)
						.setMessage(getString(R.string.bring_star_detail))
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.galveria.thecall"));
								startActivity(intent);
							}
						})
						.setNegativeButton(R.string.cancel, null)
						.show();
			}


			// Only handler writes 46, after message 0, so the import reruns on each start until
			// one pass completes.
			int check = prefs.getInt("check", 0);
			if (check == 46)
			{

			}
			else {
				mProg = 0;
				cdbh = new ContactDBHelper(TabHostActivity.this);
				loadParsing();
			}



			// Spam.db is copied only when missing, and a failed copy deletes its file, so the copy
			// is retried on the next launch.
			if (!getDatabasePath("Spam.db").exists()) copyDBFile();

			// White.db is rewritten from the asset on every onCreate, replacing whatever it held.
			copyWhiteDBFile();

			TabHost mTabHost = getTabHost();
			mTabHost.getTabWidget();

			Intent CustomSpamActivity = new Intent(this, CustomDBManager.class);
			Intent CustomNotSpamActivity = new Intent(this, CustomNotSpamDBManager.class);
			Intent SearchActivity = new Intent(this, SearchActivity.class);
			Intent InsertActivity = new Intent(this, InsertActivity.class);
			Intent PrefActivity = new Intent(this, PrefActivity.class);
			Intent SpamHistory = new Intent(this, SpamHistoryActivity.class);



			// Tabs appear in the order they are added, with the insert tab first.
			mTabHost.addTab(mTabHost
					.newTabSpec("InsertActivity")
					.setIndicator(getString(R.string.write_search),
							getResources().getDrawable(R.drawable.write))
					.setContent(InsertActivity));
			mTabHost.addTab(mTabHost
					.newTabSpec("CustomSpamActivity")
					.setIndicator(getString(R.string.custom),
							getResources().getDrawable(R.drawable.user))
					.setContent(CustomSpamActivity));
			mTabHost.addTab(mTabHost
					.newTabSpec("CustomNotSpamActivity")
					.setIndicator(getString(R.string.filter),
							getResources().getDrawable(R.drawable.nospam))
					.setContent(CustomNotSpamActivity));



			mTabHost.addTab(mTabHost.newTabSpec("SpamHistory")
					.setIndicator(getString(R.string.spam_history), getResources().getDrawable(R.drawable.history))
					.setContent(SpamHistory));
			mTabHost.addTab(mTabHost.newTabSpec("PrefActivity")
					.setIndicator(getString(R.string.setting), getResources().getDrawable(R.drawable.setting))
					.setContent(PrefActivity));
		} catch (Exception e) {
			// Any exception in onCreate starts a fresh instance of this activity and finishes the
			// current one.
			Intent mStartActivity = new Intent(TabHostActivity.this, TabHostActivity.class);
			startActivity(mStartActivity);
			finish();
		}
	}



	// Joins the split asset parts Spam.db.0 .. Spam.db.7 into one database file
	public void copyDBFile() {
		AssetManager assetMgr = null;
		InputStream is[] = new InputStream[8];
		BufferedInputStream bis[] = new BufferedInputStream[8];
		File f = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {
			f = getDatabasePath("Spam.db");
			// The databases directory may not exist before any database has been opened, so it is
			// created first.
			f.getParentFile().mkdirs();
			if (f.exists()) {
				f.delete();
				f.createNewFile();
			}

			assetMgr = this.getResources().getAssets();

			// All eight parts are opened before the output stream exists, so a missing part throws
			// before any bytes are written.
			for(int i = 0; i < is.length;i++) {
				is[i] = assetMgr.open("Spam.db." + i);
				bis[i] = new BufferedInputStream(is[i]);
			}

			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);

			byte[] buf = new byte[1024];
			int count;
			// Parts are appended in index order 0 to 7; the joined file is valid only in that
			// order.
			for(int i = 0; i < is.length; i++) {
				while ((count = bis[i].read(buf, 0, buf.length)) != -1) {
					bos.write(buf, 0, count);
				}
				bos.flush();
			}

		} catch (Exception e) {
			// A partial Spam.db would count as copied on the next launch.
			if (f != null) f.delete();
		} finally {
			for(int i = 0; i < is.length; i++) {
				try {
					if (is[i] != null)
						is[i].close();
				} catch (Exception e) {
				}
				try {
					if (bis[i] != null)
						bis[i].close();
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
				}
			}

		}

	}

	public void copyWhiteDBFile() {
		AssetManager assetMgr = null;
		InputStream is = null;
		BufferedInputStream bis = null;
		File f = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		assetMgr = this.getResources().getAssets();
		f = getDatabasePath("White.db");
		f.getParentFile().mkdirs();
		try {

			is = assetMgr.open("White.db");
			bis = new BufferedInputStream(is);

			if (f.exists()) {
				f.delete();
				f.createNewFile();
			}

			fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);

			int count = 0;
			byte[] buffer = new byte[1024];

			while ((count = bis.read(buffer, 0, 1024)) != -1) {
				bos.write(buffer, 0, count);
			}
			bos.flush();

			fos.close();
			bos.close();
			is.close();
			bis.close();

		} catch (Exception e) {
			// Failures are only logged, and the app continues with whatever White.db now holds.
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) bos.close();
				if (bis != null) bis.close();
			} catch (Exception e) {
			}
		}
	}



	private void loadParsing() {

		// The dialog is indeterminate and not cancelable, so it stays up until handler dismisses
		// it.
		progressDialog = ProgressDialog.show(this, getString(R.string.making_contact_db),
				getString(R.string.just_one_time_execute), true, false);

		// The import runs off the main thread and touches views only through runOnUiThread and
		// handler.
		Thread thread = new Thread() {
			public void run() {
				try {
					String name = null;
					String num = null;
					String id = null;
					SQLiteDatabase db = cdbh.getWritableDatabase();
					final ContentResolver cr = getContentResolver();

					Cursor c = cr.query(
							ContactsContract.Contacts.CONTENT_URI,
							null, null, null, null);
					Count_All = c.getCount();
					// Progress is counted in hundredths of a percent, e.g. 200 contacts give 50
					// per contact. With no contacts this division throws, and the catch sends
					// the message that closes the dialog without marking the import done.
					final int Percent = ( 10000/ Count_All );

					int ididx = c.getColumnIndex(ContactsContract.Contacts._ID);
					int nameidx = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
					while (c.moveToNext()) {

						name = c.getString(nameidx);

						// mProg advances only while the next step stays below 10000. With 200
						// contacts (Percent 50), 199 updates are posted, and the last one shows
						// 198/200.
						if (10000 > mProg + Percent) {
							mProg += Percent;
							runOnUiThread(new Runnable() {
								public void run() {
									// Count is read and incremented only on the UI thread, in the
									// order the runnables were posted.
									Title.setText(" callguard.example " + Count + "/" + Count_All);
									Count++;
								}
							});
						}
						id = c.getString(ididx);

						// One phone query is made per contact, matched by CONTACT_ID, so a contact
						// without numbers adds no rows.
						final Cursor cp = cr.query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
								new String[] { id },
								null);
						int typeidx = cp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
						int numidx = cp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

						while (cp.moveToNext()) {

							// Only home, mobile and work numbers are stored. Each matching number
							// becomes a separate Insert under the same name.
							switch (cp.getInt(typeidx)) {
								case ContactsContract.CommonDataKinds.Phone.TYPE_HOME :
									num = cp.getString(numidx);
									cdbh.Insert(db, name, num);
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE :
									num = cp.getString(numidx);
									cdbh.Insert(db, name, num);
									break;
								case ContactsContract.CommonDataKinds.Phone.TYPE_WORK :
									num = cp.getString(numidx);
									cdbh.Insert(db, name, num);
									break;
								default :
									break;
							}
						}
						cp.close();

					}
					c.close();
					// Message 0 is sent only after every contact has been processed; it is the one
					// case that marks the import done.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				} finally {
					// The finally block sends a message even when one was already sent above;
					// it only closes the dialog again.
					handler.sendEmptyMessage(1);
				}
			}
		};

		thread.start();
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
