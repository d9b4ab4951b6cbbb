/*
 * Checks MyResumeActivity for student01, whose two resumes the @Before step waits to see listed.
 * The tests cover moving the default tick, deleting with the swipe-revealed button, a delete the
 * server refuses, and editing a resume through MyResumeDetailActivity and MyResumeUploadActivity
 * back to the list. ticked reads whether a row's m_check view is selected, and resume reads the
 * server's row by ID.
 */
package com.jalrevo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.RowsTestBase;
import com.jalrevo.entity.MyResumeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;


@RunWith(RobolectricTestRunner.class)
public class MyResumeActivityTest extends RowsTestBase {

	private MyResumeActivity screen;
	private ListView rows;

	@Before
	public void openTheResumes() throws Exception {
		logIn("student01");
		screen = Robolectric.buildActivity(MyResumeActivity.class).setup().get();
		rows = list(screen.findViewById(R.id.m_listview));
		waitFor(() -> rows.getCount() == 2);
	}

	private static Map<String, String> resume(String id) {
		return row("resume", id);
	}

	private boolean ticked(int position) {
		return row(rows, position).findViewById(R.id.m_check).isSelected();
	}

	@Test
	public void theDefaultTickMovesToTheResumeSetAsDefault() throws Exception {
		assertEquals("张小明 男 计算机科学与技术", text(rows, 0, R.id.m_title));
		assertTrue(ticked(0));
		assertFalse(ticked(1));

		// Ticking row 1 makes resume 2 the default on the server and clears resume 1; the list
		// then shows the tick on row 1 alone.
		row(rows, 1).findViewById(R.id.m_check).performClick();
		waitFor(() -> ticked(1));
		assertFalse(ticked(0));
		assertEquals("1", resume("2").get("IsDefault"));
		assertEquals("0", resume("1").get("IsDefault"));
		assertEquals("默认投递简历", text(rows, 1, R.id.m_check_tip));
	}

	@Test
	public void aSwipedOpenResumeIsDeleted() throws Exception {
		swipeOpen(rows, 0).findViewById(R.id.m_del).performClick();
		waitFor(() -> rows.getCount() == 1);
		// Row 0 was resume 1, so the row left shows resume 2's time.
		assertEquals(null, resume("1"));
		assertTrue(text(rows, 0, R.id.m_time).endsWith("2026-12-02"));
	}

	@Test
	public void aResumeAlreadyGoneStaysListedWithTheServersMessage() throws Exception {
		// Removed from the server after the list loaded, so the delete reaches a resume that is
		// gone; the server's message shows as a toast and both rows stay.
		server.table("resume").remove(resume("2"));
		swipeOpen(rows, 1).findViewById(R.id.m_del).performClick();
		waitFor(() -> "简历不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows.getCount());
	}

	@Test
	public void aResumeOpensForItsOwnerAndEditingItSavesTheChange() throws Exception {
		tap(rows, 1);
		Intent open = shadowOf(screen).getNextStartedActivity();
		// The list opens student01's own resume with isEdit set to true.
		assertTrue(open.getBooleanExtra("isEdit", false));
		MyResumeDetailActivity detail = Robolectric.buildActivity(MyResumeDetailActivity.class, open).setup().get();
		assertEquals("产品", ((TextView) detail.findViewById(R.id.m_work_position)).getText().toString());

		// m_right1 on the detail screen starts the upload form with this resume to edit.
		detail.findViewById(R.id.m_right1).performClick();
		Intent edit = shadowOf(detail).getNextStartedActivity();
		final MyResumeUploadActivity upload = Robolectric.buildActivity(MyResumeUploadActivity.class, edit).setup().get();
		((EditText) upload.findViewById(R.id.m_major)).setText("软件工程");
		upload.findViewById(R.id.m_right1).performClick();
		waitFor(upload::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("软件工程", resume("2").get("Major"));
		// The untouched expected position keeps its value, so saving did not clear the other
		// fields.
		assertEquals("产品", resume("2").get("PositionExpect"));

		// Results go up the chain one screen at a time, from form to detail and then from detail
		// to the list, whose row title then shows the new major.
		shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, shadowOf(upload).getResultIntent());
		assertEquals("软件工程", ((TextView) detail.findViewById(R.id.m_major)).getText().toString());
		detail.findViewById(R.id.m_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> text(rows, 1, R.id.m_title).equals("张小明 男 软件工程"));
	}
}
