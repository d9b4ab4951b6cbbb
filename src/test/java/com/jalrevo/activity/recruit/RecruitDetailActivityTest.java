/*
 * Drives the job detail screen the way a user reaches it, by opening a job from the category list.
 * Each test then taps the collect, apply, call, share or company-tab controls and checks both the
 * screen and the server's collect, apply and message tables. The server is a static field shared
 * by every test, so a test that changes a row puts it back in a finally block. The apply test
 * shows that user ID 1 in these tables is the account logged in as student01, and collected()
 * relies on that.
 */
package com.jalrevo.activity.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.cate.CateListRecruitActivity;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.activity.my.MyResumeActivity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecruitDetailActivityTest extends ServerTestBase {

	/** Opens the detail of the row of the 就业招聘 list (Java开发工程师, 质检员, 导游), as a tap on it does. */
	private static RecruitDetailActivity detailOf(int row) throws Exception {
		// The same category string goes in as both title and id, and reply() answers the list's
		// page request before its rows are read.
		Intent intent = new Intent().putExtra("title", "就业招聘").putExtra("id", "就业招聘");
		CateListRecruitActivity list = Robolectric.buildActivity(CateListRecruitActivity.class, intent).setup().get();
		reply();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.m_listview)).getListView();
		// The click passes the adapter's own view for the row and uses the position as the id. The
		// list then starts the detail screen, and its intent is taken from the list's shadow.
		rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
		return Robolectric.buildActivity(RecruitDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** The text of the view in the tab's fragment (0: the job, 1: the company). */
	private static String shown(RecruitDetailActivity detail, int tab, int id) {
		// Fragments are read by index, so tab 0 is the job fragment and tab 1 the company one. The
		// tests tap m_2 before they read tab 1.
		return ((TextView) detail.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(id)).getText().toString();
	}

	/** Taps the view, waits for the request it sends and answers the toast then shown. */
	private static String toastAfterTapping(View view) throws Exception {
		view.performClick();
		reply();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Answers the resource id that the collect button's left drawable was made from, which tells
	 * the filled heart from the plain one.
	 */
	private static int heart(RecruitDetailActivity detail) {
		return shadowOf(((TextView) detail.findViewById(R.id.m_right1)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static boolean collected(String kind, String id) {
		// Looks for a row of user 1 with both the kind and the item id. An empty table answers
		// false.
		for (Map<String, String> c : server.table("collect")) {
			if (c.get("UserID").equals("1") && c.get("Kind").equals(kind) && c.get("ItemID").equals(id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsTheJobOnItsFirstTabAndTheCompanyOnTheSecond() throws Exception {
		RecruitDetailActivity detail = detailOf(0);
		assertEquals("Java开发工程师", shown(detail, 0, R.id.m_name));
		assertEquals("云南启明科技有限公司", shown(detail, 0, R.id.m_company_name));
		assertEquals("本科", shown(detail, 0, R.id.m_education));
		detail.findViewById(R.id.m_2).performClick();
		assertEquals("计算机软件", shown(detail, 1, R.id.m_companytrade));
		// m_right1 is checked after the switch to the company tab, where it is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.m_right1).getVisibility());
	}

	@Test
	public void aPersonCollectsAJobSeesItCollectedWhenOpenedByIdAndUncollectsIt() throws Exception {
		logIn("student01");
		RecruitDetailActivity detail = detailOf(1);
		// Row 1 is the job with ID 3, as the collect row checked next shows.
		assertEquals("收藏职位成功", toastAfterTapping(detail.findViewById(R.id.m_right1)));
		assertTrue(collected("job", "3"));
		detail.findViewById(R.id.m_back).performClick();
		// Leaving by m_back sets as the result the entity under "item", with its isCollect now
		// "1".
		assertEquals("1", ((RecruitEntity) shadowOf(detail).getResultIntent().getSerializableExtra("item")).getIsCollect());

		// Opened by jobID alone, the screen fetches the job itself, hence the reply() before its
		// fields are read. The heart then reflects the collect row saved above.
		detail = Robolectric.buildActivity(RecruitDetailActivity.class, new Intent().putExtra("jobID", "3")).setup().get();
		reply();
		assertEquals("质检员", shown(detail, 0, R.id.m_name));
		assertEquals(R.drawable.icon_favourite_click, heart(detail));
		// A second tap on the same button uncollects, and the toast, the plain heart and the
		// removed collect row all change together.
		assertEquals("取消收藏职位成功", toastAfterTapping(detail.findViewById(R.id.m_right1)));
		assertEquals(R.drawable.icon_favourite_normal, heart(detail));
		assertTrue(!collected("job", "3"));
		detail.findViewById(R.id.m_2).performClick();
		assertEquals("昆明春城食品有限公司", shown(detail, 1, R.id.m_name));
	}

	@Test
	public void collectingLoggedOutOpensLogIn() throws Exception {
		RecruitDetailActivity detail = detailOf(0);
		// Logged out, the tap starts LoginActivity instead of sending a request.
		detail.findViewById(R.id.m_right1).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCompanySeesNoCollectButtonAndCannotApply() throws Exception {
		logIn("qiming01");
		RecruitDetailActivity detail = detailOf(0);
		assertEquals(View.GONE, detail.findViewById(R.id.m_right1).getVisibility());
		// The apply count is taken before the tap and the toast is read without reply(). So the
		// refusal comes from the screen itself, and no apply row may be added.
		int applied = server.table("apply").size();
		detail.findViewById(R.id.m_submit2).performClick();
		assertEquals("企业用户不能投递简历", ShadowToast.getTextOfLatestToast());
		assertEquals(applied, server.table("apply").size());
	}

	@Test
	public void applyingSendsTheDefaultResumeAndTellsTheCompany() throws Exception {
		logIn("student01");
		RecruitDetailActivity detail = detailOf(0);
		assertEquals("投递成功", toastAfterTapping(detail.findViewById(R.id.m_submit2)));
		// The newest apply row links user 1, resume 1, job 1 and company 1. The newest message row
		// goes to user 2, with Cate 4 and with ex and ex2 both 1.
		Map<String, String> apply = server.table("apply").get(server.table("apply").size() - 1);
		assertEquals("1 1 1 1", apply.get("UserID") + " " + apply.get("ResumeID") + " " + apply.get("JobID") + " " + apply.get("CompanyID"));
		Map<String, String> message = server.table("message").get(server.table("message").size() - 1);
		assertEquals("2 4 1 1", message.get("UserID") + " " + message.get("Cate") + " " + message.get("ex") + " " + message.get("ex2"));
	}

	@Test
	public void applyingWithoutADefaultResumeLeadsToTheResumes() throws Exception {
		logIn("student01");
		// Resume row 0 is made non-default for this test only, and finally restores it because the
		// shared tables outlive the test.
		server.table("resume").get(0).put("IsDefault", "0");
		try {
			RecruitDetailActivity detail = detailOf(0);
			assertTrue(toastAfterTapping(detail.findViewById(R.id.m_submit2)).contains("没有默认简历"));
			// After the toast the screen also starts MyResumeActivity.
			assertEquals(MyResumeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.table("resume").get(0).put("IsDefault", "1");
		}
	}

	@Test
	public void callingAndSharingTheJob() throws Exception {
		RecruitDetailActivity detail = detailOf(0);
		// Both calling and sharing work while logged out.
		detail.findViewById(R.id.m_submit3).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0871-65000001", call.getDataString());
		detail.findViewById(R.id.m_right2).performClick();
		// Sharing starts a chooser; the send intent sits in its EXTRA_INTENT and carries the job
		// title, a newline and the job page's address.
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Java开发工程师\nhttp://www.jobsite.example/JobDetail.aspx?id=1", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theCompanyTabFollowsTheCompanyAndListsItsOtherJobs() throws Exception {
		logIn("student01");
		// Row 2 belongs to the company with ID 3, which both the follow row and the other-jobs
		// intent carry.
		RecruitDetailActivity detail = detailOf(2);
		detail.findViewById(R.id.m_2).performClick();
		View company = detail.getSupportFragmentManager().getFragments().get(1).getView();
		assertEquals("关注公司成功", toastAfterTapping(company.findViewById(R.id.m_submit)));
		// Following is stored in the same collect table as collected jobs, under kind "company".
		assertTrue(collected("company", "3"));
		company.findViewById(R.id.m_other).performClick();
		Intent others = shadowOf(detail).getNextStartedActivity();
		assertEquals(RecruitListActivity.class.getName(), others.getComponent().getClassName());
		// The company id travels in the "id" extra, the same extra RecruitListActivityTest opens
		// that screen with.
		assertEquals("3", others.getStringExtra("id"));
	}
}
