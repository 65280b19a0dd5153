/*
 * A touch view that lays nine dots out on a 3x3 grid, records which ones the finger passes over
 * and paints the path. onSizeChanged computes the dot centres and radius once the size is known.
 * onTouchEvent starts a new gesture on ACTION_DOWN, grows the selected list through addPointAt on
 * each move, and on ACTION_UP hands the gesture string to the listener. onDraw reads the same
 * selected list, error flag and finger position. Callers can colour the current path red with
 * markError or wipe it with clearPassword.
 */
package com.priderex.pgsandroidgestureviewsdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 dots the user draws a gesture on. The dots are numbered 0-8 row by row in the largest
 * centred square; the gesture is the numbers of the dots passed, in order ("0125"). A gesture
 * touching fewer than PASSWORD_MIN_LENGTH dots is too short and is reported as "".
 */
public class PGSLocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	static final int PASSWORD_MIN_LENGTH = 4;

	private final float[] pointX = new float[9];
	private final float[] pointY = new float[9];
	private float radius;
	/**
	 * Dot indices in the order they were reached; addPointAt never adds an index twice.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private boolean error;
	private boolean drawing;
	private float moveX;
	private float moveY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public PGSLocusPassWordView(Context context) {
		super(context);
	}

	public PGSLocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	/** shows the dots drawn so far in the error colour */
	public void markError() {
		error = true;
		invalidate();
	}

	public void clearPassword() {
		selected.clear();
		error = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		for (int i = 0; i < 9; i++) {
			// Each dot sits at the middle of a sixth-wide band of the centred square: for w=600,
			// h=900 the side is 600, so dot 4 (column 1, row 1) lands at x=0+600*3/6=300 and
			// y=150+600*3/6=450.
			pointX[i] = (w - side) / 2 + side * (2 * (i % 3) + 1) / 6;
			pointY[i] = (h - side) / 2 + side * (2 * (i / 3) + 1) / 6;
		}
		// Cells are side/3 wide and each dot's diameter is side/6, half a cell.
		radius = side / 12;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = error ? Color.RED : Color.rgb(0x1e, 0x88, 0xe5);
		paint.setStrokeWidth(radius / 4);
		paint.setColor(color);
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(pointX[selected.get(i - 1)], pointY[selected.get(i - 1)],
					pointX[selected.get(i)], pointY[selected.get(i)], paint);
		}
		// The line to the finger is drawn only while a gesture is in progress.
		if (drawing && !selected.isEmpty()) {
			int last = selected.get(selected.size() - 1);
			canvas.drawLine(pointX[last], pointY[last], moveX, moveY, paint);
		}
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(on ? color : Color.GRAY);
			canvas.drawCircle(pointX[i], pointY[i], radius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch discards the previous gesture and its error colour before the first dot
			// is tested.
			clearPassword();
			drawing = true;
			addPointAt(moveX, moveY);
			break;
		case MotionEvent.ACTION_MOVE:
			addPointAt(moveX, moveY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			StringBuilder password = new StringBuilder();
			// A shorter gesture still reaches the listener, as an empty string.
			if (selected.size() >= PASSWORD_MIN_LENGTH) {
				for (int point : selected) {
					password.append(point);
				}
			}
			if (mCompleteListener != null) {
				mCompleteListener.onComplete(password.toString());
			}
			break;
		}
		invalidate();
		return true;
	}

	private void addPointAt(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - pointX[i];
			float dy = y - pointY[i];
			// 2.25 is 1.5 squared, so a touch counts within one and a half radii of a centre: with
			// side 600, radius 50, anything within 75 px. Only dots near the sampled positions are
			// added, so a dot crossed between two move events is not picked up.
			if (!selected.contains(i) && dx * dx + dy * dy <= radius * radius * 2.25f) {
				selected.add(i);
			}
		}
	}
}
