/*
 * Lists up to 100 received text messages from whichever message store on the device can be read,
 * and lets the user report a message's sender to a number board website or save it to a local
 * custom number table. Picking a row opens a dialog. For a report, loadParsing searches the board
 * for the number on a worker thread through NumberParser, then signals the handler. If an entry
 * already exists, the handler shows it and offers WriteComment; otherwise WriteNumber posts a new
 * entry. The parallel lists Date, Number and Content share indexes with the list rows, and the
 * check flag and Write_id carry the search result from the worker thread to the handler.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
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

/**
 * ListActivity whose rows come from getList and whose network work always runs on separate
 * threads, with results returned through runOnUiThread or the handler.
 */
public class GetSMSActivity extends ListActivity {

	/**
	 * Filled by getSMSList; index i of Date, Number and Content describes the same message, and
	 * getList and the click dialogs rely on that alignment.
	 */
	ArrayList<String> Date, Number, Name, Content;
	/**
	 * Page elements fetched by NumberParser on loadParsing's worker thread, then handed back to
	 * the same parser for Parsing.
	 */
	List<Element> htmlContent;
	ProgressDialog progressDialog;
	/**
	 * Set to true by the worker thread when the board search found the number; the handler shows
	 * the existing-entry dialog only when it is true, and both dialog buttons reset it to false.
	 */
	boolean check = false;
	CustomDBHelper mHelper_Custom;
	NumberParser numberParser;
	/**
	 * Board entry id copied from numberParser when a search result arrives; WriteComment sends it
	 * as wr_id to attach the comment to that entry.
	 */
	String Write_id = "";
	/**
	 * Receives the single empty message sent at the end of loadParsing's worker. It is bound to
	 * the looper of the thread that builds the activity, the main thread, so dismissing dialogs
	 * and building new ones is allowed here.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Read before the dialog is built so the comment button uses the id found by this
			// search, not an older one.
			Write_id = numberParser.getWrite_id();
			progressDialog.dismiss();
			// When check is false the search found nothing and WriteNumber was already queued on
			// the UI thread, so only the progress dialog closes.
			if (check == true) {
				new AlertDialog.Builder(GetSMSActivity.this)
					.setTitle(getString(R.string.already_exist))
					.setMessage(getString(R.string.number)+" : "+numberParser.getCallNumber()+"\n"
							+getString(R.string.content)+" : "+numberParser.getContext())
					.setNegativeButton(getString(R.string.write_comment),new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,int arg1) {
									check = false;
									WriteComment(Write_id);
								}
							})
					.setPositiveButton(R.string.close,new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0,int arg1) {
									check = false;
								}
							}).show();
			}
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The same preference file is read again by the write dialog, WriteNumber and WriteComment
		// for the stored user id and password.
		SharedPreferences myPrefs = this.getSharedPreferences("PrefName",MODE_PRIVATE);
		boolean _Theme = myPrefs.getBoolean("theme",true);
		// Holo themes exist from API level 11 (after 2.3) on
		if(Build.VERSION.SDK_INT>10){
			// A missing "theme" key defaults to true, which selects the light variant.
			if(_Theme){
				this.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
			}else{
				this.setTheme(android.R.style.Theme_Holo_NoActionBar);
			}    		
		}else{
			// On older devices the dark choice keeps the activity's default theme.
			if(_Theme){
				this.setTheme(android.R.style.Theme_Light_NoTitleBar);
			}    		
		}
		// setTheme runs before super.onCreate and setContentView so the chosen theme applies to
		// the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_spam);
		// The lists are created empty before getSMSList fills them.
		Date = new ArrayList<String>();
		Number = new ArrayList<String>();
		Name = new ArrayList<String>();
		Content = new ArrayList<String>();
		numberParser = new NumberParser();
		mHelper_Custom = new CustomDBHelper(this);
		// The order matters: getList reads the lists, so messages must be loaded first.
		getSMSList();
		getList();
	}

	// Tries the vendor specific message providers in turn and falls back to the
	// standard SMS inbox; the first provider that can be read supplies up to 100 messages.
	public void getSMSList() {
		// If a query or column lookup throws, the empty catch falls through to the next provider.
		// A provider that can be read ends the search, even with zero rows, so an empty store
		// gives an empty list instead of trying the others.
		try {
			ContentResolver cResolver = getContentResolver();
			// Rows are filtered by MainType = 0 and sorted newest first by RegTime; MDN1st gives
			// the sender and Title the text.
			Cursor cur = cResolver.query(Uri.parse("content://com.sec.mms.provider/message"), null, "MainType = 0", null, "RegTime desc");
			int i=0;
			while (cur.moveToNext()) {
				Number.add(cur.getString(cur.getColumnIndex("MDN1st")));
				Content.add(cur.getString(cur.getColumnIndex("Title")));
				
				String dateStr;
				Date dDate;
			  // Date(long) reads RegTime as milliseconds since the epoch, and the pattern formats
			  // it in the device's default time zone.
			  SimpleDateFormat ws= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  long when = cur.getLong(cur.getColumnIndex("RegTime"));
			  dDate = new Date(when);
			  dateStr = ws.format(dDate);
				// Date is added last, after Number and Content, so a complete row adds one entry
				// to each list.
				Date.add(dateStr);
				++i;
				// Stops after the 100th row and closes the cursor before returning; for example, a
				// provider with 250 messages yields its 100 newest.
				if(i==100){
					cur.close();
					return;
				}
				
			}
			cur.close();
			return;
		} catch (Exception e) {
		}
		try {
			ContentResolver cResolver = getContentResolver();
			// A second vendor provider read with the same filter, ordering and columns as the
			// first.
			Cursor cur = cResolver.query(Uri.parse("content://com.btb.ums.provider.MessageProvider/sms"), null, "MainType = 0", null, "RegTime desc");
			int i=0;
			while (cur.moveToNext()) {
				Number.add(cur.getString(cur.getColumnIndex("MDN1st")));
				Content.add(cur.getString(cur.getColumnIndex("Title")));
				
				String dateStr;
				Date dDate;
			  SimpleDateFormat ws= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  long when = cur.getLong(cur.getColumnIndex("RegTime"));
			  dDate = new Date(when);
			  dateStr = ws.format(dDate);
				Date.add(dateStr);
				++i;
				if(i==100){
					cur.close();
					return;
				}
				
			}
			cur.close();
			return;
		} catch (Exception e) {
		}
		try {
			ContentResolver cResolver = getContentResolver();
			// Unlike the first two queries there is no selection here, so rows of every type are
			// read, newest first.
			Cursor cur = cResolver.query(Uri.parse("content://com.btb.sec.mms.provider/message"), null, null, null, "RegTime DESC");
			int i=0;
			while (cur.moveToNext()) {
				Number.add(cur.getString(cur.getColumnIndex("MDN1st")));
				Content.add(cur.getString(cur.getColumnIndex("Title")));
				
				String dateStr;
				Date dDate;
			  SimpleDateFormat ws= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  long when = cur.getLong(cur.getColumnIndex("RegTime"));
			  dDate = new Date(when);
			  dateStr = ws.format(dDate);
				Date.add(dateStr);
				++i;
				if(i==100){
					cur.close();
					return;
				}
			}
			cur.close();
			return;
		} catch (Exception e) {
		}
		try {
			ContentResolver cResolver = getContentResolver();
			// This provider names its columns sender, body and date instead of MDN1st, Title and
			// RegTime.
			Cursor cur = cResolver.query(Uri.parse("content://com.lge.messageprovider/msg/inbox/sms"), null, null, null, "date desc");
			int i=0;
			while (cur.moveToNext()) {
				Number.add(cur.getString(cur.getColumnIndex("sender")));
				Content.add(cur.getString(cur.getColumnIndex("body")));
				
				String dateStr;
				Date dDate;
			  SimpleDateFormat ws= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  long when = cur.getLong(cur.getColumnIndex("date"));
			  dDate = new Date(when);
			  dateStr = ws.format(dDate);
				Date.add(dateStr);
				++i;
				if(i==100){
					cur.close();
					return;
				}
			}
			cur.close();
			return;
		} catch (Exception e) {
		}
		try {
			ContentResolver cResolver = getContentResolver();
			// Standard inbox fallback, where address is the sender and date is stored in
			// milliseconds.
			Cursor cur = cResolver.query(Uri.parse("content://sms/inbox"), null, null, null, "date desc");
			int i=0;
			while (cur.moveToNext()) {
				Number.add(cur.getString(cur.getColumnIndex("address")));
				Content.add(cur.getString(cur.getColumnIndex("body")));
	
				String dateStr;
				Date dDate;
			  SimpleDateFormat ws= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  long when = cur.getLong(cur.getColumnIndex("date"));
			  dDate = new Date(when);
			  dateStr = ws.format(dDate);
				Date.add(dateStr);
				++i;
				if(i==100){
					cur.close();
					return;
				}
				
			}
			// If all five queries fail, the lists stay empty and getList shows no rows.
			cur.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds one ListItem per message from the parallel lists, installs a new adapter, and wires
	 * row clicks to a three-way dialog. AddCustomNumber calls it again after saving, which
	 * replaces the adapter with one rebuilt from the same lists.
	 */
	public void getList() {
		try{
			ListView list = (ListView) findViewById(android.R.id.list);
			ArrayList<ListItem> m_orders = new ArrayList<ListItem>();
			// Loops over Number's size and reads Date and Content at the same index, which relies
			// on the lists staying aligned.
			for (int i = 0; i < Number.size(); i++) {
				m_orders.add(new ListItem(Date.get(i), Number.get(i),Content.get(i)));
			}
			ListItemAdapter m_adapter = new ListItemAdapter(this,
					R.layout.sms_list,m_orders);
			setListAdapter(m_adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						final int position, long id) {
					try {
						new AlertDialog.Builder(GetSMSActivity.this)
								.setTitle(getString(R.string.will_you_register_this_spam_sms))
								.setMessage(Content.get(position))
								.setPositiveButton(getString(R.string.write),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												SharedPreferences myPrefs = getSharedPreferences("PrefName",MODE_PRIVATE);
												String userid = myPrefs.getString("user_id","");
												String userpw = myPrefs.getString("password","");
												// Both stored values must be at least 4 characters.
												// Missing preferences give empty strings of length
												// 0, so the toast appears and no network work
												// starts.
												if(userid.length()<4||userpw.length()<4){
													Toast.makeText(GetSMSActivity.this,getString(R.string.check_id_pass), Toast.LENGTH_LONG).show();
												}else{
													loadParsing(Number.get(position),Content.get(position));
												}
											}
								}).setNeutralButton(getString(R.string.user_spam),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// The neutral choice saves the number locally and
												// needs no board credentials.
												AddCustomNumber(Number.get(position), Content.get(position));
											}
								}).setNegativeButton(getString(R.string.cancel),null).show();
					} catch (Exception e) {
						System.out.println("Nay, cannot get the selected index");
					}
				}
			});
		}catch(Exception e){
			
		}
	}
	/**
	 * Shows an indeterminate progress dialog that can be cancelled, then searches the board for
	 * CallNumber on a new thread. The result goes either to WriteNumber on the UI thread or to the
	 * handler through the check flag.
	 */
	public void loadParsing(final String CallNumber,final String content) {
		progressDialog = ProgressDialog.show(this,getString(R.string.wait_please), "Loading...", true,true);
		new Thread() {
			public void run() {
				// The number is appended unencoded as the search term stx, searched against the
				// subject field.
				String page = "http://www.numberboard.example/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="+ CallNumber;
				htmlContent = numberParser.getHtmlToText(page);
				// Parsing is skipped when the fetch reported "error", and getCallNumber then
				// decides the branch below.
				if (!"error".equals(numberParser.getException())) {
					numberParser.Parsing(htmlContent);
				}
				// A non-empty number from the parser means the board already has an entry.
				// Otherwise a new entry is written; WriteNumber starts its own thread, so running
				// it on the UI thread does not block there.
				if (!"".equals(numberParser.getCallNumber())) {
					check = true;
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WriteNumber(CallNumber,content);
						}
					});
				}
				// Sent on both branches so the progress dialog always closes; the handler reads
				// check only after it was set above.
				handler.sendEmptyMessage(0);
			}
		}.start();
	}
		/**
		 * Posts a new board entry on its own thread in two requests. The first loads the search
		 * page for the number only to obtain a session cookie; the second posts the write form
		 * with that cookie. A failure at any step, including a response with no cookie header,
		 * ends in the catch and shows an error toast.
		 */
		public void WriteNumber(String _number,String _content) {
			new Thread() {
				public void run() {
			try {
				URL url = new URL("http://www.numberboard.example/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="+ _number);
				URLConnection con = url.openConnection();
				con.setRequestProperty("Accept-Language","ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
				// With setDoOutput(true), HttpURLConnection sends a POST; opening and closing the
				// empty output stream sends the request without a body.
				con.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				wr.flush();
				wr.close();

				Map<String, List<String>> headers = con.getHeaderFields();
				// Both spellings are tried because the header map keeps the server's own
				// capitalization as its key.
				List<String> values = headers.get("Set-Cookie");
				if (values == null) {
					values = headers.get("set-cookie");
				}
				// Only the first cookie header is used, with "path=/" removed, and it is sent back
				// as the Cookie header of the second request.
				String cookie = values.get(0).replace("path=/", "");
				url = new URL("http://www.numberboard.example/bbs/write_update.php");
				con = url.openConnection();
				con.setRequestProperty("Accept-Language","ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
				con.setRequestProperty("Cookie", cookie);
				con.setDoOutput(true);
				// Slashes are removed from the message text before it becomes wr_content.
				String content = _content.replace("/", "");
				SharedPreferences myPrefs = getSharedPreferences("PrefName",MODE_PRIVATE);
				String userid = myPrefs.getString("user_id","");
				String password = myPrefs.getString("password","");
				// Each name and value is URL-encoded as UTF-8 and joined with "&". The number is
				// sent both as the search term stx and as the subject, and the stored id and
				// password fill wr_name and wr_password.
				String data = URLEncoder.encode("w", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
				data += "&" + URLEncoder.encode("bo_table", "utf-8") + "="+ URLEncoder.encode("phone", "utf-8");
				data += "&" + URLEncoder.encode("wr_id", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
				data += "&" + URLEncoder.encode("sca", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
				data += "&" + URLEncoder.encode("sfl", "utf-8") + "="+ URLEncoder.encode("wr_subject", "utf-8");
				data += "&" + URLEncoder.encode("stx", "utf-8") + "="+ URLEncoder.encode(_number, "utf-8");
				data += "&" + URLEncoder.encode("spt", "utf-8") + "="+ URLEncoder.encode("0", "utf-8");
				data += "&" + URLEncoder.encode("sst", "utf-8") + "="+ URLEncoder.encode("wr_num, wr_reply", "utf-8");
				data += "&" + URLEncoder.encode("sod", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
				data += "&" + URLEncoder.encode("page", "utf-8") + "="+ URLEncoder.encode("1", "utf-8");
				data += "&" + URLEncoder.encode("wr_name", "utf-8") + "="+ URLEncoder.encode(userid, "utf-8");
				data += "&" + URLEncoder.encode("wr_password", "utf-8") + "="+ URLEncoder.encode(password, "utf-8");
				data += "&" + URLEncoder.encode("wr_subject", "utf-8") + "="+ URLEncoder.encode(_number, "utf-8");
				data += "&" + URLEncoder.encode("wr_content", "utf-8") + "="+ URLEncoder.encode(content, "utf-8");
				data += "&" + URLEncoder.encode("x", "utf-8") + "="+ URLEncoder.encode("0", "utf-8");
				data += "&" + URLEncoder.encode("y", "utf-8") + "="+ URLEncoder.encode("0", "utf-8");
				OutputStreamWriter wr2 = new OutputStreamWriter(con.getOutputStream());
				wr2.write(data);
				wr2.flush();
				wr2.close();
				// The response is read to the end and discarded; reaching the next line without an
				// exception is the only sign of success.
				BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
				while (in.readLine() != null) {
				}
				in.close();

				// Toasts must be shown from the UI thread, so the worker posts them through
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {
				Toast.makeText(GetSMSActivity.this,_number + " " + getString(R.string.update_complete), Toast.LENGTH_LONG).show();
					}
				});

			} catch (Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(GetSMSActivity.this, "error!!", Toast.LENGTH_LONG).show();
					}
				});

			}
				}
			}.start();
		}

		/**
		 * Shows a dialog for comment text and posts the comment to the board entry whose id is
		 * passed as _number, which is the Write_id taken from the search. The text is masked and
		 * length-checked on the UI thread, and the upload runs on a new thread with the same
		 * cookie handshake as WriteNumber.
		 */
		public void WriteComment(final String _number) {
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			// The comment layout's number label is reused to show the write-content prompt.
			View layout = inflater.inflate(R.layout.comment_writing_dialog,(ViewGroup) findViewById(R.id.layout_root));
			AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
			aDialog.setTitle(getString(R.string.write_comment));
			aDialog.setView(layout);
			TextView Number = (TextView) layout.findViewById(R.id.number);
			Number.setText(getString(R.string.write_content));
			final EditText Text = (EditText) layout.findViewById(R.id.text);

			aDialog.setPositiveButton(getString(R.string.write),
				new DialogInterface.OnClickListener() {
					// The replacements run in the order written, each on the result of the one
					// before, so a longer pattern listed before a shorter one it contains is
					// masked whole.
					public void onClick(DialogInterface dialog,int which) {
						// masks abusive words before the comment is posted
						String _text = Text.getText().toString().replace("18아", "xxxx(비속어)").replace("18놈",
								"xxxx(비속어)").replace("18새끼", "xxxx(비속어)").replace("18년",
								"xxxx(비속어)").replace("18뇬", "xxxx(비속어)").replace("18노",
								"xxxx(비속어)").replace("18것", "xxxx(비속어)").replace("18넘",
								"xxxx(비속어)").replace("개년", "xxxx(비속어)").replace("개놈",
								"xxxx(비속어)").replace("개뇬", "xxxx(비속어)").replace("개새",
								"xxxx(비속어)").replace("개색끼", "xxxx(비속어)").replace("개세끼",
								"xxxx(비속어)").replace("개세이", "xxxx(비속어)").replace("개쉐이",
									"xxxx(비속어)").replace("개쉑", "xxxx(비속어)").replace("개쉽",
									"xxxx(비속어)").replace("개시키","xxxx(비속어)").replace("개자식",
									"xxxx(비속어)").replace("개좆", "xxxx(비속어)").replace("게색기",
									"xxxx(비속어)").replace("게색끼","xxxx(비속어)").replace("광뇬",
									"xxxx(비속어)").replace("뇬", "xxxx(비속어)").replace("눈깔",
									"xxxx(비속어)").replace("뉘미럴", "xxxx(비속어)").replace("니귀미",
									"xxxx(비속어)").replace("니기미", "xxxx(비속어)").replace("니미",
									"xxxx(비속어)").replace("도촬", "xxxx(비속어)").replace("되질래",
									"xxxx(비속어)").replace("뒈져라", "xxxx(비속어)").replace("뒈진다",
									"xxxx(비속어)").replace("디져라", "xxxx(비속어)").replace("디진다",
									"xxxx(비속어)").replace("디질래", "xxxx(비속어)").replace("병쉰",
									"xxxx(비속어)").replace("병신", "xxxx(비속어)").replace("뻐큐",
									"xxxx(비속어)").replace("뻑큐", "xxxx(비속어)").replace("뽁큐",
									"xxxx(비속어)").replace("삐리넷", "xxxx(비속어)").replace("새꺄",
									"xxxx(비속어)").replace("쉬발", "xxxx(비속어)").replace("쉬밸",
									"xxxx(비속어)").replace("쉬팔", "xxxx(비속어)").replace("쉽알",
									"xxxx(비속어)").replace("스패킹", "xxxx(비속어)").replace("스팽",
									"xxxx(비속어)").replace("시발", "xxxx(비속어)").replace("시벌",
									"xxxx(비속어)").replace("시부랄", "xxxx(비속어)").replace("시부럴",
									"xxxx(비속어)").replace("시부리", "xxxx(비속어)").replace("시불",
									"xxxx(비속어)").replace("시브랄", "xxxx(비속어)").replace("시팍",
									"xxxx(비속어)").replace("시팔", "xxxx(비속어)").replace("시펄",
									"xxxx(비속어)").replace("실밸", "xxxx(비속어)").replace("십8",
									"xxxx(비속어)").replace("십쌔", "xxxx(비속어)").replace("십창",
									"xxxx(비속어)").replace("싶알", "xxxx(비속어)").replace("쌉년",
									"xxxx(비속어)").replace("썅놈", "xxxx(비속어)").replace("쌔끼",
									"xxxx(비속어)").replace("쌩쑈", "xxxx(비속어)").replace("썅",
									"xxxx(비속어)").replace("써벌", "xxxx(비속어)").replace("썩을년",
									"xxxx(비속어)").replace("쎄꺄", "xxxx(비속어)").replace("쎄엑",
									"xxxx(비속어)").replace("쓰바", "xxxx(비속어)").replace("쓰발",
									"xxxx(비속어)").replace("쓰벌", "xxxx(비속어)").replace("쓰팔",
									"xxxx(비속어)").replace("씨8", "xxxx(비속어)").replace("씨댕",
									"xxxx(비속어)").replace("씨바", "xxxx(비속어)").replace("씨발",
									"xxxx(비속어)").replace("씨뱅", "xxxx(비속어)").replace("씨봉알",
									"xxxx(비속어)").replace("씨부랄", "xxxx(비속어)").replace("씨부럴",
									"xxxx(비속어)").replace("씨부렁", "xxxx(비속어)").replace("씨부리",
									"xxxx(비속어)").replace("씨불", "xxxx(비속어)").replace("씨브랄",
									"xxxx(비속어)").replace("씨빠", "xxxx(비속어)").replace("씨빨",
									"xxxx(비속어)").replace("씨뽀랄", "xxxx(비속어)").replace("씨팍",
									"xxxx(비속어)").replace("씨팔", "xxxx(비속어)").replace("씨펄",
									"xxxx(비속어)").replace("씹", "xxxx(비속어)").replace("아가리",
									"xxxx(비속어)").replace("아갈이", "xxxx(비속어)").replace("엄창",
									"xxxx(비속어)").replace("접년", "xxxx(비속어)").replace("잡놈",
									"xxxx(비속어)").replace("재랄", "xxxx(비속어)").replace("저주글",
									"xxxx(비속어)").replace("조까", "xxxx(비속어)").replace("조빠",
									"xxxx(비속어)").replace("조쟁이", "xxxx(비속어)").replace("조지냐",
									"xxxx(비속어)").replace("조진다", "xxxx(비속어)").replace("조질래",
									"xxxx(비속어)").replace("존나", "xxxx(비속어)").replace("존니",
									"xxxx(비속어)").replace("좀물", "xxxx(비속어)").replace("좁년",
									"xxxx(비속어)").replace("좃", "xxxx(비속어)").replace("좆",
									"xxxx(비속어)").replace("좇", "xxxx(비속어)").replace("쥐랄",
									"xxxx(비속어)").replace("쥐롤", "xxxx(비속어)").replace("쥬디",
									"xxxx(비속어)").replace("지랄", "xxxx(비속어)").replace("지럴",
									"xxxx(비속어)").replace("지롤", "xxxx(비속어)").replace("지미랄",
									"xxxx(비속어)").replace("쫍빱", "xxxx(비속어)").replace("凸", "xxxx(비속어)").replace("퍽큐", "xxxx(비속어)").replace("뻑큐", "xxxx(비속어)").replace("빠큐", "xxxx(비속어)").replace("ㅅㅂㄹㅁ","xxxx(비속어)").replace("ㅅㅂ", "xxxx(비속어)")
									.replace("보지", "xxxx(비속어)").replace("자지", "xxxx(비속어)")
									.replace("ㅆㅂ", "xxxx(비속어)").replace("새끼", "xxxx(비속어)").replace("좆","xxxx(비속어)").replace("시발년", "xxxx(비속어)").replace("조옷", "xxxx(비속어)").replace("조\u009e창년", "xxxx(비속어)").replace("지\u008e썩을","xxxx(비속어)")
									.replace("썅", "xxxx(비속어)").replace("개쓰레기","xxxx(비속어)").replace("미친년", "xxxx(비속어)").replace("또라이","xxxx(비속어)").replace("도라이", "xxxx(비속어)").replace("쉑히","xxxx(비속어)").replace("개쉐키", "xxxx(비속어)").replace("싸이코","xxxx(비속어)").replace("씨밤","xxxx(비속어)").replace("븅신", "xxxx(비속어)").replace("육시럴","xxxx(비속어)").replace("쒜끼", "xxxx(비속어)").replace("미친","xxxx(비속어)");
									// Length is counted after masking. A two-character comment
									// fails with length 2, while any masked word adds the
									// ten-character mask and passes.
									if (_text.length() < 3) {
										Toast.makeText(GetSMSActivity.this,getString(R.string.you_have_to_write_two_word), Toast.LENGTH_LONG).show();
										// Opens a new dialog with a freshly inflated layout, so
										// the rejected text is not carried over.
										WriteComment(_number);
									} else {
								new Thread() {
									public void run() {
								try {
									// The first request loads the entry page for this id only to
									// obtain the session cookie used below.
									URL url = new URL("http://www.numberboard.example/bbs/board.php?bo_table=phone&wr_id="+ _number);
									URLConnection con = url.openConnection();
									con.setRequestProperty("Accept-Language","ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
									con.setDoOutput(true);
									OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
									wr.flush();
									wr.close();

									Map<String, List<String>> headers = con.getHeaderFields();
									List<String> values = headers.get("Set-Cookie");
									if (values == null) {
										values = headers.get("set-cookie");
									}
									String cookie = values.get(0).replace("path=/", "");
									url = new URL("http://www.numberboard.example/bbs/write_comment_update.php");
									con = url.openConnection();
									con.setRequestProperty("Accept-Language","ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
									con.setRequestProperty("Cookie", cookie);
									con.setDoOutput(true);
									SharedPreferences myPrefs = getSharedPreferences("PrefName",MODE_PRIVATE);
									String userid = myPrefs.getString("user_id","");
									String password = myPrefs.getString("password","");
									// The form is encoded the same way as in WriteNumber: w is
									// "c", wr_id names the target entry, and the masked text
									// becomes wr_content.
									String data = URLEncoder.encode("w", "utf-8")+ "="+ URLEncoder.encode("c","utf-8");
									data += "&" + URLEncoder.encode("bo_table", "utf-8") + "="+ URLEncoder.encode("phone", "utf-8");
									data += "&" + URLEncoder.encode("wr_id","utf-8") + "="+ URLEncoder.encode(_number, "utf-8");
									data += "&" + URLEncoder.encode("comment_id", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("sca", "utf-8")+ "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("sfl", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("stx", "utf-8")+ "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("spt", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("page", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("cwin", "utf-8") + "="+ URLEncoder.encode("", "utf-8");
									data += "&" + URLEncoder.encode("is_good","utf-8") + "="+ URLEncoder.encode("0","utf-8");
									data += "&" + URLEncoder.encode("wr_name", "utf-8")+ "="+ URLEncoder.encode(userid,"utf-8");
									data += "&" + URLEncoder.encode("wr_password", "utf-8") + "="+ URLEncoder.encode(password,"utf-8");
									data += "&" + URLEncoder.encode("wr_content","utf-8") + "="+ URLEncoder.encode(_text, "utf-8");
									data += "&" + URLEncoder.encode("x","utf-8") + "="+ URLEncoder.encode("0","utf-8");
									data += "&" + URLEncoder.encode("y","utf-8") + "="+ URLEncoder.encode("0","utf-8");
									OutputStreamWriter wr2 = new OutputStreamWriter(con.getOutputStream());
									wr2.write(data);
									wr2.flush();
									wr2.close();
									BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
									while (in.readLine() != null) {
									}
									in.close();
									runOnUiThread(new Runnable() {
										public void run() {
									// After a successful post the keyboard is hidden using the
									// EditText's window token, on the UI thread.
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(Text.getWindowToken(),0);
									Toast.makeText(GetSMSActivity.this,getString(R.string.comment_is_registered),Toast.LENGTH_LONG)
											.show();
										}
									});
								} catch (Exception e) {
									// The error is printed to standard output before the toast.
									System.out.println(e.toString());
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(GetSMSActivity.this, "error!!", Toast.LENGTH_LONG).show();
										}
									});
								}
									}
								}.start();
							}
						}
					});
			aDialog.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});

			AlertDialog ad = aDialog.create();
			ad.show();
		}
		/**
		 * Shows a dialog prefilled with the sender and message text, where the user can also enter
		 * a name. On add, it inserts the edited values into the CustomDBHelper table. The
		 * callnumber and context views are read as TextView to prefill them and as EditText in the
		 * click handler, so user edits are what get saved.
		 */
		public void AddCustomNumber(String number,String context){
			LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
			final View layout = inflater.inflate(R.layout.custom_number,(ViewGroup) findViewById(R.id.layout_root));
			AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
			aDialog.setTitle(R.string.new_number);
			aDialog.setView(layout);
			TextView custom_number = (TextView) layout.findViewById(R.id.callnumber);
			TextView custom_context = (TextView) layout.findViewById(R.id.context);
			custom_number.setText(number);
			custom_context.setText(context);
			
			aDialog.setPositiveButton(R.string.add,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						EditText e_name = (EditText) layout.findViewById(R.id.name);
						EditText e_callnumber = (EditText) layout.findViewById(R.id.callnumber);
						EditText e_context = (EditText) layout.findViewById(R.id.context);
						SQLiteDatabase db = mHelper_Custom.getWritableDatabase();
						// The number is normalized by removing dashes, plus signs and spaces; for
						// example "+1 555-0100" is stored as "15550100".
						mHelper_Custom.Insert(db,e_name.getText().toString(),e_callnumber.getText().toString().replace("-","").replace("+","").replace(" ",""),e_context.getText().toString());
						// Rebuilds the adapter from the unchanged message lists; the saved number
						// does not appear in this list.
						getList();
					}
				});

			aDialog.setNegativeButton(R.string.close, null);

			aDialog.show();
						
		}
		@Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	    }
				/**
				 * Value for one row: the formatted date, sender number and message text, fixed at
				 * construction.
				 */
				class ListItem {
					private String Date;
					private String Number;
					private String Content;
		
					public ListItem(String _Date, String _Number,String _Content) {
						Date = _Date;
						Number = _Number;
						Content = _Content;
					}
		
					public String get_Date() {
						return Date;
					}
		
					public String get_Number() {
						return Number;
					}
		
					public String get_Content() {
						return Content;
					}
				}
		
				/**
				 * Binds ListItem rows to the sms_list layout, reusing convertView when the list
				 * supplies one and inflating a new row only when it is null.
				 */
				private class ListItemAdapter extends ArrayAdapter<ListItem> {
		
					/**
					 * The same list handed to the superclass, read directly by getView.
					 */
					private ArrayList<ListItem> items;
		
					public ListItemAdapter(Context context, int textViewResourceId,ArrayList<ListItem> items) {
						super(context, textViewResourceId, items);
						this.items = items;
					}
		
					public View getView(int position, View convertView, ViewGroup parent) {
						View v = convertView;
						if (v == null) {
							LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							v = vi.inflate(R.layout.sms_list, null);
						}
						final ListItem p = items.get(position);
						// Each text view is set only if the row layout has it.
						if (p != null) {
							TextView number = (TextView) v.findViewById(R.id.number);
							TextView date = (TextView) v.findViewById(R.id.date);
							TextView name = (TextView) v.findViewById(R.id.name);
							TextView content = (TextView) v.findViewById(R.id.content);
							if (number != null) {
								number.setText(getString(R.string.number)+" : "+p.get_Number());
							}
							if (date != null) {
								date.setText(p.get_Date());
							}
							if (content != null) {
								content.setText(p.get_Content());
							}
							// Rows carry no name, so the name view is always hidden.
							name.setVisibility(View.GONE);
						}
						return v;
					}
		
		
				}


}
