/*
 * Fills in MyResumeUploadActivity through every picker and sub-screen it uses, and checks field by
 * field the resume the server saves. It also checks a camera photo replacing a picture, the order
 * in which saving refuses missing or wrong fields, and the question asked on leaving. pickDate and
 * pickFromList tap a form row and choose in the dialog it opens, and resumeOf finds a saved resume
 * by user and name. Screens the form starts are built from their captured intents, and their
 * results are handed back with receiveResult, inner screen first.
 */
package com.jalrevo.activity.my;

import static com.jalrevo.activity.recruit.RecruitSearchUploadActivityTest.pickJobClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrevo.R;
import com.jalrevo.RowsTestBase;
import com.jalrevo.activity.company.AreaActivity;
import com.jalrevo.activity.company.AreaSubActivity;
import com.jalrevo.activity.secondhand.ShoppingSchoolActivity;
import com.jalrevo.entity.MyResumeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyResumeUploadActivityTest extends RowsTestBase {

	/**
	 * DatePicker months count from zero, so month 2 is saved as the third month.
	 */
	private static void pickDate(Activity screen, int row, int year, int month, int day) {
		screen.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.timePicker)).updateDate(year, month, day);
		dialog.findViewById(R.id.m_right).performClick();
	}

	private static void pickFromList(Activity screen, int row, int position) {
		screen.findViewById(row).performClick();
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.m_listview), position);
	}

	/**
	 * Answers the first resume matching both, or null.
	 */
	private static Map<String, String> resumeOf(String userId, String name) {
		for (Map<String, String> resume : server.table("resume")) {
			if (resume.get("UserID").equals(userId) && resume.get("Name").equals(name)) {
				return resume;
			}
		}
		return null;
	}

	@Test
	public void aNewResumeTakesEveryFieldFromItsPickersAndShowsInTheList() throws Exception {
		logIn("student02");
		MyResumeActivity resumes = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		final ListView rows = list(resumes.findViewById(R.id.m_listview));
		// student02 starts with one resume, so a second row later shows that the new one was
		// listed.
		waitFor(() -> rows.getCount() == 1);
		resumes.findViewById(R.id.m_add).performClick();
		Intent add = shadowOf(resumes).getNextStartedActivity();
		MyResumeUploadActivity upload = Robolectric.buildActivity(MyResumeUploadActivity.class, add).setup().get();

		type(upload, R.id.m_name, "王小丽");
		upload.findViewById(R.id.m_woman_layout).performClick();
		type(upload, R.id.m_height, "165");
		type(upload, R.id.m_major, "市场营销");
		type(upload, R.id.m_phone, "13800000009");
		type(upload, R.id.m_email, "wxl@campus.example");
		type(upload, R.id.m_summary, "热爱销售工作。");
		// Months 2 and 5 become 03 and 06 in the saved Birthday and GraduationTime.
		pickDate(upload, R.id.m_age_layout, 2004, 2, 8);
		pickDate(upload, R.id.m_finish_time_layout, 2026, 5, 30);
		// List positions 5, 1 and 4 give the Education, WorkingYears and SalaryExpect values
		// expected below.
		pickFromList(upload, R.id.m_education_layout, 5);
		pickFromList(upload, R.id.m_work_time_layout, 1);
		pickFromList(upload, R.id.m_work_money_layout, 4);

		upload.findViewById(R.id.m_home_layout).performClick();
		Intent provinces = shadowOf(upload).getNextStartedActivity();
		AreaActivity province = Robolectric.buildActivity(AreaActivity.class, provinces).setup().get();
		// Position 3 of the provinces and position 0 of its cities give Province 云南省 and City 昆明市.
		tap((ListView) province.findViewById(R.id.m_listview), 3);
		Intent cities = shadowOf(province).getNextStartedActivity();
		AreaSubActivity city = Robolectric.buildActivity(AreaSubActivity.class, cities).setup().get();
		tap((ListView) city.findViewById(R.id.m_listview), 0);
		// The city's result goes to the province screen first, and only then the province's result
		// to the form, as a back stack would return them.
		shadowOf(province).receiveResult(cities, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		shadowOf(upload).receiveResult(provinces, Activity.RESULT_OK, shadowOf(province).getResultIntent());

		upload.findViewById(R.id.m_school_layout).performClick();
		Intent schools = shadowOf(upload).getNextStartedActivity();
		ShoppingSchoolActivity school = Robolectric.buildActivity(ShoppingSchoolActivity.class, schools).setup().get();
		final ListView schoolRows = school.findViewById(R.id.m_listview);
		// The schools come from the server, so the tap waits until all four are listed.
		waitFor(() -> schoolRows.getCount() == 4);
		tap(schoolRows, 1);
		shadowOf(upload).receiveResult(schools, Activity.RESULT_OK, shadowOf(school).getResultIntent());

		pickJobClass(upload, 2, 0);
		upload.findViewById(R.id.m_work_addr_layout).performClick();
		// The work-area screen is not built; its answer is delivered directly as a result extra.
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("result", "昆明市五华区"));

		upload.findViewById(R.id.m_img).performClick();
		// pickPicture answers the intent the form started, which must be a gallery pick.
		assertEquals(Intent.ACTION_PICK, pickPicture(upload).getAction());
		reply();

		assertEquals("云南省昆明市", text(upload, R.id.m_home));
		upload.findViewById(R.id.m_right1).performClick();
		waitFor(upload::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// User 3 is student02, who made this resume.
		Map<String, String> saved = resumeOf("3", "王小丽");
		String[] expected = {"Sex", "女", "Height", "165", "Major", "市场营销", "Phone", "13800000009", "EMail",
				"wxl@campus.example", "Intro", "热爱销售工作。", "Birthday", "2004-03-08", "GraduationTime", "2026-06-30",
				"Education", "本科", "WorkingYears", "应届生", "SalaryExpect", "3000~5000/月", "Province", "云南省", "City",
				"昆明市", "GraduationCollege", "昆明理工大学", "PositionExpect", "销售 促销", "WorkAreaExpect",
				"昆明市五华区", "IsDefault", "0"};
		// expected holds field and value pairs, and the field name is the assertion message, so a
		// failure says which field.
		for (int i = 0; i < expected.length; i += 2) {
			assertEquals(expected[i], expected[i + 1], saved.get(expected[i]));
		}
		// The chosen picture is stored under the upload path.
		assertTrue(saved.get("Pics").startsWith("upload/"));

		shadowOf(resumes).receiveResult(add, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		waitFor(() -> rows.getCount() == 2);
	}

	@Test
	public void aPhotoTakenWithTheCameraReplacesTheResumesPicture() throws Exception {
		logIn("student01");
		// A Gson round trip turns resume 1's server row into the MyResumeEntity the form takes as
		// its item extra.
		MyResumeEntity resume = new Gson().fromJson(new Gson().toJson(row("resume", "1")), MyResumeEntity.class);
		MyResumeUploadActivity upload = Robolectric.buildActivity(MyResumeUploadActivity.class,
				new Intent().putExtra("item", resume)).setup().get();

		upload.findViewById(R.id.m_img).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, takePicture(upload).getAction());
		reply();

		upload.findViewById(R.id.m_right1).performClick();
		waitFor(upload::isFinishing);
		// The picture is replaced while the rest of resume 1, such as its name, is kept.
		assertTrue(row("resume", "1").get("Pics").startsWith("upload/"));
		assertEquals("张小明", row("resume", "1").get("Name"));
	}

	@Test
	public void savingStopsAtTheFirstFieldMissingOrWrong() throws Exception {
		logIn("student01");
		MyResumeUploadActivity upload = Robolectric.buildActivity(MyResumeUploadActivity.class).setup().get();
		((EditText) upload.findViewById(R.id.m_email)).setText("zhaoliu@");
		String[][] steps = {{"请输入标题", "m_name", "赵六"}, {"请选择出生年月", "m_age", "2003-01-01"},
				{"请选择毕业时间", "m_finish_time", "2026-07-01"}, {"请填写所学专业", "m_major", "法学"},
				{"请填写手机号码", "m_phone", "13800000008"}};
		// Each round saves, expects the toast for the first field still empty, then fills that
		// field; the steps are listed in the order the form checks them.
		for (String[] step : steps) {
			// The view is found from the id name given in the step.
			TextView field = upload.findViewById(upload.getResources().getIdentifier(step[1], "id", upload.getPackageName()));
			upload.findViewById(R.id.m_right1).performClick();
			assertEquals(step[0], ShadowToast.getTextOfLatestToast());
			field.setText(step[2]);
		}
		upload.findViewById(R.id.m_right1).performClick();
		assertEquals("请输入正确邮箱格式", ShadowToast.getTextOfLatestToast());
		// The resume table still has its three rows, so nothing was saved.
		assertEquals(3, server.table("resume").size());
	}

	@Test
	public void leavingTheFormAsksFirst() {
		MyResumeUploadActivity upload = Robolectric.buildActivity(MyResumeUploadActivity.class).setup().get();
		upload.findViewById(R.id.m_back).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要放弃当前操作吗？", ((TextView) ask.findViewById(R.id.m_msg)).getText().toString());
		// Cancel keeps the form open; only OK on the second try finishes it.
		ask.findViewById(R.id.dialog_cancel).performClick();
		assertTrue(!upload.isFinishing());
		upload.findViewById(R.id.m_back).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(upload.isFinishing());
	}
}
