/*
 * Walks the app from launch to the Home tab and records each screen rather than asserting on it.
 * show collects the visible texts of a view subtree and draws the whole window into a PNG numbered
 * by the static counter shown. The guide is paged through one page at a time, and its button opens
 * MainActivity. The run then waits for the first banner image before the last picture.
 */
package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevo.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does (README): the launcher SplashActivity, the first-run guide, then
 * MainActivity's Home tab with its banners from the stand-in server; prints what each screen shows
 * and saves a picture of it in target/.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ServerTestBase {

	/**
	 * Walks depth-first, children in layout order. An invisible or gone view hides its whole
	 * subtree, and empty texts are skipped; buttons and edit fields count, being TextViews.
	 */
	private static void texts(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** Prints the texts the screen shows and saves a picture of it as target/start-N.png. */
	private static void show(String screen, Activity activity, View view) throws IOException {
		List<String> out = new ArrayList<String>();
		texts(view, out);
		// The picture is always of the whole window, even when only one page's texts are printed.
		// NATIVE graphics mode is what makes the drawing produce real pixels.
		View root = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// Pre-increment, so the first screen is start-1.png and the numbers keep rising across
		// calls in the run.
		File file = new File("target", "start-" + (++shown) + ".png");
		FileOutputStream png = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();
		System.out.println(screen + ": " + out + " (" + file + ")");
	}

	private static int shown;

	@Test
	public void start() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show("SplashActivity", splash, splash.getWindow().getDecorView());
		// One second of looper time passes the splash delay, so the next started activity is
		// there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		Intent next = shadowOf(splash).getNextStartedActivity();
		SplashGuidActivity guide = Robolectric.buildActivity(SplashGuidActivity.class, next).setup().get();
		ViewPager pages = guide.findViewById(R.id.guidePages);
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			// false jumps without a scroll animation, and the idle lays out the new page.
			pages.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int c = 0; c < pages.getChildCount(); c++) {
				// The pager keeps neighbouring pages as children too; the one whose left edge
				// equals the scroll offset is the page on screen.
				if (pages.getChildAt(c).getLeft() == pages.getScrollX()) {
					show("SplashGuidActivity page " + (i + 1), guide, pages.getChildAt(c));
				}
			}
		}
		// After the loop the last page is current, and its button leaves the guide.
		guide.findViewById(R.id.m_btn).performClick();

		next = shadowOf(guide).getNextStartedActivity();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Fragment 0 of the manager's list is taken as the Home tab.
		final Fragment home = main.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> {
			ViewPager banners = home.getView().findViewById(R.id.viewPager);
			// Waits for both the adapter and the first banner's image, so the picture shows a
			// loaded banner.
			return banners.getAdapter() != null && ((ImageView) banners.getChildAt(0)).getDrawable() != null;
		});
		ViewPager banners = home.getView().findViewById(R.id.viewPager);
		show("MainActivity, Home tab with " + banners.getAdapter().getCount() + " banners from the stand-in server", main, home.getView());
	}
}
