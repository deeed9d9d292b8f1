/*
 * Reads the device call log newest-first into three parallel lists, shows them as a clickable
 * list, and lets the user act on a chosen number. The user can look the number up on a remote
 * board, post a new entry or a comment there, or save it to a local database through
 * CustomDBHelper. A lookup runs on a background thread that fills the shared NumberParser and the
 * check flag, then signals the main-thread handler. The handler dismisses the progress dialog and
 * may offer WriteComment with the post id it copied. getCallLog must fill the lists before getList
 * builds the adapter, and loadParsing must create progressDialog before the handler runs.
 */
package com.galveria.thecall;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.htmlparser.jericho.Element;

public class GetCallLog extends ListActivity {
	/**
	 * Date, Name and Number are parallel lists: index i in each describes the same call-log row.
	 * getCallLog appends to all three together, and getList and the click dialog read them by list
	 * position. The field name Date also matches the imported java.util.Date type. In declarations
	 * such as Date date, Java resolves it to the type; in expressions such as Date.add, the field
	 * wins.
	 */
	ArrayList<String> Date;
	ArrayList<String> Name;
	ArrayList<String> Number;

	ListView listview;
	/**
	 * Opened once in onCreate and used only by AddCustomNumber to get a writable database for
	 * inserts.
	 */
	CustomDBHelper Custom_mHelper;
	/**
	 * Created by loadParsing and dismissed by the handler, so a handler message must never arrive
	 * before loadParsing has assigned it.
	 */
	ProgressDialog progressDialog;
	/**
	 * One parser instance is reused for every lookup. Its getters therefore always reflect the
	 * most recent Parsing call, and both the background thread and the handler read them.
	 */
	NumberParser numberParser;
	PopupWindow popup;
	/**
	 * Read from preferences in onCreate; true selects the light theme variants and false the dark
	 * or default ones.
	 */
	boolean theme;

	View popupview;
	/**
	 * The number the user tapped, stored just before loadParsing starts. The handler compares it
	 * with the number the parser found.
	 */
	String CallNumber;
	/**
	 * Written by the lookup thread with the elements returned for the search page, then handed to
	 * Parsing.
	 */
	List<Element> htmlContent;
	/**
	 * Set to true by the lookup thread when the parser found a number. The handler shows the
	 * "already exists" dialog only while it is true, and either button of that dialog resets it to
	 * false.
	 */
	boolean check = false;
	public static final String MESSAGE_TYPE_INBOX = "1";
	public static final String MESSAGE_TYPE_SENT = "2";
	public static final String MESSAGE_TYPE_CONVERSATIONS = "3";
	public static final String MESSAGE_TYPE_NEW = "new";

	/**
	 * Copied from the parser on every handler message and passed to WriteComment as the id of the
	 * existing post that receives the comment.
	 */
	String Write_id = "";

	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the main
	 * thread and may touch dialogs. loadParsing's thread sends it an empty message once the lookup
	 * is finished, whatever the outcome.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Copied before the dialog is built, so the comment button uses the id from this
			// lookup even if a later lookup changes the parser.
			Write_id = numberParser.getWrite_id();

			// Dismissed on every message, so the spinner closes for both the found and the
			// not-found outcomes.
			progressDialog.dismiss();
			// Requires both the found flag and an exact string match between the tapped number and
			// the parsed one. For example, a tapped "0212345678" shows the dialog only if the
			// parser also returns "0212345678".
			if (CallNumber.equals(numberParser.getCallNumber()) && check) {
				new AlertDialog.Builder(GetCallLog.this)
						.setTitle(getString(R.string.already_exist))
						.setMessage(getString(R.string.number)+" : "+ numberParser.getCallNumber()+"\n"
								+ getString(R.string.content)+" : "
								+ numberParser.getContext())
						.setNegativeButton(getString(R.string.write_comment),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The flag is cleared before the comment dialog opens so
										// the next lookup starts from false.
										check = false;
										WriteComment(Write_id);

									}
								})
						.setPositiveButton(R.string.close,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										check = false;

									}
								}).show();

			}
		}
	};
	/**
	 * The columns requested from the call-log provider; getCallLog reads the cached name, number
	 * and date by column name.
	 */
	private static final String[] CALL_PROJECTION = new String[] {
			CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER,
			CallLog.Calls.DATE, CallLog.Calls.DURATION };

	/**
	 * Queries the system call log sorted by date descending, so row 0 is the newest call. The
	 * caller owns the returned cursor and must close it. Reading this provider needs the call-log
	 * read permission, and the query throws SecurityException without it.
	 */
	private Cursor getCallHistoryCursor(Context ctx) {
		ContentResolver cr = ctx.getContentResolver();
		Cursor managedCursor = cr.query(CallLog.Calls.CONTENT_URI,
				CALL_PROJECTION, null, null, CallLog.Calls.DATE + " DESC");
		return managedCursor;
	}

	/**
	 * The theme is chosen before super.onCreate and setContentView because a theme only affects
	 * views inflated after it is set.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// "PrefName" is the same preference file later read for user_id and password before any
		// network write.
		SharedPreferences pref = this.getSharedPreferences("PrefName", MODE_PRIVATE);
		theme = pref.getBoolean("theme", true);
		// application Theme setting
		if (Build.VERSION.SDK_INT > 10) {// if Android version > 2.3
			if (theme) {
				setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
			} else {
				setTheme(android.R.style.Theme_Holo_NoActionBar);
			}
		} else {// else
			if (theme) {
				setTheme(android.R.style.Theme_Light_NoTitleBar);
			} // if theme false, default theme set
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log);

		// The lists must exist before getCallLog appends to them. A new activity instance always
		// starts them empty.
		Date = new ArrayList<String>();
		Name = new ArrayList<String>();
		Number = new ArrayList<String>();

		// Both helpers are created before any click handler can run, since AddCustomNumber and
		// loadParsing depend on them.
		Custom_mHelper = new CustomDBHelper(GetCallLog.this);

		numberParser = new NumberParser();

		// getCallLog must run first: getList only copies whatever the three lists already hold.
		getCallLog();// get call log
		getList();

	}

	/* 발신번호 리스트 */
	public void getCallLog() {
		// Walks the cursor row by row and appends one entry to each list per call. An empty log
		// leaves all three lists empty. Any exception ends the walk, keeping the rows added before
		// it, and the list then shows just those rows.
		try {
			Cursor cur = getCallHistoryCursor(GetCallLog.this);
			// moveToFirst returns false for an empty cursor, so both tests cover a log with no
			// calls and nothing is added.
			if (cur.moveToFirst() == false || cur.getCount() == 0) {

			} else {
				while (!cur.isAfterLast()) {
					// CACHED_NAME can be null for numbers without a contact; null is still
					// appended so the three lists stay the same length, and the row later shows
					// the text "null".
					Name.add(cur.getString(cur
							.getColumnIndex(CallLog.Calls.CACHED_NAME)));
					Number.add(cur.getString(cur
							.getColumnIndex(CallLog.Calls.NUMBER)));
					// DATE holds milliseconds since the epoch. It is formatted in the device's
					// default time zone, so 0 becomes "1970-01-01 00:00:00" when that zone is UTC.
					long callDate = cur.getLong(cur
							.getColumnIndex(CallLog.Calls.DATE));
					Date date = new Date(callDate);
					// SimpleDateFormat is not thread-safe; a fresh one per row keeps each use
					// local to this loop.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date.add(formatter.format(date));
					cur.moveToNext();
				}
			}
			// The cursor is closed after the walk so the provider's resources are released.
			cur.close();
		} catch (Exception e) {
			// if callLog is null
		}

	}
	/* 발신번호 리스트 출력 */
	public void getList() {
		// Rebuilds the whole adapter from the three lists and re-registers the click listener.
		// AddCustomNumber calls it again after an insert; the lists have not changed, so the same
		// rows are shown again.
		try {
			ListView list = (ListView) findViewById(android.R.id.list);

			ArrayList<ListItem> m_orders = new ArrayList<ListItem>();

			// The loop runs to Name.size() and indexes Date and Number with the same i, which
			// relies on getCallLog keeping all three lists equal in length.
			for (int i = 0; i < Name.size(); i++) {
				m_orders.add(new ListItem(Date.get(i),
						Name.get(i), Number.get(i)));
			}
			ListItemAdapter m_adapter = new ListItemAdapter(GetCallLog.this,
					R.layout.call_list, m_orders);

			// ListActivity attaches this adapter to the view with id android.R.id.list, which is
			// the same view the listener is set on below.
			GetCallLog.this.setListAdapter(m_adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						final int position, long id) {

					try {

						// Offers three actions for the tapped number: look it up and write it,
						// save it locally as spam, or cancel.
						new AlertDialog.Builder(GetCallLog.this)
								.setTitle(getString(R.string.will_you_register_this_number))
								.setMessage(Number.get(position))
								.setPositiveButton(getString(R.string.write),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Credentials are read at click time, so a change in
												// settings takes effect without restarting this
												// screen.
												SharedPreferences pref = GetCallLog.this.getSharedPreferences("PrefName", MODE_PRIVATE);
												String _id = pref.getString("user_id", ""); //id
												String _password = pref.getString("password", ""); //password
												// Both id and password must have at least 4
												// characters. For example, id "abc" (3 characters)
												// shows the check-id toast and no lookup starts.
												if(_id.length()>=4 && _password.length()>=4){
													// Stored in the field before the lookup so the
													// handler compares the parser's result against this
													// tap.
													CallNumber = Number.get(position);
													loadParsing(Number.get(position));
												}else{
													Toast.makeText(GetCallLog.this, getString(R.string.check_id_pass), Toast.LENGTH_LONG).show();
												}

											}
										}).setNeutralButton(getString(R.string.user_spam), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// Opens the local-save dialog prefilled with the
												// tapped number; no network or credentials are
												// involved.
												AddCustomNumber(Number.get(position));


											}
										}).setNegativeButton(getString(R.string.cancel), null)
								.show();

					} catch (Exception e) {
						// Reached if building or showing the dialog throws; the user sees nothing.
						System.out.println("Nay, cannot get the selected index");
					}

				}
			});

		} catch (Exception e) {
		}
	}
/* 전화번호가 thecall에 등록된 번호인지 판별 */
	public void loadParsing(final String CallNumber) {
		// show dialog
		progressDialog = ProgressDialog.show(GetCallLog.this, getString(R.string.wait_please),
				"Loading...", true, true);

		// The network fetch and parse run on this thread because network access is not allowed on
		// the main thread. The progress dialog above is indeterminate and cancelable, and it stays
		// up until the handler message arrives.
		new Thread() {
			public void run() {

				// Searches the board's subject field for the number, URL-encoded with Uri.encode
				// so characters such as '+' survive in the query string.
				String url = "http://www.thecall.co.kr/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="
						+ Uri.encode(CallNumber); // search
				htmlContent = numberParser.getHtmlToText(url);
				// Parsing is skipped when the fetch reported the "error" marker. The parser's
				// previous or default call number then decides the branch below.
				if (!"error".equals(numberParser.getException())) {
					numberParser.Parsing(htmlContent);

				}// error handle
				// A non-empty parsed number means the board already has an entry. check is set
				// before the handler message is sent so handleMessage sees it. Otherwise the rule
				// dialog is posted to the main thread first and the handler message follows, so it
				// appears as the spinner closes.
				if (!"".equals(numberParser.getCallNumber())) {
					// 전화번호가 thecall에 등록된 번호인 경우，등록된 스팸번호를 보여줌
					check = true;
				} else {// 전화번호가 thecall에 등록되어 있지 않은 경우，번호 등록
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							new AlertDialog.Builder(GetCallLog.this)// 등록 규칙 팝업
									.setTitle(getString(R.string.please_follow_this_register_rule))
									.setMessage(getString(R.string.you_should_register_correct_infomation)
											+ "\n\n"
											+ getString(R.string.ex_capital_bank_spam)
											+ "\n\n"
											+ getString(R.string.you_have_to_register_spam_in_detail))
									.setPositiveButton(
											getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Uses the method parameter CallNumber, which hides
													// the field of the same name, so the number that was
													// looked up is the one written.
													WriteNumber(CallNumber);// 번호 작성

												}
											}).show();
						}
					});

				}

				// Sent on both paths so the progress dialog is always dismissed and Write_id
				// refreshed.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
	/* thecall에 번호등록 */
	public void WriteNumber(final String _number) {

		// Inflates the entry form. The root passed here only supplies layout parameters, because
		// attachToRoot defaults to true only when a root is given and the view is then set on the
		// dialog.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.number_writing_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		AlertDialog.Builder aDialog = new AlertDialog.Builder(GetCallLog.this);

		aDialog.setTitle(getString(R.string.new_number));

		aDialog.setView(layout);

		// This local TextView hides the Number list field inside the method; it only labels the
		// dialog.
		TextView Number = (TextView) layout.findViewById(R.id.number);
		Number.setText(getString(R.string.number)+" : "+_number+"\n"
				+getString(R.string.write_content));
		// Final so the positive-button listener and the later keyboard-hiding code can reach the
		// field.
		final EditText Text = (EditText) layout.findViewById(R.id.text);

		aDialog.setPositiveButton(getString(R.string.write), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Applies a fixed list of literal substrings, each replaced everywhere with the
				// same marker. String.replace is not regex-based, and each call sees the result of
				// the previous ones. WriteComment carries the same list, so edits to one list
				// should be copied to the other.
				String _text = Text.getText().toString();
				// 욕설을 xxxx(비속어)로 치환
				_text = _text.replace("18\uc544", "xxxx(비속어)");
				_text = _text.replace("18\ub188", "xxxx(비속어)");
				_text = _text.replace("18\uc0c8\ub07c", "xxxx(비속어)");
				_text = _text.replace("18\ub144", "xxxx(비속어)");
				_text = _text.replace("18\ub1ec", "xxxx(비속어)");
				_text = _text.replace("18\ub178", "xxxx(비속어)");
				_text = _text.replace("18\uac83", "xxxx(비속어)");
				_text = _text.replace("18\ub118", "xxxx(비속어)");

				_text = _text.replace("\uac1c\ub144", "xxxx(비속어)");
				_text = _text.replace("\uac1c\ub188", "xxxx(비속어)");
				_text = _text.replace("\uac1c\ub1ec", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc0c8", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc0c9\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc138\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc138\uc774", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc250\uc774", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc251", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc27d", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc2dc\ud0a4", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc790\uc2dd", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc886", "xxxx(비속어)");
				_text = _text.replace("\uac8c\uc0c9\uae30", "xxxx(비속어)");
				_text = _text.replace("\uac8c\uc0c9\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uad11\ub1ec", "xxxx(비속어)");
				_text = _text.replace("\ub1ec", "xxxx(비속어)");
				_text = _text.replace("\ub208\uae54", "xxxx(비속어)");
				_text = _text.replace("\ub258\ubbf8\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\ub2c8\uadc0\ubbf8", "xxxx(비속어)");
				_text = _text.replace("\ub2c8\uae30\ubbf8", "xxxx(비속어)");
				_text = _text.replace("\ub2c8\ubbf8", "xxxx(비속어)");
				_text = _text.replace("\ub3c4\ucd2c", "xxxx(비속어)");
				_text = _text.replace("\ub418\uc9c8\ub798", "xxxx(비속어)");
				_text = _text.replace("\ub488\uc838\ub77c", "xxxx(비속어)");
				_text = _text.replace("\ub488\uc9c4\ub2e4", "xxxx(비속어)");
				_text = _text.replace("\ub514\uc838\ub77c", "xxxx(비속어)");
				_text = _text.replace("\ub514\uc9c4\ub2e4", "xxxx(비속어)");
				_text = _text.replace("\ub514\uc9c8\ub798", "xxxx(비속어)");
				_text = _text.replace("\ubcd1\uc270", "xxxx(비속어)");
				_text = _text.replace("\ubcd1\uc2e0", "xxxx(비속어)");
				_text = _text.replace("\ubed0\ud050", "xxxx(비속어)");
				_text = _text.replace("\ubed1\ud050", "xxxx(비속어)");
				_text = _text.replace("\ubf41\ud050", "xxxx(비속어)");
				_text = _text.replace("\uc090\ub9ac\ub137", "xxxx(비속어)");
				_text = _text.replace("\uc0c8\uae84", "xxxx(비속어)");
				_text = _text.replace("\uc26c\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc26c\ubc38", "xxxx(비속어)");
				_text = _text.replace("\uc26c\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc27d\uc54c", "xxxx(비속어)");
				_text = _text.replace("\uc2a4\ud328\ud0b9", "xxxx(비속어)");
				_text = _text.replace("\uc2a4\ud33d", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubc8c", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd80\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd80\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd80\ub9ac", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd88", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ube0c\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ud30d", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ud384", "xxxx(비속어)");
				_text = _text.replace("\uc2e4\ubc38", "xxxx(비속어)");
				_text = _text.replace("\uc2ed8", "xxxx(비속어)");
				_text = _text.replace("\uc2ed\uc314", "xxxx(비속어)");
				_text = _text.replace("\uc2ed\ucc3d", "xxxx(비속어)");
				_text = _text.replace("\uc2f6\uc54c", "xxxx(비속어)");
				_text = _text.replace("\uc309\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc345\ub188", "xxxx(비속어)");
				_text = _text.replace("\uc314\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uc329\uc448", "xxxx(비속어)");
				_text = _text.replace("\uc345", "xxxx(비속어)");
				_text = _text.replace("\uc368\ubc8c", "xxxx(비속어)");
				_text = _text.replace("\uc369\uc744\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc384\uae84", "xxxx(비속어)");
				_text = _text.replace("\uc384\uc5d1", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ubc14", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ubc8c", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc5288", "xxxx(비속어)");
				_text = _text.replace("\uc528\ub315", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc14", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc45", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd09\uc54c", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub801", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub9ac", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd88", "xxxx(비속어)");
				_text = _text.replace("\uc528\ube0c\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc528\ube60", "xxxx(비속어)");
				_text = _text.replace("\uc528\ube68", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubf40\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc528\ud30d", "xxxx(비속어)");
				_text = _text.replace("\uc528\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc528\ud384", "xxxx(비속어)");
				_text = _text.replace("\uc539", "xxxx(비속어)");
				_text = _text.replace("\uc544\uac00\ub9ac", "xxxx(비속어)");
				_text = _text.replace("\uc544\uac08\uc774", "xxxx(비속어)");
				_text = _text.replace("\uc5c4\ucc3d", "xxxx(비속어)");
				_text = _text.replace("\uc811\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc7a1\ub188", "xxxx(비속어)");
				_text = _text.replace("\uc7ac\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc800\uc8fc\uae00", "xxxx(비속어)");
				_text = _text.replace("\uc870\uae4c", "xxxx(비속어)");
				_text = _text.replace("\uc870\ube60", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc7c1\uc774", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc9c0\ub0d0", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc9c4\ub2e4", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc9c8\ub798", "xxxx(비속어)");
				_text = _text.replace("\uc874\ub098", "xxxx(비속어)");
				_text = _text.replace("\uc874\ub2c8", "xxxx(비속어)");
				_text = _text.replace("\uc880\ubb3c", "xxxx(비속어)");
				_text = _text.replace("\uc881\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc883", "xxxx(비속어)");
				_text = _text.replace("\uc886", "xxxx(비속어)");
				_text = _text.replace("\uc887", "xxxx(비속어)");
				_text = _text.replace("\uc950\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc950\ub864", "xxxx(비속어)");
				_text = _text.replace("\uc96c\ub514", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ub864", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ubbf8\ub784", "xxxx(비속어)");
				_text = _text.replace("\ucacd\ube71", "xxxx(비속어)");
				_text = _text.replace("\u51f8", "xxxx(비속어)");
				_text = _text.replace("\ud37d\ud050", "xxxx(비속어)");
				_text = _text.replace("\ubed1\ud050", "xxxx(비속어)");
				_text = _text.replace("\ube60\ud050", "xxxx(비속어)");
				_text = _text.replace("\u3145\u3142\u3139\u3141", "xxxx(비속어)");
				_text = _text.replace("\u3145\u3142", "xxxx(비속어)");
				_text = _text.replace("\ubcf4\uc9c0", "xxxx(비속어)");
				_text = _text.replace("\uc790\uc9c0", "xxxx(비속어)");
				_text = _text.replace("\u3146\u3142", "xxxx(비속어)");
				_text = _text.replace("\uc0c8\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uc886", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubc1c\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc637", "xxxx(비속어)");
				_text = _text.replace("\uc870\u009e\ucc3d\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\u008e\uc369\uc744", "xxxx(비속어)");
				_text = _text.replace("\uc345", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc4f0\ub808\uae30", "xxxx(비속어)");
				_text = _text.replace("\ubbf8\uce5c\ub144", "xxxx(비속어)");
				_text = _text.replace("\ub610\ub77c\uc774", "xxxx(비속어)");
				_text = _text.replace("\ub3c4\ub77c\uc774", "xxxx(비속어)");
				_text = _text.replace("\uc251\ud788", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc250\ud0a4", "xxxx(비속어)");
				_text = _text.replace("\uc2f8\uc774\ucf54", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc24", "xxxx(비속어)");
				_text = _text.replace("\ube05\uc2e0", "xxxx(비속어)");
				_text = _text.replace("\uc721\uc2dc\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc49c\ub07c", "xxxx(비속어)");
				_text = _text.replace("\ubbf8\uce5c", "xxxx(비속어)");

				// The length is checked after replacement. "ab" (length 2) shows a toast and
				// reopens an empty form through recursion. Any text containing the 9-character
				// marker passes.
				if (_text.length() < 3) {

					Toast.makeText(GetCallLog.this, getString(R.string.you_have_to_write_two_word), Toast.LENGTH_LONG)
							.show();
					WriteNumber(_number);

				} else {
					// A number longer than 20 characters shows a fixed message with the number and
					// is not posted; shorter numbers proceed to the upload.
					if (_number.length() > 20) {
						Toast.makeText(
								GetCallLog.this,
								"정상적인 전화번호가 아닙니다.\n"
										+ " 개발자에게 메일 부탁드립니다.\n" + _number,
								Toast.LENGTH_LONG).show();
					} else {

						// Copied into a final local so the anonymous thread below can capture the
						// sanitized text.
						final String text = _text;
						// Posting takes two requests on this thread. The first fetches the board's
						// search page to obtain a session cookie, and the second sends the form to
						// the write-update endpoint with that cookie. The number, text and
						// credentials are all taken from this dialog and preferences.
						new Thread() {
							public void run() {
						try {

							URL url = new URL(
									"http://www.thecall.co.kr/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="
											+ URLEncoder.encode(_number, "utf-8"));
							URLConnection con = url.openConnection();
							con.setRequestProperty("Accept-Language",
									"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");

							// setDoOutput(true) turns the request into a POST. The stream is
							// opened and closed without writing anything, so the first request
							// carries an empty body.
							con.setDoOutput(true);

							OutputStreamWriter wr = new OutputStreamWriter(
									con.getOutputStream());
							wr.flush();
							wr.close();

							// Reading the header fields sends the request and waits for the
							// response headers.
							Map<String, List<String>> hdrs = con
									.getHeaderFields();

							// The header name's case differs between platform versions, so both
							// spellings are tried. If neither exists, cookiesHeader stays null,
							// the get below throws, and the catch shows the error toast.
							List<String> cookiesHeader = hdrs.get("Set-Cookie");
							if (cookiesHeader == null) {
								cookiesHeader = hdrs.get("set-cookie"); // 가끔
																		// set-cookie
																		// 로
																		// 찍히는데?
							}
							// Only the first cookie is used, and "path=/" is removed so the rest
							// can be sent back as a Cookie header. For example, "sid=abc; path=/"
							// becomes "sid=abc; ".
							String Cookie = cookiesHeader.get(0);
							Cookie = Cookie.replace("path=/", "");

							url = new URL(
									"http://www.thecall.co.kr/bbs/write_update.php");
							con = url.openConnection();
							con.setRequestProperty("Accept-Language",
									"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
							con.setRequestProperty("Cookie", Cookie);
							con.setDoOutput(true);
							// The credentials checked before the lookup are read again here and
							// sent as the post's author name and password.
							SharedPreferences pref = GetCallLog.this.getSharedPreferences("PrefName", MODE_PRIVATE);
							String _id = pref.getString("user_id", ""); //id
							String _password = pref.getString("password", ""); //password
							// Write the request
							String data = URLEncoder.encode("w", "utf-8") + "="
									+ URLEncoder.encode("", "utf-8"); // w=

							data += "&" + URLEncoder.encode("bo_table", "utf-8")
									+ "=" + URLEncoder.encode("phone", "utf-8"); // bo_table=phone

							data += "&" + URLEncoder.encode("wr_id", "utf-8")
									+ "=" + URLEncoder.encode("", "utf-8"); // wr_id=

							data += "&" + URLEncoder.encode("sca", "utf-8")
									+ "=" + URLEncoder.encode("", "utf-8"); // sca=

							data += "&" + URLEncoder.encode("sfl", "utf-8")
									+ "=" + URLEncoder.encode("wr_subject", "utf-8"); // sfl=wr_subject

							data += "&" + URLEncoder.encode("stx", "utf-8")
									+ "=" + URLEncoder.encode(_number, "utf-8"); // stx

							data += "&" + URLEncoder.encode("spt", "utf-8")
									+ "=" + URLEncoder.encode("0", "utf-8"); // spt=0

							data += "&" + URLEncoder.encode("sst", "utf-8")
									+ "=" + URLEncoder.encode("wr_num, wr_reply", "utf-8"); // sst=wr_num,
																				// wr_reply

							data += "&" + URLEncoder.encode("sod", "utf-8")
									+ "=" + URLEncoder.encode("", "utf-8"); // sod=

							data += "&" + URLEncoder.encode("page", "utf-8")
									+ "=" + URLEncoder.encode("1", "utf-8"); // page=1

							data += "&" + URLEncoder.encode("wr_name", "utf-8")
									+ "=" + URLEncoder.encode(_id, "utf-8"); // wr_name

							data += "&"
									+ URLEncoder.encode("wr_password", "utf-8")
									+ "=" + URLEncoder.encode(_password, "utf-8"); // wr_password

							data += "&"
									+ URLEncoder.encode("wr_subject", "utf-8")
									+ "=" + URLEncoder.encode(_number, "utf-8"); // wr_subject

							data += "&"
									+ URLEncoder.encode("wr_content", "utf-8")
									+ "=" + URLEncoder.encode(text, "utf-8"); // wr_content

							data += "&" + URLEncoder.encode("x", "utf-8")
									+ "=" + URLEncoder.encode("0", "utf-8"); // x=0

							data += "&" + URLEncoder.encode("y", "utf-8")
									+ "=" + URLEncoder.encode("0", "utf-8"); // y=0

							// The form is written on the second connection, and the request is
							// only sent once the response is read below.
							OutputStreamWriter wr2 = new OutputStreamWriter(
									con.getOutputStream());
							wr2.write(data);
							wr2.flush();
							wr2.close();

							// get default response
							BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
							// The response body is read and thrown away. Success means only that
							// no exception occurred; for an HTTP URL, a status of 400 or above
							// makes getInputStream throw and leads to the error toast.
							while (in.readLine() != null) {
							}
							in.close();

							// Toasts and the input method must be used on the main thread, so
							// completion is posted there. The soft keyboard is hidden using the
							// EditText's window token.
							runOnUiThread(new Runnable() {
								public void run() {
							InputMethodManager mInputMethodManager = (InputMethodManager) GetCallLog.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							mInputMethodManager.hideSoftInputFromWindow(
									Text.getWindowToken(), 0);
							Toast.makeText(
									GetCallLog.this,
									_number + " " + getString(R.string.update_complete),
									Toast.LENGTH_LONG).show();
								}
							});

						} catch (Exception e) {
							// Any failure in either request, including a missing cookie header,
							// ends here and shows a generic error toast on the main thread.
							System.out.println(e.toString());

							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(GetCallLog.this, "error!!", Toast.LENGTH_LONG).show();
								}
							});
						}
							}
						}.start();

					}
				}

			}
		});

		// Cancel only dismisses the dialog; nothing is sent or stored.
		aDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog ad = aDialog.create();
		ad.show();

	}
	/* thecall에 번호 등록된 경우，댓글달기 */

	public void WriteComment(final String _number) {

		// Builds the comment form the same way as WriteNumber. Here _number is the post id copied
		// from the parser into Write_id, not a phone number.
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.comment_writing_dialog,
				(ViewGroup) findViewById(R.id.layout_root));
		AlertDialog.Builder aDialog = new AlertDialog.Builder(GetCallLog.this);

		aDialog.setTitle(getString(R.string.write_comment));

		aDialog.setView(layout);

		TextView Number = (TextView) layout.findViewById(R.id.number);
		// The label shows only the writing prompt, because the target is identified by post id
		// rather than by a number shown to the user.
		Number.setText(getString(R.string.write_content));
		final EditText Text = (EditText) layout.findViewById(R.id.text);

		aDialog.setPositiveButton(getString(R.string.write), new DialogInterface.OnClickListener() {// 저장
			public void onClick(DialogInterface dialog, int which) {
				// The same fixed substitution list as WriteNumber, applied in the same order to
				// the comment text.
				String _text = Text.getText().toString();
				// 욕설을 xxxx(비속어)로 치환
				_text = _text.replace("18\uc544", "xxxx(비속어)");
				_text = _text.replace("18\ub188", "xxxx(비속어)");
				_text = _text.replace("18\uc0c8\ub07c", "xxxx(비속어)");
				_text = _text.replace("18\ub144", "xxxx(비속어)");
				_text = _text.replace("18\ub1ec", "xxxx(비속어)");
				_text = _text.replace("18\ub178", "xxxx(비속어)");
				_text = _text.replace("18\uac83", "xxxx(비속어)");
				_text = _text.replace("18\ub118", "xxxx(비속어)");

				_text = _text.replace("\uac1c\ub144", "xxxx(비속어)");
				_text = _text.replace("\uac1c\ub188", "xxxx(비속어)");
				_text = _text.replace("\uac1c\ub1ec", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc0c8", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc0c9\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc138\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc138\uc774", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc250\uc774", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc251", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc27d", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc2dc\ud0a4", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc790\uc2dd", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc886", "xxxx(비속어)");
				_text = _text.replace("\uac8c\uc0c9\uae30", "xxxx(비속어)");
				_text = _text.replace("\uac8c\uc0c9\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uad11\ub1ec", "xxxx(비속어)");
				_text = _text.replace("\ub1ec", "xxxx(비속어)");
				_text = _text.replace("\ub208\uae54", "xxxx(비속어)");
				_text = _text.replace("\ub258\ubbf8\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\ub2c8\uadc0\ubbf8", "xxxx(비속어)");
				_text = _text.replace("\ub2c8\uae30\ubbf8", "xxxx(비속어)");
				_text = _text.replace("\ub2c8\ubbf8", "xxxx(비속어)");
				_text = _text.replace("\ub3c4\ucd2c", "xxxx(비속어)");
				_text = _text.replace("\ub418\uc9c8\ub798", "xxxx(비속어)");
				_text = _text.replace("\ub488\uc838\ub77c", "xxxx(비속어)");
				_text = _text.replace("\ub488\uc9c4\ub2e4", "xxxx(비속어)");
				_text = _text.replace("\ub514\uc838\ub77c", "xxxx(비속어)");
				_text = _text.replace("\ub514\uc9c4\ub2e4", "xxxx(비속어)");
				_text = _text.replace("\ub514\uc9c8\ub798", "xxxx(비속어)");
				_text = _text.replace("\ubcd1\uc270", "xxxx(비속어)");
				_text = _text.replace("\ubcd1\uc2e0", "xxxx(비속어)");
				_text = _text.replace("\ubed0\ud050", "xxxx(비속어)");
				_text = _text.replace("\ubed1\ud050", "xxxx(비속어)");
				_text = _text.replace("\ubf41\ud050", "xxxx(비속어)");
				_text = _text.replace("\uc090\ub9ac\ub137", "xxxx(비속어)");
				_text = _text.replace("\uc0c8\uae84", "xxxx(비속어)");
				_text = _text.replace("\uc26c\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc26c\ubc38", "xxxx(비속어)");
				_text = _text.replace("\uc26c\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc27d\uc54c", "xxxx(비속어)");
				_text = _text.replace("\uc2a4\ud328\ud0b9", "xxxx(비속어)");
				_text = _text.replace("\uc2a4\ud33d", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubc8c", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd80\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd80\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd80\ub9ac", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubd88", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ube0c\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ud30d", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ud384", "xxxx(비속어)");
				_text = _text.replace("\uc2e4\ubc38", "xxxx(비속어)");
				_text = _text.replace("\uc2ed8", "xxxx(비속어)");
				_text = _text.replace("\uc2ed\uc314", "xxxx(비속어)");
				_text = _text.replace("\uc2ed\ucc3d", "xxxx(비속어)");
				_text = _text.replace("\uc2f6\uc54c", "xxxx(비속어)");
				_text = _text.replace("\uc309\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc345\ub188", "xxxx(비속어)");
				_text = _text.replace("\uc314\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uc329\uc448", "xxxx(비속어)");
				_text = _text.replace("\uc345", "xxxx(비속어)");
				_text = _text.replace("\uc368\ubc8c", "xxxx(비속어)");
				_text = _text.replace("\uc369\uc744\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc384\uae84", "xxxx(비속어)");
				_text = _text.replace("\uc384\uc5d1", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ubc14", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ubc8c", "xxxx(비속어)");
				_text = _text.replace("\uc4f0\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc5288", "xxxx(비속어)");
				_text = _text.replace("\uc528\ub315", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc14", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc1c", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc45", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd09\uc54c", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub801", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd80\ub9ac", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubd88", "xxxx(비속어)");
				_text = _text.replace("\uc528\ube0c\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc528\ube60", "xxxx(비속어)");
				_text = _text.replace("\uc528\ube68", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubf40\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc528\ud30d", "xxxx(비속어)");
				_text = _text.replace("\uc528\ud314", "xxxx(비속어)");
				_text = _text.replace("\uc528\ud384", "xxxx(비속어)");
				_text = _text.replace("\uc539", "xxxx(비속어)");
				_text = _text.replace("\uc544\uac00\ub9ac", "xxxx(비속어)");
				_text = _text.replace("\uc544\uac08\uc774", "xxxx(비속어)");
				_text = _text.replace("\uc5c4\ucc3d", "xxxx(비속어)");
				_text = _text.replace("\uc811\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc7a1\ub188", "xxxx(비속어)");
				_text = _text.replace("\uc7ac\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc800\uc8fc\uae00", "xxxx(비속어)");
				_text = _text.replace("\uc870\uae4c", "xxxx(비속어)");
				_text = _text.replace("\uc870\ube60", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc7c1\uc774", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc9c0\ub0d0", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc9c4\ub2e4", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc9c8\ub798", "xxxx(비속어)");
				_text = _text.replace("\uc874\ub098", "xxxx(비속어)");
				_text = _text.replace("\uc874\ub2c8", "xxxx(비속어)");
				_text = _text.replace("\uc880\ubb3c", "xxxx(비속어)");
				_text = _text.replace("\uc881\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc883", "xxxx(비속어)");
				_text = _text.replace("\uc886", "xxxx(비속어)");
				_text = _text.replace("\uc887", "xxxx(비속어)");
				_text = _text.replace("\uc950\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc950\ub864", "xxxx(비속어)");
				_text = _text.replace("\uc96c\ub514", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ub784", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ub864", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\ubbf8\ub784", "xxxx(비속어)");
				_text = _text.replace("\ucacd\ube71", "xxxx(비속어)");
				_text = _text.replace("\u51f8", "xxxx(비속어)");
				_text = _text.replace("\ud37d\ud050", "xxxx(비속어)");
				_text = _text.replace("\ubed1\ud050", "xxxx(비속어)");
				_text = _text.replace("\ube60\ud050", "xxxx(비속어)");
				_text = _text.replace("\u3145\u3142\u3139\u3141", "xxxx(비속어)");
				_text = _text.replace("\u3145\u3142", "xxxx(비속어)");
				_text = _text.replace("\ubcf4\uc9c0", "xxxx(비속어)");
				_text = _text.replace("\uc790\uc9c0", "xxxx(비속어)");
				_text = _text.replace("\u3146\u3142", "xxxx(비속어)");
				_text = _text.replace("\uc0c8\ub07c", "xxxx(비속어)");
				_text = _text.replace("\uc886", "xxxx(비속어)");
				_text = _text.replace("\uc2dc\ubc1c\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc870\uc637", "xxxx(비속어)");
				_text = _text.replace("\uc870\u009e\ucc3d\ub144", "xxxx(비속어)");
				_text = _text.replace("\uc9c0\u008e\uc369\uc744", "xxxx(비속어)");
				_text = _text.replace("\uc345", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc4f0\ub808\uae30", "xxxx(비속어)");
				_text = _text.replace("\ubbf8\uce5c\ub144", "xxxx(비속어)");
				_text = _text.replace("\ub610\ub77c\uc774", "xxxx(비속어)");
				_text = _text.replace("\ub3c4\ub77c\uc774", "xxxx(비속어)");
				_text = _text.replace("\uc251\ud788", "xxxx(비속어)");
				_text = _text.replace("\uac1c\uc250\ud0a4", "xxxx(비속어)");
				_text = _text.replace("\uc2f8\uc774\ucf54", "xxxx(비속어)");
				_text = _text.replace("\uc528\ubc24", "xxxx(비속어)");
				_text = _text.replace("\ube05\uc2e0", "xxxx(비속어)");
				_text = _text.replace("\uc721\uc2dc\ub7f4", "xxxx(비속어)");
				_text = _text.replace("\uc49c\ub07c", "xxxx(비속어)");
				_text = _text.replace("\ubbf8\uce5c", "xxxx(비속어)");

				// Same rule as WriteNumber: fewer than 3 characters after replacement reopens the
				// form for the same post id.
				if (_text.length() < 3) {

					Toast.makeText(GetCallLog.this, getString(R.string.you_have_to_write_two_word), Toast.LENGTH_LONG)
							.show();
					WriteComment(_number);

				} else {
						// 번호 등록하는것과 같지만 url 부분과 write_update 부분이 write_comment_update로 바뀜.

					final String text = _text;
					// Uses the same two-request pattern as WriteNumber. The cookie comes from the
					// post's own page, selected by wr_id, and the form is then sent to the
					// comment-update endpoint.
					new Thread() {
						public void run() {
					try {

						URL url = new URL(
								"http://www.thecall.co.kr/bbs/board.php?bo_table=phone&wr_id="
										+ URLEncoder.encode(_number, "utf-8"));
						// As in WriteNumber, setDoOutput makes this a POST with an empty body, and
						// getHeaderFields triggers it.
						URLConnection con = url.openConnection();
						con.setRequestProperty("Accept-Language",
								"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");

						con.setDoOutput(true);

						OutputStreamWriter wr = new OutputStreamWriter(
								con.getOutputStream());
						wr.flush();
						wr.close();

						Map<String, List<String>> hdrs = con.getHeaderFields();

						// The same case fallback and first-cookie handling as WriteNumber; a
						// missing header ends in the catch block.
						List<String> cookiesHeader = hdrs.get("Set-Cookie");
						if (cookiesHeader == null) {
							cookiesHeader = hdrs.get("set-cookie"); // 가끔
																	// set-cookie
																	// 로 찍히는데?
						}
						String Cookie = cookiesHeader.get(0);
						Cookie = Cookie.replace("path=/", "");

						url = new URL(
								"http://www.thecall.co.kr/bbs/write_comment_update.php");
						con = url.openConnection();
						con.setRequestProperty("Accept-Language",
								"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
						con.setRequestProperty("Cookie", Cookie);
						con.setDoOutput(true);
						SharedPreferences pref = GetCallLog.this.getSharedPreferences("PrefName", MODE_PRIVATE);
						String _id = pref.getString("user_id", ""); //id
						String _password = pref.getString("password", ""); //password
						// Write the request
						String data = URLEncoder.encode("w", "utf-8") + "="
								+ URLEncoder.encode("c", "utf-8");  // w=c

						data += "&" + URLEncoder.encode("bo_table", "utf-8")
								+ "=" + URLEncoder.encode("phone", "utf-8"); // bo_table=phone

						data += "&" + URLEncoder.encode("wr_id", "utf-8")
								+ "=" + URLEncoder.encode(_number, "utf-8"); // write_update.php와 다른점!!!!!!! 번호입력

						data += "&" + URLEncoder.encode("comment_id", "utf-8")
								+ "=" + URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("sca", "utf-8") + "="
								+ URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("sfl", "utf-8") + "="
								+ URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("stx", "utf-8") + "="
								+ URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("spt", "utf-8") + "="
								+ URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("page", "utf-8") + "="
								+ URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("cwin", "utf-8") + "="
								+ URLEncoder.encode("", "utf-8");

						data += "&" + URLEncoder.encode("is_good", "utf-8")
								+ "=" + URLEncoder.encode("0", "utf-8");

						// The saved credentials are sent as the comment's author name and
						// password.
						data += "&" + URLEncoder.encode("wr_name", "utf-8")
								+ "=" + URLEncoder.encode(_id, "utf-8"); // wr_name

						data += "&"
								+ URLEncoder.encode("wr_password", "utf-8")
								+ "=" + URLEncoder.encode(_password, "utf-8"); // wr_password

						data += "&"
								+ URLEncoder.encode("wr_content", "utf-8")
								+ "=" + URLEncoder.encode(text, "utf-8"); // wr_content

						data += "&" + URLEncoder.encode("x", "utf-8") + "="
								+ URLEncoder.encode("0", "utf-8"); // x=0

						data += "&" + URLEncoder.encode("y", "utf-8") + "="
								+ URLEncoder.encode("0", "utf-8"); // y=0

						OutputStreamWriter wr2 = new OutputStreamWriter(
								con.getOutputStream());
						wr2.write(data);
						wr2.flush();
						wr2.close();

						// get default response
						BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
						// The response is drained and discarded; only an exception changes the
						// outcome shown to the user.
						while (in.readLine() != null) {
						}
						in.close();

						// Posted to the main thread to hide the keyboard and confirm the comment.
						runOnUiThread(new Runnable() {
							public void run() {
						InputMethodManager mInputMethodManager = (InputMethodManager) GetCallLog.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mInputMethodManager.hideSoftInputFromWindow(
								Text.getWindowToken(), 0);
						Toast.makeText(GetCallLog.this,
								getString(R.string.comment_is_registered),
								Toast.LENGTH_LONG).show();
							}
						});

					} catch (Exception e) {
						System.out.println(e.toString());

						// Any failure in either request shows the generic error toast on the main
						// thread.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(GetCallLog.this, "error!!", Toast.LENGTH_LONG).show();
							}
						});
					}
						}
					}.start();
				}


			}
		});

		// Cancel only dismisses; no request is made.
		aDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog ad = aDialog.create();
		ad.show();

	}

	/* 사용자가 번호 등록하는 버튼 */

	public void AddCustomNumber(String number) {


    // 새 레이어 생성
    final LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflates the local-save form; the number field is prefilled below and stays editable before
    // saving.
    final View layout = inflater.inflate(R.layout.custom_number, (ViewGroup) findViewById(R.id.layout_root));

    AlertDialog.Builder aDialog = new AlertDialog.Builder(GetCallLog.this);
    aDialog.setTitle(R.string.new_number);

    aDialog.setView(layout);

    TextView custom_number= (TextView)layout.findViewById(R.id.callnumber);
	// The callnumber view is later cast to EditText, so the user can correct the prefilled number
	// before pressing add.
	custom_number.setText(number);

    aDialog.setPositiveButton(R.string.add, new DialogInterface.OnClickListener()
    {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			 //입력한 문자열 변수에 담기
		    EditText e_name = (EditText)layout.findViewById(R.id.name);
		    EditText e_callnumber = (EditText)layout.findViewById(R.id.callnumber);
		    EditText e_context = (EditText)layout.findViewById(R.id.context);

		    // Dashes, plus signs and spaces are stripped before insert. For example, "+82
		    // 10-1234-5678" is stored as "821012345678". Name and context are stored exactly as
		    // typed.
		    SQLiteDatabase db = Custom_mHelper.getWritableDatabase();
		    Custom_mHelper.Insert(db, e_name.getText().toString(), e_callnumber.getText().toString().replace("-","").replace("+", "").replace(" ","") , e_context.getText().toString());
		    //sql Insert문
		    getList();

		}

    });


    	// Close only dismisses; nothing is inserted.
    	aDialog.setNegativeButton(R.string.close, null);


    aDialog.show();


	}
	/**
	 * Android calls this only for configuration changes the activity declares it handles. In that
	 * case the activity is not recreated, so the lists and any open dialogs stay as they are.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
              super.onConfigurationChanged(newConfig);
    }
	// 동적으로 만들어지는 구간
	class ListItem {
		/**
		 * One list row's date text, cached name and number, fixed at construction and read by the
		 * adapter through the getters.
		 */
		private String Date;
		private String Name;
		private String Number;

		public ListItem(String _Date,
				 String _Name, String _Number) {
			Date = _Date;
			Name = _Name;
			Number = _Number;

		}
		public String get_Date() {
			return this.Date;
		}

		public String get_Name() {
			return this.Name;
		}

		public String get_Number() {
			return this.Number;
		}
	}

	/**
	 * Renders ListItem rows with the call_list layout. It keeps its own reference to the list
	 * passed to the ArrayAdapter constructor and reads rows from it by position.
	 */
	private class ListItemAdapter extends ArrayAdapter<ListItem> {
		private ArrayList<ListItem> items;

		public ListItemAdapter(Context context, int textViewResourceId,
				ArrayList<ListItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * A recycled convertView is reused when the list offers one; otherwise call_list is
		 * inflated. Every text field is rewritten for the current position, so no text from a
		 * previous row remains.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.call_list, null);
			}
			// Each text view is filled only if the layout contains it, so a row layout missing an
			// id still renders its other fields.
			ListItem p = items.get(position);
			if (p != null) {
				TextView number = (TextView) v.findViewById(R.id.number);
				TextView date = (TextView) v.findViewById(R.id.date);
				TextView name = (TextView) v.findViewById(R.id.name);
				if (number != null) {
					// The view with id number shows the name label and cached name, while the view
					// with id name shows the number label and number.
					number.setText(getString(R.string.name)+" : "+p.get_Name());
				}
				if (date != null) {
					date.setText(p.get_Date());
				}
				if (name != null) {
					name.setText(getString(R.string.number)+" : "+p.get_Number());
				}
			}
			return v;
		}
	}

}
