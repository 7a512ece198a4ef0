/* Stand-in for BoomMenu (no registry here serves it): how the pieces sit on the menu button. */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
	DOT_3_2
}
