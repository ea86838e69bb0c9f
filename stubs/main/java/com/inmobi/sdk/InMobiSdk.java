// Stand-in for the InMobi SDK's InMobiSdk: init counts the initialisation and calls its listener at once
// with no error.
package com.inmobi.sdk;

import android.content.Context;

import org.json.JSONObject;

public class InMobiSdk {
	/** How many times the SDK has been initialised in this process. */
	public static int initializedCount;

	public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
		initializedCount++;
		listener.onInitializationComplete(null);
	}
}
