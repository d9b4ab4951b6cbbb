/*
 * initData builds one ImageView and one dot per ad, the ViewPager pages through them, and every
 * page change recolours the dots. Auto-advance is a single Runnable on a main-looper Handler that
 * reposts itself. startPlay removes any pending copy first, so only one is ever queued. The
 * Runnable stops on touch down, detach and destoryBitmaps, and resumes on touch up, cancel and
 * attach. Each touch change is also reported to the listener as code 0 or 1 with the current page.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrevo.R;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.util.CustomListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播：ViewPager 显示每条广告的图片（PicUrl），底部圆点标出当前页，每 5 秒自动翻页。
 * 点击有 LinkURL 的广告打开网页。触摸时回调 0、松开回调 1，让外层暂停下拉刷新。
 */
public class SlideShowView extends FrameLayout {

	/**
	 * Milliseconds between automatic page turns.
	 */
	private static final int TIME_INTERVAL = 5000;

	private ViewPager m_viewpager;
	private LinearLayout m_dots;
	/**
	 * imageViews and dotViews are parallel lists indexed by page. The adapter reads imageViews
	 * directly, so both are rebuilt only in initData, which also sets a new adapter.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private ArrayList<View> dotViews = new ArrayList<View>();
	private CustomListener touchListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable slideTask = new Runnable() {
		@Override
		public void run() {
			// Wraps to page 0 after the last one. With 3 ads, page 2 goes to (2+1)%3 = 0. This is
			// only posted when there are at least two pages, so the size is not zero here.
			m_viewpager.setCurrentItem((m_viewpager.getCurrentItem() + 1) % imageViews.size());
			handler.postDelayed(this, TIME_INTERVAL);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		m_viewpager = (ViewPager) findViewById(R.id.viewPager);
		m_dots = (LinearLayout) findViewById(R.id.dotLayout);
		m_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setDots(position);
			}
		});
	}

	public void setTouchListener(CustomListener listener) {
		touchListener = listener;
	}

	/**
	 * 显示广告列表，从第一张开始轮播
	 */
	public void initData(ArrayList<Home_AdEntity> lists) {
		// The timer is stopped before the lists are cleared, so a pending tick cannot run against
		// an emptied list.
		stopPlay();
		imageViews.clear();
		dotViews.clear();
		m_dots.removeAllViews();
		// Dots are 8dp in pixels, with half that as the margin on each side. At density 2 this
		// gives 16px dots with a 16px gap between them.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < lists.size(); i++) {
			final Home_AdEntity item = lists.get(i);
			ImageView m_img = new ImageView(getContext());
			m_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			m_img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each listener captures its own ad entry. An ad with a null or empty link
					// ignores taps.
					if (item.getLinkURL() != null && item.getLinkURL().length() > 0) {
						Intent intent = new Intent(getContext(), WebviewActivity.class);
						intent.putExtra("name", "");
						intent.putExtra("iscollect", "");
						intent.putExtra("picUrl", item.getLinkURL());
						getContext().startActivity(intent);
					}
				}
			});
			// The shared ImageLoader fills the view asynchronously, so pages may appear before
			// their pictures do.
			ImageLoader.getInstance().displayImage(item.getPicUrl(), m_img);
			imageViews.add(m_img);

			View m_dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			m_dots.addView(m_dot, params);
			dotViews.add(m_dot);
		}
		// A fresh adapter is set each time so the pager rebuilds its pages from the new lists.
		m_viewpager.setAdapter(new SlideAdapter());
		setDots(0);
		startPlay();
	}

	/**
	 * 停止轮播并释放图片
	 */
	public void destoryBitmaps() {
		stopPlay();
		for (ImageView m_img : imageViews) {
			m_img.setImageDrawable(null);
		}
	}

	private void setDots(int position) {
		for (int i = 0; i < dotViews.size(); i++) {
			// Creates a new oval per dot on each call. Only the selected page's dot is fully
			// opaque.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.parseColor("#ffffff") : Color.parseColor("#80ffffff"));
			dotViews.get(i).setBackground(dot);
		}
	}

	private void startPlay() {
		handler.removeCallbacks(slideTask);
		// With one image or none, the slideshow never advances.
		if (imageViews.size() > 1) {
			handler.postDelayed(slideTask, TIME_INTERVAL);
		}
	}

	private void stopPlay() {
		handler.removeCallbacks(slideTask);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopPlay();
			if (touchListener != null) {
				touchListener.onCustomListener(0, null, m_viewpager.getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startPlay();
			if (touchListener != null) {
				touchListener.onCustomListener(1, null, m_viewpager.getCurrentItem());
			}
			break;
		}
		// The event is always passed on, so the pager still swipes and the images still get
		// clicks.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}

	/**
	 * Each page is one of the prebuilt ImageViews. instantiateItem adds the stored view and
	 * returns it as the page key, and isViewFromObject compares by identity.
	 */
	private class SlideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This only detaches the view. It stays in imageViews and is added again when the page
			// returns.
			container.removeView((View) object);
		}
	}
}
