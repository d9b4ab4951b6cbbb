/*
 * Tests the sign-up form reached from a training organisation's page. The form helper builds the
 * page with the extras its list row would send, including isSign, taps its sign-up button and
 * builds the form from the intent that tap started. One test submits a complete form while logged
 * in and reads the stored signup row. The other leaves the name empty and expects a prompt and
 * nothing stored. The signup table is cleared after every test so each one starts from an empty
 * table.
 */
package com.jalrevo.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** 我要报名, opened from a training organisation's page. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends ServerTestBase {

	/** Opens the organisation's page as its list row does, and taps its sign-up button. */
	private static SignUpActivity form() {
		// The organisation's name travels in the "name" extra. The stored row's OrgName is
		// expected to carry it through to the server.
		Intent organisation = new Intent().putExtra("type", "新闻").putExtra("id", "19").putExtra("name", "昆明新航道培训学校")
				.putExtra("iscollect", "0").putExtra("isSign", true);
		WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, organisation).setup().get();
		page.findViewById(R.id.m_submit).performClick();
		return Robolectric.buildActivity(SignUpActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
	}

	@After
	public void forgetSignUps() {
		server.table("signup").clear();
	}

	@Test
	public void theFormIsSentAndKept() throws Exception {
		logIn("student01");
		final SignUpActivity form = form();
		((EditText) form.findViewById(R.id.m_name)).setText("张小明");
		((EditText) form.findViewById(R.id.m_phone)).setText("13800000001");
		form.findViewById(R.id.m_submit).performClick();
		waitFor(form::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> signUp = server.table("signup").get(0);
		// All four stored columns are joined by spaces into one assertion. UserID "1" belongs to
		// student01.
		assertEquals("1 昆明新航道培训学校 张小明 13800000001", signUp.get("UserID") + " " + signUp.get("OrgName") + " "
				+ signUp.get("Name") + " " + signUp.get("Phone"));
	}

	@Test
	public void aMissingNameIsAskedFor() {
		SignUpActivity form = form();
		((EditText) form.findViewById(R.id.m_phone)).setText("13800000001");
		form.findViewById(R.id.m_submit).performClick();
		// Runs the posted main-looper work before reading the latest toast, which is expected to
		// be the missing-name prompt.
		ShadowLooper.idleMainLooper();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertTrue(server.table("signup").isEmpty());
	}
}
