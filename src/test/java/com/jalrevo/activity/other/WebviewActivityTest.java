/*
 * Tests the detail page opened from a news, college, tutor or training list. The page's collect
 * button saves or removes a row in the server's collect table, and share starts a chooser. The tap
 * and back helpers carry intents and results between the list's activity and the page as the
 * system would. Lists come from PullLists.open. The kinds helper writes the collect table as text,
 * and the table is cleared after every test.
 */
package com.jalrevo.activity.other;

import static com.jalrevo.PullLists.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.cate.Cate2Activity;
import com.jalrevo.activity.cate.CateListActivity;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The page of a news item, a college or a tutor, opened from its list. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest extends ServerTestBase {

	/** Taps the row of the list and opens the page it asks for. */
	private static WebviewActivity tap(PullToRefreshListView list, int row) {
		// The row's position is passed as both position and id, and the view is null. The page is
		// then built from whatever the list's activity started.
		list.getListView().performItemClick(null, row, row);
		Intent page = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		return Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
	}

	/** Taps the collect button and waits for the server's answer. */
	private static void collect(WebviewActivity page, String toast) throws Exception {
		// Clearing old toasts first stops an earlier identical toast, for example a previous
		// "收藏成功", from ending the wait too soon.
		ShadowToast.reset();
		page.findViewById(R.id.m_right1).performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Goes back from the page to the list it came from, handing the list the page's result. */
	private static void back(WebviewActivity page, PullToRefreshListView list) {
		page.findViewById(R.id.m_back).performClick();
		assertTrue(page.isFinishing());
		// The page's own intent serves as the request intent, so the list's activity gets the
		// page's result as an answer to the launch that opened it.
		Intent asked = page.getIntent();
		shadowOf((Activity) list.getContext()).receiveResult(asked, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	/** Checks the page's title and the address it loaded. */
	private static void shows(WebviewActivity page, String title, String url) {
		assertEquals(title, ((TextView) page.findViewById(R.id.m_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.m_webview)).getLastLoadedUrl());
	}

	private static String collectedOf(PullToRefreshListView list, int row) {
		list.getListView().performItemClick(null, row, row);
		// Only the launch intent's "iscollect" extra is read, without building the page. This
		// shows what collected state the list row currently holds.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity().getStringExtra("iscollect");
	}

	private static String kinds() {
		// Each row becomes "UserID Kind ItemID;", so one news row for user 1 gives "1 news 1;". An
		// empty table gives "".
		StringBuilder s = new StringBuilder();
		for (Map<String, String> c : server.table("collect")) {
			s.append(c.get("UserID")).append(' ').append(c.get("Kind")).append(' ').append(c.get("ItemID")).append(';');
		}
		return s.toString();
	}

	@After
	public void forgetCollections() {
		server.table("collect").clear();
	}

	@Test
	public void aNewsItemIsCollectedAndItsListsKnow() throws Exception {
		logIn("student01");
		PullToRefreshListView list = open(R.id.m_index0);
		WebviewActivity page = tap(list, 0);
		shows(page, "资讯详情", "http://www.campus.example/NewsDetail.aspx?id=1");
		collect(page, "收藏成功");
		assertEquals("1 news 1;", kinds());
		back(page, list);
		// Both the list that received the page's result and a freshly opened list must now pass
		// "1" for the collected row.
		assertEquals("1", collectedOf(list, 0));
		assertEquals("1", collectedOf(open(R.id.m_index0), 0));
	}

	@Test
	public void aCollegeCollectedIsUncollectedAgain() throws Exception {
		logIn("student01");
		PullToRefreshListView list = open(R.id.m_index1);
		WebviewActivity page = tap(list, 1);
		shows(page, "学校详情", "http://www.campus.example/CollegeDetail.aspx?id=2");
		collect(page, "收藏成功");
		assertEquals("1 college 2;", kinds());
		// A second press on the same page removes the row, which shows the page tracks its own
		// collected state.
		collect(page, "取消收藏成功");
		assertEquals("", kinds());
		back(page, list);
		assertEquals("0", collectedOf(list, 1));
	}

	@Test
	public void aTutorIsCollected() throws Exception {
		logIn("student02");
		WebviewActivity page = tap(open(R.id.m_index7), 3);
		shows(page, "导师详情", "http://www.campus.example/TutorDetail.aspx?id=4");
		collect(page, "收藏成功");
		// student02 is stored with UserID 3, and row 3 of this list is the tutor with id 4.
		assertEquals("3 tutor 4;", kinds());
	}

	@Test
	public void collectingWhenLoggedOutOpensLogIn() throws Exception {
		WebviewActivity page = tap(open(R.id.m_index0), 0);
		page.findViewById(R.id.m_right1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// A logged-out tap must open login and leave the collect table empty.
		assertEquals("", kinds());
	}

	@Test
	public void sharingSendsTheNameAndThePage() throws Exception {
		WebviewActivity page = tap(open(R.id.m_index7), 0);
		page.findViewById(R.id.m_right2).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real share intent is wrapped inside the chooser's EXTRA_INTENT. Its text is the
		// name, a newline and the page address.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("李明", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("李明\nhttp://www.campus.example/TutorDetail.aspx?id=1", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aTrainingOrganisationOpensTheSignUpForm() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.m_index4).performClick();
		Cate2Activity training = Robolectric.buildActivity(Cate2Activity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		training.findViewById(R.id.m_index1).performClick();
		CateListActivity organisations = Robolectric.buildActivity(CateListActivity.class,
				shadowOf(training).getNextStartedActivity()).setup().get();
		final PullToRefreshListView list = organisations.findViewById(R.id.m_listview);
		// The organisation list loads asynchronously and is expected to hold two rows.
		waitFor(() -> list.getListView().getAdapter().getCount() == 2);
		WebviewActivity page = tap(list, 0);
		// Only pages opened from the training organisation list show the sign-up bar, and its
		// button starts SignUpActivity with the organisation's name.
		assertEquals(View.VISIBLE, page.findViewById(R.id.m_submit_layout).getVisibility());
		page.findViewById(R.id.m_submit).performClick();
		Intent form = shadowOf(page).getNextStartedActivity();
		assertEquals(SignUpActivity.class.getName(), form.getComponent().getClassName());
		assertEquals("昆明新航道培训学校", form.getStringExtra("name"));
	}
}
