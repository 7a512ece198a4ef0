/* Stand-in for MPAndroidChart (no registry here serves it): the chart's legend. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendPosition {
		BELOW_CHART_LEFT
	}

	private LegendPosition position;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}
}
