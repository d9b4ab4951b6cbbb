package com.jalrevo.activity.recruit;

import static com.jalrevo.activity.cate.CateListRecruitActivityTest.pullDown;
import static com.jalrevo.activity.cate.CateListRecruitActivityTest.reply;
import static com.jalrevo.activity.cate.CateListRecruitActivityTest.scrollToEnd;
import static com.jalrevo.activity.cate.CateListRecruitActivityTest.titles;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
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
public class RecruitListActivityTest extends ServerTestBase {

	@Test
	public void listsOneCompanysJobsPullsNewOnesAndLoadsTheNextPage() throws Exception {
		RecruitListActivity list = Robolectric.buildActivity(RecruitListActivity.class, new Intent().putExtra("id", "1")).setup().get();
		reply();
		PullToRefreshListView jobs = list.findViewById(R.id.m_listview);
		assertEquals(Arrays.asList("Java开发工程师", "测试实习生", "校园专场：产品助理"), titles(jobs));

		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 10; i++) {
			Map<String, String> job = new HashMap<String, String>(server.table("job").get(0));
			job.put("ID", String.valueOf(100 + i));
			job.put("UpdateTime", "2026-12-20");
			added.add(job);
		}
		server.table("job").addAll(added);
		try {
			pullDown(jobs);
			reply();
			assertEquals(10, titles(jobs).size());
			scrollToEnd(jobs);
			reply();
			assertEquals(13, titles(jobs).size());
			assertEquals("校园专场：产品助理", titles(jobs).get(12));
		} finally {
			server.table("job").removeAll(added);
		}
	}
}
