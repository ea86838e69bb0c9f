// Stand-in for the AdMob SDK's MobileAds: initialize counts the initialisation and calls its listener
// at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	/** How many times the SDK has been initialised in this process. */
	public static int initializedCount;

	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		initializedCount++;
		listener.onInitializationComplete(new InitializationStatus() {
		});
	}
}
