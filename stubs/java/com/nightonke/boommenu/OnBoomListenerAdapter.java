/* Stand-in for BoomMenu (no registry here serves it): a listener that ignores everything. */
package com.nightonke.boommenu;

import com.nightonke.boommenu.BoomButtons.BoomButton;

public class OnBoomListenerAdapter implements OnBoomListener {

	@Override
	public void onClicked(int index, BoomButton boomButton) {
	}

	@Override
	public void onBackgroundClick() {
	}

	@Override
	public void onBoomWillHide() {
	}

	@Override
	public void onBoomDidHide() {
	}

	@Override
	public void onBoomWillShow() {
	}

	@Override
	public void onBoomDidShow() {
	}
}
