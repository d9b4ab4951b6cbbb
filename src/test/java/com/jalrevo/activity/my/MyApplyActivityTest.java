/*
 * Checks the list of jobs student01 applied to, built from "apply" rows written straight into the
 * test server's tables. applied copies the job's CompanyID into its row and gives user 3 ResumeID
 * 3 and everyone else 1. open logs in and waits for a given row count. The tests cover the order
 * of the list, opening a job, pull-to-refresh, the next page at the list's end, and a failed
 * refresh followed by that end-of-list load.
 */
package com.jalrevo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.RowsTestBase;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.entity.RecruitEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyApplyActivityTest extends RowsTestBase {

	/** What the jobs' DeliverResume keeps for an application. */
	private static void applied(String userId, String jobId) {
		Map<String, String> job = row("job", jobId);
		add("apply", "UserID", userId, "ResumeID", "3".equals(userId) ? "3" : "1", "JobID", jobId, "CompanyID",
				job.get("CompanyID"), "CreateTime", "2026-12-15");
	}

	private MyApplyActivity open(int rows) throws Exception {
		logIn("student01");
		MyApplyActivity screen = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
		final ListView list = list(screen.findViewById(R.id.m_listview));
		waitFor(() -> list.getCount() == rows);
		return screen;
	}

	@Test
	public void theJobsAppliedToShowLatestFirstAndOpen() throws Exception {
		applied("1", "3");
		applied("3", "5");
		// Job 1, applied to last, must head the list; user 3's application to job 5 never shows
		// for student01.
		applied("1", "1");
		MyApplyActivity screen = open(2);
		ListView rows = list(screen.findViewById(R.id.m_listview));
		assertEquals("Java开发工程师", text(rows, 0, R.id.m_title));
		assertEquals("质检员", text(rows, 1, R.id.m_title));
		assertEquals("昆明春城食品有限公司", text(rows, 1, R.id.m_companyname));
		assertEquals("12-08", text(rows, 1, R.id.m_time));

		tap(rows, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(RecruitDetailActivity.class.getName(), open.getComponent().getClassName());
		RecruitDetailActivity job = Robolectric.buildActivity(RecruitDetailActivity.class, open).setup().get();
		job.findViewById(R.id.m_back).performClick();
		// The returned job is changed before its result is delivered, so the salary shown below
		// proves the row was replaced with the item the detail screen handed back.
		RecruitEntity back = (RecruitEntity) shadowOf(job).getResultIntent().getSerializableExtra("item");
		back.setSalary("面议");
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(job).getResultIntent());
		assertEquals("面议", text(rows, 1, R.id.m_salary));
	}

	@Test
	public void pullingDownShowsANewApplication() throws Exception {
		applied("1", "2");
		MyApplyActivity screen = open(1);
		final ListView rows = list(screen.findViewById(R.id.m_listview));
		// Added after the first load, so only the refresh can bring it in; as the newest it comes
		// first.
		applied("1", "4");
		pullDown(screen.findViewById(R.id.m_listview));
		waitFor(() -> rows.getCount() == 2);
		assertEquals("促销兼职", text(rows, 0, R.id.m_title));
	}

	/** student01 has applied to eleven jobs (1 to 11; those the data file lacks are copies of job 1), job 11 last. */
	private static void elevenApplied() {
		for (int i = 1; i <= 11; i++) {
			// A missing job is cloned from job 1 under the new ID and given a title of its own.
			if (row("job", String.valueOf(i)) == null) {
				Map<String, String> job = new LinkedHashMap<String, String>(row("job", "1"));
				job.put("ID", String.valueOf(i));
				job.put("Title", "岗位" + i);
				server.table("job").add(job);
			}
			applied("1", String.valueOf(i));
		}
	}

	@Test
	public void theNextTenLoadAtTheEndOfTheList() throws Exception {
		elevenApplied();
		// The first load stops at ten rows; the eleventh, the earliest application (job 1), waits
		// for the end of the list.
		MyApplyActivity screen = open(10);
		final ListView rows = list(screen.findViewById(R.id.m_listview));
		scrollToEnd(rows);
		waitFor(() -> rows.getCount() == 11);
		assertEquals("Java开发工程师", ((TextView) rows.getAdapter().getView(10, null, rows).findViewById(R.id.m_title)).getText().toString());
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheListShowsNoJobTwice() throws Exception {
		elevenApplied();
		MyApplyActivity screen = open(10);
		final ListView rows = list(screen.findViewById(R.id.m_listview));
		// After the refresh run under unreached, reaching the end must leave exactly ten rows,
		// none repeated.
		unreached(() -> pullDown(screen.findViewById(R.id.m_listview)));
		scrollToEnd(rows);
		requestsDone();
		assertEquals(10, rows.getCount());
	}
}
