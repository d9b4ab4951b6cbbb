package com.jalrevo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.MainMyCompanyFragment;
import com.jalrevo.activity.MainMyFragment;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {

	@Test
	public void aPersonLogsInAndSeesTheirTab() throws Exception {
		logIn("student01");
		android.content.Context app = RuntimeEnvironment.getApplication();
		assertTrue(MyShared.GetBoolean(app, "user.default.isLogin"));
		assertEquals("1", MyShared.GetString(app, "user.default.UserType"));
		assertEquals("student01", MyShared.GetString(app, "user.default.username"));
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(2, main.getIntExtra("index", 0));
		MainActivity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(tab.getSupportFragmentManager().getFragments().get(0) instanceof MainMyFragment);
	}

	@Test
	public void aCompanyLogsInAndSeesItsTab() throws Exception {
		logIn("qiming01");
		android.content.Context app = RuntimeEnvironment.getApplication();
		assertEquals("2", MyShared.GetString(app, "user.default.UserType"));
		assertEquals("云南启明科技有限公司", MyShared.GetString(app, "user.default.companyName"));
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity tab = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(tab.getSupportFragmentManager().getFragments().get(0) instanceof MainMyCompanyFragment);
	}
}
