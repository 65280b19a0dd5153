/*
 * An EditText limited to six numeric password digits that paints its own grid of cells and a dot
 * per digit, passing each text change to a single listener.
 */
package com.priderex.hue.sdk.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Six-cell PIN input: each typed digit shows as a dot in its cell. The listener hears every change and
 * the moment the sixth digit is typed.
 */
public class HUEGridPasswordView extends EditText {

	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}

	/**
	 * The length filter, the cell grid and the full-length callback all depend on this one count.
	 */
	private static final int PASSWORD_LENGTH = 6;

	private OnPasswordChangedListener listener;
	private final Paint gridPaint = new Paint();

	public HUEGridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Numeric password input type brings up a number keyboard and treats the field as a
		// password.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// Characters beyond six are dropped by the filter, so the length can reach six but never
		// pass it.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		setCursorVisible(false);
		gridPaint.setColor(Color.GRAY);
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(2);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Until a listener is set, changes pass without any callback.
				if (listener == null) {
					return;
				}
				listener.onChanged(s.toString());
				// onChanged always comes first, and clearPassword also triggers it with "".
				if (s.length() == PASSWORD_LENGTH) {
					listener.onMaxLength(s.toString());
				}
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	public String getPassWord() {
		return getText().toString();
	}

	public void clearPassword() {
		setText("");
	}

	/** no more input: touches and keys are ignored */
	public void setTouchDisabled() {
		setEnabled(false);
		// Clearing focusability as well as disabling keeps the field from taking focus and key
		// input.
		setFocusable(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// the cells and one dot per typed digit; the digits themselves are never drawn
		float cell = (float) getWidth() / PASSWORD_LENGTH;
		gridPaint.setStyle(Paint.Style.STROKE);
		// The outline is inset by one pixel so the 2-pixel stroke is not half clipped at the view
		// edges.
		canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, gridPaint);
		// Five inner dividers split the width into six equal cells, e.g. a 300 px wide view gets
		// lines at 50, 100, 150, 200 and 250.
		for (int i = 1; i < PASSWORD_LENGTH; i++) {
			canvas.drawLine(cell * i, 0, cell * i, getHeight(), gridPaint);
		}
		gridPaint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < length(); i++) {
			// Each dot sits at its cell's center with a radius of one eighth of the smaller of
			// cell width and view height, e.g. 50 px cells in a 60 px tall view give radius 6.25.
			canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, gridPaint);
		}
	}
}
