// Stand-in, not part of the app: the phone's launcher: the README's start.
package com.galveria.thecall.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's start, not the app: launches the app as a phone's launcher does, from its MAIN/LAUNCHER
 * intent in a fresh app, lets the one-second splash delay pass and prints what the screen shows.
 * Run by the README's start command (mvn test -Dtest=Launch).
 */
@RunWith(PhoneRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Board board = new Board();
		Phone.install();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(main, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		System.out.println(screen(activity));
		board.stop();
	}

	/** An open dialog's texts (title, message, views, buttons), else the activity's views with their texts. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("=== ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			print(dialog.getWindow().getDecorView(), out.append("dialog\n"));
		} else {
			print(activity.getWindow().getDecorView(), out.append(activity.getClass().getSimpleName()).append('\n'));
		}
		return out.toString();
	}

	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
