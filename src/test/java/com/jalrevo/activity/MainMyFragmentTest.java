/*
 * Drives the logged-in "my" tab of MainActivity for a person account and a company account against
 * the test server. It checks avatar upload, the message bell, the feedback row, cache clearing and
 * log-out. Each test reaches the tab through myTab, which logs in and rebuilds the MainActivity
 * that log-in started. The test then taps views and waits for shared preferences, the server's
 * tables or the views to change. Tests that alter server rows (a message, a setting) put them back
 * in a finally block, so later tests see the data file's state.
 */
package com.jalrevo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.util.MyShared;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** The "my" tabs of a person (MainMyFragment) and of a company (MainMyCompanyFragment). */
@RunWith(RobolectricTestRunner.class)
public class MainMyFragmentTest extends ServerTestBase {

	/** Logs the user in and answers the MainActivity that log-in opened on the "my" tab. */
	static MainActivity myTab(String userName) throws Exception {
		// Log-in started MainActivity from the application context, so its intent is taken from
		// the application's queue and used to build the activity with the same extras.
		logIn(userName);
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, main).setup().get();
	}

	private static int bell(MainActivity main) {
		// getCreatedFromResId answers the drawable resource the bell image was loaded from, so
		// callers compare it with R.drawable ids.
		return shadowOf(((ImageView) main.findViewById(R.id.m_msg)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aPersonChangesTheAvatarWithAPictureFromTheGallery() throws Exception {
		MainActivity main = myTab("student01");
		main.findViewById(R.id.m_image).performClick();
		pickPicture(main);
		// The avatar upload is asynchronous; the stored head URL stays empty until the server has
		// answered.
		waitFor(() -> !MyShared.GetString(main, "user.default.headUrl").isEmpty());
		String headUrl = MyShared.GetString(main, "user.default.headUrl");
		assertTrue(headUrl.startsWith("http://www.campus-service.example/upload/"));
		// Row 0 of the user table is the person account; the company's is row 1, as the next test
		// checks.
		assertEquals(headUrl, server.table("user").get(0).get("HeadUrl"));
		waitFor(() -> ((ImageView) main.findViewById(R.id.m_image)).getDrawable() != null);
	}

	@Test
	public void aCompanyChangesTheAvatarWithAPhoto() throws Exception {
		MainActivity main = myTab("qiming01");
		main.findViewById(R.id.m_image).performClick();
		takePicture(main);
		waitFor(() -> !MyShared.GetString(main, "user.default.headUrl").isEmpty());
		assertEquals(MyShared.GetString(main, "user.default.headUrl"), server.table("user").get(1).get("HeadUrl"));
	}

	@Test
	public void theBellShowsWhetherThereAreUnreadMessages() throws Exception {
		Map<String, String> message = new LinkedHashMap<String, String>();
		message.put("UserID", "1");
		message.put("IsRead", "0");
		server.table("message").add(message);
		try {
			MainActivity person = myTab("student01");
			// With one unread message for user ID 1 on the server, the person tab and the company
			// tab are each expected to show a different bell drawable.
			waitFor(() -> bell(person) == R.drawable.my_icon_no_notification1);
			MainActivity company = myTab("qiming01");
			waitFor(() -> bell(company) == R.drawable.my_icon_no_notification);
		} finally {
			server.table("message").remove(message);
		}
	}

	@Test
	public void theFeedbackRowShowsOnlyWhileTheActivityIsOn() throws Exception {
		MainActivity on = myTab("student01");
		View row = on.findViewById(R.id.m_r_layout8);
		waitFor(() -> row.getVisibility() == View.VISIBLE);
		// Setting row 0 switches the feedback row; it is turned off here and turned back on in the
		// finally block, so later tests find it on.
		server.table("setting").get(0).put("Value", "0");
		try {
			MainActivity off = myTab("student01");
			waitFor(() -> off.findViewById(R.id.m_r_layout8).getVisibility() == View.GONE);
		} finally {
			server.table("setting").get(0).put("Value", "1");
		}
	}

	private static void clearsTheCache(MainActivity main) throws Exception {
		File cached = new File(main.getCacheDir(), "image.jpg");
		assertTrue(cached.createNewFile());
		// The cache file is given a modification time one minute in the past before the
		// clear-cache row is tapped.
		assertTrue(cached.setLastModified(System.currentTimeMillis() - 60000));
		main.findViewById(R.id.m_r_layout7).performClick();
		waitFor(() -> "清空缓存成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cached.exists());
	}

	@Test
	public void bothTabsClearTheCache() throws Exception {
		clearsTheCache(myTab("student01"));
		// Without the reset, the second wait could pass at once on the toast left by the first
		// clear.
		ShadowToast.reset();
		clearsTheCache(myTab("qiming01"));
	}

	/** Taps 退出 and confirms; answers the screen it opened. */
	private static Intent logOut(MainActivity main) {
		main.findViewById(R.id.m_exit).performClick();
		// The latest dialog is the confirmation that 退出 shows, and its OK button is what carries
		// the log-out through.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_ok).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void aPersonLogsOutToTheHomeTab() throws Exception {
		MainActivity main = myTab("student01");
		Intent home = logOut(main);
		assertFalse(MyShared.GetBoolean(main, "user.default.isLogin"));
		assertEquals("", MyShared.GetString(main, "user.default.token"));
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// The default -1 makes a missing index extra fail instead of reading as tab 0.
		assertEquals(0, home.getIntExtra("index", -1));
	}

	@Test
	public void aCompanyLogsOutAndItsProfileIsCleared() throws Exception {
		MainActivity main = myTab("qiming01");
		Intent home = logOut(main);
		assertFalse(MyShared.GetBoolean(main, "user.default.isLogin"));
		assertEquals("", MyShared.GetString(main, "user.default.companyName"));
		assertEquals(0, home.getIntExtra("index", -1));
	}
}
