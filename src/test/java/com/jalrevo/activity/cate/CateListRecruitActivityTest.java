/*
 * Checks the job list of one recruit category: its rows, keyword search, pull-to-refresh, paging,
 * the empty tip, and the collect state a row's detail sends back. open builds the list with the
 * category as title and id and lets reply answer its first request. titles reads every row through
 * the adapter. The two public helpers are static and take the list view, so they work on any
 * PullToRefreshListView of jobs.
 */
package com.jalrevo.activity.cate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CateListRecruitActivityTest extends ServerTestBase {

	/** The titles the list's rows show. */
	public static List<String> titles(PullToRefreshListView view) {
		ListView list = view.getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds every row, not only those laid out.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.m_title)).getText().toString());
		}
		return titles;
	}

	/**
	 * Adds ten copies of the job, newer than the others, pulls the list down (its first page: ten
	 * rows) and scrolls to its end; answers the titles then shown. The copies are removed again.
	 */
	public static List<String> pullTenNewJobsThenLoadMore(PullToRefreshListView jobs, Map<String, String> like) throws Exception {
		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 10; i++) {
			Map<String, String> job = new HashMap<String, String>(like);
			// Each copy gets its own ID, 100 to 109, and a later update time, which puts the
			// copies first.
			job.put("ID", String.valueOf(100 + i));
			job.put("UpdateTime", "2026-12-20");
			added.add(job);
		}
		server.table("job").addAll(added);
		try {
			pullDown(jobs);
			reply();
			// The pulled-down list shows exactly one page of ten rows before the scroll.
			assertEquals(10, titles(jobs).size());
			scrollToEnd(jobs.getListView());
			reply();
			return titles(jobs);
		} finally {
			// The copies are removed even if an assertion fails, so the job table returns to the
			// data file's rows.
			server.table("job").removeAll(added);
		}
	}

	private static CateListRecruitActivity open(String cate) throws Exception {
		// The category is sent as both title and id; cate1 and cate2 are left empty.
		Intent intent = new Intent().putExtra("title", cate).putExtra("id", cate).putExtra("cate1", "").putExtra("cate2", "");
		CateListRecruitActivity list = Robolectric.buildActivity(CateListRecruitActivity.class, intent).setup().get();
		reply();
		return list;
	}

	@Test
	public void aCategoryListsItsJobsAndSearchesThemByKeyword() throws Exception {
		CateListRecruitActivity list = open("就业招聘");
		PullToRefreshListView jobs = list.findViewById(R.id.m_listview);
		assertEquals("就业招聘", ((TextView) list.findViewById(R.id.m_title)).getText().toString());
		assertEquals(Arrays.asList("Java开发工程师", "质检员", "导游"), titles(jobs));

		((EditText) list.findViewById(R.id.m_search)).setText("导游");
		list.findViewById(R.id.m_search_btn).performClick();
		reply();
		assertEquals(Arrays.asList("导游"), titles(jobs));
	}

	@Test
	public void pullingDownShowsJobsAddedSinceAndScrollingToTheEndLoadsTheNextPage() throws Exception {
		CateListRecruitActivity list = open("实习招聘");
		PullToRefreshListView jobs = list.findViewById(R.id.m_listview);
		assertEquals(2, titles(jobs).size());
		// Job row 1 serves as the template, so the copies fall in the same category as the list.
		List<String> shown = pullTenNewJobsThenLoadMore(jobs, server.table("job").get(1));
		assertEquals(12, shown.size());
		// The last of the twelve rows is one of the two original jobs, which the copies' newer
		// time pushed to the next page.
		assertEquals("酒店前台实习", shown.get(11));
	}

	@Test
	public void aCategoryWithoutJobsShowsTheEmptyTip() throws Exception {
		CateListRecruitActivity list = open("没有的类别");
		assertEquals("暂没有该类职位~", ((TextView) list.findViewById(R.id.m_empty_tip)).getText().toString());
		assertEquals(View.VISIBLE, list.findViewById(R.id.prompt_loading_error).getVisibility());
	}

	@Test
	public void aRowOpensItsJobAndTakesBackWhetherItIsCollected() throws Exception {
		CateListRecruitActivity list = open("就业招聘");
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.m_listview)).getListView();
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		Intent detail = shadowOf(list).getNextStartedActivity();
		RecruitEntity job = (RecruitEntity) detail.getSerializableExtra("item");
		assertEquals("质检员", job.getTitle());
		assertEquals("0", job.getIsCollect());

		job.setIsCollect("1");
		// The detail's result carries the job with its collect flag set to 1; the list keeps it,
		// as the next tap on the same row shows.
		shadowOf(list).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("item", job));
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		assertEquals("1", ((RecruitEntity) shadowOf(list).getNextStartedActivity().getSerializableExtra("item")).getIsCollect());
	}
}
