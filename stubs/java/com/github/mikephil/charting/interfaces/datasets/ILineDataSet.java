/* Stand-in for MPAndroidChart (no registry here serves it): what the chart draws of a line data set. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

	int getEntryCount();

	Entry getEntryForIndex(int index);

	int getColor();
}
