/*
 * Lets the user look up a phone number on a web board and then either post a new entry for it, add
 * a comment to an existing entry, or save it locally, and it also opens the SMS and call-log
 * screens. A Write click strips the typed number and passes it to loadParsing, which fetches the
 * board's search page on a worker thread and feeds it through the shared NumberParser. When no
 * match comes back, the worker opens the WriteNumber dialog itself. It then always signals the
 * main-thread handler, which closes the progress dialog and, when the number matched, offers
 * WriteComment on the found entry's id. Both write dialogs mask listed substrings in the typed
 * text and then make two HTTP requests on a new thread: one to obtain a session cookie, and one to
 * submit the form with the stored user id and password.
 */
package com.galveria.thecall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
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
 * Activity that holds the views, the database helpers and the lookup state shared between the
 * worker thread in loadParsing and the main-thread handler.
 */
public class InsertActivity extends Activity {
	/**
	 * Opened in onCreate and closed in onDestroy; the writable database it returns is kept in
	 * MissedCall_db for the whole life of the activity.
	 */
	MissedCallDBHelper MissedCall_mHelper;
	SQLiteDatabase MissedCall_db;
	/**
	 * Used only by the neutral button of the WriteNumber dialog, which asks it for a writable
	 * database at that moment.
	 */
	CustomDBHelper Custom_mHelper;
    EditText CallNumber;           
    Button Write, SMS, CallLog;   
    static String url;       
    ProgressDialog progressDialog;
    /**
     * Written on the lookup worker thread and handed straight to numberParser.Parsing; no other
     * method reads it.
     */
    List<Element> htmlContent;
    ArrayList<String> Dates,Numbers;
    /**
     * Set to true only by the lookup worker when the parser found a number, and set back to false
     * only by the two buttons of the "already exists" dialog. The handler requires it together
     * with a number match before it shows that dialog.
     */
    boolean check=false;
    /**
     * Copied from the parser by the handler each time a lookup finishes, so the Write Comment
     * button targets the entry found by the most recent lookup.
     */
    String Write_id="";
    /**
     * One parser instance is reused for every lookup. The worker fills it and the handler reads
     * it, and that order holds because the worker sends the handler message only after it has
     * called Parsing.
     */
    NumberParser numberParser;
    
	/**
	 * Loads the layout, opens the missed-call database and registers one shared listener on all
	 * three buttons. The parser must exist before any Write click, because loadParsing uses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert);
        MissedCall_mHelper = new MissedCallDBHelper(this);
        MissedCall_db = MissedCall_mHelper.getWritableDatabase();
        Custom_mHelper = new CustomDBHelper(this);
        CallNumber = (EditText)findViewById(R.id.callnumber);
        Write = (Button) findViewById(R.id.write);
        Write.setOnClickListener(on_Click);
        SMS = (Button) findViewById(R.id.sms);
        SMS.setOnClickListener(on_Click);
        CallLog = (Button) findViewById(R.id.calllog);
        CallLog.setOnClickListener(on_Click);
    	if (Build.VERSION.SDK_INT > 10){
    	Write.setBackgroundColor(android.R.style.DeviceDefault_ButtonBar);  
	    }
    	numberParser = new NumberParser();
    }

	/**
	 * One listener serves three buttons and tells them apart by comparing the clicked view with
	 * the stored button references.
	 */
	private View.OnClickListener on_Click = new View.OnClickListener() {
		public void onClick(View v) { 
			 if(v == Write) {                         
						// An empty field only shows a toast. No lookup is started, so the handler
						// never sees an empty number.
						if(("".equals(CallNumber.getText().toString()))) {
						Toast.makeText(InsertActivity.this, R.string.input_number, Toast.LENGTH_LONG).show();
					} else {
						// The credentials come from the "PrefName" preferences, and the two write
						// methods read them again from there. Both values need at least four
						// characters, so a user id of "abc" stops here with a toast.
						SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
						String userid = prefs.getString("user_id", "");
						String password = prefs.getString("password", "");
						if(userid.length()<4 || password.length()<4) {
							Toast.makeText(InsertActivity.this, getString(R.string.check_id_pass), Toast.LENGTH_LONG).show();
						}
						else {
							// Removes dashes, plus signs and spaces so that the number matches how
							// the board stores it. For example, "010-1234-5678" becomes
							// "01012345678".
							String _number=CallNumber.getText().toString().replace("-", "").replace("+", "").replace(" ", "");
							loadParsing(_number);
						}
					}      
			        } else if(v == SMS) {                         
					    Intent GetSMSActivity = new Intent(InsertActivity.this, GetSMSActivity.class); 
				    	startActivity(GetSMSActivity);
			        }
				 else if(v == CallLog) {                         
					    Intent GetCallLog = new Intent(InsertActivity.this, GetCallLog.class); 
				    	startActivity(GetCallLog);
			        }
         }
   };
   
   /**
    * Shows a cancelable, indeterminate progress dialog and then runs the lookup off the main
    * thread. The parameter CallNumber hides the EditText field of the same name inside this
    * method, so here it is the stripped string.
    */
   public void loadParsing(final String CallNumber) {
	   progressDialog = ProgressDialog.show(this, getString(R.string.wait_please),
               "Loading...", true, true);
       // thread 작성
       Thread thread = new Thread() {
           @Override
           public void run() {
        	   // Uri.encode percent-escapes anything outside the unreserved set before the number
        	   // is added to the query string. After stripping in the click handler, a number is
        	   // usually digits only and passes through unchanged.
        	   String page = "http://www.numberboard.example/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx=" +Uri.encode(CallNumber) ;
        	   // getHtmlToText runs on this worker thread. A page that failed to load is reported
        	   // through getException returning "error", and in that case parsing is skipped.
        	   htmlContent = numberParser.getHtmlToText(page);
        	   if(!"error".equals(numberParser.getException())){
        		   numberParser.Parsing(htmlContent);
        	   }
        	   // An empty number from the parser means the search found nothing, which leads to
        	   // the new-entry dialog. A non-empty number sets check, so the handler can offer the
        	   // existing entry.
        	   if(!"".equals(numberParser.getCallNumber())){
        		check = true;  
        	   }
        	   else {
        		   // Dialogs can only be built on the main thread, so the "register properly"
        		   // notice is posted there, and its OK button opens WriteNumber for the same
        		   // stripped number.
        		   runOnUiThread(new Runnable() { //메인스레드 접근
				   public void run() { 
					   new AlertDialog.Builder(InsertActivity.this)
		      		.setTitle(getString(R.string.please_follow_this_register_rule))
		      		.setMessage(
		      				 getString(R.string.you_should_register_correct_infomation)+"\n\n"+
		      				getString(R.string.ex_capital_bank_spam)+"\n\n"+
		      				getString(R.string.you_have_to_register_spam_in_detail))
		      		.setPositiveButton(getString(R.string.ok),
		      			new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) {
		            	  WriteNumber(CallNumber);
		              } }).show(); }   });      
	  
        	   }
               // Sent on both branches, so the progress dialog is always dismissed. In the
               // not-found branch the handler's comparison fails, because the parser's number is
               // empty while the typed field is not.
               handler.sendEmptyMessage(0);
           }
       };
       thread.start();    
   }
   
   /**
    * The no-argument Handler binds to the looper of the thread that creates it. This field
    * initializer runs while the activity is constructed on the main thread, so handleMessage can
    * touch views.
    */
   private final Handler handler = new Handler() {
   	
	   public void handleMessage(Message msg) {
   		   Write_id=numberParser.getWrite_id();
           progressDialog.dismiss();
           // Here CallNumber is the EditText field. It is read and stripped again when the message
           // arrives, so the check compares whatever the field holds at that moment with the
           // number the parser found.
           if(CallNumber.getText().toString().replace("-", "").replace("+", "").replace(" ", "").equals(numberParser.getCallNumber())&&check==true) {
           	new AlertDialog.Builder(InsertActivity.this)
        		.setTitle(getString(R.string.already_exist))
        		.setMessage(getString(R.string.number)+" : " +numberParser.getCallNumber()+"\n"+getString(R.string.content) + " : " + numberParser.getContext())
        		.setNegativeButton(getString(R.string.write_comment),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	// Clears the flag before the comment dialog opens, so a later lookup has
                    	// to find the number again to reach this dialog.
                    	check=false;
                    	WriteComment(Write_id);
                         }  })
                       .setPositiveButton(R.string.close, 
                    new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
               				  // Closing also clears the flag, so both buttons leave check false.
               				  check=false;
               	               }
            }).show();
        }   
       }                         
   };

   /**
    * Builds the new-entry dialog with three buttons: Write posts the entry to the board, the
    * neutral button saves it through Custom_mHelper, and Cancel does nothing. _number is the
    * stripped number from loadParsing and is copied into a final local so the listeners can use
    * it.
    */
   public void WriteNumber(String _number) {
	final String Number = _number;
	LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE); 
    View layout = inflater.inflate(R.layout.number_writing_dialog, (ViewGroup) findViewById(R.id.layout_root));	
	final AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
	aDialog.setTitle(getString(R.string.new_number));
	aDialog.setView(layout);
	final TextView Number_=(TextView)layout.findViewById(R.id.number);
	// The label shows the number followed by the prompt for the entry text.
	Number_.setText(getString(R.string.number)+" : "+_number+"\n"+getString(R.string.write_content));
	final EditText Text=(EditText)layout.findViewById(R.id.text);  

    // The Write button masks the text, checks its length and the number's length, and only then
    // starts the network thread.
    aDialog.setPositiveButton(getString(R.string.write), new DialogInterface.OnClickListener() {   
    	public void onClick(DialogInterface dialog, int which) {
    		// Each replace is a literal substring swap, not a regex, and every match becomes the
    		// same marker string. The calls run left to right, each on the result of the one
    		// before. A longer pattern listed before a shorter one it contains is therefore masked
    		// whole, while one listed after it is already broken up.
    		String _text=Text.getText().toString()
    		.replace("18\uc544", "xxxx(비속어)").replace("18\ub188", "xxxx(비속어)").replace("18\uc0c8\ub07c", "xxxx(비속어)").replace("18\ub144", "xxxx(비속어)").replace("18\ub1ec", "xxxx(비속어)").replace("18\ub178", "xxxx(비속어)").replace("18\uac83", "xxxx(비속어)").replace("18\ub118","xxxx(비속어)")
    		.replace("\uac1c\ub144", "xxxx(비속어)").replace("\uac1c\ub188", "xxxx(비속어)").replace("\uac1c\ub1ec", "xxxx(비속어)").replace("\uac1c\uc0c8", "xxxx(비속어)").replace("\uac1c\uc0c9\ub07c", "xxxx(비속어)").replace("\uac1c\uc138\ub07c", "xxxx(비속어)").replace("\uac1c\uc138\uc774", "xxxx(비속어)").replace("\uac1c\uc250\uc774", "xxxx(비속어)").replace("\uac1c\uc251", "xxxx(비속어)").replace("\uac1c\uc27d", "xxxx(비속어)").replace("\uac1c\uc2dc\ud0a4", "xxxx(비속어)").replace("\uac1c\uc790\uc2dd", "xxxx(비속어)").replace("\uac1c\uc886", "xxxx(비속어)").replace("\uac8c\uc0c9\uae30", "xxxx(비속어)").replace("\uac8c\uc0c9\ub07c", "xxxx(비속어)").replace("\uad11\ub1ec", "xxxx(비속어)").replace("\ub1ec", "xxxx(비속어)").replace("\ub208\uae54", "xxxx(비속어)").replace("\ub258\ubbf8\ub7f4", "xxxx(비속어)").replace("\ub2c8\uadc0\ubbf8", "xxxx(비속어)").replace("\ub2c8\uae30\ubbf8", "xxxx(비속어)").replace("\ub2c8\ubbf8", "xxxx(비속어)").replace("\ub3c4\ucd2c", "xxxx(비속어)").replace("\ub418\uc9c8\ub798", "xxxx(비속어)").replace("\ub488\uc838\ub77c", "xxxx(비속어)").replace("\ub488\uc9c4\ub2e4", "xxxx(비속어)").replace("\ub514\uc838\ub77c", "xxxx(비속어)").replace("\ub514\uc9c4\ub2e4", "xxxx(비속어)").replace("\ub514\uc9c8\ub798", "xxxx(비속어)").replace("\ubcd1\uc270", "xxxx(비속어)").replace("\ubcd1\uc2e0", "xxxx(비속어)").replace("\ubed0\ud050", "xxxx(비속어)").replace("\ubed1\ud050", "xxxx(비속어)").replace("\ubf41\ud050", "xxxx(비속어)").replace("\uc090\ub9ac\ub137", "xxxx(비속어)").replace("\uc0c8\uae84", "xxxx(비속어)").replace("\uc26c\ubc1c", "xxxx(비속어)").replace("\uc26c\ubc38", "xxxx(비속어)").replace("\uc26c\ud314", "xxxx(비속어)").replace("\uc27d\uc54c", "xxxx(비속어)").replace("\uc2a4\ud328\ud0b9", "xxxx(비속어)").replace("\uc2a4\ud33d", "xxxx(비속어)").replace("\uc2dc\ubc1c", "xxxx(비속어)").replace("\uc2dc\ubc8c", "xxxx(비속어)").replace("\uc2dc\ubd80\ub784", "xxxx(비속어)").replace("\uc2dc\ubd80\ub7f4", "xxxx(비속어)").replace("\uc2dc\ubd80\ub9ac", "xxxx(비속어)").replace("\uc2dc\ubd88", "xxxx(비속어)").replace("\uc2dc\ube0c\ub784", "xxxx(비속어)").replace("\uc2dc\ud30d", "xxxx(비속어)").replace("\uc2dc\ud314", "xxxx(비속어)").replace("\uc2dc\ud384", "xxxx(비속어)").replace("\uc2e4\ubc38", "xxxx(비속어)").replace("\uc2ed8", "xxxx(비속어)").replace("\uc2ed\uc314", "xxxx(비속어)").replace("\uc2ed\ucc3d", "xxxx(비속어)").replace("\uc2f6\uc54c", "xxxx(비속어)").replace("\uc309\ub144", "xxxx(비속어)").replace("\uc345\ub188", "xxxx(비속어)").replace("\uc314\ub07c", "xxxx(비속어)").replace("\uc329\uc448", "xxxx(비속어)").replace("\uc345", "xxxx(비속어)").replace("\uc368\ubc8c", "xxxx(비속어)").replace("\uc369\uc744\ub144", "xxxx(비속어)").replace("\uc384\uae84", "xxxx(비속어)").replace("\uc384\uc5d1", "xxxx(비속어)").replace("\uc4f0\ubc14", "xxxx(비속어)").replace("\uc4f0\ubc1c", "xxxx(비속어)").replace("\uc4f0\ubc8c", "xxxx(비속어)").replace("\uc4f0\ud314", "xxxx(비속어)").replace("\uc5288", "xxxx(비속어)").replace("\uc528\ub315", "xxxx(비속어)").replace("\uc528\ubc14", "xxxx(비속어)").replace("\uc528\ubc1c", "xxxx(비속어)").replace("\uc528\ubc45", "xxxx(비속어)").replace("\uc528\ubd09\uc54c", "xxxx(비속어)").replace("\uc528\ubd80\ub784", "xxxx(비속어)").replace("\uc528\ubd80\ub7f4", "xxxx(비속어)").replace("\uc528\ubd80\ub801", "xxxx(비속어)").replace("\uc528\ubd80\ub9ac", "xxxx(비속어)").replace("\uc528\ubd88", "xxxx(비속어)").replace("\uc528\ube0c\ub784", "xxxx(비속어)").replace("\uc528\ube60", "xxxx(비속어)").replace("\uc528\ube68", "xxxx(비속어)").replace("\uc528\ubf40\ub784", "xxxx(비속어)").replace("\uc528\ud30d", "xxxx(비속어)").replace("\uc528\ud314", "xxxx(비속어)").replace("\uc528\ud384", "xxxx(비속어)").replace("\uc539", "xxxx(비속어)").replace("\uc544\uac00\ub9ac", "xxxx(비속어)").replace("\uc544\uac08\uc774", "xxxx(비속어)").replace("\uc5c4\ucc3d", "xxxx(비속어)").replace("\uc811\ub144", "xxxx(비속어)").replace("\uc7a1\ub188", "xxxx(비속어)").replace("\uc7ac\ub784", "xxxx(비속어)").replace("\uc800\uc8fc\uae00", "xxxx(비속어)").replace("\uc870\uae4c", "xxxx(비속어)").replace("\uc870\ube60", "xxxx(비속어)").replace("\uc870\uc7c1\uc774", "xxxx(비속어)").replace("\uc870\uc9c0\ub0d0", "xxxx(비속어)").replace("\uc870\uc9c4\ub2e4", "xxxx(비속어)").replace("\uc870\uc9c8\ub798", "xxxx(비속어)").replace("\uc874\ub098", "xxxx(비속어)").replace("\uc874\ub2c8", "xxxx(비속어)").replace("\uc880\ubb3c", "xxxx(비속어)").replace("\uc881\ub144", "xxxx(비속어)").replace("\uc883", "xxxx(비속어)").replace("\uc886", "xxxx(비속어)").replace("\uc887", "xxxx(비속어)").replace("\uc950\ub784", "xxxx(비속어)").replace("\uc950\ub864", "xxxx(비속어)").replace("\uc96c\ub514", "xxxx(비속어)").replace("\uc9c0\ub784", "xxxx(비속어)").replace("\uc9c0\ub7f4", "xxxx(비속어)").replace("\uc9c0\ub864", "xxxx(비속어)").replace("\uc9c0\ubbf8\ub784", "xxxx(비속어)").replace("\ucacd\ube71", "xxxx(비속어)").replace("\u51f8", "xxxx(비속어)").replace("\ud37d\ud050", "xxxx(비속어)").replace("\ubed1\ud050", "xxxx(비속어)").replace("\ube60\ud050", "xxxx(비속어)").replace("\u3145\u3142\u3139\u3141", "xxxx(비속어)").replace("\u3145\u3142", "xxxx(비속어)").replace("\ubcf4\uc9c0", "xxxx(비속어)").replace("\uc790\uc9c0","xxxx(비속어)").replace("\u3146\u3142", "xxxx(비속어)").replace("\uc0c8\ub07c","xxxx(비속어)").replace("\uc886","xxxx(비속어)").replace("\uc2dc\ubc1c\ub144","xxxx(비속어)").replace("\uc870\uc637","xxxx(비속어)").replace("\uc870\u009e\ucc3d\ub144","xxxx(비속어)").replace("\uc9c0\u008e\uc369\uc744","xxxx(비속어)").replace("\uc345","xxxx(비속어)").replace("\uac1c\uc4f0\ub808\uae30","xxxx(비속어)").replace("\ubbf8\uce5c\ub144","xxxx(비속어)").replace("\ub610\ub77c\uc774","xxxx(비속어)").replace("\ub3c4\ub77c\uc774","xxxx(비속어)").replace("\uc251\ud788","xxxx(비속어)").replace("\uac1c\uc250\ud0a4","xxxx(비속어)").replace("\uc2f8\uc774\ucf54","xxxx(비속어)").replace("\uc528\ubc24","xxxx(비속어)").replace("\ube05\uc2e0","xxxx(비속어)").replace("\uc721\uc2dc\ub7f4","xxxx(비속어)").replace("\uc49c\ub07c","xxxx(비속어)").replace("\ubbf8\uce5c","xxxx(비속어)");
    		// The check runs on the masked text. Input such as "ab" (length 2) is refused, and the
    		// dialog opens again through WriteNumber with an empty text box. Any text that had a
    		// match is longer than the marker and always passes.
    		if(_text.length()<3) {
    			Toast.makeText(InsertActivity.this, getString(R.string.you_have_to_write_two_word), Toast.LENGTH_LONG).show();
    			WriteNumber(_number);
			}
    		else {
    	
    			// A number longer than 20 characters only produces a toast that shows the number,
    			// and nothing is sent.
    			if(Number.length() >20) {
    				Toast.makeText(InsertActivity.this, "정상적인 전화번호가 아닙니다.\n 개발자에게 메일 부탁드립니다.\n"+Number, Toast.LENGTH_LONG).show();
    			}
    			else {
    				// Network I/O runs on a new thread because Android rejects network calls on
    				// the main thread. Every UI update from this thread goes through
    				// runOnUiThread.
    				new Thread() {
    					public void run() {
    				try {  
    					// The first request goes to the search page for the number only so that a
    					// session cookie is collected. Because doOutput is true and an empty body
    					// is written, HttpURLConnection sends it as a POST.
    					URL url = new URL("http://www.numberboard.example/bbs/board.php?bo_table=phone&sca=&sop=and&sfl=wr_subject&stx="+Number);
    					URLConnection con = url.openConnection();
    					con.setRequestProperty("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
    					con.setDoOutput(true);
    					OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
    					wr.flush();
    					wr.close();
    					Map<String, List<String>> headers = con.getHeaderFields();
    				    // The header map key can come back in either case, so both spellings are
    				    // tried. If neither is present, values is null and get(0) throws, which
    				    // the outer catch turns into the error toast.
    				    List<String> values = headers.get("Set-Cookie");
    				    if(values==  null) { values = headers.get("set-cookie");}
    				    // Only the first cookie header is used, and its "path=/" attribute is
    				    // removed before it is sent back as a Cookie header.
    				    String cookie = values.get(0).replace("path=/", "");
    					 try {
    						 // The second request posts the entry on a new connection, reusing the
    						 // cookie from the first response.
    						 URL url1 = new URL("http://www.numberboard.example/bbs/write_update.php");
    						 con = url1.openConnection();
    						 con.setRequestProperty("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
    					     con.setRequestProperty("Cookie", cookie); 
    					     con.setDoOutput(true);
    					     SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
    					     String userid = prefs.getString("user_id", "");
    					     String password = prefs.getString("password", "");
    					     // Builds the form body in application/x-www-form-urlencoded style,
    					     // with each key and value encoded as UTF-8. Here w is sent empty,
    					     // whereas WriteComment sends "c".
    					     String parameter = URLEncoder.encode("w", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
    					     parameter += "&" + URLEncoder.encode("bo_table", "utf-8") + "=" + URLEncoder.encode("phone", "utf-8");
    					     parameter += "&" + URLEncoder.encode("wr_id", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
    					     parameter += "&" + URLEncoder.encode("sca", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
    					     parameter += "&" + URLEncoder.encode("sfl", "utf-8") + "=" + URLEncoder.encode("wr_subject", "utf-8");
    					     // The stripped number is sent both as the search term and as
    					     // wr_subject, matching the search the lookup used.
    					     parameter += "&" + URLEncoder.encode("stx", "utf-8") + "=" + URLEncoder.encode(Number, "utf-8");
    					     parameter += "&" + URLEncoder.encode("spt", "utf-8") + "=" + URLEncoder.encode("0", "utf-8");
    					     parameter += "&" + URLEncoder.encode("sst", "utf-8") + "=" + URLEncoder.encode("wr_num, wr_reply", "utf-8");
    					     parameter += "&" + URLEncoder.encode("sod", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
    					     parameter += "&" + URLEncoder.encode("page", "utf-8") + "=" + URLEncoder.encode("1", "utf-8");
    					     // The stored user id and password go as the post's author name and
    					     // password.
    					     parameter += "&" + URLEncoder.encode("wr_name", "utf-8") + "=" + URLEncoder.encode(userid, "utf-8");
    					     parameter += "&" + URLEncoder.encode("wr_password", "utf-8") + "=" + URLEncoder.encode(password, "utf-8");
    					     parameter += "&" + URLEncoder.encode("wr_subject", "utf-8") + "=" + URLEncoder.encode(Number, "utf-8");
    					     // The masked text is sent as the entry body. The unmasked text is
    					     // never posted.
    					     parameter += "&" + URLEncoder.encode("wr_content", "utf-8") + "=" + URLEncoder.encode(_text, "utf-8");
    					     parameter += "&" + URLEncoder.encode("x", "utf-8") + "=" + URLEncoder.encode("0", "utf-8");
    					     parameter += "&" + URLEncoder.encode("y", "utf-8") + "=" + URLEncoder.encode("0", "utf-8");
    					     OutputStreamWriter wr1 = new OutputStreamWriter(con.getOutputStream());
    					     wr1.write(parameter); 
    					     wr1.flush();
    					     wr1.close();
    					     // The response is read to the end and thrown away. Its content is not
    					     // checked, so the success toast appears whenever no exception was
    					     // raised.
    					     BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
    					     while (in.readLine() != null) {
    					     }
    					     in.close();
    					     runOnUiThread(new Runnable() {
    					     	public void run() {
    					     // Hides the soft keyboard that belongs to the dialog's text box, then
    					     // confirms the upload with the number.
    					     InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    					     imm.hideSoftInputFromWindow(Text.getWindowToken(), 0);
    					     Toast.makeText(InsertActivity.this, _number +" " + getString(R.string.update_complete), Toast.LENGTH_LONG).show();
    					     	}
    					     });
    					     } catch (Exception e) {
    					        // Logs the failure and rethrows it, so the outer catch shows the
    					        // single "error!!" toast for failures in either request.
    					        System.out.println(e.toString());
    					        throw e;
    					     }
    					 }
    					 catch (Exception e) {
    					     System.out.println(e.toString());
    					     runOnUiThread(new Runnable() {
    					     	public void run() {
    					     		Toast.makeText(InsertActivity.this, "error!!", Toast.LENGTH_LONG).show();
    					     	}
    					     });
    				}
    					}
    				}.start();
    			}  
	    	}
    	}
    });

    // Stores the entry locally only, with no network call. It passes the unmasked text as both the
    // first and the third argument of Insert, and this path has no length or number checks.
    aDialog.setNeutralButton(getString(R.string.user_spam), new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    	SQLiteDatabase db = Custom_mHelper.getWritableDatabase();
	    	Custom_mHelper.Insert(db,Text.getText().toString(),Number,Text.getText().toString());  
	    	}        
	});

    aDialog.setNegativeButton(getString(R.string.cancel) , new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {} });

    // The dialog is created and shown on the main thread, where this method is always called: from
    // a click listener, from the lookup's runOnUiThread block, or from its own Write button.
    AlertDialog ad = aDialog.create();
    ad.show();
   }
   
   /**
    * _number here is the entry id the handler got from getWrite_id, not a phone number. It becomes
    * wr_id in both requests. The dialog has only Write and Cancel.
    */
   public void WriteComment(String _number){
	   LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE); 
	   View layout = inflater.inflate(R.layout.comment_writing_dialog, (ViewGroup) findViewById(R.id.layout_root));	
	   final AlertDialog.Builder aDialog = new AlertDialog.Builder(this);
	   aDialog.setTitle(getString(R.string.write_comment));
	   aDialog.setView(layout);
	   final TextView Number_=(TextView)layout.findViewById(R.id.number);
	   // Unlike the new-entry dialog, the label shows only the prompt, because the id has no
	   // meaning to the user.
	   Number_.setText(getString(R.string.write_content));
	   final EditText Text=(EditText)layout.findViewById(R.id.text);  
	   aDialog.setPositiveButton(getString(R.string.write), new DialogInterface.OnClickListener() {   
		   public void onClick(DialogInterface dialog, int which) {
			   // The same ordered literal masking as in WriteNumber, applied to the comment text.
			   String _text=Text.getText().toString()
			    		.replace("18\uc544", "xxxx(비속어)").replace("18\ub188", "xxxx(비속어)").replace("18\uc0c8\ub07c", "xxxx(비속어)").replace("18\ub144", "xxxx(비속어)").replace("18\ub1ec", "xxxx(비속어)").replace("18\ub178", "xxxx(비속어)").replace("18\uac83", "xxxx(비속어)").replace("18\ub118","xxxx(비속어)")
			    		.replace("\uac1c\ub144", "xxxx(비속어)").replace("\uac1c\ub188", "xxxx(비속어)").replace("\uac1c\ub1ec", "xxxx(비속어)").replace("\uac1c\uc0c8", "xxxx(비속어)").replace("\uac1c\uc0c9\ub07c", "xxxx(비속어)").replace("\uac1c\uc138\ub07c", "xxxx(비속어)").replace("\uac1c\uc138\uc774", "xxxx(비속어)").replace("\uac1c\uc250\uc774", "xxxx(비속어)").replace("\uac1c\uc251", "xxxx(비속어)").replace("\uac1c\uc27d", "xxxx(비속어)").replace("\uac1c\uc2dc\ud0a4", "xxxx(비속어)").replace("\uac1c\uc790\uc2dd", "xxxx(비속어)").replace("\uac1c\uc886", "xxxx(비속어)").replace("\uac8c\uc0c9\uae30", "xxxx(비속어)").replace("\uac8c\uc0c9\ub07c", "xxxx(비속어)").replace("\uad11\ub1ec", "xxxx(비속어)").replace("\ub1ec", "xxxx(비속어)").replace("\ub208\uae54", "xxxx(비속어)").replace("\ub258\ubbf8\ub7f4", "xxxx(비속어)").replace("\ub2c8\uadc0\ubbf8", "xxxx(비속어)").replace("\ub2c8\uae30\ubbf8", "xxxx(비속어)").replace("\ub2c8\ubbf8", "xxxx(비속어)").replace("\ub3c4\ucd2c", "xxxx(비속어)").replace("\ub418\uc9c8\ub798", "xxxx(비속어)").replace("\ub488\uc838\ub77c", "xxxx(비속어)").replace("\ub488\uc9c4\ub2e4", "xxxx(비속어)").replace("\ub514\uc838\ub77c", "xxxx(비속어)").replace("\ub514\uc9c4\ub2e4", "xxxx(비속어)").replace("\ub514\uc9c8\ub798", "xxxx(비속어)").replace("\ubcd1\uc270", "xxxx(비속어)").replace("\ubcd1\uc2e0", "xxxx(비속어)").replace("\ubed0\ud050", "xxxx(비속어)").replace("\ubed1\ud050", "xxxx(비속어)").replace("\ubf41\ud050", "xxxx(비속어)").replace("\uc090\ub9ac\ub137", "xxxx(비속어)").replace("\uc0c8\uae84", "xxxx(비속어)").replace("\uc26c\ubc1c", "xxxx(비속어)").replace("\uc26c\ubc38", "xxxx(비속어)").replace("\uc26c\ud314", "xxxx(비속어)").replace("\uc27d\uc54c", "xxxx(비속어)").replace("\uc2a4\ud328\ud0b9", "xxxx(비속어)").replace("\uc2a4\ud33d", "xxxx(비속어)").replace("\uc2dc\ubc1c", "xxxx(비속어)").replace("\uc2dc\ubc8c", "xxxx(비속어)").replace("\uc2dc\ubd80\ub784", "xxxx(비속어)").replace("\uc2dc\ubd80\ub7f4", "xxxx(비속어)").replace("\uc2dc\ubd80\ub9ac", "xxxx(비속어)").replace("\uc2dc\ubd88", "xxxx(비속어)").replace("\uc2dc\ube0c\ub784", "xxxx(비속어)").replace("\uc2dc\ud30d", "xxxx(비속어)").replace("\uc2dc\ud314", "xxxx(비속어)").replace("\uc2dc\ud384", "xxxx(비속어)").replace("\uc2e4\ubc38", "xxxx(비속어)").replace("\uc2ed8", "xxxx(비속어)").replace("\uc2ed\uc314", "xxxx(비속어)").replace("\uc2ed\ucc3d", "xxxx(비속어)").replace("\uc2f6\uc54c", "xxxx(비속어)").replace("\uc309\ub144", "xxxx(비속어)").replace("\uc345\ub188", "xxxx(비속어)").replace("\uc314\ub07c", "xxxx(비속어)").replace("\uc329\uc448", "xxxx(비속어)").replace("\uc345", "xxxx(비속어)").replace("\uc368\ubc8c", "xxxx(비속어)").replace("\uc369\uc744\ub144", "xxxx(비속어)").replace("\uc384\uae84", "xxxx(비속어)").replace("\uc384\uc5d1", "xxxx(비속어)").replace("\uc4f0\ubc14", "xxxx(비속어)").replace("\uc4f0\ubc1c", "xxxx(비속어)").replace("\uc4f0\ubc8c", "xxxx(비속어)").replace("\uc4f0\ud314", "xxxx(비속어)").replace("\uc5288", "xxxx(비속어)").replace("\uc528\ub315", "xxxx(비속어)").replace("\uc528\ubc14", "xxxx(비속어)").replace("\uc528\ubc1c", "xxxx(비속어)").replace("\uc528\ubc45", "xxxx(비속어)").replace("\uc528\ubd09\uc54c", "xxxx(비속어)").replace("\uc528\ubd80\ub784", "xxxx(비속어)").replace("\uc528\ubd80\ub7f4", "xxxx(비속어)").replace("\uc528\ubd80\ub801", "xxxx(비속어)").replace("\uc528\ubd80\ub9ac", "xxxx(비속어)").replace("\uc528\ubd88", "xxxx(비속어)").replace("\uc528\ube0c\ub784", "xxxx(비속어)").replace("\uc528\ube60", "xxxx(비속어)").replace("\uc528\ube68", "xxxx(비속어)").replace("\uc528\ubf40\ub784", "xxxx(비속어)").replace("\uc528\ud30d", "xxxx(비속어)").replace("\uc528\ud314", "xxxx(비속어)").replace("\uc528\ud384", "xxxx(비속어)").replace("\uc539", "xxxx(비속어)").replace("\uc544\uac00\ub9ac", "xxxx(비속어)").replace("\uc544\uac08\uc774", "xxxx(비속어)").replace("\uc5c4\ucc3d", "xxxx(비속어)").replace("\uc811\ub144", "xxxx(비속어)").replace("\uc7a1\ub188", "xxxx(비속어)").replace("\uc7ac\ub784", "xxxx(비속어)").replace("\uc800\uc8fc\uae00", "xxxx(비속어)").replace("\uc870\uae4c", "xxxx(비속어)").replace("\uc870\ube60", "xxxx(비속어)").replace("\uc870\uc7c1\uc774", "xxxx(비속어)").replace("\uc870\uc9c0\ub0d0", "xxxx(비속어)").replace("\uc870\uc9c4\ub2e4", "xxxx(비속어)").replace("\uc870\uc9c8\ub798", "xxxx(비속어)").replace("\uc874\ub098", "xxxx(비속어)").replace("\uc874\ub2c8", "xxxx(비속어)").replace("\uc880\ubb3c", "xxxx(비속어)").replace("\uc881\ub144", "xxxx(비속어)").replace("\uc883", "xxxx(비속어)").replace("\uc886", "xxxx(비속어)").replace("\uc887", "xxxx(비속어)").replace("\uc950\ub784", "xxxx(비속어)").replace("\uc950\ub864", "xxxx(비속어)").replace("\uc96c\ub514", "xxxx(비속어)").replace("\uc9c0\ub784", "xxxx(비속어)").replace("\uc9c0\ub7f4", "xxxx(비속어)").replace("\uc9c0\ub864", "xxxx(비속어)").replace("\uc9c0\ubbf8\ub784", "xxxx(비속어)").replace("\ucacd\ube71", "xxxx(비속어)").replace("\u51f8", "xxxx(비속어)").replace("\ud37d\ud050", "xxxx(비속어)").replace("\ubed1\ud050", "xxxx(비속어)").replace("\ube60\ud050", "xxxx(비속어)").replace("\u3145\u3142\u3139\u3141", "xxxx(비속어)").replace("\u3145\u3142", "xxxx(비속어)").replace("\ubcf4\uc9c0", "xxxx(비속어)").replace("\uc790\uc9c0","xxxx(비속어)").replace("\u3146\u3142", "xxxx(비속어)").replace("\uc0c8\ub07c","xxxx(비속어)").replace("\uc886","xxxx(비속어)").replace("\uc2dc\ubc1c\ub144","xxxx(비속어)").replace("\uc870\uc637","xxxx(비속어)").replace("\uc870\u009e\ucc3d\ub144","xxxx(비속어)").replace("\uc9c0\u008e\uc369\uc744","xxxx(비속어)").replace("\uc345","xxxx(비속어)").replace("\uac1c\uc4f0\ub808\uae30","xxxx(비속어)").replace("\ubbf8\uce5c\ub144","xxxx(비속어)").replace("\ub610\ub77c\uc774","xxxx(비속어)").replace("\ub3c4\ub77c\uc774","xxxx(비속어)").replace("\uc251\ud788","xxxx(비속어)").replace("\uac1c\uc250\ud0a4","xxxx(비속어)").replace("\uc2f8\uc774\ucf54","xxxx(비속어)").replace("\uc528\ubc24","xxxx(비속어)").replace("\ube05\uc2e0","xxxx(비속어)").replace("\uc721\uc2dc\ub7f4","xxxx(비속어)").replace("\uc49c\ub07c","xxxx(비속어)").replace("\ubbf8\uce5c","xxxx(비속어)");
				    		// Text shorter than three characters after masking is refused, and the
				    		// dialog reopens for the same entry id with an empty text box.
				    		if(_text.length()<3) {
				    			Toast.makeText(InsertActivity.this, getString(R.string.you_have_to_write_two_word), Toast.LENGTH_LONG).show();
				    			WriteComment(_number);
							}
				    		else {
				    	    	   new Thread() {
				    	    	   	public void run() {
				    	    	   try {  
				    	    		      // Opens the entry's page only to collect a session
				    	    		      // cookie. As in WriteNumber, the empty written body
				    	    		      // makes the request go out as a POST.
				    	    		      URL url = new URL("http://www.numberboard.example/bbs/board.php?bo_table=phone&wr_id="+_number);
				    	    		      URLConnection con = url.openConnection();
				    	    		      con.setRequestProperty("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
				    	    		      con.setDoOutput(true);
				    	    		      OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
				    	    		      wr.flush();
				    	    		      wr.close();
				    	    		      
				    	    		      Map<String, List<String>> headers = con.getHeaderFields();
				    	    		      List<String> values = headers.get("Set-Cookie");
				    	    		      // If neither spelling of the cookie header is present,
				    	    		      // get(0) below throws and the outer catch shows
				    	    		      // "error!!".
				    	    		      if(values==  null) { values = headers.get("set-cookie");}
				    	    		      String cookie = values.get(0).replace("path=/", "");

				    						 try {
				    						      // The comment goes to a different endpoint from new
				    						      // entries, on a new connection carrying the cookie.
				    						      URL url1 = new URL("http://www.numberboard.example/bbs/write_comment_update.php");
				    						      con = url1.openConnection();
				    						      con.setRequestProperty("Accept-Language", "ko-kr,ko;q=0.8,en-us;q=0.5,en;q=0.3");
				    						      con.setRequestProperty("Cookie", cookie); 
				    						      con.setDoOutput(true);
				    						    
				    						      SharedPreferences prefs = getSharedPreferences("PrefName", MODE_PRIVATE);
				    						      String userid = prefs.getString("user_id", "");
				    						      String password = prefs.getString("password", "");
				    						      // w is "c" here and wr_id carries the entry id,
				    						      // while the search fields are sent empty.
				    						      String parameter = URLEncoder.encode("w", "utf-8") + "=" + URLEncoder.encode("c", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("bo_table", "utf-8") + "=" + URLEncoder.encode("phone", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("wr_id", "utf-8") + "=" + URLEncoder.encode(_number, "utf-8");
				    						      parameter += "&" + URLEncoder.encode("comment_id", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("sca", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("sfl", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("stx", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("spt", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("page", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("cwin", "utf-8") + "=" + URLEncoder.encode("", "utf-8");
				    						      // is_good is always sent as "0".
				    						      parameter += "&" + URLEncoder.encode("is_good", "utf-8") + "=" + URLEncoder.encode("0", "utf-8");
				    						      // The author name and password come from
				    						      // preferences, read again on this thread just as in
				    						      // WriteNumber.
				    						      parameter += "&" + URLEncoder.encode("wr_name", "utf-8") + "=" + URLEncoder.encode(userid, "utf-8");
				    						      parameter += "&" + URLEncoder.encode("wr_password", "utf-8") + "=" + URLEncoder.encode(password, "utf-8");
				    						      parameter += "&" + URLEncoder.encode("wr_content", "utf-8") + "=" + URLEncoder.encode(_text, "utf-8");
				    						      parameter += "&" + URLEncoder.encode("x", "utf-8") + "=" + URLEncoder.encode("0", "utf-8");
				    						      parameter += "&" + URLEncoder.encode("y", "utf-8") + "=" + URLEncoder.encode("0", "utf-8");
				    						      OutputStreamWriter wr1 = new OutputStreamWriter(con.getOutputStream());
				    						      wr1.write(parameter); 
				    						      wr1.flush();
				    						      wr1.close();
				    						      // As with new entries, the response is drained and
				    						      // ignored, so success is assumed when no exception
				    						      // occurs.
				    						      BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));
				    						      while (in.readLine() != null) {
				    						      }
				    						      in.close();
				    						      runOnUiThread(new Runnable() {
				    						      	public void run() {
				    						      InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				    						      imm.hideSoftInputFromWindow(Text.getWindowToken(), 0);
				    						      Toast.makeText(InsertActivity.this, getString(R.string.comment_is_registered), Toast.LENGTH_LONG).show();
				    						      	}
				    						      });
				    						      }
				    						 catch (Exception e) {
				    						      System.out.println(e.toString());
				    						      // Rethrown to the outer catch, so every failure ends
				    						      // in the same "error!!" toast on the main thread.
				    						      throw e;
				    						 }
				    	    		      }
				    	    		  catch (Exception e) {
				    	    		     System.out.println(e.toString());
				    	    		     runOnUiThread(new Runnable() {
				    	    		     	public void run() {
				    	    		     		Toast.makeText(InsertActivity.this, "error!!", Toast.LENGTH_LONG).show();
				    	    		     	}
				    	    		     });
				    	    	   }
				    	    	   	}
				    	    	   }.start();
				    		}  
			    	}
	   		   });
	   
		// Cancel has an empty listener, and the dialog closes by itself when any button is
		// pressed.
		aDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {} });

		AlertDialog ad = aDialog.create();
		ad.show();
	}
   
	/**
	 * Closes the helper that opened MissedCall_db in onCreate. Custom_mHelper is not closed here.
	 */
	public void onDestroy() { 
        super.onDestroy();
        MissedCall_mHelper.close();
    }

    /**
     * When the system sends a configuration change here instead of recreating the activity,
     * nothing beyond the default handling is done, so fields and any open dialogs are kept.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
