/*
 * Draws its image clipped to a circle whose diameter is the view's shorter side, centred in the
 * view; only the XML inflation constructor exists.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：图片裁成充满控件的圆。
 */
public class CircleImageView extends ImageView {

	private Path circle = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Center crop fills the square around the circle, so no empty edges show inside it.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		circle.reset();
		// Rebuilt on every draw so size changes are followed: a 200x100 view gives radius 50 at
		// (100, 50).
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		// Restore lifts the clip, so later drawing on the canvas is not cut.
		canvas.restore();
	}
}
