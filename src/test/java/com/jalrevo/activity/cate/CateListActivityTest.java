package com.jalrevo.activity.cate;

import static com.jalrevo.PullLists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.PullLists;
import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CateListActivityTest extends ServerTestBase {

	/** Opens the list as the Home tab's 思想引领 tile does, and waits for its first page. */
	private static PullToRefreshListView open() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.m_index0).performClick();
		CateListActivity screen = Robolectric.buildActivity(CateListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		final PullToRefreshListView list = screen.findViewById(R.id.m_listview);
		waitFor(() -> !list.isRefreshing());
		return list;
	}

	/** Adds news of the type 思想引领 (1) to the server, dated the given day. */
	private static List<Map<String, String>> addNews(int count, String day) {
		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			Map<String, String> news = new LinkedHashMap<String, String>(server.table("news").get(0));
			news.put("ID", String.valueOf(100 + i));
			news.put("Title", "新增新闻" + i);
			news.put("CreateTime", day);
			added.add(news);
		}
		server.table("news").addAll(added);
		return added;
	}

	@Test
	public void listsTheLatestNewsOfItsTypeAndARowOpensIt() throws Exception {
		PullToRefreshListView list = open();
		assertEquals("学习二十大精神主题团日活动|青年大学习网上主题团课", rows(list, R.id.m_title));

		ListView rows = list.getListView();
		rows.performItemClick(null, 1, 1);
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
		final PullToRefreshListView list = open();
		CateListActivity screen = (CateListActivity) list.getContext();
		((EditText) screen.findViewById(R.id.m_search)).setText("团课");
		screen.findViewById(R.id.m_search_btn).performClick();
		waitFor(() -> "青年大学习网上主题团课".equals(rows(list, R.id.m_title)));
	}

	@Test
	public void pullingDownShowsNewsAddedSince() throws Exception {
		final PullToRefreshListView list = open();
		List<Map<String, String>> added = addNews(1, "2026-12-20");
		try {
			PullLists.pullDown(list);
			waitFor(() -> rows(list, R.id.m_title).equals("新增新闻0|学习二十大精神主题团日活动|青年大学习网上主题团课"));
		} finally {
			server.table("news").removeAll(added);
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		List<Map<String, String>> added = addNews(10, "2026-12-20");
		try {
			final PullToRefreshListView list = open();
			assertEquals(10, list.getListView().getAdapter().getCount());
			PullLists.scrollToEnd(list);
			waitFor(() -> list.getListView().getAdapter().getCount() == 12);
			assertEquals("青年大学习网上主题团课", ((TextView) list.getListView().getAdapter().getView(11, null, list)
					.findViewById(R.id.m_title)).getText().toString());
		} finally {
			server.table("news").removeAll(added);
		}
	}

	@Test
	public void aTypeWithNoNewsShowsTheEmptyTip() throws Exception {
		List<Map<String, String>> removed = new ArrayList<Map<String, String>>();
		for (Map<String, String> news : server.table("news")) {
			if ("1".equals(news.get("NewsTypeID"))) {
				removed.add(news);
			}
		}
		server.table("news").removeAll(removed);
		try {
			PullToRefreshListView list = open();
			CateListActivity screen = (CateListActivity) list.getContext();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.prompt_loading_error).getVisibility());
			assertEquals("暂没有该类新闻~", ((TextView) screen.findViewById(R.id.m_empty_tip)).getText().toString());
		} finally {
			server.table("news").addAll(removed);
		}
	}
}
