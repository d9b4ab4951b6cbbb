/*
 * Checks the company detail screen opened with company id "2": its name, trade and address, and
 * the job list its "other" button opens. Each screen's fields are read only after reply() returns,
 * and job titles are read with the titles helper of CateListRecruitActivityTest.
 */
package com.jalrevo.activity.recruit;

import static com.jalrevo.activity.cate.CateListRecruitActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyCompanyDetailActivityTest extends ServerTestBase {

	@Test
	public void showsTheCollectedCompanyAndItsJobs() throws Exception {
		MyCompanyDetailActivity company = Robolectric.buildActivity(MyCompanyDetailActivity.class, new Intent().putExtra("id", "2")).setup().get();
		reply();
		assertEquals("昆明春城食品有限公司", ((TextView) company.findViewById(R.id.m_name)).getText().toString());
		assertEquals("食品饮料", ((TextView) company.findViewById(R.id.m_companytrade)).getText().toString());
		assertEquals("昆明市官渡区春城路66号", ((TextView) company.findViewById(R.id.m_addr)).getText().toString());

		company.findViewById(R.id.m_other).performClick();
		// The job list is built from the intent the company screen started, so it lists this
		// company's jobs, two of them here.
		RecruitListActivity jobs = Robolectric.buildActivity(RecruitListActivity.class, shadowOf(company).getNextStartedActivity()).setup().get();
		reply();
		assertEquals(Arrays.asList("质检员", "促销兼职"), titles(jobs.findViewById(R.id.m_listview)));
	}
}
