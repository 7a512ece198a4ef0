/* Stand-in for Google Mobile Ads (no registry here serves it): a request carries nothing. */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
