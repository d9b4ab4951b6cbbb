package com.jalrevo.activity.school;

import static com.jalrevo.PullLists.addRows;
import static com.jalrevo.PullLists.open;
import static com.jalrevo.PullLists.rows;
import static org.junit.Assert.assertEquals;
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

/** 大学风采, the colleges, opened by the Home tab's tile. */
@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest extends ServerTestBase {

	private static final String COLLEGES = "云南大学|昆明理工大学|大理大学|北京大学|清华大学|四川大学";

	@Test
	public void listsTheCollegesAndARowOpensItsPage() throws Exception {
		PullToRefreshListView list = open(R.id.m_index1);
		assertEquals(COLLEGES, rows(list, R.id.m_title));

		list.getListView().performItemClick(null, 2, 2);
		Intent detail = shadowOf((SchoolActivity) list.getContext()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("学校", detail.getStringExtra("type"));
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals("大理大学", detail.getStringExtra("name"));
		assertEquals("0", detail.getStringExtra("iscollect"));
		assertEquals("http://www.campus-service.example/images/college.png", detail.getStringExtra("picUrl"));
	}

	@Test
	public void theTypedWordFiltersTheList() throws Exception {
		final PullToRefreshListView list = open(R.id.m_index1);
		PullLists.search(list, "云南");
		waitFor(() -> "云南大学".equals(rows(list, R.id.m_title)));
	}

	@Test
	public void pullingDownShowsCollegesAddedSince() throws Exception {
		final PullToRefreshListView list = open(R.id.m_index1);
		List<Map<String, String>> added = addRows("college", 1, "Name", "新增大学");
		try {
			PullLists.pullDown(list);
			waitFor(() -> rows(list, R.id.m_title).equals(COLLEGES + "|新增大学0"));
		} finally {
			server.table("college").removeAll(added);
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		List<Map<String, String>> added = addRows("college", 6, "Name", "新增大学");
		try {
			final PullToRefreshListView list = open(R.id.m_index1);
			assertEquals(10, list.getListView().getAdapter().getCount());
			PullLists.scrollToEnd(list);
			waitFor(() -> rows(list, R.id.m_title).endsWith("|新增大学3|新增大学4|新增大学5"));
			assertEquals(12, list.getListView().getAdapter().getCount());
		} finally {
			server.table("college").removeAll(added);
		}
	}

	@Test
	public void noCollegesShowTheEmptyTip() throws Exception {
		List<Map<String, String>> colleges = new ArrayList<Map<String, String>>(server.table("college"));
		server.table("college").clear();
		try {
			SchoolActivity screen = (SchoolActivity) open(R.id.m_index1).getContext();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.prompt_loading_error).getVisibility());
			assertEquals("暂没有学校信息~", ((TextView) screen.findViewById(R.id.m_empty_tip)).getText().toString());
		} finally {
			server.table("college").addAll(colleges);
		}
	}
}
