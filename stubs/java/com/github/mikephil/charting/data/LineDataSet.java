/* Stand-in for MPAndroidChart (no registry here serves it): a line's entries and colour; the
 * other styling is kept and not drawn. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

	public enum Mode {
		CUBIC_BEZIER
	}

	private final List<Entry> entries;

	private final String label;

	private int color = Color.BLACK;

	private Mode mode;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	@Override
	public int getEntryCount() {
		return entries.size();
	}

	@Override
	public Entry getEntryForIndex(int index) {
		return entries.get(index);
	}

	@Override
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/**
	 * This setter and the ones below ignore their value, while MPAndroidChart's change how the
	 * line is drawn.
	 */
	public void setLineWidth(float width) {
	}

	public void setCircleRadius(float radius) {
	}

	public void setCircleColor(int color) {
	}

	public void setCircleColorHole(int color) {
	}

	public void setDrawCircleHole(boolean enabled) {
	}

	public void setDrawValues(boolean enabled) {
	}

	public void setCubicIntensity(float intensity) {
	}

	public void setDrawFilled(boolean filled) {
	}

	public void setFillColor(int color) {
	}

	public void setFillAlpha(int alpha) {
	}

	public void setHighLightColor(int color) {
	}
}
