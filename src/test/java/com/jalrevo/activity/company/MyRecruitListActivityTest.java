/*
 * Checks the company's job lists, one for each row on its tab, and the job form reached from them.
 * One test checks the listing of one category. Another adds a part-time job through every picker
 * and field, then finds it both in the company's list and in the job seekers' recruit tab. The
 * rest cover deleting a job, and being sent to the company info form when the stored intro is
 * empty.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyRecruitListActivityTest extends CompanyTestBase {

	private static List<String> titles(ListView list) {
		return texts(list, R.id.m_title);
	}

	private static ListView open(int tabRow) throws Exception {
		MyRecruitListActivity screen = start(MyRecruitListActivity.class, fromTab(tabRow));
		final ListView list = screen.findViewById(R.id.m_listview);
		// Waiting on the adapter rather than on a row lets an empty category, as in the second
		// test, open too.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theTabsRowListsTheCompanysJobsOfItsCategory() throws Exception {
		assertEquals(List.of("测试实习生"), titles(open(R.id.m_r_layout4)));
	}

	@Test
	public void aJobAddedWithEveryFieldIsListedAndSeekersSeeIt() throws Exception {
		ListView list = open(R.id.m_r_layout5);
		assertEquals(0, list.getAdapter().getCount());
		MyRecruitListActivity screen = (MyRecruitListActivity) list.getContext();
		titleRight(screen);
		Intent add = next(screen);
		// The add button passes the list's category to the form, which hides its property field
		// for this category; the saved row's Property is still checked below.
		assertEquals("兼职招聘", add.getStringExtra("cate"));
		CompanyRecruitUploadActivity form = start(CompanyRecruitUploadActivity.class, add);
		assertEquals(View.GONE, form.findViewById(R.id.m_property_all).getVisibility());

		type(form, R.id.m_work_name, "校园活动兼职");
		form.findViewById(R.id.m_work_position_layout).performClick();
		// Category and work area come from other screens, so their answers are fed back to the
		// form as results.
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
				new Intent().putExtra("cate1", "市场/营销").putExtra("cate2", "活动执行"));
		form.findViewById(R.id.m_work_addr_layout).performClick();
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().putExtra("result", "昆明市呈贡区"));
		form.findViewById(R.id.m_education_layout).performClick();
		// Positions 4, 1 and 2 of the three pickers give the EducationReq, YearsReq and Salary
		// values expected below; the woman option sets SexReq.
		pick(4);
		form.findViewById(R.id.m_work_time_layout).performClick();
		pick(1);
		form.findViewById(R.id.m_work_money_layout).performClick();
		pick(2);
		form.findViewById(R.id.m_woman_layout).performClick();
		type(form, R.id.m_count, "5");
		type(form, R.id.m_summary, "周末校园活动执行。");
		type(form, R.id.m_contact, "李老师");
		type(form, R.id.m_phone, "13900000000");
		titleRight(form);
		waitFor(form::isFinishing);

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The new job is the table's last row.
		Map<String, String> job = server.table("job").get(server.table("job").size() - 1);
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("CompanyID", "1");
		expected.put("Title", "校园活动兼职");
		expected.put("Cate", "兼职招聘");
		expected.put("Property", "兼职");
		expected.put("JobClass1", "市场/营销");
		expected.put("JobClass2", "活动执行");
		expected.put("WorkArea", "昆明市呈贡区");
		expected.put("EducationReq", "大专");
		expected.put("YearsReq", "应届生");
		expected.put("Salary", "1500~2000/月");
		expected.put("SexReq", "女");
		expected.put("Num", "5");
		expected.put("Intro", "周末校园活动执行。");
		expected.put("ContactPerson", "李老师");
		expected.put("Phone", "13900000000");
		// The double-brace subclass copies the row and keeps only the expected keys, so columns
		// the server fills, such as ID, stay out of the comparison.
		assertEquals(expected, new HashMap<String, String>(job) {{ keySet().retainAll(expected.keySet()); }});
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The result intent carries the new job as a RecruitEntity whose ID is the one the server
		// gave the row.
		assertEquals(job.get("ID"), ((RecruitEntity) shadowOf(form).getResultIntent().getSerializableExtra("item")).getID());

		// Once this result is delivered, the list is expected to show the new job as its only row.
		shadowOf(screen).receiveResult(add, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals(List.of("校园活动兼职"), titles(list));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_1).performClick();
		// Idling the main looper lets the tab switch's fragment work run before the fragments are
		// read; index 1 is the recruit fragment that the tab shows.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView jobs = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.m_listview);
		waitFor(() -> jobs.getAdapter() != null);
		assertTrue(titles(jobs).contains("校园活动兼职"));
	}

	@Test
	public void aJobIsDeleted() throws Exception {
		// The copy keeps job 0's other columns, including its category, so it appears in the list
		// this test opens; the new ID and title single it out.
		Map<String, String> job = new HashMap<String, String>(server.table("job").get(0));
		job.put("ID", "100");
		job.put("Title", "待删除职位");
		server.table("job").add(job);
		ListView list = open(R.id.m_r_layout3);
		int position = titles(list).indexOf("待删除职位");
		row(list, position).findViewById(R.id.m_del).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertFalse(titles(list).contains("待删除职位"));
		// contains compares maps by value, so this passes only if no row with the copy's columns
		// is left on the server.
		assertFalse(server.table("job").contains(job));
	}

	@Test
	public void addingAJobWithTheCompanyInfoIncompleteOpensTheInfoForm() throws Exception {
		ListView list = open(R.id.m_r_layout3);
		MyRecruitListActivity screen = (MyRecruitListActivity) list.getContext();
		// Emptying the stored intro makes the company info count as incomplete, so the add button
		// opens the info form instead of the job form.
		MyShared.SetString(screen, "user.default.intro", "");
		titleRight(screen);
		assertEquals("请完善企业信息", ShadowToast.getTextOfLatestToast());
		assertEquals(CompanyInfoUploadActivity.class.getName(), next(screen).getComponent().getClassName());
	}
}
