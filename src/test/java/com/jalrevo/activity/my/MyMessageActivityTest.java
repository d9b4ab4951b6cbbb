/*
 * Checks MyMessageActivity: order and deletion, read and unread title colours, the screen each
 * kind of message opens, and the bell on MainActivity's my tab that follows unread messages. open
 * logs in and waits for a given row count, and message writes an unread row straight into the
 * server's "message" table. openAndComeBack taps a row, builds the screen it leads to and checks
 * that the server marked that message read. It then delivers the back result and checks the row's
 * colour. screen and rows are set by open, or directly in the bell test, and every helper reads
 * them.
 */
package com.jalrevo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.RowsTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.recruit.RecruitDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest extends RowsTestBase {

	private MyMessageActivity screen;
	private ListView rows;

	private void open(String userName, int count) throws Exception {
		logIn(userName);
		screen = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		rows = list(screen.findViewById(R.id.m_listview));
		waitFor(() -> rows.getCount() == count);
	}

	/** A message as the server writes it to the user. */
	private static void message(String id, String userId, String cate, String title, String ex, String ex2) {
		// Every added message starts with IsRead "0", and its Con repeats the title.
		add("message", "ID", id, "UserID", userId, "Cate", cate, "Title", title, "Con", title, "ex", ex, "ex2", ex2,
				"CreateTime", "2026-12-14", "IsRead", "0");
	}

	private int titleColour(int position) {
		return ((TextView) row(rows, position).findViewById(R.id.m_title)).getCurrentTextColor();
	}

	/** Opens the row's message on the screen it leads to, comes back once it is marked read, and answers that screen. */
	private <T extends Activity> T openAndComeBack(int position, Class<T> leadsTo) throws Exception {
		tap(rows, position);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(leadsTo.getName(), open.getComponent().getClassName());
		T opened = Robolectric.buildActivity(leadsTo, open).setup().get();
		requestsDone();
		// The msgId extra of the opening intent names the message the server must have marked
		// read.
		assertEquals("1", row("message", open.getStringExtra("msgId")).get("IsRead"));
		opened.findViewById(R.id.m_back).performClick();
		shadowOf(screen).receiveResult(open, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		assertEquals(Color.parseColor("#999999"), titleColour(position));
		return opened;
	}

	@Test
	public void theMessagesShowLatestFirstAndASwipedOpenOneIsDeleted() throws Exception {
		// A message to user 3 leaves student01's list at the data file's two.
		message("3", "3", "1", "给另一位同学的通知", "", "");
		open("student01", 2);
		assertEquals("店铺消息：校园超市上新", text(rows, 0, R.id.m_title));
		assertEquals(Color.parseColor("#333333"), titleColour(0));

		// Row 0 is message 2, so deleting it removes that row from the server and leaves the
		// notice alone.
		swipeOpen(rows, 0).findViewById(R.id.m_del).performClick();
		waitFor(() -> rows.getCount() == 1);
		assertEquals(null, row("message", "2"));
		assertEquals("系统通知：简历完善提醒", text(rows, 0, R.id.m_title));
	}

	@Test
	public void aNoticeOpensItsDetailAndThenShowsRead() throws Exception {
		open("student01", 2);
		MyMessageDetailActivity detail = openAndComeBack(1, MyMessageDetailActivity.class);
		assertEquals("系统通知：简历完善提醒", ((TextView) detail.findViewById(R.id.m_name)).getText().toString());
		// Only the opened message is marked read; message 2 stays unread.
		assertEquals("0", row("message", "2").get("IsRead"));
	}

	@Test
	public void anInvitationOpensItsJobAndThenShowsRead() throws Exception {
		message("3", "1", "3", "面试邀请：测试实习生", "1", "2");
		open("student01", 3);
		RecruitDetailActivity job = openAndComeBack(0, RecruitDetailActivity.class);
		// The job screen receives jobID "2", which is the message's ex2.
		assertEquals("2", job.getIntent().getStringExtra("jobID"));
	}

	@Test
	public void aDeliveredResumeOpensTheResumeForTheCompanyAndThenShowsRead() throws Exception {
		message("3", "2", "4", "张小明投递了Java开发工程师", "1", "1");
		// qiming01 sees only this message, so it is row 0.
		open("qiming01", 1);
		MyResumeDetailActivity resume = openAndComeBack(0, MyResumeDetailActivity.class);
		assertEquals("张小明", ((TextView) resume.findViewById(R.id.m_name)).getText().toString());
		assertEquals("1", resume.getIntent().getStringExtra("jobID"));
	}

	@Test
	public void theBellOfTheMyTabFollowsTheUnreadMessages() throws Exception {
		logIn("student01");
		Intent myTab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, myTab).setup();
		final ImageView bell = main.get().findViewById(R.id.m_msg);
		// While student01 has unread messages the bell shows my_icon_no_notification1. Once both
		// are read and the messages screen goes back, it changes to my_icon_no_notification.
		waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.my_icon_no_notification1);

		bell.performClick();
		Intent messages = shadowOf(main.get()).getNextStartedActivity();
		screen = Robolectric.buildActivity(MyMessageActivity.class, messages).setup().get();
		rows = list(screen.findViewById(R.id.m_listview));
		waitFor(() -> rows.getCount() == 2);
		openAndComeBack(0, MyMessageDetailActivity.class);
		openAndComeBack(1, MyMessageDetailActivity.class);
		screen.findViewById(R.id.m_back).performClick();
		// Going back from the messages screen starts an activity; passing its intent to
		// MainActivity through newIntent lets the test check the bell again.
		main.newIntent(shadowOf(screen).getNextStartedActivity());
		waitFor(() -> shadowOf(bell.getDrawable()).getCreatedFromResId() == R.drawable.my_icon_no_notification);
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheListShowsNoMessageTwice() throws Exception {
		// Eleven messages, IDs 10 to 20, all for user 3, so student02's first page holds ten of
		// them.
		for (int i = 0; i < 11; i++) {
			message(String.valueOf(10 + i), "3", "1", "通知" + i, "", "");
		}
		open("student02", 10);
		unreached(() -> pullDown(screen.findViewById(R.id.m_listview)));
		scrollToEnd(rows);
		requestsDone();
		assertEquals(10, rows.getCount());
	}
}
