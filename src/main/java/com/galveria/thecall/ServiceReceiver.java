package com.galveria.thecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class ServiceReceiver extends BroadcastReceiver 
{

	private String TAG = "CallCatcher";
	int Check_Mode = 0;

	AudioManager mAudioManager;

	boolean nosound_use;

	SharedPreferences prefs;
	SharedPreferences.Editor ed;

	static ITelephony telephonyService;
	CallCatcherService _ccs;

	static Intent ccs2;
	static Context context2;
	static PhoneStateListener listener;

	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		try
		{
			// The intent and context are also kept in static fields, so code outside this call can
			// stop this same service.
			final Intent ccs = new Intent(context, CallCatcherService.class);
			ccs2 = ccs;
			context2 = context;
			
			
			final TelephonyManager telephony = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A new listener is registered on every broadcast, after the one from the broadcast
			// before is removed, so one listener at a time holds a context.
			if (listener != null)
			{
				telephony.listen(listener, PhoneStateListener.LISTEN_NONE);
			}
			listener = new PhoneStateListener() 
			{
				@Override
				public void onCallStateChanged(int state, String incomingNumber) 
				{
					if (incomingNumber == null) 
					{
						incomingNumber = "";
					}

					// A state change with no number restores the ringer, cancels the timer, and
					// ends the whole process, which also drops this listener.
					if (incomingNumber.equals("")) 
					{
						SoundControlOn(_ccs, context);
						if (CallCatcherService.t != null) {

							CallCatcherService.t.cancel();

						}
						
						if ( ccs != null )
						{
							context.stopService(ccs);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}

					else 
					{

						switch (state) 
						{
						case TelephonyManager.CALL_STATE_IDLE:
						case TelephonyManager.CALL_STATE_OFFHOOK:
							SoundControlOn(_ccs, context);
							if (CallCatcherService.t != null) {

								CallCatcherService.t.cancel();

							}

							
							if ( ccs != null )
							{
								context.stopService(ccs);
								android.os.Process.killProcess(android.os.Process.myPid());
							}
							break;

						case TelephonyManager.CALL_STATE_RINGING:
				
							try 
							{
								// getITelephony is a private TelephonyManager method, so it is
								// found by reflection and made accessible. If this fails,
								// telephonyService keeps its previous value and the service is
								// still started.
								Class<?> c = Class.forName(telephony
										.getClass().getName());
								Method m = c
										.getDeclaredMethod("getITelephony");
								m.setAccessible(true);
								telephonyService = (ITelephony) m
										.invoke(telephony); // Get the internal
															// ITelephony object
								
							} 
							catch (Exception e) 
							{
								e.printStackTrace();
							}
																			
							
							// _ccs is set only here, so SoundControlOn restores nothing until this
							// listener has seen a ringing call.
							_ccs = new CallCatcherService();
							_ccs.setNumber(incomingNumber);
							ccs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startService(ccs);
														
								
							break;

						default: // Can be anything, so always have a default
							SoundControlOn(_ccs, context);
							break;
						}
					}
				}
			};
			telephony.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

		} 
		catch (Exception e) 
		{
		}

	}

	//무음 설정 사용 시 저장된 모드에 따라 벨소리 모드를 되돌리는 함수
	public void SoundControlOn(CallCatcherService ccs , Context context)
	{
		try {
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			if ( ccs != null ) 
			{
				// Check_Mode 1 restores vibrate and 2 restores normal. Any other value leaves the
				// ringer as it is.
				if(CallCatcherService.nosound_use){
			
					if (CallCatcherService.Check_Mode == 1) 
					{
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} 
					else if (CallCatcherService.Check_Mode == 2) 
					{
						mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			
		}
		
	}
		
	
}
