/* Stand-in for MPAndroidChart (no registry here serves it): an axis. Its range scales the drawing; the rest is kept and not drawn. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class AxisBase extends ComponentBase {

	/**
	 * The range stays 0 to 1 unless set, whereas MPAndroidChart fits an unset range to the data.
	 */
	protected float axisMinimum = 0f;

	protected float axisMaximum = 1f;

	protected final List<LimitLine> limitLines = new ArrayList<>();

	public void setAxisMinValue(float min) {
		axisMinimum = min;
	}

	public void setAxisMaxValue(float max) {
		axisMaximum = max;
	}

	public float getAxisMinimum() {
		return axisMinimum;
	}

	public float getAxisMaximum() {
		return axisMaximum;
	}

	public void setLabelCount(int count, boolean force) {
	}

	public void setDrawGridLines(boolean enabled) {
	}

	public void setDrawAxisLine(boolean enabled) {
	}

	public void setDrawLabels(boolean enabled) {
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
	}

	public void setDrawLimitLinesBehindData(boolean enabled) {
	}

	public void addLimitLine(LimitLine line) {
		limitLines.add(line);
	}

	public void removeAllLimitLines() {
		limitLines.clear();
	}
}
