/* Stand-in for BoomMenu (no registry here serves it): the kinds of menu button. */
package com.nightonke.boommenu;

public enum ButtonEnum {
	TextOutsideCircle
}
