/*
 * Static helpers the screen tests share: clicking dialog buttons and tapping list rows, reading a
 * row's text, counting query rows and waiting on worker threads.
 */
package com.galveria.thecall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/** What the tests do on a screen as its user would, and the rows they count. */
class Screens {

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs whatever the click posted there before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity screen, int position) {
		((ListView) screen.findViewById(android.R.id.list)).performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String row(Activity screen, int position, int id) {
		ListView list = screen.findViewById(android.R.id.list);
		// A null convertView makes the adapter build a new row on each call.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static int rows(SQLiteOpenHelper helper, String sql, String... args) {
		Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
		int n = c.getCount();
		c.close();
		// The cursor is closed here, so callers get only the count.
		return n;
	}

	/** Runs the main looper until a screen's worker thread has brought what the test waits for. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 1000 rounds of 10 ms, about ten seconds, before the final assert
		// fails.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
