/*
 * Pans and zooms its image by editing one Matrix that it owns and reapplies on every move; the
 * constructor sets the matrix scale type so the view uses that matrix. One pointer pans by the
 * change since its last position. Two pointers scale about their midpoint by the ratio of the
 * finger distances.
 */
package com.zennorel.hd.td.photo.effects.frame.pstr;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

// An image that one finger moves and two fingers zoom
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private float lastX, lastY, lastDistance;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				lastDistance = distance(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Carry on moving with the finger that stays
				int stays = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(stays);
				lastY = event.getY(stays);
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() > 1) {
					float distance = distance(event);
					// The ratio is taken against the last distance, so the zoom compounds. For
					// example, fingers moving from 100 to 120 pixels apart scale the image by 1.2
					// around their midpoint.
					float scale = distance / lastDistance;
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					lastDistance = distance;
				} else {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					lastX = event.getX();
					lastY = event.getY();
				}
				setImageMatrix(matrix);
				break;
		}
		// The event is always consumed, so later moves and pointer changes keep arriving here.
		return true;
	}
}
