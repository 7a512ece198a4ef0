/*
 * Stand-in for Google Mobile Ads (no registry here serves it): an ad service is
 * not rebuilt. initialize() only records the app id.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

	private static String appId;

	public static void initialize(Context context, String id) {
		appId = id;
	}
}
