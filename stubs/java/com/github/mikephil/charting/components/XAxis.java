/* Stand-in for MPAndroidChart (no registry here serves it): the x axis. */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

	public enum XAxisPosition {
		BOTTOM
	}

	/**
	 * BOTTOM by default; MPAndroidChart's default is TOP.
	 */
	private XAxisPosition position = XAxisPosition.BOTTOM;

	public void setPosition(XAxisPosition position) {
		this.position = position;
	}
}
