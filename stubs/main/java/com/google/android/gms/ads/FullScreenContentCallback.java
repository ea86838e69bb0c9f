// Stand-in for the AdMob SDK's FullScreenContentCallback: told when an ad is shown, dismissed or
// fails to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	/** The ad was shown. */
	public void onAdShowedFullScreenContent() {
	}

	/** The ad was dismissed. */
	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError adError) {
	}
}
