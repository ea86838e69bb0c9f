// Stand-in for the UMP SDK's UserMessagingPlatform: one ConsentInformation per application, and
// loadConsentForm hands a ConsentForm for it to the success listener at once.
package com.google.android.ump;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class UserMessagingPlatform {
	private static final Map<Context, ConsentInformation> consentInformations = new WeakHashMap<>();

	public interface OnConsentFormLoadSuccessListener {
		void onConsentFormLoadSuccess(ConsentForm consentForm);
	}

	public interface OnConsentFormLoadFailureListener {
		void onConsentFormLoadFailure(FormError formError);
	}

	public static synchronized ConsentInformation getConsentInformation(Context context) {
		ConsentInformation consentInformation = consentInformations.get(context.getApplicationContext());
		if(consentInformation == null) {
			consentInformation = new ConsentInformation();
			consentInformations.put(context.getApplicationContext(), consentInformation);
		}
		return consentInformation;
	}

	public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
			OnConsentFormLoadFailureListener failureListener) {
		// Calls the success listener at once and never the failure listener, unlike the UMP SDK,
		// which loads the form asynchronously and may fail.
		successListener.onConsentFormLoadSuccess(new ConsentForm(getConsentInformation(context)));
	}
}
