/*
 * Declares the one hidden telephony call used here: endCall, which ends the ringing call.
 */
package com.android.internal.telephony;

import android.os.RemoteException;

/**
 * The hidden telephony interface as apps shipped it: ServiceReceiver and Dialog end a call
 * through it.
 */
public interface ITelephony {
	boolean endCall() throws RemoteException;
}
