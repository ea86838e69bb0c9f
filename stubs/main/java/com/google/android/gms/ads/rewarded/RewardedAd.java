// Stand-in for the AdMob SDK's RewardedAd: load posts onAdLoaded with a new ad to the main thread;
// show tells the content callback that the ad was shown, calls the listener's onUserEarnedReward,
// then tells the callback that the ad was dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
	private FullScreenContentCallback fullScreenContentCallback;

	public static void load(Context context, String adUnitId, AdRequest adRequest, final RewardedAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loadCallback.onAdLoaded(new RewardedAd());
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
		this.fullScreenContentCallback = fullScreenContentCallback;
	}

	public void show(Activity activity, OnUserEarnedRewardListener listener) {
		fullScreenContentCallback.onAdShowedFullScreenContent();
		listener.onUserEarnedReward(new RewardItem() {
		});
		fullScreenContentCallback.onAdDismissedFullScreenContent();
	}
}
