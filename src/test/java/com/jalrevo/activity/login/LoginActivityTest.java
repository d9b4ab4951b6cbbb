/*
 * Checks log-in for a job seeker and for a company, the refusals of a bad log-in, and leaving the
 * log-in screen without logging in. A successful log-in stores the user's profile through MyShared
 * and starts MainActivity. openedMain builds that MainActivity so the tests can check which tab
 * and which 'my' fragment it shows. The last test checks that leaving log-in returns the user to
 * the tab they had before the 'my' tab sent them to log in.
 */
package com.jalrevo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.MainMyCompanyFragment;
import com.jalrevo.activity.MainMyFragment;
import com.jalrevo.activity.MainRecruitFragment;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/** The MainActivity that log-in opened. */
	private MainActivity openedMain() {
		// Log-in starts MainActivity from the application context, so its intent is queued on the
		// application's shadow.
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	@Test
	public void aPersonLogsInAndSeesTheirTab() throws Exception {
		logIn("student01");
		assertTrue(MyShared.GetBoolean(app, "user.default.isLogin"));
		assertEquals("1", MyShared.GetString(app, "user.default.UserType"));
		assertEquals("student01", MyShared.GetString(app, "user.default.username"));
		assertFalse(MyShared.GetString(app, "user.default.token").isEmpty());
		MainActivity main = openedMain();
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_2)).isChecked());
		// A job seeker lands on tab 2 with MainMyFragment as fragment 0; a company gets
		// MainMyCompanyFragment there instead.
		assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MainMyFragment);
	}

	@Test
	public void aCompanyLogsInWithItsProfileAndSeesItsTab() throws Exception {
		logIn("qiming01");
		assertEquals("2", MyShared.GetString(app, "user.default.UserType"));
		// The company account's user ID is 2, the UserID the company tests use for its collect
		// rows.
		assertEquals("2", MyShared.GetString(app, "user.default.userID"));
		assertEquals("云南启明科技有限公司", MyShared.GetString(app, "user.default.companyName"));
		assertEquals("计算机软件", MyShared.GetString(app, "user.default.trade"));
		assertTrue(openedMain().getSupportFragmentManager().getFragments().get(0) instanceof MainMyCompanyFragment);
	}

	private static LoginActivity tryLogIn(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.m_phone)).setText(name);
		((EditText) login.findViewById(R.id.m_password)).setText(password);
		login.findViewById(R.id.m_login).performClick();
		return login;
	}

	@Test
	public void anEmptyUserNameIsRefused() {
		// An empty name is refused before anything is sent, so the toast is there at once, with no
		// wait.
		tryLogIn("", "123456");
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = tryLogIn("student01", "654321");
		// This message comes from the server's answer, so the test waits for it.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(MyShared.GetBoolean(app, "user.default.isLogin"));
	}

	@Test
	public void leavingWithoutLoggingInGoesBackToTheTabTheUserCameFrom() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.main_tab_1).performClick();
		// Tab 2 needs a log-in, so pressing it without one starts LoginActivity.
		main.findViewById(R.id.main_tab_2).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

		// The go button finishes log-in and starts an intent back to MainActivity.
		login.findViewById(R.id.m_go).performClick();
		assertTrue(login.isFinishing());
		// newIntent delivers that intent to the existing MainActivity, which must switch back to
		// tab 1 and show its recruit fragment, index 1.
		controller.newIntent(shadowOf(login).getNextStartedActivity());
		assertTrue(((RadioButton) main.findViewById(R.id.main_tab_1)).isChecked());
		assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MainRecruitFragment);
		assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
	}
}
