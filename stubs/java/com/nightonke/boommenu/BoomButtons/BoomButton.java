/* Stand-in for BoomMenu (no registry here serves it): the menu entry that was chosen. */
package com.nightonke.boommenu.BoomButtons;

public class BoomButton {

	private final String text;

	public BoomButton(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
