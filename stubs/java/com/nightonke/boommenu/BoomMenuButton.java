/*
 * Stand-in for BoomMenu (no registry here serves it): a round "Menu" button; a
 * tap lists the added entries' texts, and choosing one tells the listener
 * (the last one set). No animation.
 */
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends View implements View.OnClickListener {

	private final List<String> texts = new ArrayList<>();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnBoomListener listener;

	private ButtonEnum buttonEnum;

	private PiecePlaceEnum piecePlaceEnum;

	private ButtonPlaceEnum buttonPlaceEnum;

	public BoomMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setButtonEnum(ButtonEnum value) {
		buttonEnum = value;
	}

	public void setPiecePlaceEnum(PiecePlaceEnum value) {
		piecePlaceEnum = value;
	}

	public void setButtonPlaceEnum(ButtonPlaceEnum value) {
		buttonPlaceEnum = value;
	}

	public void addBuilder(TextOutsideCircleButton.Builder builder) {
		texts.add(builder.getNormalText());
	}

	public void setOnBoomListener(OnBoomListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The show callbacks fire around building the dialog rather than around an animation. The
		// hide and background-click callbacks never fire here, whereas BoomMenu sends them when
		// its menu closes or its background is tapped.
		listener.onBoomWillShow();
		new AlertDialog.Builder(getContext())
				.setItems(texts.toArray(new String[0]), (dialog, which) ->
						listener.onClicked(which, new BoomButton(texts.get(which))))
				.show();
		listener.onBoomDidShow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f;
		paint.setColor(Color.rgb(0x21, 0x21, 0x21));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("Menu", getWidth() / 2f, getHeight() / 2f + r * 0.2f, paint);
	}
}
