/*
 * Tests a company's own job detail screen, reached through the rows of the company's "my" tab via
 * CompanyTestBase's helpers. One test presses top refresh and expects today's date, formatted as
 * yyyy-MM-dd, in the job row's UpdateTime. The other edits the job and passes each screen's result
 * back by hand: form to detail, then detail to list. It checks that the edit updates the stored
 * row in place and shows up on both screens.
 */
package com.jalrevo.activity.recruit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.company.CompanyRecruitUploadActivity;
import com.jalrevo.activity.company.CompanyTestBase;
import com.jalrevo.activity.company.MyRecruitListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyRecruitDetailActivityTest extends CompanyTestBase {

	/** The company's list of the tab's row, once loaded, and its first row opened. */
	private static MyRecruitDetailActivity openFirst(MyRecruitListActivity screen) throws Exception {
		final ListView list = screen.findViewById(R.id.m_listview);
		// The adapter can still be null before the first load, so it is checked before its count.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		tap(list, 0);
		return start(MyRecruitDetailActivity.class, next(screen));
	}

	@Test
	public void topRefreshMakesTheJobTheNewest() throws Exception {
		MyRecruitListActivity screen = start(MyRecruitListActivity.class, fromTab(R.id.m_r_layout4));
		MyRecruitDetailActivity detail = openFirst(screen);
		assertEquals("测试实习生", text(detail, R.id.m_name));
		detail.findViewById(R.id.m_submit).performClick();
		waitFor(() -> "置顶刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		// The date is formatted when the assertion runs and compared as text with the stored
		// UpdateTime.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), server.table("job").get(1).get("UpdateTime"));
	}

	@Test
	public void anEditedJobComesBackToTheDetailAndTheList() throws Exception {
		MyRecruitListActivity screen = start(MyRecruitListActivity.class, fromTab(R.id.m_r_layout3));
		MyRecruitDetailActivity detail = openFirst(screen);
		titleRight(detail);
		Intent edit = next(detail);
		CompanyRecruitUploadActivity form = start(CompanyRecruitUploadActivity.class, edit);
		EditText name = form.findViewById(R.id.m_work_name);
		assertEquals("Java开发工程师", name.getText().toString());
		name.setText("高级Java开发工程师");
		// The job count is taken before saving so the test can check that the edit changed a row
		// and added none.
		int jobs = server.table("job").size();
		titleRight(form);
		waitFor(form::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(jobs, server.table("job").size());
		assertEquals("高级Java开发工程师", server.table("job").get(0).get("Title"));

		// The form's result is delivered under the edit intent that the detail screen started, so
		// the detail screen can show the new title.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertEquals("高级Java开发工程师", text(detail, R.id.m_name));
		detail.findViewById(R.id.m_back).performClick();
		// Going back must report RESULT_OK, which is what tells the list to reload. Row 0 then
		// shows the new title once the reload arrives.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(screen).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		final ListView list = screen.findViewById(R.id.m_listview);
		waitFor(() -> "高级Java开发工程师".equals(((TextView) row(list, 0).findViewById(R.id.m_title)).getText().toString()));
	}
}
