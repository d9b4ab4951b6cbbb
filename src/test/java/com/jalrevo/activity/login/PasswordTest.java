/*
 * Drives the two ways a password changes, and proves each one with fresh log-ins. The
 * forgotten-password path goes from LoginActivity to MyForgetPwdActivity. That screen refuses a
 * malformed e-mail, and the test then reads the new password from the test server's "mail" table.
 * The change path logs in and opens MyResetPwdActivity from MainActivity's my tab, where a wrong
 * old password is refused and the right one succeeds. In both paths, logsIn shows the old password
 * failing and the new one working.
 */
package com.jalrevo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.dialog.DialogAlertOk;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.my.MyResetPwdActivity;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset by e-mail, and a password changed from the "my" tab. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends ServerTestBase {

	/** Tries to log in; answers whether it worked. */
	private static boolean logsIn(String name, String password) throws Exception {
		// Cleared before every attempt so that each call is judged on its own; both tests call
		// logsIn twice in a row.
		MyShared.SetBoolean(RuntimeEnvironment.getApplication(), "user.default.isLogin", false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.m_phone)).setText(name);
		((EditText) login.findViewById(R.id.m_password)).setText(password);
		login.findViewById(R.id.m_login).performClick();
		// The wait ends on either outcome, the screen finishing or the wrong-credentials toast,
		// because a failed log-in never finishes the screen.
		waitFor(() -> login.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Without this reset the next call would find this failure toast still the latest one and
		// stop waiting at once.
		ShadowToast.reset();
		return login.isFinishing();
	}

	@Test
	public void aForgottenPasswordIsResetAndTheMailedOneLogsIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.m_find_pwd).performClick();
		MyForgetPwdActivity forget = Robolectric.buildActivity(MyForgetPwdActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) forget.findViewById(R.id.m_name)).setText("student02");
		((EditText) forget.findViewById(R.id.m_email)).setText("student02.campus.example");
		forget.findViewById(R.id.m_submit).performClick();
		// Checked with no wait: an address without "@" is refused on the click itself, before any
		// request goes out.
		assertEquals("请输入正确邮箱格式", ShadowToast.getTextOfLatestToast());

		((EditText) forget.findViewById(R.id.m_email)).setText("student02@campus.example");
		forget.findViewById(R.id.m_submit).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAlertOk);
		Dialog sent = ShadowDialog.getLatestDialog();
		assertEquals("新密码已经发送至您的邮箱，请注意查收", ((TextView) sent.findViewById(R.id.m_msg)).getText().toString());
		sent.findViewById(R.id.dialog_ok).performClick();
		assertTrue(forget.isFinishing());

		// The new password is only known from the mail row the server recorded, and that row's To
		// must be the address typed.
		String mailed = server.table("mail").get(0).get("Password");
		assertEquals("student02@campus.example", server.table("mail").get(0).get("To"));
		assertFalse(logsIn("student02", "123456"));
		assertTrue(logsIn("student02", mailed));
	}

	@Test
	public void aChangedPasswordIsTheOnlyOneThatLogsIn() throws Exception {
		logIn("student01");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.m_r_layout6).performClick();
		MyResetPwdActivity reset = Robolectric.buildActivity(MyResetPwdActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		((EditText) reset.findViewById(R.id.m_pwd_old)).setText("654321");
		((EditText) reset.findViewById(R.id.m_pwd_new)).setText("abc123");
		((EditText) reset.findViewById(R.id.m_pwd_done)).setText("abc123");
		// The old password typed here is wrong, so the server's refusal shows as a toast and the
		// screen stays open.
		reset.findViewById(R.id.m_right1).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.isFinishing());

		((EditText) reset.findViewById(R.id.m_pwd_old)).setText("123456");
		reset.findViewById(R.id.m_right1).performClick();
		waitFor(reset::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

		assertFalse(logsIn("student01", "123456"));
		assertTrue(logsIn("student01", "abc123"));
	}
}
