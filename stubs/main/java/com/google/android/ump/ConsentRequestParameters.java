// Stand-in for the UMP SDK's ConsentRequestParameters and its Builder. The parameters change
// nothing here.
package com.google.android.ump;

public class ConsentRequestParameters {

	public static class Builder {
		public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
			return this;
		}

		public ConsentRequestParameters build() {
			return new ConsentRequestParameters();
		}
	}
}
