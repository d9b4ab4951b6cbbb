/*
 * Opens the job form from the company's job list and presses publish while the required fields are
 * filled one at a time. Each press must name the next missing field, in the order title, category,
 * headcount, contact, then phone. The server's job table keeps its size through all the refusals
 * and grows by one only after the last field is filled.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyRecruitUploadActivityTest extends CompanyTestBase {

	/** Taps 发布 and answers the toast it gave. */
	private static String publish(CompanyRecruitUploadActivity form) {
		titleRight(form);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachRequiredFieldIsAskedForInTurnBeforeAnythingIsSent() throws Exception {
		MyRecruitListActivity list = start(MyRecruitListActivity.class, fromTab(R.id.m_r_layout3));
		titleRight(list);
		CompanyRecruitUploadActivity form = start(CompanyRecruitUploadActivity.class, next(list));
		// The count is taken once the form is open, so the refusals and the final save are both
		// measured against it.
		int jobs = server.table("job").size();

		assertEquals("请填写职位名称", publish(form));
		((EditText) form.findViewById(R.id.m_work_name)).setText("运维工程师");
		assertEquals("请选择职位类别", publish(form));
		form.findViewById(R.id.m_work_position_layout).performClick();
		// The category picker is another screen, so its answer is fed back to the form as a result
		// carrying cate1 and cate2 extras.
		shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
				new Intent().putExtra("cate1", "IT").putExtra("cate2", "运维"));
		assertEquals("请填写招聘人数", publish(form));
		((EditText) form.findViewById(R.id.m_count)).setText("1");
		assertEquals("请填写联系人", publish(form));
		((EditText) form.findViewById(R.id.m_contact)).setText("王老师");
		assertEquals("请填写手机号码", publish(form));
		assertEquals(jobs, server.table("job").size());

		((EditText) form.findViewById(R.id.m_phone)).setText("13900000001");
		titleRight(form);
		waitFor(form::isFinishing);
		assertEquals(jobs + 1, server.table("job").size());
	}
}
