/*
 * Stand-in for BoomMenu (no registry here serves it): a menu entry's builder.
 * Only the text is shown; image and colours are kept and not drawn.
 */
package com.nightonke.boommenu.BoomButtons;

public class TextOutsideCircleButton {

	public static class Builder {

		private String text = "";

		private int imageRes;

		private int textColor;

		private int pieceColor;

		public Builder normalImageRes(int res) {
			imageRes = res;
			return this;
		}

		public Builder normalText(String text) {
			this.text = text;
			return this;
		}

		public Builder normalTextColor(int color) {
			textColor = color;
			return this;
		}

		public Builder pieceColor(int color) {
			pieceColor = color;
			return this;
		}

		public String getNormalText() {
			return text;
		}
	}
}
