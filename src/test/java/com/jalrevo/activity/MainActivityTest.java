package com.jalrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.activity.other.ProvinceListActivity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.util.MySharedCache;
import com.jalrevo.widget.SlideShowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.security.Permission;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	private static ViewPager banners(MainActivity main, int tab) {
		SlideShowView show = main.getSupportFragmentManager().getFragments().get(tab).getView()
				.findViewById(R.id.index_product_images_container);
		return show.findViewById(R.id.viewPager);
	}

	@Test
	public void homeTabShowsTheHomeBanners() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> banners(main, 0).getAdapter() != null);
		assertEquals(3, banners(main, 0).getAdapter().getCount());
		waitFor(() -> ((ImageView) banners(main, 0).getChildAt(0)).getDrawable() != null);
	}

	/** Taps the view and answers the screen it opened, as "Class title" (title extra, if any). */
	private static String opens(MainActivity main, int id) {
		main.findViewById(id).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		String title = next.getStringExtra("title");
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (title == null ? "" : " " + title);
	}

	@Test
	public void homeTabTilesOpenTheirScreens() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("CateListActivity 思想引领", opens(main, R.id.m_index0));
		assertEquals("SchoolActivity", opens(main, R.id.m_index1));
		assertEquals("CateRecruitActivity", opens(main, R.id.m_index2));
		assertEquals("Cate1Activity", opens(main, R.id.m_index3));
		assertEquals("Cate2Activity", opens(main, R.id.m_index4));
		assertEquals("Cate3Activity", opens(main, R.id.m_index5));
		assertEquals("LifeActivity", opens(main, R.id.m_index6));
		assertEquals("TutorsActivity", opens(main, R.id.m_index7));
		assertEquals("CateListActivity 活动新闻", opens(main, R.id.m_btn0));
		assertEquals("Cate4Activity", opens(main, R.id.m_btn1));
		assertEquals("CateListActivity 爱心助学", opens(main, R.id.m_btn2));
		assertEquals("WebviewActivity", opens(main, R.id.m_btn3));
	}

	@Test
	public void recruitTabShortcutsOpenTheirLists() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View recruit = main.getSupportFragmentManager().getFragments().get(1).getView();
		assertEquals("RecruitSearchUploadActivity", opens(main, R.id.m_right1));
		int[] shortcuts = {R.id.m_index0, R.id.m_index1, R.id.m_index2, R.id.m_index3};
		String[] titles = {"就业招聘", "实习招聘", "兼职招聘", "专场招聘"};
		for (int i = 0; i < shortcuts.length; i++) {
			recruit.findViewById(shortcuts[i]).performClick();
			Intent list = shadowOf(main).getNextStartedActivity();
			assertEquals("CateListRecruitActivity", list.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			assertEquals(titles[i], list.getStringExtra("title"));
		}
	}

	@Test
	public void homeTabShowsTheLocatedProvinceAndKeepsIt() throws Exception {
		System.setProperty("location.province", "云南省");
		try {
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor(() -> "云南省".equals(((TextView) main.findViewById(R.id.m_province)).getText().toString()));
			assertEquals("云南省", MySharedCache.GetStringShared(main, "user.default.province"));
		} finally {
			System.clearProperty("location.province");
		}
	}

	@Test
	public void theProvincePickedOnTheHomeTabIsShownAndKept() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.m_province).performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(ProvinceListActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("province", "四川省"));

		assertEquals("四川省", ((TextView) main.findViewById(R.id.m_province)).getText().toString());
		assertEquals("四川省", MySharedCache.GetStringShared(main, "user.default.province"));
	}

	/**
	 * Drags the content down from its top, lets it go, and draws frames until the spinner's
	 * animation has ended (Robolectric draws no frames itself; real view animations advance as drawn).
	 */
	private static void pullDownDrawingFrames(ViewGroup view) throws Exception {
		ShadowView.setUseRealViewAnimations(true);
		pullDown(view);
		Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", Canvas.class, View.class, long.class);
		drawChild.setAccessible(true);
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			for (int i = 0; i < view.getChildCount(); i++) {
				drawChild.invoke(view, canvas, view.getChildAt(i), SystemClock.uptimeMillis());
			}
		}
	}

	@Test
	public void pullingTheHomeTabDownLoadsTheBannersAgain() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> banners(main, 0).getAdapter() != null);
		Map<String, String> ad = new HashMap<String, String>(server.table("ad").get(0));
		ad.put("Sort", "4");
		server.table("ad").add(ad);

		final SwipeRefreshLayout swipe = main.findViewById(R.id.m_swipe);
		try {
			pullDownDrawingFrames(swipe);
			waitFor(() -> banners(main, 0).getAdapter().getCount() == 4);
			assertFalse(swipe.isRefreshing());
		} finally {
			server.table("ad").remove(ad);
		}
	}

	@Test
	public void aRefreshThatCannotReachTheServerStopsItsSpinner() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> banners(main, 0).getAdapter() != null);
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			final SwipeRefreshLayout swipe = main.findViewById(R.id.m_swipe);
			pullDownDrawingFrames(swipe);
			waitFor(() -> !swipe.isRefreshing());
		} finally {
			server.useAsProxy();
		}
	}

	@Test
	public void recruitTabShowsItsBannersAndTheFirstFiveJobs() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_1).performClick();
		waitFor(() -> banners(main, 1).getAdapter() != null);
		assertEquals(2, banners(main, 1).getAdapter().getCount());
		final ListView jobs = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.m_listview);
		waitFor(() -> jobs.getAdapter() != null);
		assertEquals(5, jobs.getAdapter().getCount());
		TextView title = jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.m_title);
		assertEquals("Java开发工程师", title.getText().toString());
	}

	@Test
	public void aJobOpenedFromTheRecruitTabComesBackIntoItsRow() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView jobs = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.m_listview);
		waitFor(() -> jobs.getAdapter() != null);
		jobs.performItemClick(jobs.getAdapter().getView(1, null, jobs), 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals("测试实习生", ((RecruitEntity) detail.getSerializableExtra("item")).getTitle());
		RecruitEntity job = new RecruitEntity();
		job.setTitle("测试实习生（已收藏）");
		shadowOf(main).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("item", job));

		TextView title = jobs.getAdapter().getView(1, null, jobs).findViewById(R.id.m_title);
		assertEquals("测试实习生（已收藏）", title.getText().toString());
		assertEquals("省份", ((TextView) main.findViewById(R.id.m_province)).getText().toString());
	}

	@Test
	public void myTabOpensLoginWhenNobodyIsLoggedIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_2).performClick();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("home", login.getStringExtra("from"));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesOnceShowsTheToast() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// the app ends the JVM with System.exit(0): stopped here, so that the test can see it
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second Back did not leave");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
