// Stand-in for the MoPub SDK's MoPub: initializeSdk counts the initialisation and calls its listener
// at once.
package com.mopub.common;

import android.content.Context;

public class MoPub {
	/** How many times the SDK has been initialised in this process. */
	public static int initializedCount;

	public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
		initializedCount++;
		listener.onInitializationFinished();
	}
}
