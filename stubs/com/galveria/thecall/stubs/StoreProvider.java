// Stand-in, not part of the app: the phone's content providers (contacts, SMS inbox, call log).
package com.galveria.thecall.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stand-in for the phone's own content providers (contacts, SMS inbox, call log): each keeps in
 * memory what is inserted through the ContentResolver and answers queries with their projection,
 * selection, arguments and order. A path names the table that holds it.
 */
public class StoreProvider extends ContentProvider {

	private final String[] tables;
	private SQLiteDatabase db;

	/** tables: pairs of a path ("data/phones") and the CREATE TABLE of the table named by it. */
	protected StoreProvider(String... tables) {
		this.tables = tables;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (int i = 1; i < tables.length; i += 2) {
			db.execSQL(tables[i]);
		}
		return true;
	}

	private String table(Uri uri) {
		for (int i = 0; i < tables.length; i += 2) {
			if (uri.getPath().equals("/" + tables[i])) {
				return tables[i + 1].split(" ")[2];
			}
		}
		throw new IllegalArgumentException("Unknown URL " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every URI has a null type in this stub, unlike Android's contacts, SMS and call log
		// providers, which return a MIME type for the URIs they serve.
		return null;
	}

	/** The phone's contacts (authority com.android.contacts). */
	public static class Contacts extends StoreProvider {
		public Contacts() {
			super("contacts", "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)",
					"data/phones", "CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, data2 INTEGER, data1 TEXT)");
		}
	}

	/** The phone's SMS inbox (authority sms); a message without a date gets the time it arrived. */
	public static class Sms extends StoreProvider {
		public Sms() {
			// Only address, body and date exist in this inbox, unlike Android's SMS provider,
			// which also has columns such as type, read and thread_id.
			super("inbox", "CREATE TABLE inbox (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, "
					+ "date INTEGER DEFAULT (CAST((julianday('now') - 2440587.5) * 86400000 AS INTEGER)))");
		}
	}

	/** The phone's call log (authority call_log). */
	public static class Calls extends StoreProvider {
		public Calls() {
			super("calls", "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, number TEXT, date INTEGER, duration INTEGER)");
		}
	}

	/** A vendor's message provider that this phone lacks: inserts fail and queries find nothing, as Android's resolver does. */
	public static class Absent extends StoreProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}
	}
}
