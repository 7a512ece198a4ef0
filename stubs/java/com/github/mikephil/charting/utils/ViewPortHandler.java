/* Stand-in for MPAndroidChart (no registry here serves it): zoom limits; kept, as the chart doesn't zoom. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {

	private float maxScaleX = 1f;

	private float maxScaleY = 1f;

	public void setMaximumScaleX(float scale) {
		maxScaleX = scale;
	}

	public void setMaximumScaleY(float scale) {
		maxScaleY = scale;
	}
}
