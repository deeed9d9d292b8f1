// Stand-in, not part of the app: the phone around the app (arriving SMS, ringing calls, the system starting services and activities).
package com.galveria.thecall.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the phone around the app, part of the host: its content providers, an arriving SMS,
 * a ringing call, and the system's part of starting what the app asked for.
 */
public class Phone {

	/** Puts the phone's providers in place: contacts, SMS inbox, call log, and the vendors' message providers it lacks. */
	public static void install() {
		// Each path here holds only the columns its CREATE TABLE names, unlike Android's contacts
		// provider, whose data/phones rows also carry the contact's display name and many more
		// columns, so a projection or selection naming any other column fails in this stub.
		Robolectric.setupContentProvider(StoreProvider.Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(StoreProvider.Sms.class, "sms");
		Robolectric.setupContentProvider(StoreProvider.Calls.class, "call_log");
		for (String vendor : new String[] { "com.sec.mms.provider", "com.btb.ums.provider.MessageProvider",
				"com.btb.sec.mms.provider", "com.lge.messageprovider" }) {
			Robolectric.setupContentProvider(StoreProvider.Absent.class, vendor);
		}
	}

	/** An SMS arrives: the GSM deliver PDU of each part goes out in the ordered SMS_RECEIVED broadcast, as a phone sends it. */
	public static List<Object> smsArrives(String from, String... parts) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		Object[] pdus = new Object[parts.length];
		for (int i = 0; i < parts.length; i++) {
			pdus[i] = pdu(from, parts[i]);
		}
		intent.putExtra("pdus", pdus);
		intent.putExtra("format", "3gpp");
		// The broadcast goes out with no receiver permission and no subscription extras, unlike
		// Android, which delivers SMS_RECEIVED only to receivers holding RECEIVE_SMS and adds the
		// subscription of the arriving message.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
		return startRequested();
	}

	/** The phone rings with a number: PHONE_STATE goes to the app, then the call state turns to ringing. */
	public static List<Object> ring(String number) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("android.intent.action.PHONE_STATE");
		intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
		// The number is always put in here, while Android since API 28 adds EXTRA_INCOMING_NUMBER
		// only for receivers that hold READ_CALL_LOG.
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		return startRequested();
	}

	/** The system's part: starts each service and activity that the app asked for, from its recorded Intent. */
	@SuppressWarnings("unchecked")
	public static List<Object> startRequested() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		List<Object> started = new ArrayList<Object>();
		try {
			for (boolean more = true; more;) {
				shadowOf(Looper.getMainLooper()).idle();
				more = false;
				Intent service = app.getNextStartedService();
				if (service != null) {
					Class<? extends Service> c = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
					// Each recorded start builds a new service and always passes startId 1, unlike
					// Android, which delivers a repeated start to the running service with a
					// rising start id.
					started.add(Robolectric.buildService(c, service).create().startCommand(0, 1).get());
					more = true;
				}
				Intent activity = app.getNextStartedActivity();
				// An intent without a component is dropped here, where Android would resolve it to
				// a matching activity.
				if (activity != null && activity.getComponent() != null) {
					Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(activity.getComponent().getClassName());
					started.add(Robolectric.buildActivity(c, activity).setup().get());
					more = true;
				}
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return started;
	}

	/** The GSM SMS-DELIVER PDU of a message from a number, its text in UCS-2, stamped with the time now. */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x00); // no service centre address
		out.write(0x04); // SMS-DELIVER, no more messages
		String digits = from.replace("+", "");
		out.write(digits.length());
		out.write(from.startsWith("+") ? 0x91 : 0x81);
		semiOctets(out, digits);
		out.write(0x00); // protocol identifier
		out.write(0x08); // UCS-2
		Calendar now = Calendar.getInstance();
		semiOctets(out, String.format("%02d%02d%02d%02d%02d%02d00", now.get(Calendar.YEAR) % 100,
				now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	private static void semiOctets(ByteArrayOutputStream out, String digits) {
		if (digits.length() % 2 == 1) {
			digits += "F";
		}
		for (int i = 0; i < digits.length(); i += 2) {
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
	}
}
