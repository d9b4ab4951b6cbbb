/*
 * Walks the job search form through its pickers, submits it and checks which jobs the result list
 * shows. Education, years and salary are picked from a dialog's list. The job class and the work
 * place are separate screens that the form starts, so their results are carried back by hand with
 * receiveResult, innermost screen first. Each test starts from a fresh form, and submit() opens
 * the result list from the intent the form starts.
 */
package com.jalrevo.activity.recruit;

import static com.jalrevo.activity.cate.CateListRecruitActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.cate.CateListRecruitActivity;
import com.jalrevo.activity.company.AreaSubCityActivity;
import com.jalrevo.activity.company.AreaSubCityAreaActivity;
import com.jalrevo.activity.company.RecruitTypeListActivity;
import com.jalrevo.activity.company.RecruitTypeSubListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecruitSearchUploadActivityTest extends ServerTestBase {

	private RecruitSearchUploadActivity search;

	@Before
	public void openTheSearch() {
		// Built before each test, so no choice carries over from one test to the next.
		search = Robolectric.buildActivity(RecruitSearchUploadActivity.class).setup().get();
	}

	/** Taps the row of the list (a dialog's, a picker's). */
	private static void tap(AbsListView list, int position) {
		// Passes the adapter's view for the position, with the position as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Opens the search's pick dialog and picks its row. */
	private void pick(int layout, int position) {
		search.findViewById(layout).performClick();
		// The picker is whichever dialog showed last, so this must run right after its layout is
		// tapped.
		tap((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.m_listview), position);
	}

	/**
	 * Taps the screen's job class row and picks, among the server's four classes, the class and then
	 * its sub-class at the positions, as a user does; answers the class the sub-class list shows.
	 */
	public static String pickJobClass(Activity screen, int position, int subPosition) throws Exception {
		// Public and static so that other screens with an m_work_position_layout row can reuse the
		// same walk.
		screen.findViewById(R.id.m_work_position_layout).performClick();
		Intent classes = shadowOf(screen).getNextStartedActivity();
		RecruitTypeListActivity first = Robolectric.buildActivity(RecruitTypeListActivity.class, classes).setup().get();
		// The class list loads from the server, hence reply() before its four rows are counted.
		reply();
		AbsListView grid = first.findViewById(R.id.m_listview);
		assertEquals(4, grid.getAdapter().getCount());
		tap(grid, position);
		Intent subClasses = shadowOf(first).getNextStartedActivity();
		RecruitTypeSubListActivity second = Robolectric.buildActivity(RecruitTypeSubListActivity.class, subClasses).setup().get();
		// The sub-class screen's m_name shows the class that was picked. It is read before the tap
		// that finishes that screen.
		String name = ((TextView) second.findViewById(R.id.m_name)).getText().toString();
		tap((AbsListView) second.findViewById(R.id.m_listview), subPosition);
		assertTrue(second.isFinishing());
		// Results are fed back innermost first, each with the intent that started that screen, so
		// that the receiver matches it to its own request.
		shadowOf(first).receiveResult(subClasses, Activity.RESULT_OK, shadowOf(second).getResultIntent());
		assertTrue(first.isFinishing());
		shadowOf(screen).receiveResult(classes, Activity.RESULT_OK, shadowOf(first).getResultIntent());
		return name;
	}

	/** Submits the search and answers the titles of the jobs its result list shows. */
	private List<String> submit() throws Exception {
		// Submitting starts a result list instead of listing in place, and reply() answers that
		// list's query.
		search.findViewById(R.id.m_submit).performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		CateListRecruitActivity list = Robolectric.buildActivity(CateListRecruitActivity.class, result).setup().get();
		reply();
		return titles(list.findViewById(R.id.m_listview));
	}

	@Test
	public void educationYearsSalaryAndSexNarrowTheJobsFound() throws Exception {
		// Positions index the dialog rows: education row 5 reads as the one checked below. Years
		// 2, salary 4 and the woman choice then narrow the result to one job.
		pick(R.id.m_education_layout, 5);
		pick(R.id.m_work_time_layout, 2);
		pick(R.id.m_work_money_layout, 4);
		search.findViewById(R.id.m_woman_layout).performClick();
		assertEquals("本科", ((TextView) search.findViewById(R.id.m_education)).getText().toString());
		assertEquals(Arrays.asList("Java开发工程师"), submit());
	}

	@Test
	public void anyYearsFindsEveryFullTimeJobAndPartTimeThePartTimeOnes() throws Exception {
		// Row 0 of the years dialog is the no-limit choice, under which six full-time jobs match.
		// Switching to part time leaves one.
		pick(R.id.m_work_time_layout, 0);
		assertEquals("不限", ((TextView) search.findViewById(R.id.m_work_time)).getText().toString());
		assertEquals(6, submit().size());
		search.findViewById(R.id.m_property_part).performClick();
		assertEquals(Arrays.asList("促销兼职"), submit());
	}

	@Test
	public void theJobClassIsPickedFromTheServersClasses() throws Exception {
		// Class 0 with sub-class 1 answers the class name IT, and the form joins the class and the
		// sub-class with a space.
		assertEquals("IT", pickJobClass(search, 0, 1));
		assertEquals("IT 测试", ((TextView) search.findViewById(R.id.m_work_position)).getText().toString());
		assertEquals(Arrays.asList("测试实习生"), submit());
	}

	@Test
	public void theWorkPlaceIsPickedAsCityAndDistrict() throws Exception {
		search.findViewById(R.id.m_work_addr_layout).performClick();
		Intent cities = shadowOf(search).getNextStartedActivity();
		// The city and district lists need no reply(), unlike the class lists.
		AreaSubCityActivity city = Robolectric.buildActivity(AreaSubCityActivity.class, cities).setup().get();
		tap((AbsListView) city.findViewById(R.id.m_listview), 0);
		Intent districts = shadowOf(city).getNextStartedActivity();
		AreaSubCityAreaActivity district = Robolectric.buildActivity(AreaSubCityAreaActivity.class, districts).setup().get();
		tap((AbsListView) district.findViewById(R.id.m_listview), 2);
		// The district's result goes to the city screen, which then finishes, and the city's
		// result goes to the form. Picking city 0 and district 2 shows as one joined string.
		shadowOf(city).receiveResult(districts, Activity.RESULT_OK, shadowOf(district).getResultIntent());
		assertTrue(city.isFinishing());
		shadowOf(search).receiveResult(cities, Activity.RESULT_OK, shadowOf(city).getResultIntent());

		assertEquals("昆明市官渡区", ((TextView) search.findViewById(R.id.m_work_addr)).getText().toString());
		assertEquals(Arrays.asList("质检员"), submit());
	}
}
