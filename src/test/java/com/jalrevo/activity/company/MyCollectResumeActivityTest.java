/*
 * Checks the company's list of collected resumes, opened from the collection menu on its tab. The
 * collect table is reseeded before each test. The tests check the order of the rows, and that
 * uncollecting from a resume's detail screen drops its row once the result comes back. They also
 * check that a row's delete button removes both the row and the server's collect record.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.my.MyResumeDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyCollectResumeActivityTest extends CompanyTestBase {

	/** The company (UserID 2) has collected 李小红's resume, then 张小明's. */
	@Before
	public void collectTwoResumes() {
		// Clearing first makes each test start from exactly these two collections, whatever
		// earlier tests left in the shared table.
		server.table("collect").clear();
		// Resume 3 is added before resume 1, so a latest-first list shows resume 1's owner on top.
		for (String resumeId : new String[] {"3", "1"}) {
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("UserID", "2");
			row.put("Kind", "resume");
			row.put("ItemID", resumeId);
			server.table("collect").add(row);
		}
	}

	private static MyCollectResumeActivity open() throws Exception {
		MyCollection2Activity menu = start(MyCollection2Activity.class, fromTab(R.id.m_r_layout1));
		menu.findViewById(R.id.m_item3).performClick();
		final MyCollectResumeActivity screen = start(MyCollectResumeActivity.class, next(menu));
		// The list fills after the server answers, so callers get the screen only once a row is
		// there.
		waitFor(() -> swipeList(screen).getAdapter().getCount() > 0);
		return screen;
	}

	private static List<String> names(MyCollectResumeActivity screen) {
		return texts(swipeList(screen), R.id.m_name);
	}

	@Test
	public void theCollectedResumesAreListedLatestFirst() throws Exception {
		MyCollectResumeActivity screen = open();
		assertEquals(List.of("张小明", "李小红"), names(screen));
		assertEquals(View.GONE, row(swipeList(screen), 0).findViewById(R.id.m_invite).getVisibility());
	}

	@Test
	public void aResumeUncollectedInItsDetailLeavesTheList() throws Exception {
		final MyCollectResumeActivity screen = open();
		// Row 1 is resume 3, the one collected first.
		tap(swipeList(screen), 1);
		Intent opened = next(screen);
		MyResumeDetailActivity detail = start(MyResumeDetailActivity.class, opened);
		final TextView collect = detail.findViewById(R.id.m_collect);
		assertEquals("取消收藏", collect.getText().toString());
		collect.performClick();
		waitFor(() -> "收藏简历".equals(collect.getText().toString()));
		detail.findViewById(R.id.m_back).performClick();
		// The detail's result is handed back to the list by hand, and that delivery is what must
		// make the list drop the uncollected row.
		shadowOf(screen).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> swipeList(screen).getAdapter().getCount() == 1);
		assertEquals(List.of("张小明"), names(screen));
	}

	@Test
	public void aSwipedRowsDeleteUncollectsIt() throws Exception {
		final MyCollectResumeActivity screen = open();
		row(swipeList(screen), 0).findViewById(R.id.m_del).performClick();
		waitFor(() -> swipeList(screen).getAdapter().getCount() == 1);
		assertEquals(List.of("李小红"), names(screen));
		assertEquals(1, server.table("collect").size());
		assertEquals("3", server.table("collect").get(0).get("ItemID"));
	}
}
