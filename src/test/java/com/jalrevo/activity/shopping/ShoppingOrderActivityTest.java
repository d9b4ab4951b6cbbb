/*
 * Tests the order screen as it is reached from the cart: the items, the total and the default
 * address, picking another address, submitting the order, and refusing to submit without an
 * address. checkout fills the cart, opens the cart screen as student01, and builds the order
 * screen from the intent the cart screen starts. withAddress also waits for the address to load.
 * The submit test then follows the screen it starts to the order list.
 */
package com.jalrevo.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.addr.MyAddressActivity;
import com.jalrevo.activity.secondhand.Goods;
import com.jalrevo.widget.PullToRefreshExpandableListView;
import com.jalrevo.widget.PullToRefreshListView;
import com.jalrevo.widget.PullToRefreshSwipeListView;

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
public class ShoppingOrderActivityTest extends ServerTestBase {

	/**
	 * address is kept because the last test deletes rows from it.
	 */
	@Rule
	public TestRule kept = keep("cart", "orders", "orderitem", "address");

	/** student01 checks out the cart (双人火锅套餐 ¥88 ×1, 洗护三件套 ¥39 ×2) on the cart screen. */
	private static ShoppingOrderActivity checkout() throws Exception {
		Cart.fill(server);
		Goods.logInAs("student01");
		final ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
		// getCount counts the adapter's items, whether or not they are laid out.
		waitFor(() -> ((PullToRefreshSwipeListView) cart.findViewById(R.id.m_listview)).getListView().getCount() == 2);
		cart.findViewById(R.id.m_submit).performClick();
		return Robolectric.buildActivity(ShoppingOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
	}

	/** The order screen, once it shows an address. */
	private static ShoppingOrderActivity withAddress() throws Exception {
		final ShoppingOrderActivity order = checkout();
		// The address block becomes visible once the default address has arrived.
		waitFor(() -> order.findViewById(R.id.m_layout_address).getVisibility() == View.VISIBLE);
		return order;
	}

	@Test
	public void theOrderShowsTheItemsTheTotalAndTheDefaultAddress() throws Exception {
		ShoppingOrderActivity order = withAddress();
		assertEquals(2, ((ListView) order.findViewById(R.id.m_listview)).getAdapter().getCount());
		// 88 × 1 + 39 × 2 = 166, shown with two decimals.
		assertEquals("¥166.00", text(order, R.id.m_total_price));
		assertEquals("李明", text(order, R.id.m_name));
		assertEquals("收货地址：昆明市五华区学府路1号3栋201", text(order, R.id.m_address));
	}

	@Test
	public void anotherAddressIsPickedFromTheAddressList() throws Exception {
		ShoppingOrderActivity order = withAddress();
		order.findViewById(R.id.m_layout_address).performClick();
		// The address list is started for a result.
		ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
		assertEquals(MyAddressActivity.class.getName(), asked.intent.getComponent().getClassName());

		final MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, asked.intent).setup().get();
		final ListView rows = ((PullToRefreshListView) addresses.findViewById(R.id.m_listview)).getListView();
		waitFor(() -> rows.getChildCount() == 2);
		// Tapping row 1 picks the second address. The address screen's result is then fed back to
		// the order screen.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		shadowOf(order).receiveResult(asked.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		// The picked address shows right away, with no wait.
		assertEquals("收货地址：昆明市呈贡区大学城雨花路2号", text(order, R.id.m_address));
	}

	@Test
	public void theOrderIsCreatedFromTheCartAndShowsInMyOrdersUnpaid() throws Exception {
		final ShoppingOrderActivity order = withAddress();
		order.findViewById(R.id.m_submit).performClick();
		waitFor(order::isFinishing);
		assertEquals("订单提交成功，请在我的订单中查看", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> orders = server.table("orders");
		// The table now holds the data file's order plus the new one, with status 0 and the
		// default address, AddressID 1. Order lines go from 1 to 3, one for each cart item. Only
		// student02's cart row remains.
		assertEquals(2, orders.size());
		assertEquals("0", orders.get(1).get("Status"));
		assertEquals("1", orders.get(1).get("AddressID"));
		assertEquals(3, server.table("orderitem").size());
		assertEquals(1, server.table("cart").size());

		// After a successful submit, the order screen starts the user's order list.
		Intent mine = shadowOf(order).getNextStartedActivity();
		assertEquals(MyOrderListActivity.class.getName(), mine.getComponent().getClassName());
		final MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class, mine).setup().get();
		final ExpandableListView groups = ((PullToRefreshExpandableListView) list.findViewById(R.id.m_listview)).getListView();
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
		View newest = groups.getExpandableListAdapter().getGroupView(0, true, null, groups);
		// The newest group is the new order, with the number the server gave it and its two lines.
		assertEquals("订单号：" + orders.get(1).get("OrderNumber"), text(newest, R.id.m_no));
		assertEquals("未支付", text(newest, R.id.m_status));
		assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void withoutAnAddressNoOrderIsMade() throws Exception {
		// Removes the first two rows of the address table.
		server.table("address").removeAll(server.table("address").subList(0, 2));
		ShoppingOrderActivity order = checkout();
		// The no-address block is checked right after the screen is built.
		assertEquals(View.VISIBLE, order.findViewById(R.id.m_layout_address_no).getVisibility());
		order.findViewById(R.id.m_submit).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		// No order is added to the data file's single order.
		assertEquals(1, server.table("orders").size());
	}
}
