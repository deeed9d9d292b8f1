/*
 * Splash screen that, one second after it starts, sends the user either straight to
 * TabHostActivity or through first-run dialogs. If the "check_agree" preference is unset it shows
 * the terms dialog; agreeing saves that flag and, unless "user_pass" is set, shows a dialog that
 * stores an id and password in the shared "PrefName" preferences before moving on. Cancelling
 * either dialog, or pressing back, kills the process. Each path that reaches TabHostActivity also
 * finishes this activity, so the splash is not left on the back stack.
 */
package com.galveria.thecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import net.htmlparser.jericho.Element;

public class Starting extends Activity {
	ProgressDialog progressDialog;
	NumberParser numberParser;
	List<Element> htmlContent;
	static String check = "";
	private long latestId = -1;
	int update_date;
	String user_id = "";
	String password = "";
	
	
	boolean theme;
	Handler mHandler;
	private Uri urlToDownload;
    private DownloadManager.Request request;
    private DownloadManager downloadManager;
    private EditText downloadUrl;

	public void onCreate(Bundle savedInstanceState) {
		
		SharedPreferences prefs = getSharedPreferences("PrefName",
				Activity.MODE_PRIVATE);
		// Same theme choice as SpamHistoryActivity, made before super.onCreate so it applies to
		// the inflated layout.
		theme = prefs.getBoolean("theme", true);
		// Holo themes for anything newer than Android 2.3
		if (Build.VERSION.SDK_INT > 10) {
			if (theme) {
				this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);

			} else {
				this.setTheme(android.R.style.Theme_Holo_NoActionBar);
			}
		} else {
			if (theme) {
				this.setTheme(android.R.style.Theme_Light_NoTitleBar);
			}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starting);
		
	}

	@Override
	public void onStart() {
		super.onStart();

		// The Handler is created on the main thread, so the dialogs and activity switch below run
		// on the UI thread. onStop removes a callback still pending, and onStart posts it again
		// every time the activity starts.
		mHandler = new Handler();
		// The one-second delay keeps the starting layout on screen before any dialog or switch.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				
				
				SharedPreferences prefs = getSharedPreferences("PrefName",
						Activity.MODE_PRIVATE);
			

				// A missing key reads as false, so a fresh install always sees the terms dialog.
				Boolean check_agree = prefs
						.getBoolean("check_agree", false);

				if (!check_agree) {
					LayoutInflater inflater = (LayoutInflater) getApplicationContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(R.layout.agree_dialog,
							(ViewGroup) findViewById(R.id.layout_root));
					AlertDialog.Builder aDialog = new AlertDialog.Builder(
							Starting.this);
					aDialog.setTitle(getString(R.string.terms_and_conditions));
					aDialog.setView(layout);
					aDialog.setPositiveButton(getString(R.string.use_agree),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Agreement is committed before the login dialog, so if that
									// dialog is cancelled and the process killed, the next launch
									// skips the terms and shows the login dialog directly.
									SharedPreferences.Editor ed = prefs.edit();
									ed.putBoolean("check_agree", true);
									ed.commit();
									
									
									// Read from the same prefs, so a user who already stored
									// credentials goes straight on to TabHostActivity.
									Boolean user_pass = prefs.getBoolean("user_pass", false);
									if(!user_pass){
										LayoutInflater inflater = (LayoutInflater) getApplicationContext()
												.getSystemService(LAYOUT_INFLATER_SERVICE);
										View layout = inflater.inflate(R.layout.login_insert_dialog,
												(ViewGroup) findViewById(R.id.layout_root));
										AlertDialog.Builder aDialog = new AlertDialog.Builder(
												Starting.this);
										aDialog.setTitle(getString(R.string.insert_spam_write_info));
										aDialog.setView(layout);
										final EditText userId = (EditText)layout.findViewById(R.id.user_id);
										final EditText pass = (EditText)layout.findViewById(R.id.pass);
										
										aDialog.setPositiveButton(getString(R.string.write),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														
														// user_pass is committed first, then the id and
														// password each with its own commit on the same
														// editor; the text is stored as typed, empty strings
														// included.
														SharedPreferences.Editor ed = prefs.edit();
														ed.putBoolean("user_pass", true);
														ed.commit();

														ed.putString("user_id", userId.getText().toString());
														ed.commit();
														ed.putString("password", pass.getText().toString());
														ed.commit();
														
														Intent starting = new Intent(
																Starting.this,
																TabHostActivity.class);
														// finish removes this activity, so back from
														// TabHostActivity does not return to the splash.
														startActivity(starting);
														finish();
													}
												});
										aDialog.setNegativeButton(getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														// Cancelling the login kills the whole process,
														// while check_agree stays saved.
														android.os.Process
														.killProcess(android.os.Process
																.myPid());				
													}
												});
										

										AlertDialog ad = aDialog.create();

										ad.show();
										
									}else{
										Intent starting = new Intent(
												Starting.this,
												TabHostActivity.class);
										startActivity(starting);
										finish();
									}
								}
							});
					aDialog.setNegativeButton(getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling the terms kills the process before check_agree is
									// saved, so the terms show again on the next launch.
									android.os.Process
											.killProcess(android.os.Process
													.myPid());				
								}
							});
					

					AlertDialog ad = aDialog.create();

					ad.show();
					
					
				} else {
					// Already agreed: no dialog at all, whatever user_pass holds.
					Intent starting = new Intent(Starting.this,
							TabHostActivity.class);
					startActivity(starting);
					finish();
				}
			}
		}, 1000);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops the pending runnable if the activity stops within the first second, so it neither
		// shows dialogs nor starts TabHostActivity while hidden; onStart has always set mHandler
		// before this runs.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {
		// Back kills the process instead of finishing, so no dialog or pending callback outlives
		// it.
		android.os.Process.killProcess(android.os.Process.myPid());

	}
}
