/*
 * Looks up a phone number on a remote message board and lets the user read, post and comment on
 * entries for that number. On start it fills the app's database file from eight asset chunks,
 * unless a stored marker shows this was already done. A search click runs the fetch and parse on a
 * worker thread through the shared numberParser, then hands off to a Handler on the main thread.
 * That Handler shows either an offer to register the number or a result list whose rows open a
 * comment dialog. Posting and commenting both use two HTTP steps: a first request whose session
 * cookie is reused on a form POST built from the masked user text and credentials kept in
 * SharedPreferences.
 */
package com.galveria.thecall;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.htmlparser.jericho.Element;

/**
 * Screen with a search field and button over a ListActivity list. Search results are kept in
 * numberParser, not in the activity, so every handler and dialog reads the lists of the most
 * recent parse.
 */
public class SearchActivity extends ListActivity {

	int HELLO_ID = 0;
	String number = "";
	/**
	 * Write id of the list row tapped last. The item-click listener in getList sets it, and the
	 * comment dialog's write button later passes it to WriteComment, so it must be set before that
	 * button can be pressed.
	 */
	String CommentNo = "";

	EditText search;
	Button search_button;

	/**
	 * Raw text of the search field as it was when the search button was pressed, before the digits
	 * are cleaned up in loadParsing.
	 */
	String Number_of_Phone;
	/**
	 * Elements of the page fetched last. Both loadParsing and loadParsing_comment overwrite it
	 * from their worker threads, so two overlapping fetches can replace each other's content.
	 */
	List<Element> htmlContent;

	/**
	 * One parser for the whole screen. Its result lists (CallNumbers, Comments and the rest) are
	 * filled on worker threads and read by the main-thread handlers after the worker signals
	 * completion.
	 */
	NumberParser numberParser;
	/**
	 * Shared by both load methods. Each handler dismisses whichever dialog was assigned last, so a
	 * second load started before the first finishes replaces the reference.
	 */
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// The int stored under "check" marks whether the database copy has completed; the default
		// 0 on a fresh install never equals 35, so the first launch always copies.
		SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE);
		int version = pref.getInt("check", 0);

		if (version != 35) {
			// Runs on the main thread before the layout is used, so startup waits until all eight
			// chunks have been written.
			copyDBFile();
		}

		search_button = (Button) findViewById(R.id.search_button);

		search_button.setOnClickListener(on_Click);
		search = (EditText) findViewById(R.id.search);

		if (Build.VERSION.SDK_INT > 10) {
			search_button
					.setBackgroundColor(android.R.style.DeviceDefault_ButtonBar);
		}

		numberParser = new NumberParser();

		// Hides the soft keyboard for the search field at start; the same call is repeated after
		// each result so the keyboard does not cover the list or dialog.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

	}

	/**
	 * Rebuilds databases/Spam.db by joining the asset files Spam.db.0 through Spam.db.7 in index
	 * order. The marker "check"=35 is written only when every chunk was read and written without
	 * an exception. After any failure the method returns early, no marker is stored, and onCreate
	 * tries the copy again on the next launch.
	 */
	public void copyDBFile() {
		// assets의 분할된 DB파일을 앱의 databases/Spam.db로 복사
		InputStream[] is = new InputStream[8];
		BufferedInputStream[] bufferis = new BufferedInputStream[8]; // 분할된 db를
																		// 저장할 배열
		FileOutputStream fos = null;
		BufferedOutputStream bufferos = null;

		try {
			// getDatabasePath only builds the path under the app's databases directory; it does
			// not create the file or its parent.
			File dir = getDatabasePath("Spam.db"); // 지정위치에
																				// Spam.db가
																				// 있는지
																				// 확인
			if (dir.exists()) { // 있으면 일단 지운다.
				// An existing file is replaced by an empty one, and the FileOutputStream below
				// then writes the joined chunks from byte 0.
				dir.delete();
				dir.createNewFile();
			}

			// On a fresh install the databases directory may not exist yet, and FileOutputStream
			// would fail without it.
			dir.getParentFile().mkdirs();
			AssetManager am = getResources().getAssets();
			// All eight streams are opened before anything is written. If any chunk name is
			// missing, am.open throws here, the catch returns, and the target file is left empty
			// or as it was.
			for (int i = 0; i < is.length; i++) { // 분할된 파일을 모두 연다.
				is[i] = am.open("Spam.db." + i);
				bufferis[i] = new BufferedInputStream(is[i]);
			}

			fos = new FileOutputStream(dir); // 안드로이드에서 사용할 db를 dir로
												// 저장
			bufferos = new BufferedOutputStream(fos);

			// Each chunk is read in pieces of at most 1024 bytes; only the count actually returned
			// by read is written, so the last short piece of a chunk adds no padding.
			byte[] data = new byte[1024]; // 버퍼의 크기
			int read = -1; // 읽어들인 바이트 수

			// The order of this loop is the order of the bytes in the result: chunk 0 first, then
			// 1 and onward through 7. Reading them in any other order would produce a corrupt
			// database.
			for (int i = 0; i < is.length; i++) { // 분할된 파일을 순서대로 이어 쓴다.
				while ((read = bufferis[i].read(data, 0, 1024)) != -1) {
					bufferos.write(data, 0, read); // 새로운 파일인 Spam.db에 쓴다.
				}
				// Flushed after each chunk so the buffered bytes of that chunk reach the file
				// before the next one starts.
				bufferos.flush();
			}

		} catch (Exception e) {
			// the version below is stored only for a copy that went through
			return;
		} finally {
			// Runs on both success and failure. Each close has its own try, so one failing close
			// does not stop the others.
			for (int i = 0; i < is.length; i++) {
				try {
					if (is[i] != null) {
						is[i].close();
					}
				} catch (Exception e) {
				}
				try {
					if (bufferis[i] != null) {
						bufferis[i].close();
					}
				} catch (Exception e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			if (bufferos != null) {
				try {
					bufferos.close();
				} catch (Exception e) {
				}
			}
		}

		// Reached only when the try block finished normally, because the catch returns first.
		SharedPreferences pref = getSharedPreferences("PrefName", MODE_PRIVATE); // Spam.db의
																					// 버젼을
																					// 관리하기위해
																					// 프리퍼런스데이터에
																					// 저장
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("check", 35);
		// commit writes synchronously and returns only after the value is saved, so the next
		// launch will see 35 and skip the copy.
		editor.commit();

	}

	/**
	 * Single listener that checks the view identity, so only the search button starts a search.
	 * Any exception thrown while starting it is shown to the user as a long toast of its text.
	 */
	private View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v == search_button) {
				try {

					Number_of_Phone = search.getText().toString();
					loadParsing(Number_of_Phone); // 검색
				} catch (Exception e) {
					Toast.makeText(SearchActivity.this, e.toString(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	};

	/**
	 * Shows a cancelable progress dialog and fetches the search results page on a new thread,
	 * because network calls cannot run on the main thread. The thread parses the page into
	 * numberParser and then posts message 0 to handler. Only that handler dismisses the dialog and
	 * decides what to show.
	 */
	public void loadParsing(final String CallNumber) {
		progressDialog = ProgressDialog.show(this, "Search", "Loading...",
				true, true);

		new Thread() {
			public void run() {

				// Dashes, plus signs and spaces are removed before encoding. For example "+82
				// 10-1234-5678" becomes "821012345678", so differently formatted inputs search for
				// the same digits.
				String page = "http://www.thecall.co.kr/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="
						+ Uri.encode(CallNumber.replace("-", "").replace("+", "")
								.replace(" ", ""));

				htmlContent = numberParser.getHtmlToText(page);
				// Must finish before the message is sent, because the handler reads CallNumbers
				// and the other lists straight after.
				numberParser.SearchParsing(htmlContent);

				handler.sendEmptyMessage(0); // 파싱을 모두 끝내고 결과를 보여주도록 한다.

			}
		}.start();
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed on the main
	 * thread, so handleMessage runs on the main thread and can touch views and dialogs.
	 */
	private final Handler handler = new Handler() { // 쓰레드에서 비동기 처리를 위해 핸들러를 사용
		public void handleMessage(Message msg) {

			progressDialog.dismiss();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

			try {
				// An empty result offers to register the number in two steps: a question, then a
				// rules dialog whose OK opens the writing form. Any other result fills the list.
				// Exceptions in this block are swallowed, so a failure shows nothing beyond the
				// dismissed progress dialog.
				if (numberParser.CallNumbers.size() == 0) {

					AlertDialog.Builder dialog = new AlertDialog.Builder(
							SearchActivity.this)
							.setTitle(
									getString(R.string.new_spam_number))
							.setMessage(
									getString(R.string.you_want_new_spam))
							.setNegativeButton(
									getString(R.string.cancel),
									null)
							.setPositiveButton(
									getString(R.string.write),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											new AlertDialog.Builder(
													SearchActivity.this)
													.setTitle(
															getString(R.string.please_follow_this_register_rule))
													.setMessage(
															getString(R.string.you_should_register_correct_infomation)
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

																	// Takes the number from the field as it is now, not
																	// from Number_of_Phone, and strips it the same way
																	// as the search. If the user edited the field after
																	// searching, the new text is the one posted.
																	WriteNumber(search
																			.getText()
																			.toString().replace("-", "").replace("+", "")
																			.replace(" ", ""));

																}
															}).show();
										}
									});

					dialog.show();
				}

				else {
					getList();
				}
			} catch (Exception e) {
			}

		}
	};

	/**
	 * Same pattern as loadParsing, but fetches a single board entry by write id and fills
	 * numberParser's comment list. It signals handler_comment when done.
	 */
	public void loadParsing_comment(final String Write_id) {
		progressDialog = ProgressDialog.show(this, "Search", "Loading...",
				true, true);

		new Thread() {
			public void run() {

				String page = "http://www.thecall.co.kr/bbs/board.php?bo_table=phone&wr_id="
						+ Write_id;

				htmlContent = numberParser.getHtmlToText(page);
				numberParser.SearchCommentParsing(htmlContent);

				handler_comment.sendEmptyMessage(0); // 파싱을 모두 끝내고 댓글 목록을 띄운다.

			}
		}.start();
	}

	/**
	 * Main-thread handler for the comment fetch. It joins the parsed comments into one message and
	 * offers a button to write a new comment on the same entry.
	 */
	private final Handler handler_comment = new Handler() {

		public void handleMessage(Message msg) { // 비동기 처리 핸들러
			try {

				progressDialog.dismiss();

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

				String temp = "";
				// Comments are separated by one blank line. For example three comments a, b and c
				// give "a\n\nb\n\nc", with no separator before the first.
				for (int i = 0; i < numberParser.Comments.size(); i++) // temp = Comments.get(0)
																		// + "\n\n" + Comments.get(1)
																		// + ...
				{
					if (i >= 1) {
						temp += "\n\n";
						temp += numberParser.getComments().get(i);
					} else
						temp += numberParser.getComments().get(i);
				}
				// An empty joined text means there were no comments, or all of them were empty
				// strings. Either way the localized no_comment text is shown instead of a blank
				// dialog.
				if ("".equals(temp)) {
					temp = getString(R.string.no_comment);
				}
				new AlertDialog.Builder(SearchActivity.this)
						.setTitle(
								SearchActivity.this
										.getString(R.string.comment_list))
						.setMessage(temp)
						.setPositiveButton(
								getString(R.string.write_comment),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										// Reads CommentNo when the button is pressed, which is the
										// write id of the row tapped last.
										WriteComment(CommentNo);

									}
								})
						.setNegativeButton(
								getString(R.string.ok),
								null)
						.show();

			} catch (Exception e) {
			}
		}
	};

	/**
	 * Builds one ListItem per parsed entry and sets it as the list adapter. The parser's lists are
	 * read as parallel arrays: index i of getNumbers, getCallNumbers, getContexts and getWrite_ids
	 * together describe one row, so all of them must be at least as long as CallNumbers.
	 */
	public void getList() {
		ListView list = (ListView) findViewById(android.R.id.list); // 리스트뷰
																	// 선언

		ArrayList<ListItem> m_orders = new ArrayList<ListItem>();

		for (int i = 0; i < numberParser.CallNumbers.size(); i++) {
			m_orders.add(new ListItem(numberParser.getNumbers().get(i),
					numberParser.getCallNumbers().get(i), numberParser
							.getContexts().get(i), numberParser.getWrite_ids()
							.get(i)));

		}

		ListItemAdapter m_adapter = new ListItemAdapter(SearchActivity.this, R.layout.searchlist, m_orders);
		
		setListAdapter(m_adapter); // 리스트뷰에 어댑터 등록

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				try {

					// The fetch runs on its own thread, and CommentNo is set straight after. The
					// value is read only later, when the user presses the comment dialog's button,
					// so the order does not matter here.
					loadParsing_comment(numberParser.getWrite_ids().get(
							position));
					CommentNo = numberParser.getWrite_ids().get(position);

				} catch (Exception e) {
					// An index error or other failure is only printed to standard output; the user
					// sees no message.
					System.out.println("Nay, cannot get the selected index");
				}
			}

		});
	}

	/**
	 * Opens a form for writing a new post for _number. The write button masks the listed words,
	 * checks the length, and posts in the background. Both outcomes are reported with a toast
	 * through runOnUiThread.
	 */
	public void WriteNumber(final String _number) {

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a root looked up in the activity's own layout; the result is
		// used as the dialog's custom view.
		View layout = inflater.inflate(R.layout.number_writing_dialog,
				(ViewGroup) findViewById(R.id.layout_root));

		// ////////다이얼로그///////////////
		AlertDialog.Builder aDialog = new AlertDialog.Builder(SearchActivity.this);

		aDialog.setTitle(getString(R.string.new_number));
		aDialog.setView(layout);

		final TextView Number = (TextView) layout.findViewById(R.id.number);
		Number.setText(getString(R.string.number) + " : " + _number + "\n"
				+ getString(R.string.write_content));

		final EditText Text = (EditText) layout.findViewById(R.id.text);

		aDialog.setPositiveButton(getString(R.string.write),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The chain below runs the replacements in the order listed, each
						// replacing every occurrence of one literal substring with the same marker
						// text. A later pattern can therefore match only what earlier replacements
						// left.
						String _text = Text.getText().toString();

						// 비속어를 가린다.
						_text = _text.replace("18\uc544", "xxxx(비속어)")
								.replace("18\ub188", "xxxx(비속어)")
								.replace("18\uc0c8\ub07c", "xxxx(비속어)")
								.replace("18\ub144", "xxxx(비속어)")
								.replace("18\ub1ec", "xxxx(비속어)")
								.replace("18\ub178", "xxxx(비속어)")
								.replace("18\uac83", "xxxx(비속어)")
								.replace("18\ub118", "xxxx(비속어)")
								.replace("\uac1c\ub144", "xxxx(비속어)")
								.replace("\uac1c\ub188", "xxxx(비속어)")
								.replace("\uac1c\ub1ec", "xxxx(비속어)")
								.replace("\uac1c\uc0c8", "xxxx(비속어)")
								.replace("\uac1c\uc0c9\ub07c", "xxxx(비속어)")
								.replace("\uac1c\uc138\ub07c", "xxxx(비속어)")
								.replace("\uac1c\uc138\uc774", "xxxx(비속어)")
								.replace("\uac1c\uc250\uc774", "xxxx(비속어)")
								.replace("\uac1c\uc251", "xxxx(비속어)")
								.replace("\uac1c\uc27d", "xxxx(비속어)")
								.replace("\uac1c\uc2dc\ud0a4", "xxxx(비속어)")
								.replace("\uac1c\uc790\uc2dd", "xxxx(비속어)")
								.replace("\uac1c\uc886", "xxxx(비속어)")
								.replace("\uac8c\uc0c9\uae30", "xxxx(비속어)")
								.replace("\uac8c\uc0c9\ub07c", "xxxx(비속어)")
								.replace("\uad11\ub1ec", "xxxx(비속어)")
								.replace("\ub1ec", "xxxx(비속어)")
								.replace("\ub208\uae54", "xxxx(비속어)")
								.replace("\ub258\ubbf8\ub7f4", "xxxx(비속어)")
								.replace("\ub2c8\uadc0\ubbf8", "xxxx(비속어)")
								.replace("\ub2c8\uae30\ubbf8", "xxxx(비속어)")
								.replace("\ub2c8\ubbf8", "xxxx(비속어)")
								.replace("\ub3c4\ucd2c", "xxxx(비속어)")
								.replace("\ub418\uc9c8\ub798", "xxxx(비속어)")
								.replace("\ub488\uc838\ub77c", "xxxx(비속어)")
								.replace("\ub488\uc9c4\ub2e4", "xxxx(비속어)")
								.replace("\ub514\uc838\ub77c", "xxxx(비속어)")
								.replace("\ub514\uc9c4\ub2e4", "xxxx(비속어)")
								.replace("\ub514\uc9c8\ub798", "xxxx(비속어)")
								.replace("\ubcd1\uc270", "xxxx(비속어)")
								.replace("\ubcd1\uc2e0", "xxxx(비속어)")
								.replace("\ubed0\ud050", "xxxx(비속어)")
								.replace("\ubed1\ud050", "xxxx(비속어)")
								.replace("\ubf41\ud050", "xxxx(비속어)")
								.replace("\uc090\ub9ac\ub137", "xxxx(비속어)")
								.replace("\uc0c8\uae84", "xxxx(비속어)")
								.replace("\uc26c\ubc1c", "xxxx(비속어)")
								.replace("\uc26c\ubc38", "xxxx(비속어)")
								.replace("\uc26c\ud314", "xxxx(비속어)")
								.replace("\uc27d\uc54c", "xxxx(비속어)")
								.replace("\uc2a4\ud328\ud0b9", "xxxx(비속어)")
								.replace("\uc2a4\ud33d", "xxxx(비속어)")
								.replace("\uc2dc\ubc1c", "xxxx(비속어)")
								.replace("\uc2dc\ubc8c", "xxxx(비속어)")
								.replace("\uc2dc\ubd80\ub784", "xxxx(비속어)")
								.replace("\uc2dc\ubd80\ub7f4", "xxxx(비속어)")
								.replace("\uc2dc\ubd80\ub9ac", "xxxx(비속어)")
								.replace("\uc2dc\ubd88", "xxxx(비속어)")
								.replace("\uc2dc\ube0c\ub784", "xxxx(비속어)")
								.replace("\uc2dc\ud30d", "xxxx(비속어)")
								.replace("\uc2dc\ud314", "xxxx(비속어)")
								.replace("\uc2dc\ud384", "xxxx(비속어)")
								.replace("\uc2e4\ubc38", "xxxx(비속어)")
								.replace("\uc2ed8", "xxxx(비속어)")
								.replace("\uc2ed\uc314", "xxxx(비속어)")
								.replace("\uc2ed\ucc3d", "xxxx(비속어)")
								.replace("\uc2f6\uc54c", "xxxx(비속어)")
								.replace("\uc309\ub144", "xxxx(비속어)")
								.replace("\uc345\ub188", "xxxx(비속어)")
								.replace("\uc314\ub07c", "xxxx(비속어)")
								.replace("\uc329\uc448", "xxxx(비속어)")
								.replace("\uc345", "xxxx(비속어)")
								.replace("\uc368\ubc8c", "xxxx(비속어)")
								.replace("\uc369\uc744\ub144", "xxxx(비속어)")
								.replace("\uc384\uae84", "xxxx(비속어)")
								.replace("\uc384\uc5d1", "xxxx(비속어)")
								.replace("\uc4f0\ubc14", "xxxx(비속어)")
								.replace("\uc4f0\ubc1c", "xxxx(비속어)")
								.replace("\uc4f0\ubc8c", "xxxx(비속어)")
								.replace("\uc4f0\ud314", "xxxx(비속어)")
								.replace("\uc5288", "xxxx(비속어)")
								.replace("\uc528\ub315", "xxxx(비속어)")
								.replace("\uc528\ubc14", "xxxx(비속어)")
								.replace("\uc528\ubc1c", "xxxx(비속어)")
								.replace("\uc528\ubc45", "xxxx(비속어)")
								.replace("\uc528\ubd09\uc54c", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub784", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub7f4", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub801", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub9ac", "xxxx(비속어)")
								.replace("\uc528\ubd88", "xxxx(비속어)")
								.replace("\uc528\ube0c\ub784", "xxxx(비속어)")
								.replace("\uc528\ube60", "xxxx(비속어)")
								.replace("\uc528\ube68", "xxxx(비속어)")
								.replace("\uc528\ubf40\ub784", "xxxx(비속어)")
								.replace("\uc528\ud30d", "xxxx(비속어)")
								.replace("\uc528\ud314", "xxxx(비속어)")
								.replace("\uc528\ud384", "xxxx(비속어)")
								.replace("\uc539", "xxxx(비속어)")
								.replace("\uc544\uac00\ub9ac", "xxxx(비속어)")
								.replace("\uc544\uac08\uc774", "xxxx(비속어)")
								.replace("\uc5c4\ucc3d", "xxxx(비속어)")
								.replace("\uc811\ub144", "xxxx(비속어)")
								.replace("\uc7a1\ub188", "xxxx(비속어)")
								.replace("\uc7ac\ub784", "xxxx(비속어)")
								.replace("\uc800\uc8fc\uae00", "xxxx(비속어)")
								.replace("\uc870\uae4c", "xxxx(비속어)")
								.replace("\uc870\ube60", "xxxx(비속어)")
								.replace("\uc870\uc7c1\uc774", "xxxx(비속어)")
								.replace("\uc870\uc9c0\ub0d0", "xxxx(비속어)")
								.replace("\uc870\uc9c4\ub2e4", "xxxx(비속어)")
								.replace("\uc870\uc9c8\ub798", "xxxx(비속어)")
								.replace("\uc874\ub098", "xxxx(비속어)")
								.replace("\uc874\ub2c8", "xxxx(비속어)")
								.replace("\uc880\ubb3c", "xxxx(비속어)")
								.replace("\uc881\ub144", "xxxx(비속어)")
								.replace("\uc883", "xxxx(비속어)")
								.replace("\uc886", "xxxx(비속어)")
								.replace("\uc887", "xxxx(비속어)")
								.replace("\uc950\ub784", "xxxx(비속어)")
								.replace("\uc950\ub864", "xxxx(비속어)")
								.replace("\uc96c\ub514", "xxxx(비속어)")
								.replace("\uc9c0\ub784", "xxxx(비속어)")
								.replace("\uc9c0\ub7f4", "xxxx(비속어)")
								.replace("\uc9c0\ub864", "xxxx(비속어)")
								.replace("\uc9c0\ubbf8\ub784", "xxxx(비속어)")
								.replace("\ucacd\ube71", "xxxx(비속어)")
								.replace("\u51f8", "xxxx(비속어)")
								.replace("\ud37d\ud050", "xxxx(비속어)")
								.replace("\ubed1\ud050", "xxxx(비속어)")
								.replace("\ube60\ud050", "xxxx(비속어)")
								.replace("\u3145\u3142\u3139\u3141", "xxxx(비속어)")
								.replace("\u3145\u3142", "xxxx(비속어)")
								.replace("\ubcf4\uc9c0", "xxxx(비속어)")
								.replace("\uc790\uc9c0", "xxxx(비속어)")
								.replace("\u3146\u3142", "xxxx(비속어)")
								.replace("\uc0c8\ub07c", "xxxx(비속어)")
								.replace("\uc886", "xxxx(비속어)")
								.replace("\uc2dc\ubc1c\ub144", "xxxx(비속어)")
								.replace("\uc870\uc637", "xxxx(비속어)")
								.replace("\uc870\u009e\ucc3d\ub144", "xxxx(비속어)")
								.replace("\uc9c0\u008e\uc369\uc744", "xxxx(비속어)")
								.replace("\uc345", "xxxx(비속어)")
								.replace("\uac1c\uc4f0\ub808\uae30", "xxxx(비속어)")
								.replace("\ubbf8\uce5c\ub144", "xxxx(비속어)")
								.replace("\ub610\ub77c\uc774", "xxxx(비속어)")
								.replace("\ub3c4\ub77c\uc774", "xxxx(비속어)")
								.replace("\uc251\ud788", "xxxx(비속어)")
								.replace("\uac1c\uc250\ud0a4", "xxxx(비속어)")
								.replace("\uc2f8\uc774\ucf54", "xxxx(비속어)")
								.replace("\uc528\ubc24", "xxxx(비속어)")
								.replace("\ube05\uc2e0", "xxxx(비속어)")
								.replace("\uc721\uc2dc\ub7f4", "xxxx(비속어)")
								.replace("\uc49c\ub07c", "xxxx(비속어)")
								.replace("\ubbf8\uce5c", "xxxx(비속어)")
								;

						// The check runs on the masked text, so any masked match already makes it
						// longer than 3. Only input of 0 to 2 characters with no match is
						// rejected.
						if (_text.length() < 3) {
							Toast.makeText(
									SearchActivity.this,
									getString(R.string.you_have_to_write_two_word),
									Toast.LENGTH_LONG).show();
							// Opens a new, empty form for the same number; the rejected text is
							// not carried over.
							WriteNumber(_number);
						} else {

							// The masked text is copied to a final local so the anonymous Thread
							// can capture it.
							final String text = _text;
							new Thread() {
								public void run() {
							try {

								// First request, to the search page for the number. Only the
								// response headers are used, to obtain a session cookie for the
								// post that follows.
								URL obj = new URL(
										"http://www.thecall.co.kr/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="
												+ _number); // 세션 쿠키를 받기 위해
															// 먼저 접속

								URLConnection con = obj.openConnection();
								con.setRequestProperty("Accept-Language",
										"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3"); // 한국어
																				// 응답 요청
								con.setDoOutput(true);

								// Opening and closing an empty output stream, with doOutput set,
								// sends this first request as a POST with an empty body.
								OutputStreamWriter out = new OutputStreamWriter(
										con.getOutputStream());

								out.flush();
								out.close();

								// Reading the header map forces the request to be sent and the
								// response headers to be received.
								Map<String, List<String>> map = con
										.getHeaderFields(); // 최초 접속시 리턴하는
															// 쿠키값을 받는다.
								List<String> cookie;

								// The header map's keys keep the case the server sent, so both
								// spellings are tried. If neither exists, cookie stays null, the
								// next line throws, and the catch shows the error toast.
								cookie = map.get("Set-Cookie");

								if (cookie == null) {
									cookie = map.get("set-cookie"); // set-cookie가
																	// 소문자로 오는
																	// 경우
								}

								// Only the first Set-Cookie value is used, with the text "path=/"
								// removed. For example "id=abc; path=/" becomes "id=abc; ", which
								// is sent back as the Cookie header.
								String CookieName = cookie.get(0).replace(
										"path=/", "");

								URL obj2 = new URL(
										"http://www.thecall.co.kr/bbs/write_update.php");
								// Second, separate connection to the write endpoint. It carries
								// the cookie from the first response so the server can link the
								// two requests.
								con = obj2.openConnection();

								con.setRequestProperty("Accept-Language",
										"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
								con.setRequestProperty("Cookie", CookieName);
								con.setDoOutput(true);

								SharedPreferences pref = getSharedPreferences(
										"PrefName", MODE_PRIVATE);
								// Both values default to empty strings when nothing is stored
								// under these keys, and are then posted as empty fields.
								String userid = pref.getString("user_id", "");
								String password = pref
										.getString("password", "");

								// 넘어갈 값 설정하기

								String param = URLEncoder.encode("w", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								// Form body in application/x-www-form-urlencoded style: each name
								// and value is URL-encoded as UTF-8 and the pairs are joined with
								// "&". The cleaned number is both the search key and the subject,
								// and the masked text is the content.
								param += "&"
										+ URLEncoder.encode("bo_table",
												"utf-8")
										+ "="
										+ URLEncoder.encode("phone", "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_id", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("sca", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("sfl", "utf-8")
										+ "="
										+ URLEncoder.encode("wr_subject",
												"utf-8");
								param += "&"
										+ URLEncoder.encode("stx", "utf-8")
										+ "="
										+ URLEncoder.encode(_number, "utf-8");
								param += "&"
										+ URLEncoder.encode("spt", "utf-8")
										+ "="
										+ URLEncoder.encode("0", "utf-8");
								param += "&"
										+ URLEncoder.encode("sst", "utf-8")
										+ "="
										+ URLEncoder.encode("wr_num, wr_reply",
												"utf-8");
								param += "&"
										+ URLEncoder.encode("sod", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("page", "utf-8")
										+ "="
										+ URLEncoder.encode("1", "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_name", "utf-8")
										+ "="
										+ URLEncoder.encode(userid, "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_password",
												"utf-8")
										+ "="
										+ URLEncoder.encode(password, "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_subject",
												"utf-8")
										+ "="
										+ URLEncoder.encode(_number, "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_content",
												"utf-8")
										+ "="
										+ URLEncoder.encode(text, "utf-8");
								param += "&"
										+ URLEncoder.encode("x", "utf-8")
										+ "="
										+ URLEncoder.encode("0", "utf-8");
								param += "&"
										+ URLEncoder.encode("y", "utf-8")
										+ "="
										+ URLEncoder.encode("0", "utf-8");

								// Writing the body on this connection makes it a POST to the write
								// endpoint.
								out = new OutputStreamWriter(
										con.getOutputStream());
								out.write(param);
								out.flush();
								out.close();

								// 응답을 받아야 요청이 완료된다.
								BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
								// The response body is read to the end and thrown away. Success is
								// assumed whenever no exception occurred; the server's reply is
								// not checked.
								while (in.readLine() != null) {
								}
								in.close();

								// Toasts and the input method manager must be used on the main
								// thread, while this code runs on the worker.
								runOnUiThread(new Runnable() {
									public void run() {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										Text.getWindowToken(), 0);

								Toast.makeText(
										SearchActivity.this,
										_number
												+ " "+getString(R.string.update_complete),
										Toast.LENGTH_LONG).show();
									}
								});

							} catch (Exception e) {
								// Any failure in either request, including a missing cookie, ends
								// here with a generic toast.
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(SearchActivity.this, "error!!", Toast.LENGTH_LONG).show();
									}
								});
							}
								}
							}.start();

						}

					}
				});

		// The negative button does nothing else; AlertDialog buttons dismiss the dialog on their
		// own.
		aDialog.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog alertDialog = aDialog.create();

		alertDialog.show();

	}

	/**
	 * Comment counterpart of WriteNumber. _number is the write id of the entry being commented on,
	 * not a phone number. It uses the same masking, length check, cookie step and background POST,
	 * aimed at the comment endpoint.
	 */
	public void WriteComment(final String _number) {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.comment_writing_dialog,
				(ViewGroup) findViewById(R.id.layout_root));

		// ////////다이얼로그///////////////
		AlertDialog.Builder aDialog = new AlertDialog.Builder(SearchActivity.this);

		aDialog.setTitle(getString(R.string.write_comment));

		aDialog.setView(layout);

		final TextView Number = (TextView) layout.findViewById(R.id.number);

		Number.setText(getString(R.string.write_content));

		final EditText Text = (EditText) layout.findViewById(R.id.text);

		aDialog.setPositiveButton(getString(R.string.write),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						String _text = Text.getText().toString();

						// 비속어를 가린다.
						_text = _text.replace("18\uc544", "xxxx(비속어)")
								.replace("18\ub188", "xxxx(비속어)")
								.replace("18\uc0c8\ub07c", "xxxx(비속어)")
								.replace("18\ub144", "xxxx(비속어)")
								.replace("18\ub1ec", "xxxx(비속어)")
								.replace("18\ub178", "xxxx(비속어)")
								.replace("18\uac83", "xxxx(비속어)")
								.replace("18\ub118", "xxxx(비속어)")
								.replace("\uac1c\ub144", "xxxx(비속어)")
								.replace("\uac1c\ub188", "xxxx(비속어)")
								.replace("\uac1c\ub1ec", "xxxx(비속어)")
								.replace("\uac1c\uc0c8", "xxxx(비속어)")
								.replace("\uac1c\uc0c9\ub07c", "xxxx(비속어)")
								.replace("\uac1c\uc138\ub07c", "xxxx(비속어)")
								.replace("\uac1c\uc138\uc774", "xxxx(비속어)")
								.replace("\uac1c\uc250\uc774", "xxxx(비속어)")
								.replace("\uac1c\uc251", "xxxx(비속어)")
								.replace("\uac1c\uc27d", "xxxx(비속어)")
								.replace("\uac1c\uc2dc\ud0a4", "xxxx(비속어)")
								.replace("\uac1c\uc790\uc2dd", "xxxx(비속어)")
								.replace("\uac1c\uc886", "xxxx(비속어)")
								.replace("\uac8c\uc0c9\uae30", "xxxx(비속어)")
								.replace("\uac8c\uc0c9\ub07c", "xxxx(비속어)")
								.replace("\uad11\ub1ec", "xxxx(비속어)")
								.replace("\ub1ec", "xxxx(비속어)")
								.replace("\ub208\uae54", "xxxx(비속어)")
								.replace("\ub258\ubbf8\ub7f4", "xxxx(비속어)")
								.replace("\ub2c8\uadc0\ubbf8", "xxxx(비속어)")
								.replace("\ub2c8\uae30\ubbf8", "xxxx(비속어)")
								.replace("\ub2c8\ubbf8", "xxxx(비속어)")
								.replace("\ub3c4\ucd2c", "xxxx(비속어)")
								.replace("\ub418\uc9c8\ub798", "xxxx(비속어)")
								.replace("\ub488\uc838\ub77c", "xxxx(비속어)")
								.replace("\ub488\uc9c4\ub2e4", "xxxx(비속어)")
								.replace("\ub514\uc838\ub77c", "xxxx(비속어)")
								.replace("\ub514\uc9c4\ub2e4", "xxxx(비속어)")
								.replace("\ub514\uc9c8\ub798", "xxxx(비속어)")
								.replace("\ubcd1\uc270", "xxxx(비속어)")
								.replace("\ubcd1\uc2e0", "xxxx(비속어)")
								.replace("\ubed0\ud050", "xxxx(비속어)")
								.replace("\ubed1\ud050", "xxxx(비속어)")
								.replace("\ubf41\ud050", "xxxx(비속어)")
								.replace("\uc090\ub9ac\ub137", "xxxx(비속어)")
								.replace("\uc0c8\uae84", "xxxx(비속어)")
								.replace("\uc26c\ubc1c", "xxxx(비속어)")
								.replace("\uc26c\ubc38", "xxxx(비속어)")
								.replace("\uc26c\ud314", "xxxx(비속어)")
								.replace("\uc27d\uc54c", "xxxx(비속어)")
								.replace("\uc2a4\ud328\ud0b9", "xxxx(비속어)")
								.replace("\uc2a4\ud33d", "xxxx(비속어)")
								.replace("\uc2dc\ubc1c", "xxxx(비속어)")
								.replace("\uc2dc\ubc8c", "xxxx(비속어)")
								.replace("\uc2dc\ubd80\ub784", "xxxx(비속어)")
								.replace("\uc2dc\ubd80\ub7f4", "xxxx(비속어)")
								.replace("\uc2dc\ubd80\ub9ac", "xxxx(비속어)")
								.replace("\uc2dc\ubd88", "xxxx(비속어)")
								.replace("\uc2dc\ube0c\ub784", "xxxx(비속어)")
								.replace("\uc2dc\ud30d", "xxxx(비속어)")
								.replace("\uc2dc\ud314", "xxxx(비속어)")
								.replace("\uc2dc\ud384", "xxxx(비속어)")
								.replace("\uc2e4\ubc38", "xxxx(비속어)")
								.replace("\uc2ed8", "xxxx(비속어)")
								.replace("\uc2ed\uc314", "xxxx(비속어)")
								.replace("\uc2ed\ucc3d", "xxxx(비속어)")
								.replace("\uc2f6\uc54c", "xxxx(비속어)")
								.replace("\uc309\ub144", "xxxx(비속어)")
								.replace("\uc345\ub188", "xxxx(비속어)")
								.replace("\uc314\ub07c", "xxxx(비속어)")
								.replace("\uc329\uc448", "xxxx(비속어)")
								.replace("\uc345", "xxxx(비속어)")
								.replace("\uc368\ubc8c", "xxxx(비속어)")
								.replace("\uc369\uc744\ub144", "xxxx(비속어)")
								.replace("\uc384\uae84", "xxxx(비속어)")
								.replace("\uc384\uc5d1", "xxxx(비속어)")
								.replace("\uc4f0\ubc14", "xxxx(비속어)")
								.replace("\uc4f0\ubc1c", "xxxx(비속어)")
								.replace("\uc4f0\ubc8c", "xxxx(비속어)")
								.replace("\uc4f0\ud314", "xxxx(비속어)")
								.replace("\uc5288", "xxxx(비속어)")
								.replace("\uc528\ub315", "xxxx(비속어)")
								.replace("\uc528\ubc14", "xxxx(비속어)")
								.replace("\uc528\ubc1c", "xxxx(비속어)")
								.replace("\uc528\ubc45", "xxxx(비속어)")
								.replace("\uc528\ubd09\uc54c", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub784", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub7f4", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub801", "xxxx(비속어)")
								.replace("\uc528\ubd80\ub9ac", "xxxx(비속어)")
								.replace("\uc528\ubd88", "xxxx(비속어)")
								.replace("\uc528\ube0c\ub784", "xxxx(비속어)")
								.replace("\uc528\ube60", "xxxx(비속어)")
								.replace("\uc528\ube68", "xxxx(비속어)")
								.replace("\uc528\ubf40\ub784", "xxxx(비속어)")
								.replace("\uc528\ud30d", "xxxx(비속어)")
								.replace("\uc528\ud314", "xxxx(비속어)")
								.replace("\uc528\ud384", "xxxx(비속어)")
								.replace("\uc539", "xxxx(비속어)")
								.replace("\uc544\uac00\ub9ac", "xxxx(비속어)")
								.replace("\uc544\uac08\uc774", "xxxx(비속어)")
								.replace("\uc5c4\ucc3d", "xxxx(비속어)")
								.replace("\uc811\ub144", "xxxx(비속어)")
								.replace("\uc7a1\ub188", "xxxx(비속어)")
								.replace("\uc7ac\ub784", "xxxx(비속어)")
								.replace("\uc800\uc8fc\uae00", "xxxx(비속어)")
								.replace("\uc870\uae4c", "xxxx(비속어)")
								.replace("\uc870\ube60", "xxxx(비속어)")
								.replace("\uc870\uc7c1\uc774", "xxxx(비속어)")
								.replace("\uc870\uc9c0\ub0d0", "xxxx(비속어)")
								.replace("\uc870\uc9c4\ub2e4", "xxxx(비속어)")
								.replace("\uc870\uc9c8\ub798", "xxxx(비속어)")
								.replace("\uc874\ub098", "xxxx(비속어)")
								.replace("\uc874\ub2c8", "xxxx(비속어)")
								.replace("\uc880\ubb3c", "xxxx(비속어)")
								.replace("\uc881\ub144", "xxxx(비속어)")
								.replace("\uc883", "xxxx(비속어)")
								.replace("\uc886", "xxxx(비속어)")
								.replace("\uc887", "xxxx(비속어)")
								.replace("\uc950\ub784", "xxxx(비속어)")
								.replace("\uc950\ub864", "xxxx(비속어)")
								.replace("\uc96c\ub514", "xxxx(비속어)")
								.replace("\uc9c0\ub784", "xxxx(비속어)")
								.replace("\uc9c0\ub7f4", "xxxx(비속어)")
								.replace("\uc9c0\ub864", "xxxx(비속어)")
								.replace("\uc9c0\ubbf8\ub784", "xxxx(비속어)")
								.replace("\ucacd\ube71", "xxxx(비속어)")
								.replace("\u51f8", "xxxx(비속어)")
								.replace("\ud37d\ud050", "xxxx(비속어)")
								.replace("\ubed1\ud050", "xxxx(비속어)")
								.replace("\ube60\ud050", "xxxx(비속어)")
								.replace("\u3145\u3142\u3139\u3141", "xxxx(비속어)")
								.replace("\u3145\u3142", "xxxx(비속어)")
								.replace("\ubcf4\uc9c0", "xxxx(비속어)")
								.replace("\uc790\uc9c0", "xxxx(비속어)")
								.replace("\u3146\u3142", "xxxx(비속어)")
								.replace("\uc0c8\ub07c", "xxxx(비속어)")
								.replace("\uc886", "xxxx(비속어)")
								.replace("\uc2dc\ubc1c\ub144", "xxxx(비속어)")
								.replace("\uc870\uc637", "xxxx(비속어)")
								.replace("\uc870\u009e\ucc3d\ub144", "xxxx(비속어)")
								.replace("\uc9c0\u008e\uc369\uc744", "xxxx(비속어)")
								.replace("\uc345", "xxxx(비속어)")
								.replace("\uac1c\uc4f0\ub808\uae30", "xxxx(비속어)")
								.replace("\ubbf8\uce5c\ub144", "xxxx(비속어)")
								.replace("\ub610\ub77c\uc774", "xxxx(비속어)")
								.replace("\ub3c4\ub77c\uc774", "xxxx(비속어)")
								.replace("\uc251\ud788", "xxxx(비속어)")
								.replace("\uac1c\uc250\ud0a4", "xxxx(비속어)")
								.replace("\uc2f8\uc774\ucf54", "xxxx(비속어)")
								.replace("\uc528\ubc24", "xxxx(비속어)")
								.replace("\ube05\uc2e0", "xxxx(비속어)")
								.replace("\uc721\uc2dc\ub7f4", "xxxx(비속어)")
								.replace("\uc49c\ub07c", "xxxx(비속어)")
								.replace("\ubbf8\uce5c", "xxxx(비속어)")
								;

						if (_text.length() < 3) {
							Toast.makeText(
									SearchActivity.this,
									getString(R.string.you_have_to_write_two_word),
									Toast.LENGTH_LONG).show();
							// Opens a new, empty comment form for the same entry after a too-short
							// input.
							WriteComment(_number);
						} else {

							final String text = _text;
							new Thread() {
								public void run() {
							try {

								// Cookie request to the entry's own page, identified by the same
								// write id the comment will be posted to.
								URL obj = new URL(
										"http://www.thecall.co.kr/bbs/board.php?bo_table=phone&wr_id="
												+ _number); // 세션 쿠키를 받기 위해
															// 먼저 접속

								URLConnection con = obj.openConnection();
								con.setRequestProperty("Accept-Language",
										"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3"); // 한국어
																				// 응답 요청
								con.setDoOutput(true);

								OutputStreamWriter out = new OutputStreamWriter(
										con.getOutputStream());
								out.flush();
								out.close();

								Map<String, List<String>> map = con
										.getHeaderFields(); // 최초 접속시 리턴하는
															// 쿠키값을 받는다.
								List<String> cookie;

								cookie = map.get("Set-Cookie");

								if (cookie == null) {
									cookie = map.get("set-cookie"); // set-cookie가
																	// 소문자로 오는
																	// 경우
								}

								// Same cookie handling as WriteNumber: the first Set-Cookie value
								// with "path=/" removed. It throws into the catch if no cookie
								// header came back.
								String CookieName = cookie.get(0).replace(
										"path=/", "");

								URL obj2 = new URL(
										"http://www.thecall.co.kr/bbs/write_comment_update.php");
								con = obj2.openConnection();

								con.setRequestProperty("Accept-Language",
										"ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
								con.setRequestProperty("Cookie", CookieName);
								con.setDoOutput(true);

								SharedPreferences pref = getSharedPreferences(
										"PrefName", MODE_PRIVATE);
								String userid = pref.getString("user_id", "");
								String password = pref
										.getString("password", "");

								// 넘어갈 값 설정하기

								String param = URLEncoder.encode("w", "utf-8")
										+ "="
										+ URLEncoder.encode("c", "utf-8");
								// Differs from the post form: w is "c", wr_id carries the entry's
								// write id, and the search and paging fields are sent empty.
								param += "&"
										+ URLEncoder.encode("bo_table",
												"utf-8")
										+ "="
										+ URLEncoder.encode("phone", "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_id", "utf-8")
										+ "="
										+ URLEncoder.encode(_number, "utf-8");
								param += "&"
										+ URLEncoder.encode("comment_id",
												"utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("sca", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("sfl", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("stx", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("spt", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("page", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("cwin", "utf-8")
										+ "="
										+ URLEncoder.encode("", "utf-8");
								param += "&"
										+ URLEncoder.encode("is_good", "utf-8")
										+ "="
										+ URLEncoder.encode("0", "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_name", "utf-8")
										+ "="
										+ URLEncoder.encode(userid, "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_password",
												"utf-8")
										+ "="
										+ URLEncoder.encode(password, "utf-8");
								param += "&"
										+ URLEncoder.encode("wr_content",
												"utf-8")
										+ "="
										+ URLEncoder.encode(text, "utf-8");
								param += "&"
										+ URLEncoder.encode("x", "utf-8")
										+ "="
										+ URLEncoder.encode("0", "utf-8");
								param += "&"
										+ URLEncoder.encode("y", "utf-8")
										+ "="
										+ URLEncoder.encode("0", "utf-8");

								out = new OutputStreamWriter(
										con.getOutputStream());
								out.write(param);
								out.flush();
								out.close();

								// 응답을 받아야 요청이 완료된다.
								BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
								// As in WriteNumber, the reply is drained and ignored; reaching
								// the toast only means no exception was thrown.
								while (in.readLine() != null) {
								}
								in.close();

								runOnUiThread(new Runnable() {
									public void run() {
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										Text.getWindowToken(), 0);

								Toast.makeText(
										SearchActivity.this,
										getString(R.string.comment_is_registered),
										Toast.LENGTH_LONG).show();
									}
								});

							} catch (Exception e) {
								// The exception is printed before the generic toast, so details
								// appear only in standard output.
								System.out.println(e.toString());
								runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(SearchActivity.this, "error!!", Toast.LENGTH_LONG).show();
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

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog alertDialog = aDialog.create();

		alertDialog.show();

	}

	/**
	 * One row of the results list. It holds four strings taken from the parser's lists at the same
	 * index.
	 */
	class ListItem {
		private String Number;
		private String CallNumber;
		private String Context;
		private String WriteId;

		public ListItem(String _Number, String _CallNumber, String _Context,
				String _WriteId) {

			Number = _Number;
			CallNumber = _CallNumber;
			Context = _Context;
			WriteId = _WriteId;
		}

		public String get_Number() {
			return Number;
		}

		public String get_CallNumber() {
			return CallNumber;
		}

		public String get_Context() {
			return Context;
		}

		public String get_WriteId() {
			return WriteId;
		}

	}

	/**
	 * Adapter that fills each searchlist row from a ListItem. It keeps its own reference to the
	 * list passed to the constructor and uses that in getView.
	 */
	private class ListItemAdapter extends ArrayAdapter<ListItem> {

		private ArrayList<ListItem> items;

		public ListItemAdapter(Context context, int textViewResourceId,
				ArrayList<ListItem> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A view passed in by the ListView is reused; a new row is inflated only when there is
			// none to recycle.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.searchlist, null);
			}

			ListItem item = items.get(position);
			if (item != null) {

				TextView number = (TextView) v.findViewById(R.id.number);
				TextView first = (TextView) v.findViewById(R.id.firsttext);
				TextView second = (TextView) v.findViewById(R.id.secondtext);

				// Each TextView is set only if the row layout has that id; the write id is stored
				// in the item but never shown.
				if (number != null) {
					number.setText(item.get_Number());
				}
				if (first != null) {
					first.setText(item.get_CallNumber());
				}
				if (second != null) {
					second.setText(item.get_Context());
				}

			}
			return v;
		}
	}

	/**
	 * Calls only the superclass; no state of this screen is adjusted when the configuration
	 * changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}
