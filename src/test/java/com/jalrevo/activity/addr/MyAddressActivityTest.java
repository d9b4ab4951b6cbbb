/*
 * Checks the address list screen against the server's address table. It covers how rows show the
 * saved addresses and the default, adding one through the create form, switching the default,
 * deleting, and opening a row's detail. Each test starts from Addresses.open. Where a screen is
 * started for a result, the test builds that screen from the captured intent and feeds its result
 * back to the list by hand.
 */
package com.jalrevo.activity.addr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.AddressEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest extends ServerTestBase {

	/**
	 * Every test here can change the address table; keep("address") is applied around each test
	 * for that table.
	 */
	@Rule
	public TestRule kept = keep("address");

	@Test
	public void theUsersAddressesShowWithTheDefaultMarked() throws Exception {
		MyAddressActivity screen = Addresses.open();
		assertEquals("李明", text(row(Addresses.list(screen), 0), R.id.m_name));
		assertEquals("13800000001", text(row(Addresses.list(screen), 0), R.id.m_phone));
		// Rows show the area and the street address joined behind the 收货地址： label.
		assertEquals("收货地址：昆明市五华区学府路1号3栋201", text(row(Addresses.list(screen), 0), R.id.m_address));
		assertTrue(row(Addresses.list(screen), 0).findViewById(R.id.m_default_ico).isSelected());
		assertEquals("收货地址：昆明市呈贡区大学城雨花路2号", text(row(Addresses.list(screen), 1), R.id.m_address));
		assertFalse(row(Addresses.list(screen), 1).findViewById(R.id.m_default_ico).isSelected());
		assertEquals(View.GONE, row(Addresses.list(screen), 0).findViewById(R.id.m_arrow).getVisibility());
	}

	@Test
	public void anAddressIsAddedThroughTheFormAndShowsInTheList() throws Exception {
		final MyAddressActivity screen = Addresses.open();
		screen.findViewById(R.id.m_submit).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		final MyAddressCreateActivity form = Robolectric.buildActivity(MyAddressCreateActivity.class, asked.intent).setup().get();
		assertEquals("新建收货地址", text(form.getWindow().getDecorView(), R.id.m_title));
		type(form, R.id.m_name, "赵磊");
		type(form, R.id.m_phone, "13900000009");
		Addresses.pickArea(form);
		assertEquals("昆明市五华区", text(form.getWindow().getDecorView(), R.id.m_addr));
		type(form, R.id.m_addr1, "一二一大街8号");
		form.findViewById(R.id.m_right1).performClick();
		// Saving reaches the server and then finishes the form with its result.
		waitFor(form::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		List<Map<String, String>> rows = server.table("address");
		// The table holds three rows before the save, so the new address is the fourth, owned by
		// user ID 1.
		assertEquals(4, rows.size());
		assertEquals("1", rows.get(3).get("UserID"));
		assertEquals("昆明市五华区", rows.get(3).get("Area"));
		assertEquals("一二一大街8号", rows.get(3).get("Address"));
		assertEquals("赵磊", ((AddressEntity) shadowOf(form).getResultIntent().getSerializableExtra("item")).getName());

		// The form's result is passed to the list as the system would pass it; the list then shows
		// a third row.
		shadowOf(screen).receiveResult(asked.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		waitFor(() -> Addresses.list(screen).getChildCount() == 3);
		assertEquals("13900000009", text(row(Addresses.list(screen), 2), R.id.m_phone));
	}

	@Test
	public void anotherAddressIsMadeTheDefault() throws Exception {
		final MyAddressActivity screen = Addresses.open();
		row(Addresses.list(screen), 1).findViewById(R.id.m_default).performClick();
		waitFor(() -> row(Addresses.list(screen), 1).findViewById(R.id.m_default_ico).isSelected());
		assertFalse(row(Addresses.list(screen), 0).findViewById(R.id.m_default_ico).isSelected());
		assertEquals("0", server.table("address").get(0).get("IsDefault"));
		assertEquals("1", server.table("address").get(1).get("IsDefault"));
		// The third server row is not among the two the list shows, and its flag stays 1 while the
		// two listed rows swap theirs.
		assertEquals("1", server.table("address").get(2).get("IsDefault"));
	}

	@Test
	public void anAddressIsDeletedFromTheList() throws Exception {
		final MyAddressActivity screen = Addresses.open();
		row(Addresses.list(screen), 0).findViewById(R.id.m_delete).performClick();
		waitFor(() -> Addresses.list(screen).getChildCount() == 1);
		assertEquals("收货地址：昆明市呈贡区大学城雨花路2号", text(row(Addresses.list(screen), 0), R.id.m_address));
		assertEquals(2, server.table("address").size());
		// The deleted row is gone from the server, leaving ID 2 first.
		assertEquals("2", server.table("address").get(0).get("ID"));
	}

	@Test
	public void aRowOpensItsDetail() throws Exception {
		MyAddressActivity screen = Addresses.open();
		ShadowActivity.IntentForResult opened = Addresses.tap(screen, 1);
		assertEquals(MyAddressDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
		// Position 1 is the second address, whose entity travels in the intent under "item".
		assertEquals("2", ((AddressEntity) opened.intent.getSerializableExtra("item")).getID());
	}
}
