/*
 * Draws the circular image first and then strokes a ring over its edge, sized so that the whole
 * stroke stays inside the view's shorter side.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 带白色边框的圆形图片（个人中心头像）。
 */
public class CircleImageViewBorder extends CircleImageView {

	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageViewBorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.parseColor("#ffffff"));
		// The stroke is 2dp converted to pixels, so it is 4px at density 2.
		borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The radius is pulled in by half the stroke because a stroke is centred on its path. For
		// a 100x120 view with a 4px stroke, the radius is 50 - 2 = 48.
		float radius = Math.min(getWidth(), getHeight()) / 2f - borderPaint.getStrokeWidth() / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
	}
}
