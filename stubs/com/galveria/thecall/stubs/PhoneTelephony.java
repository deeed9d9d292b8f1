// Stand-in, not part of the app: the phone's telephony service.
package com.galveria.thecall.stubs;

import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Stand-in for the phone's telephony service: getITelephony() answers with a service whose
 * endCall() ends the ringing call, so the call state goes idle and the listeners hear it.
 */
@Implements(TelephonyManager.class)
public class PhoneTelephony extends ShadowTelephonyManager {

	@Implementation
	protected static ITelephony getITelephony() {
		return new ITelephony() {
			public boolean endCall() {
				TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
				if (telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
					return false;
				}
				((ShadowTelephonyManager) Shadow.extract(telephony)).setCallState(TelephonyManager.CALL_STATE_IDLE);
				return true;
			}
		};
	}
}
