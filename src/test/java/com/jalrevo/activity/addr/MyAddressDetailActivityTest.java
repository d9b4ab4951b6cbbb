/*
 * Opens the detail of a user's second address from the list and checks editing it, making it the
 * default and deleting it. open stores the list screen and the intent it started in fields.
 * closedChanged uses both to hand the detail's result back to that list, so open must run first in
 * each test. Every action ends with the detail closing with RESULT_OK and the list reloading from
 * the server.
 */
package com.jalrevo.activity.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyAddressDetailActivityTest extends ServerTestBase {

	/**
	 * Each test changes the address table; the rule from keep covers it.
	 */
	@Rule
	public TestRule kept = keep("address");

	private MyAddressActivity list;
	private ShadowActivity.IntentForResult opened;

	/** student01 taps the second address (呈贡区, not the default) in the list. */
	private MyAddressDetailActivity open() throws Exception {
		list = Addresses.open();
		opened = Addresses.tap(list, 1);
		return Robolectric.buildActivity(MyAddressDetailActivity.class, opened.intent).setup().get();
	}

	/** The page has closed changed after the toast, and the list comes again from the server with the rows. */
	private void closedChanged(MyAddressDetailActivity detail, String toast, final int rows) throws Exception {
		waitFor(detail::isFinishing);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> Addresses.list(list).getChildCount() == rows);
	}

	@Test
	public void theAddressIsEditedThroughTheForm() throws Exception {
		final MyAddressDetailActivity detail = open();
		View page = detail.getWindow().getDecorView();
		assertEquals("李明", text(page, R.id.m_name));
		assertEquals("大学城雨花路2号", text(page, R.id.m_addr1));
		// The name field is disabled on the detail page; changes are made on the form it opens.
		assertFalse(detail.findViewById(R.id.m_name).isEnabled());

		detail.findViewById(R.id.m_right1).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		MyAddressCreateActivity form = Robolectric.buildActivity(MyAddressCreateActivity.class, edit.intent).setup().get();
		// Opened from the detail, the form is titled for editing and comes filled with the saved
		// area.
		assertEquals("修改收货地址", text(form.getWindow().getDecorView(), R.id.m_title));
		assertEquals("昆明市呈贡区", text(form.getWindow().getDecorView(), R.id.m_addr));
		type(form, R.id.m_phone, "13700000002");
		form.findViewById(R.id.m_right1).performClick();
		waitFor(form::isFinishing);
		// The edit changes the second server row in place: the count stays three and the unchanged
		// street address is kept.
		assertEquals(3, server.table("address").size());
		assertEquals("13700000002", server.table("address").get(1).get("Phone"));
		assertEquals("大学城雨花路2号", server.table("address").get(1).get("Address"));

		// The form's result goes to the detail, which then closes with its own result for the
		// list.
		shadowOf(detail).receiveResult(edit.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		closedChanged(detail, "保存成功", 2);
		waitFor(() -> "13700000002".equals(text(row(Addresses.list(list), 1), R.id.m_phone)));
	}

	@Test
	public void theAddressIsMadeTheDefault() throws Exception {
		MyAddressDetailActivity detail = open();
		detail.findViewById(R.id.m_default).performClick();
		closedChanged(detail, "设置成功", 2);
		// The first address lost its default flag when this one took it.
		assertEquals("0", server.table("address").get(0).get("IsDefault"));
		assertEquals("1", server.table("address").get(1).get("IsDefault"));
	}

	@Test
	public void theAddressIsDeleted() throws Exception {
		MyAddressDetailActivity detail = open();
		detail.findViewById(R.id.m_submit).performClick();
		closedChanged(detail, "删除成功", 1);
		assertEquals(2, server.table("address").size());
		assertEquals("收货地址：昆明市五华区学府路1号3栋201", text(row(Addresses.list(list), 0), R.id.m_address));
	}
}
