/*
 * Registers a person and a company through the pop-up of LoginActivity's register button. It then
 * checks the stored session, the server's company table and what reaches the log-in form. register
 * taps that button and one pop-up choice, then returns the intent LoginActivity started; the test
 * builds the real screen from it. fill types the five fields both forms share. The person's form
 * must refuse a mismatched confirmation and, on success, log the new user in. The company's form
 * must insist on a licence picture and a legal representative in Chinese characters, then hand its
 * account back to the log-in form.
 */
package com.jalrevo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Registration, personal and company, from LoginActivity's pop-up. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ServerTestBase {

	/** Taps 注册 on LoginActivity and the given choice of its pop-up; answers the screen it opens. */
	private static Intent register(LoginActivity login, int choice) {
		login.findViewById(R.id.m_register).performClick();
		// The pop-up is not among the activity's views, so the choice is found through the
		// application's latest PopupWindow.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
		return shadowOf(login).getNextStartedActivity();
	}

	private static void fill(Activity screen, String account, String pwd, String pwdDone, String email, String phone) {
		((EditText) screen.findViewById(R.id.m_account)).setText(account);
		((EditText) screen.findViewById(R.id.m_pwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.m_pwd_done)).setText(pwdDone);
		((EditText) screen.findViewById(R.id.m_email)).setText(email);
		((EditText) screen.findViewById(R.id.m_phone)).setText(phone);
	}

	@Test
	public void aPersonRegistersAndCanThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Register1Activity register = Robolectric.buildActivity(Register1Activity.class, register(login, R.id.m_tv1)).setup().get();
		// The confirmation differs from the password in its last two digits, so the first submit
		// stops at the mismatch toast.
		fill(register, "newstudent", "123456", "123465", "new@campus.example", "13900000000");
		register.findViewById(R.id.m_submit).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.m_pwd_done)).setText("123456");
		register.findViewById(R.id.m_submit).performClick();
		// A successful registration signs the new user in by itself, which the stored flag shows.
		waitFor(() -> MyShared.GetBoolean(register, "user.default.isLogin"));
		assertEquals("newstudent", MyShared.GetString(register, "user.default.username"));
		assertEquals("1", MyShared.GetString(register, "user.default.UserType"));

		// Clearing the flag and logging in again shows that the account really exists on the
		// server.
		MyShared.SetBoolean(register, "user.default.isLogin", false);
		logIn("newstudent");
		assertTrue(MyShared.GetBoolean(register, "user.default.isLogin"));
	}

	@Test
	public void aCompanyRegistersWithItsLicenceAndItsAccountFillsTheLogInForm() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Kept, because receiveResult below must be given the same intent that the result answers.
		Intent toRegister = register(login, R.id.m_tv2);
		Register2Activity register = Robolectric.buildActivity(Register2Activity.class, toRegister).setup().get();
		fill(register, "chunchengfood", "abcdef", "abcdef", "hr@chuncheng.example", "0871-65000002");
		((EditText) register.findViewById(R.id.m_companyname)).setText("昆明春城新食品有限公司");
		((EditText) register.findViewById(R.id.m_corporation)).setText("Li Ming");
		((EditText) register.findViewById(R.id.m_summary)).setText("新成立的食品企业。");
		register.findViewById(R.id.m_submit).performClick();
		assertEquals("请添加营业执照", ShadowToast.getTextOfLatestToast());

		ImageView licence = register.findViewById(R.id.m_company_img);
		// The placeholder is kept so the wait below can tell when the picked licence has replaced
		// it.
		Drawable addPhoto = licence.getDrawable();
		register.findViewById(R.id.m_company_img_layout).performClick();
		pickPicture(register);
		waitFor(() -> licence.getDrawable() != addPhoto);
		register.findViewById(R.id.m_submit).performClick();
		// The licence now passes, and the legal representative, typed in Latin letters, is the
		// next thing refused.
		assertEquals("法人代表必须全为汉字", ShadowToast.getTextOfLatestToast());

		((EditText) register.findViewById(R.id.m_corporation)).setText("李明");
		register.findViewById(R.id.m_submit).performClick();
		waitFor(register::isFinishing);
		// The newest company row is the last one in the table.
		Map<String, String> company = server.table("company").get(server.table("company").size() - 1);
		assertEquals("昆明春城新食品有限公司", company.get("CompanyName"));
		assertTrue(company.get("LicenseURL").startsWith("upload/"));

		// Delivering the register screen's result to LoginActivity fills its account and password
		// fields.
		shadowOf(login).receiveResult(toRegister, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("chunchengfood", ((TextView) login.findViewById(R.id.m_phone)).getText().toString());
		assertEquals("abcdef", ((TextView) login.findViewById(R.id.m_password)).getText().toString());
	}
}
