/* Stand-in for MPAndroidChart (no registry here serves it): the data sets a line chart draws. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

	private final List<ILineDataSet> dataSets;

	public LineData(List<ILineDataSet> dataSets) {
		this.dataSets = new ArrayList<>(dataSets);
	}

	public List<ILineDataSet> getDataSets() {
		return dataSets;
	}

	public void addDataSet(ILineDataSet set) {
		dataSets.add(set);
	}

	/** False when there is no data set at that index. */
	public boolean removeDataSet(int index) {
		if (index < 0 || index >= dataSets.size()) {
			return false;
		}
		dataSets.remove(index);
		return true;
	}

	public void clearValues() {
		dataSets.clear();
	}

	/**
	 * Recomputes nothing; MPAndroidChart's version recalculates the data's minimum and maximum.
	 */
	public void notifyDataChanged() {
	}
}
