/* Stand-in for MPAndroidChart (no registry here serves it): a chart part's common styling, kept and not drawn. */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class ComponentBase {

	protected boolean enabled = true;

	protected float textSize;

	protected Typeface typeface;

	protected int textColor;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setTextColor(int color) {
		textColor = color;
	}
}
