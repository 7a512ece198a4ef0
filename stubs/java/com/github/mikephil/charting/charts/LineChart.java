/* Stand-in for MPAndroidChart (no registry here serves it): a view that draws each data
 * set's entries as a line in its colour, x over the x axis' range and y over the
 * left axis' range. No zoom, touch, labels or animation. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {

	private final XAxis xAxis = new XAxis();

	private final YAxis axisLeft = new YAxis();

	private final YAxis axisRight = new YAxis();

	private final Legend legend = new Legend();

	private final Description description = new Description();

	private final ViewPortHandler viewPortHandler = new ViewPortHandler();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private LineData data;

	private boolean drawGridBackground;

	private int gridBackgroundColor;

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2f);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public Description getDescription() {
		return description;
	}

	public ViewPortHandler getViewPortHandler() {
		return viewPortHandler;
	}

	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	/**
	 * This stub only redraws here, while MPAndroidChart's notifyDataSetChanged recomputes ranges,
	 * legend and offsets and leaves the redraw to invalidate().
	 */
	public void notifyDataSetChanged() {
		invalidate();
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public void setTouchEnabled(boolean enabled) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (data == null) {
			return;
		}
		if (drawGridBackground) {
			canvas.drawColor(gridBackgroundColor);
		}
		float xRange = Math.max(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), 1f);
		float yRange = Math.max(axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum(), 1f);
		for (ILineDataSet set : data.getDataSets()) {
			paint.setColor(set.getColor());
			float lastX = 0, lastY = 0;
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				float x = (e.getX() - xAxis.getAxisMinimum()) / xRange * getWidth();
				float y = getHeight() - (e.getY() - axisLeft.getAxisMinimum()) / yRange * getHeight();
				if (i > 0) {
					// Points are joined by straight segments whatever the data set's mode, whereas
					// MPAndroidChart draws CUBIC_BEZIER sets as curves.
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}
}
