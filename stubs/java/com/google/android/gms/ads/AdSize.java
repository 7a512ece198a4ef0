/* Stand-in for Google Mobile Ads (no registry here serves it): a banner's size in dp. */
package com.google.android.gms.ads;

public class AdSize {

	public static final int FULL_WIDTH = -1;

	/**
	 * Always 50 dp high, while the SDK's smart banner takes its height from the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

	final int width;

	final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
