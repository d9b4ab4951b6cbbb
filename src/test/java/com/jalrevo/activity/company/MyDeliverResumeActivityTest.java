/*
 * Checks the screen that lists resumes delivered to the company's jobs. Three apply rows are added
 * once for the whole class, since the tests only read them. The tests check which rows are listed
 * and in what order. They also check that inviting, from a row or from an opened resume, writes a
 * message to the sender naming the job they applied for.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.activity.my.MyResumeDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyDeliverResumeActivityTest extends CompanyTestBase {

	/** Resumes delivered as the jobs screens deliver them: two to this company's jobs, one to another company's. */
	@BeforeClass
	public static void deliverResumes() {
		// Only the first and third rows carry CompanyID 1; the second, for company 2, must not be
		// listed. Newest first, the third row (user 1) tops the list and the first row (user 3)
		// follows.
		apply("3", "3", "1", "1", "2026-12-12");
		apply("1", "1", "3", "2", "2026-12-13");
		apply("1", "2", "2", "1", "2026-12-14");
	}

	private static void apply(String userId, String resumeId, String jobId, String companyId, String time) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("UserID", userId);
		row.put("ResumeID", resumeId);
		row.put("JobID", jobId);
		row.put("CompanyID", companyId);
		row.put("CreateTime", time);
		server.table("apply").add(row);
	}

	private static ListView open() throws Exception {
		MyDeliverResumeActivity screen = start(MyDeliverResumeActivity.class, fromTab(R.id.m_resume));
		final ListView list = swipeList(screen);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** The last message written, as UserID, Cate and the job it names. */
	private static String lastMessage() {
		// The message table's last row is the one the latest invite wrote.
		Map<String, String> m = server.table("message").get(server.table("message").size() - 1);
		return m.get("UserID") + " " + m.get("Cate") + " " + m.get("ex2");
	}

	@Test
	public void theResumesDeliveredToTheCompanysJobsAreListedNewestFirst() throws Exception {
		ListView list = open();
		assertEquals(List.of("张小明", "李小红"), texts(list, R.id.m_name));
		assertEquals(List.of("计算机科学与技术", "会计学"), texts(list, R.id.m_major));
	}

	@Test
	public void theSenderIsInvitedToTheJobTheyDeliveredTo() throws Exception {
		ListView list = open();
		// Row 1 comes from user 3's delivery to job 1, so the message must read "3 3 1".
		row(list, 1).findViewById(R.id.m_invite).performClick();
		waitFor(() -> "发送面试邀请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3 3 1", lastMessage());
	}

	@Test
	public void anOpenedResumeInvitesToItsJob() throws Exception {
		ListView list = open();
		tap(list, 0);
		// The list's context is the screen that owns it, and that screen's started intent is the
		// opened resume.
		Intent opened = next((Activity) list.getContext());
		// Opened from this list, the resume carries isDeliver, and its detail shows the invite
		// button that the resume centre's detail hides.
		assertTrue(opened.getBooleanExtra("isDeliver", false));
		MyResumeDetailActivity detail = start(MyResumeDetailActivity.class, opened);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.m_invite).getVisibility());
		detail.findViewById(R.id.m_invite).performClick();
		waitFor(() -> "发送面试邀请成功".equals(ShadowToast.getTextOfLatestToast()));
		// Row 0 is user 1's delivery to job 2, so the invite reads "1 3 2".
		assertEquals("1 3 2", lastMessage());
	}
}
