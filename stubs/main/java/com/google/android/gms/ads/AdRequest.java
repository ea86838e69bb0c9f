// Stand-in for the AdMob SDK's AdRequest and its Builder: a request with no settings.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
