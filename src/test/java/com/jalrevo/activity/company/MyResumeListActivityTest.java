/*
 * Checks the company's resume centre: its list, the search form that filters it, refreshing and
 * paging, and collecting and inviting from rows. It also opens a resume's detail from the list.
 * server is static, so its tables outlive a single test. Tests that add resumes therefore remove
 * them in a finally block, since other tests count on the three resumes the centre lists by
 * default. Screens that answer with results, such as the search form and the pickers, are built
 * from the intents the centre started, and their results are handed back by hand.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.my.MyResumeDetailActivity;
import com.jalrevo.activity.secondhand.ShoppingSchoolActivity;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.entity.ResumeSearchUploadEntity;
import com.jalrevo.stub.StubServer;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyResumeListActivityTest extends CompanyTestBase {

	/** The resume centre opened from the company's tab, its first page arrived. */
	private static MyResumeListActivity open() throws Exception {
		final MyResumeListActivity screen = start(MyResumeListActivity.class, fromTab(R.id.m_apply));
		// Callers get the screen once the first page has put rows in the list.
		waitFor(() -> swipeList(screen).getAdapter().getCount() > 0);
		return screen;
	}

	private static List<String> names(Activity screen) {
		return texts(swipeList(screen), R.id.m_name);
	}

	private static Map<String, String> collection(String resumeId) {
		// The company's collections are stored under UserID 2, its user ID, and Kind picks out
		// resume collections; null means the resume is not collected.
		for (Map<String, String> c : server.table("collect")) {
			if (c.get("UserID").equals("2") && c.get("Kind").equals("resume") && c.get("ItemID").equals(resumeId)) {
				return c;
			}
		}
		return null;
	}

	/** Copies of the data file's last resume under new ids and names, added to the server. */
	private static List<Map<String, String>> addResumes(int count) {
		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			// Row 2 is the third resume. Each copy gets an ID from 100 up and a numbered name, so
			// the copies differ from each other.
			Map<String, String> resume = new HashMap<String, String>(server.table("resume").get(2));
			resume.put("ID", String.valueOf(100 + i));
			resume.put("Name", "应聘者" + i);
			added.add(resume);
		}
		server.table("resume").addAll(added);
		return added;
	}

	@Test
	public void theCentreListsThePersonsResumes() throws Exception {
		// One name appears twice because two of the listed resumes belong to the same person.
		assertEquals(List.of("张小明", "张小明", "李小红"), names(open()));
	}

	@Test
	public void theSearchFormFiltersTheList() throws Exception {
		final MyResumeListActivity screen = open();
		titleRight(screen);
		Intent searching = next(screen);
		MyResumeSearchUploadActivity form = start(MyResumeSearchUploadActivity.class, searching);
		((EditText) form.findViewById(R.id.m_name)).setText("李小红");
		form.findViewById(R.id.m_woman_layout).performClick();
		((EditText) form.findViewById(R.id.m_height)).setText("162");
		form.findViewById(R.id.m_school_layout).performClick();
		// The school picker is built from the intent the form started, and its result for row 1 is
		// passed back to the form, giving the GraduationCollege checked below.
		Intent schools = next(form);
		final ShoppingSchoolActivity picker = start(ShoppingSchoolActivity.class, schools);
		final ListView schoolList = picker.findViewById(R.id.m_listview);
		waitFor(() -> schoolList.getAdapter().getCount() > 0);
		tap(schoolList, 1);
		shadowOf(form).receiveResult(schools, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		((EditText) form.findViewById(R.id.m_major)).setText("会计学");
		form.findViewById(R.id.m_work_time_layout).performClick();
		pick(2);
		form.findViewById(R.id.m_submit).performClick();

		// Submitting puts the filter in the form's result as a ResumeSearchUploadEntity, read here
		// before the result is handed to the centre.
		ResumeSearchUploadEntity filter = (ResumeSearchUploadEntity) shadowOf(form).getResultIntent().getSerializableExtra("item");
		assertEquals(List.of("李小红", "女", "162", "昆明理工大学", "会计学", "1-3年"), List.of(filter.getName(), filter.getSex(),
				filter.getHeight(), filter.getGraduationCollege(), filter.getMajor(), filter.getWorkingYears()));
		shadowOf(screen).receiveResult(searching, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		waitFor(() -> swipeList(screen).getAdapter().getCount() == 1);
		assertEquals(List.of("李小红"), names(screen));
	}

	@Test
	public void theEducationChosenInTheSearchFormFiltersTheList() throws Exception {
		final MyResumeListActivity screen = open();
		titleRight(screen);
		Intent searching = next(screen);
		MyResumeSearchUploadActivity form = start(MyResumeSearchUploadActivity.class, searching);
		form.findViewById(R.id.m_education_layout).performClick();
		pick(4);
		form.findViewById(R.id.m_submit).performClick();
		shadowOf(screen).receiveResult(searching, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		// The list held three rows before, so the count reaching zero shows that the education
		// filter alone excludes every listed resume.
		waitFor(() -> swipeList(screen).getAdapter().getCount() == 0);
	}

	@Test
	public void pullingDownShowsResumesAddedSince() throws Exception {
		final MyResumeListActivity screen = open();
		List<Map<String, String>> added = addResumes(1);
		try {
			pullDown(screen.findViewById(R.id.m_listview));
			// Three listed resumes plus the one added give four after the pull.
			waitFor(() -> swipeList(screen).getAdapter().getCount() == 4);
		} finally {
			server.table("resume").removeAll(added);
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
		List<Map<String, String>> added = addResumes(10);
		try {
			final MyResumeListActivity screen = open();
			// Thirteen resumes exist (3 plus 10 copies), but the first page shows 10, so a page
			// holds ten rows.
			assertEquals(10, swipeList(screen).getAdapter().getCount());
			scrollToEnd(swipeList(screen));
			// Reaching the end loads the remaining 3, for 13.
			waitFor(() -> swipeList(screen).getAdapter().getCount() == 13);
			scrollToEnd(swipeList(screen));
			// A second scroll at the end has nothing left to load; after a pause the count must
			// still be 13, not grow by a repeated page.
			Thread.sleep(300);
			row(swipeList(screen), 0);
			assertEquals(13, swipeList(screen).getAdapter().getCount());
		} finally {
			server.table("resume").removeAll(added);
		}
	}

	@Test
	public void aResumeIsCollectedAndUncollected() throws Exception {
		MyResumeListActivity screen = open();
		// Row 2 is resume 3; the same button collects it and, pressed again, uncollects it.
		row(swipeList(screen), 2).findViewById(R.id.m_collect).performClick();
		waitFor(() -> "收藏简历成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(collection("3"));
		row(swipeList(screen), 2).findViewById(R.id.m_collect).performClick();
		waitFor(() -> "取消收藏简历成功".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(collection("3"));
	}

	@Test
	public void theOwnerIsInvitedToAJobPickedFromTheCompanysJobs() throws Exception {
		MyResumeListActivity screen = open();
		row(swipeList(screen), 2).findViewById(R.id.m_invite).performClick();
		Intent picking = next(screen);
		// The invite button opens a picker of the company's jobs, built here from the intent it
		// started.
		MyRecruitListSelectActivity picker = start(MyRecruitListSelectActivity.class, picking);
		final ListView jobs = ((PullToRefreshListView) picker.findViewById(R.id.m_listview)).getListView();
		waitFor(() -> jobs.getAdapter().getCount() > 0);
		assertEquals(3, jobs.getAdapter().getCount());
		// Row 1 of the picker is expected to be job 2, which the message's ex2 names.
		tap(jobs, 1);
		shadowOf(screen).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor(() -> "发送面试邀请成功".equals(ShadowToast.getTextOfLatestToast()));

		Map<String, String> message = server.table("message").get(server.table("message").size() - 1);
		// UserID 3 is the owner of resume 3, the row the invite was pressed on.
		assertEquals("3", message.get("UserID"));
		assertEquals("3", message.get("Cate"));
		assertEquals("2", message.get("ex2"));
	}

	@Test
	public void aResumeOpensForTheCompanyAndIsCollectedThere() throws Exception {
		final MyResumeListActivity screen = open();
		tap(swipeList(screen), 0);
		Intent opened = next(screen);
		assertEquals(StubServer.HOST, ((MyResumeEntity) opened.getSerializableExtra("item")).getServerURL());
		final MyResumeDetailActivity detail = start(MyResumeDetailActivity.class, opened);
		assertEquals("张小明", ((TextView) detail.findViewById(R.id.m_name)).getText().toString());
		// Opened from the centre rather than from a delivery, the detail hides its invite button.
		assertEquals(View.GONE, detail.findViewById(R.id.m_invite).getVisibility());
		final TextView collect = detail.findViewById(R.id.m_collect);
		collect.performClick();
		waitFor(() -> "取消收藏".equals(collect.getText().toString()));
		assertNotNull(collection("1"));
		detail.findViewById(R.id.m_back).performClick();
		shadowOf(screen).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Index 1 of getCompoundDrawables is the top drawable; row 0 must show the collected
		// drawable once the detail's result reaches the centre.
		waitFor(() -> shadowOf(((TextView) row(swipeList(screen), 0).findViewById(R.id.m_collect)).getCompoundDrawables()[1])
				.getCreatedFromResId() == R.drawable.my_btn_favourite_resume_click);
	}
}
