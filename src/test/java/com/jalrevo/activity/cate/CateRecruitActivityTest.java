/*
 * Builds the recruit hub, waits until its banners and latest-jobs list have adapters, and checks
 * their counts and the fifth job. It then taps each category tile and the search button and checks
 * the screen each one starts. The categories go out as both the title and the id for
 * CateListRecruitActivity.
 */
package com.jalrevo.activity.cate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.recruit.RecruitSearchUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CateRecruitActivityTest extends ServerTestBase {

	@Test
	public void showsTheRecruitBannersAndTheFiveLatestJobs() throws Exception {
		CateRecruitActivity hub = Robolectric.buildActivity(CateRecruitActivity.class).setup().get();
		final ViewPager banners = hub.findViewById(R.id.index_product_images_container).findViewById(R.id.viewPager);
		final ListView jobs = hub.findViewById(R.id.m_listview);
		waitFor(() -> banners.getAdapter() != null && jobs.getAdapter() != null);
		assertEquals(2, banners.getAdapter().getCount());
		assertEquals(5, jobs.getAdapter().getCount());
		// Position 4 is the fifth and last of the latest jobs.
		assertEquals("导游", ((TextView) jobs.getAdapter().getView(4, null, jobs).findViewById(R.id.m_title)).getText().toString());
	}

	@Test
	public void theTilesOpenTheirCategoriesAndTheSearchButtonTheSearch() {
		CateRecruitActivity hub = Robolectric.buildActivity(CateRecruitActivity.class).setup().get();
		// Runs the work queued on the main looper so setup has finished before the tiles are
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		int[] tiles = {R.id.m_index0, R.id.m_index1, R.id.m_index2, R.id.m_index3};
		String[] cates = {"就业招聘", "实习招聘", "兼职招聘", "专场招聘"};
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			Intent list = shadowOf(hub).getNextStartedActivity();
			assertEquals(CateListRecruitActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(cates[i], list.getStringExtra("title"));
			assertEquals(cates[i], list.getStringExtra("id"));
		}
		hub.findViewById(R.id.m_right1).performClick();
		// The m_right1 button opens the job search screen RecruitSearchUploadActivity.
		assertEquals(RecruitSearchUploadActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}
}
