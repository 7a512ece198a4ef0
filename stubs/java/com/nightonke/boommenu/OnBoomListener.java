/* Stand-in for BoomMenu (no registry here serves it): what the menu tells its listener. */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public interface OnBoomListener {

	void onClicked(int index, BoomButton boomButton);

	void onBackgroundClick();

	void onBoomWillHide();

	void onBoomDidHide();

	void onBoomWillShow();

	void onBoomDidShow();
}
