// Stand-in for the UMP SDK's ConsentInformation: the consent status, and whether a consent form is
// available (always). The status starts REQUIRED and turns OBTAINED when a consent form is shown. One instance per app (see
// UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
	int consentStatus = ConsentStatus.REQUIRED;

	ConsentInformation() {
	}

	public interface ConsentStatus {
		int UNKNOWN = 0;
		int NOT_REQUIRED = 1;
		int REQUIRED = 2;
		int OBTAINED = 3;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	/** Calls the success listener at once. */
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
		successListener.onConsentInfoUpdateSuccess();
	}

	/** The consent status, one of ConsentStatus. */
	public int getConsentStatus() {
		return consentStatus;
	}

	/** Whether a consent form is available. */
	public boolean isConsentFormAvailable() {
		return true;
	}
}
