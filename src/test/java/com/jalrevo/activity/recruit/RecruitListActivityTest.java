/*
 * Checks the list of one company's jobs, opened with the company id in the "id" extra. It covers
 * the first page, a pull for new jobs followed by loading more, and a keyword search, using list
 * helpers from CateListRecruitActivityTest.
 */
package com.jalrevo.activity.recruit;

import static com.jalrevo.activity.cate.CateListRecruitActivityTest.pullTenNewJobsThenLoadMore;
import static com.jalrevo.activity.cate.CateListRecruitActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecruitListActivityTest extends ServerTestBase {

	@Test
	public void listsOneCompanysJobsPullsNewOnesAndLoadsTheNextPage() throws Exception {
		RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class, new Intent().putExtra("id", "1")).setup().get();
		reply();
		PullToRefreshListView jobs = list.findViewById(R.id.m_listview);
		// Company 1 has three jobs, listed in this order.
		assertEquals(Arrays.asList("Java开发工程师", "测试实习生", "校园专场：产品助理"), titles(jobs));

		// The helper is handed job row 0 and answers every title shown afterwards. The three jobs
		// plus ten new ones make 13, and the last first-page job ends at index 12.
		List<String> shown = pullTenNewJobsThenLoadMore(jobs, server.table("job").get(0));
		assertEquals(13, shown.size());
		assertEquals("校园专场：产品助理", shown.get(12));
	}

	@Test
	public void aKeywordListsJustTheCompanysJobThatMatchesIt() throws Exception {
		RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class, new Intent().putExtra("id", "1")).setup().get();
		reply();
		((EditText) list.findViewById(R.id.m_search)).setText("测试");
		list.findViewById(R.id.m_search_btn).performClick();
		// A second reply() answers the search request the button sends.
		reply();
		assertEquals(Arrays.asList("测试实习生"), titles(list.findViewById(R.id.m_listview)));
	}
}
