// Stand-in for the UMP SDK's ConsentForm: show records consent (status OBTAINED) on the app's
// ConsentInformation and calls the dismissed listener with no error.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
	/** How many consent forms have been shown in this process. */
	public static int shownCount;

	private final ConsentInformation consentInformation;

	ConsentForm(ConsentInformation consentInformation) {
		this.consentInformation = consentInformation;
	}

	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}

	public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
		shownCount++;
		consentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
		dismissedListener.onConsentFormDismissed(null);
	}
}
