/* Stand-in for BoomMenu (no registry here serves it): where the menu's buttons are placed. */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
	SC_3_2
}
