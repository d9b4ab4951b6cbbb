/*
 * Passes the width spec as the height spec as well, so when the width is exact the slideshow comes
 * out square.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 正方形的轮播（商品详情的图片），高度等于宽度。
 */
public class SlideShowViewSquare extends SlideShowView {

	public SlideShowViewSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
