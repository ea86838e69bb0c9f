// Stand-in for the AdMob SDK's FullScreenContentCallback, under the shortened names the project
// overrides: a() when the ad is shown, b() when it is dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	/** The ad was shown. */
	public void a() {
	}

	/** The ad was dismissed. */
	public void b() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}
}
