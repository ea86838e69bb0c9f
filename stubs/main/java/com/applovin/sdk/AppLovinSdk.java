// Stand-in for the AppLovin SDK's AppLovinSdk: getInstance gives an instance; initializeSdk counts the
// initialisation.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	/** How many times the SDK has been initialised in this process. */
	public static int initializedCount;

	public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
		return new AppLovinSdk();
	}

	public void initializeSdk() {
		initializedCount++;
	}
}
