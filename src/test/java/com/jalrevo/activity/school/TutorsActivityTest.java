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

/** 创业导师, the tutors, opened by the Home tab's tile. */
@RunWith(RobolectricTestRunner.class)
public class TutorsActivityTest extends ServerTestBase {

	private static final String TUTORS = "李明|王芳|张伟|陈静";

	@Test
	public void listsTheTutorsAndARowOpensTheirPage() throws Exception {
		PullToRefreshListView list = open(R.id.m_index7);
		assertEquals(TUTORS, rows(list, R.id.m_title));

		list.getListView().performItemClick(null, 2, 2);
		Intent detail = shadowOf((TutorsActivity) list.getContext()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("导师", detail.getStringExtra("type"));
		assertEquals("3", detail.getStringExtra("id"));
		assertEquals("张伟", detail.getStringExtra("name"));
		assertEquals("0", detail.getStringExtra("iscollect"));
		assertEquals("http://www.campus-service.example/images/tutor.png", detail.getStringExtra("picUrl"));
	}

	@Test
	public void theTypedWordFiltersTheList() throws Exception {
		final PullToRefreshListView list = open(R.id.m_index7);
		PullLists.search(list, "王");
		waitFor(() -> "王芳".equals(rows(list, R.id.m_title)));
	}

	@Test
	public void pullingDownShowsTutorsAddedSince() throws Exception {
		final PullToRefreshListView list = open(R.id.m_index7);
		List<Map<String, String>> added = addRows("tutor", 1, "Name", "新增导师");
		try {
			PullLists.pullDown(list);
			waitFor(() -> rows(list, R.id.m_title).equals(TUTORS + "|新增导师0"));
		} finally {
			server.table("tutor").removeAll(added);
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		List<Map<String, String>> added = addRows("tutor", 8, "Name", "新增导师");
		try {
			final PullToRefreshListView list = open(R.id.m_index7);
			assertEquals(10, list.getListView().getAdapter().getCount());
			PullLists.scrollToEnd(list);
			waitFor(() -> rows(list, R.id.m_title).endsWith("|新增导师5|新增导师6|新增导师7"));
			assertEquals(12, list.getListView().getAdapter().getCount());
		} finally {
			server.table("tutor").removeAll(added);
		}
	}

	@Test
	public void noTutorsShowTheEmptyTip() throws Exception {
		List<Map<String, String>> tutors = new ArrayList<Map<String, String>>(server.table("tutor"));
		server.table("tutor").clear();
		try {
			TutorsActivity screen = (TutorsActivity) open(R.id.m_index7).getContext();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.prompt_loading_error).getVisibility());
			assertEquals("暂没有导师信息~", ((TextView) screen.findViewById(R.id.m_empty_tip)).getText().toString());
		} finally {
			server.table("tutor").addAll(tutors);
		}
	}
}
