// Stand-in, not part of the app: the host's Robolectric runner with the phone's telephony.
package com.galveria.thecall.stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Stand-in for the phone's telephony, part of the host (not the app): the runner of the start and
 * the tests. It keeps Robolectric from taking ITelephony from android-all, so that the app's own
 * interface is the one loaded, and adds the telephony shadow whose service ends a call.
 */
public class PhoneRunner extends RobolectricTestRunner {

	public PhoneRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony")
				.build();
	}

	@Override
	protected Class<?>[] getExtraShadows(FrameworkMethod method) {
		return new Class<?>[] { PhoneTelephony.class };
	}
}
