// Stand-in for the AdMob SDK's AdSize: the 300x250 medium rectangle, an adaptive banner size for a
// width, and a size's height in pixels.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	/** The 300x250 dp medium rectangle. */
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	final int width;
	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Adaptive banner for a width in dp: the 320x50 banner's height scaled to that width, kept
	 * between 50 and 90 dp.
	 */
	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
	}

	/** Height in pixels on the given context's screen. */
	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
