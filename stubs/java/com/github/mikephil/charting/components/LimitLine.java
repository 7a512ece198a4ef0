/* Stand-in for MPAndroidChart (no registry here serves it): a labelled line at a value of an axis; kept, not drawn. */
package com.github.mikephil.charting.components;

public class LimitLine extends ComponentBase {

	public enum LimitLabelPosition {
		LEFT_TOP
	}

	private final float limit;

	private final String label;

	private float lineWidth;

	private int lineColor;

	private LimitLabelPosition labelPosition;

	public LimitLine(float limit, String label) {
		this.limit = limit;
		this.label = label;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	/**
	 * Ignored here; MPAndroidChart dashes the line.
	 */
	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
	}

	public void setLabelPosition(LimitLabelPosition position) {
		labelPosition = position;
	}
}
