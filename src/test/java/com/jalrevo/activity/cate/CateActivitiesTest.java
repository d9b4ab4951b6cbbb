/*
 * Four hub screens are reached from MainActivity's Home tab tiles and checked by one helper. The
 * started intent names the hub class, which is built and waited on until its banner pager and news
 * list have adapters. The helper then taps the hub's tiles and its first news row. Each test
 * passes the Home tile id, the expected news titles joined by "|" and one expected string per hub
 * tile.
 */
package com.jalrevo.activity.cate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.other.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cate1–Cate4Activity: the banner, the tiles and the latest news of each hub the Home tab opens. */
@RunWith(RobolectricTestRunner.class)
public class CateActivitiesTest extends ServerTestBase {

	/**
	 * Opens the hub from the Home tab's tile, checks its one banner and its latest news, then what
	 * each of its tiles opens ("title id", " 报名" where it asks for sign-up) and that a news row
	 * opens WebviewActivity and gets back the collect state.
	 */
	@SuppressWarnings("unchecked")
	private static void hub(int homeTile, String news, String... tiles) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(homeTile).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The hub's class is loaded from the started intent's component name, so the same code
		// builds each of the four hubs.
		final Activity hub = Robolectric.buildActivity((Class<Activity>) Class.forName(open.getComponent().getClassName()), open)
				.setup().get();
		final ViewPager banners = hub.findViewById(R.id.index_product_images_container).findViewById(R.id.viewPager);
		final ListView list = hub.findViewById(R.id.m_listview);
		waitFor(() -> banners.getAdapter() != null && list.getAdapter() != null);
		assertEquals(1, banners.getAdapter().getCount());
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built by the adapter with no recycled view, so rows that are not laid
			// out are read too.
			TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.m_title);
			// Titles are joined with "|": two rows A and B give "A|B".
			titles.append(i == 0 ? "" : "|").append(title.getText());
		}
		assertEquals(news, titles.toString());

		int[] ids = {R.id.m_index0, R.id.m_index1, R.id.m_index2};
		for (int i = 0; i < ids.length; i++) {
			hub.findViewById(ids[i]).performClick();
			Intent cate = shadowOf(hub).getNextStartedActivity();
			assertEquals(CateListActivity.class.getName(), cate.getComponent().getClassName());
			assertEquals("新闻", cate.getStringExtra("type"));
			assertEquals(tiles[i], cate.getStringExtra("title") + " " + cate.getStringExtra("id")
					+ (cate.getBooleanExtra("isSign", false) ? " 报名" : ""));
		}

		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(hub).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("新闻", detail.getStringExtra("type"));
		// The regex drops everything from the first "|", leaving the first row's title.
		assertEquals(news.replaceAll("\\|.*", ""), detail.getStringExtra("name"));
		assertEquals("0", detail.getStringExtra("iscollect"));
		// Returning iscollect 1 from the web page must update the hub's stored row, since the
		// second tap on the same row carries "1".
		shadowOf(hub).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra("iscollect", "1"));
		list.performItemClick(null, 0, 0);
		assertEquals("1", shadowOf(hub).getNextStartedActivity().getStringExtra("iscollect"));
	}

	@Test
	public void cate1ShowsTheStartUpHub() throws Exception {
		hub(R.id.m_index3, "大学生创业扶持政策汇总|校园创业大赛报名开始", "创业新闻 12", "创业指导 13", "创业项目 14");
	}

	@Test
	public void cate2ShowsTheTrainingHubWhoseOrganisationsTakeSignUps() throws Exception {
		hub(R.id.m_index4, "计算机等级考试培训班开课|英语四六级冲刺培训", "培训项目 15", "培训机构 16 报名", "证书介绍 17");
	}

	@Test
	public void cate3ShowsTheCareerGuidanceHub() throws Exception {
		hub(R.id.m_index5, "毕业生就业形势分析|求职简历写作要点", "就业政策 18", "就业心态 19", "就业培训 20");
	}

	@Test
	public void cate4ShowsTheCampusStarsHub() throws Exception {
		hub(R.id.m_btn1, "校园风云人物评选揭晓|十佳歌手大赛决赛", "优秀大学生 21", "大学生风采 22", "大学生赛事活动 23");
	}
}
