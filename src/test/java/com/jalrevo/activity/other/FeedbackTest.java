/*
 * Tests the feedback screens against the test server. The feedback helper logs in, takes the main
 * activity the login started and opens the feedback row of its "my" tab. The resulting upload
 * screen is then driven to add a photo and submit, or to refuse a submit with no photo.
 * FeedBackActivity is checked for sending a logged-out user to login and for rejecting empty
 * content.
 */
package com.jalrevo.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.dialog.DialogAlertOk;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Feedback: MyFeedbackUploadActivity from the person's "my" tab, and FeedBackActivity's checks. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServerTestBase {

	/** Logs the person in and opens the feedback row of the "my" tab. */
	private static MyFeedbackUploadActivity feedback() throws Exception {
		// The main activity is built from the intent that logIn left as the application's next
		// started activity, so logIn must come first.
		logIn("student01");
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		// The row is clicked only once it is shown, since it is waited on before the click.
		waitFor(() -> main.findViewById(R.id.m_r_layout8).isShown());
		main.findViewById(R.id.m_r_layout8).performClick();
		return Robolectric.buildActivity(MyFeedbackUploadActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aPersonSendsFeedbackWithAPhotoAndTheServerKeepsIt() throws Exception {
		MyFeedbackUploadActivity upload = feedback();

		GridView photos = upload.findViewById(R.id.m_photos);
		// With no photos the grid has only the add cell, at position 0. One picked picture makes
		// the count 2.
		photos.performItemClick(null, 0, 0);
		pickPicture(upload);
		waitFor(() -> photos.getAdapter().getCount() == 2);
		((EditText) upload.findViewById(R.id.m_summary)).setText("图书馆的座位太少了");
		upload.findViewById(R.id.m_submit).performClick();
		// Success is shown as a DialogAlertOk, not a toast, and the screen finishes only when that
		// dialog's OK is pressed.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAlertOk);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("恭喜您，发布成功", ((TextView) done.findViewById(R.id.m_msg)).getText().toString());
		done.findViewById(R.id.dialog_ok).performClick();
		assertTrue(upload.isFinishing());

		// The feedback table starts empty here, so the new row is at index 0. Its UserID is "1"
		// for student01.
		Map<String, String> feedback = server.table("feedback").get(0);
		assertEquals("1", feedback.get("UserID"));
		assertEquals("图书馆的座位太少了", feedback.get("memo"));
		assertTrue(feedback.get("pics").matches("upload/\\d+\\.jpg"));
	}

	@Test
	public void feedbackWithoutAPhotoAsksForOne() throws Exception {
		MyFeedbackUploadActivity upload = feedback();
		((EditText) upload.findViewById(R.id.m_summary)).setText("图书馆的座位太少了");
		upload.findViewById(R.id.m_submit).performClick();
		assertEquals("请至少添加一张图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedBackActivityAsksToLogInThenForTheContent() throws Exception {
		// Built before any login, so submitting must start LoginActivity and not check the
		// content.
		FeedBackActivity loggedOut = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		loggedOut.findViewById(R.id.m_submit).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		logIn("student01");
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		feedback.findViewById(R.id.m_submit).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
	}
}
