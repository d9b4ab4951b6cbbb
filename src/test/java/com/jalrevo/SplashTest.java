/*
 * Checks the launch flow: the splash delay, the first-run guide ending in MainActivity with the
 * first-run flag cleared, the direct route once the flag is false, and the GIF intro's pager.
 */
package com.jalrevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.jalrevo.activity.MainActivity;
import com.jalrevo.util.MyShared;
import com.jalrevo.widget.gifview.GifView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/** The screen the splash opens once its second has passed. */
	private static Intent afterSplash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Two half-second steps pin the delay: nothing has started at 500 ms, and something has by
		// 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(null, shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return shadowOf(splash).getNextStartedActivity();
	}

	/** Drags the pager one page width towards the next page and lets it go. */
	private static void swipeLeft(ViewPager pager) {
		pager.beginFakeDrag();
		// Dragging by minus the pager's width moves the content left by a full page, so the
		// release settles on the next page; the idle runs that settling.
		pager.fakeDragBy(-pager.getWidth());
		pager.endFakeDrag();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstRunShowsTheGuideWhoseLastButtonOpensMain() {
		Intent guide = afterSplash();
		assertEquals(SplashGuidActivity.class.getName(), guide.getComponent().getClassName());

		// The guide is built from the intent the splash started, so it gets whatever the splash
		// put in it.
		SplashGuidActivity activity = Robolectric.buildActivity(SplashGuidActivity.class, guide).setup().get();
		ViewPager pages = activity.findViewById(R.id.guidePages);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.m_btn).performClick();

		// Robolectric starts each test with empty preferences, so isFirstGuid reads true until the
		// button writes false. The default passed here is true, so a missing key fails the check.
		assertFalse(MyShared.GetBooleanDefault(activity, "isFirstGuid", true));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterStartGoesStraightToMain() {
		// Any activity serves as the Context for writing the preference before the splash is
		// built.
		MyShared.SetBoolean(Robolectric.setupActivity(Activity.class), "isFirstGuid", false);
		assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
	}

	@Test
	public void gifIntroShowsBothGifsAndASwipePastTheLastOpensMain() {
		SplashGifActivity activity = Robolectric.buildActivity(SplashGifActivity.class).setup().get();
		assertNotNull(((GifView) activity.findViewById(R.id.m_img1)).getBitmap());
		assertNotNull(((GifView) activity.findViewById(R.id.m_img2)).getBitmap());

		ViewPager pages = activity.findViewById(R.id.guidePages);
		swipeLeft(pages);
		assertEquals(1, pages.getCurrentItem());
		// After the swipe to page 1 nothing has started yet; only the next swipe opens
		// MainActivity.
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
		swipeLeft(pages);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
