/*
 * Opens the 思想引领 news list through PullLists.open with the Home tile id and compares its rows as
 * "|"-joined titles. The tests cover searching, pull-to-refresh, paging by scrolling to the end, a
 * refresh that fails, and the empty tip. Tests that add or remove news rows on the server restore
 * them in a finally block, because every test reads the same news table.
 */
package com.jalrevo.activity.cate;

import static com.jalrevo.PullLists.addRows;
import static com.jalrevo.PullLists.open;
import static com.jalrevo.PullLists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.PullLists;
import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The news list of the Home tab's 思想引领 tile (type 1). */
@RunWith(RobolectricTestRunner.class)
public class CateListActivityTest extends ServerTestBase {

	/** Adds news of the type 思想引领, dated after those of the data file. */
	private static List<Map<String, String>> addNews(int count) {
		// The added titles are numbered from the given text, as 新增新闻0, 新增新闻1 and so on, which the
		// waits below expect.
		List<Map<String, String>> added = addRows("news", count, "Title", "新增新闻");
		for (Map<String, String> news : added) {
			// A later creation time than the data file's news puts the added rows first in the
			// list.
			news.put("CreateTime", "2026-12-20");
		}
		return added;
	}

	@Test
	public void listsTheLatestNewsOfItsTypeAndARowOpensIt() throws Exception {
		PullToRefreshListView list = open(R.id.m_index0);
		assertEquals("学习二十大精神主题团日活动|青年大学习网上主题团课", rows(list, R.id.m_title));

		// Position and id 1 pick the second row.
		list.getListView().performItemClick(null, 1, 1);
		Intent detail = shadowOf((CateListActivity) list.getContext()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("新闻", detail.getStringExtra("type"));
		assertEquals("2", detail.getStringExtra("id"));
		assertEquals("青年大学习网上主题团课", detail.getStringExtra("name"));
		assertEquals("0", detail.getStringExtra("iscollect"));
		assertFalse(detail.getBooleanExtra("isSign", true));
	}

	@Test
	public void theTypedWordFiltersTheList() throws Exception {
		final PullToRefreshListView list = open(R.id.m_index0);
		PullLists.search(list, "团课");
		waitFor(() -> "青年大学习网上主题团课".equals(rows(list, R.id.m_title)));
	}

	@Test
	public void pullingDownShowsNewsAddedSince() throws Exception {
		final PullToRefreshListView list = open(R.id.m_index0);
		List<Map<String, String>> added = addNews(1);
		try {
			pullDown(list);
			waitFor(() -> rows(list, R.id.m_title).equals("新增新闻0|学习二十大精神主题团日活动|青年大学习网上主题团课"));
		} finally {
			server.table("news").removeAll(added);
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		List<Map<String, String>> added = addNews(10);
		try {
			final PullToRefreshListView list = open(R.id.m_index0);
			// Twelve news rows exist now, but the first page holds ten; the other two arrive with
			// the next page after the scroll.
			assertEquals(10, list.getListView().getAdapter().getCount());
			scrollToEnd(list.getListView());
			waitFor(() -> rows(list, R.id.m_title).endsWith("|新增新闻9|学习二十大精神主题团日活动|青年大学习网上主题团课"));
		} finally {
			server.table("news").removeAll(added);
		}
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheListShowsNoNewsTwice() throws Exception {
		List<Map<String, String>> added = addNews(10);
		try {
			final PullToRefreshListView list = open(R.id.m_index0);
			// The pull-down here is run through unreached, so that its refresh fails.
			unreached(() -> pullDown(list));
			scrollToEnd(list.getListView());
			requestsDone();
			// After the failed refresh and the scroll, the list still holds the first page's ten
			// rows.
			assertEquals(10, list.getListView().getAdapter().getCount());
		} finally {
			server.table("news").removeAll(added);
		}
	}

	@Test
	public void aTypeWithNoNewsShowsTheEmptyTip() throws Exception {
		List<Map<String, String>> removed = new ArrayList<Map<String, String>>();
		for (Map<String, String> news : server.table("news")) {
			// NewsTypeID 1 is the type this tile lists; removing all such rows leaves its list
			// empty.
			if ("1".equals(news.get("NewsTypeID"))) {
				removed.add(news);
			}
		}
		server.table("news").removeAll(removed);
		try {
			CateListActivity screen = (CateListActivity) open(R.id.m_index0).getContext();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.prompt_loading_error).getVisibility());
			assertEquals("暂没有该类新闻~", ((TextView) screen.findViewById(R.id.m_empty_tip)).getText().toString());
		} finally {
			// The removed rows go back so the other tests find the data file's news.
			server.table("news").addAll(removed);
		}
	}
}
