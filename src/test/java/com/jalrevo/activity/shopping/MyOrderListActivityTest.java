/*
 * Checks student01's order list against the stub server: the first page with each order expanded,
 * a pull-down that brings in a newer order, the next page loading at the end of the list, and a
 * refresh that fails. Extra orders are added with Cart.order. The static helpers that open the
 * list and draw its groups are also used by MyOrdersDetailActivityTest.
 */
package com.jalrevo.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.secondhand.Goods;
import com.jalrevo.widget.PullToRefreshExpandableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest extends ServerTestBase {

	@Rule
	public TestRule kept = keep("orders", "orderitem");

	static PullToRefreshExpandableListView pull(MyOrderListActivity list) {
		return list.findViewById(R.id.m_listview);
	}

	/** The order at the position as the list draws it. */
	static View group(MyOrderListActivity list, int position) {
		ExpandableListView groups = pull(list).getListView();
		// Drawing the group with no view to reuse builds it from the adapter's current data, so
		// checks made after a reload see the new rows.
		return groups.getExpandableListAdapter().getGroupView(position, true, null, groups);
	}

	static int groups(MyOrderListActivity list) {
		return pull(list).getListView().getExpandableListAdapter().getGroupCount();
	}

	/** student01's orders, once the first page has come. */
	static MyOrderListActivity open() throws Exception {
		Goods.logInAs("student01");
		final MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
		// The first page has arrived once the list stops refreshing.
		waitFor(() -> !pull(list).isRefreshing());
		return list;
	}

	@Test
	public void theOrdersShowWithTheirGoods() throws Exception {
		MyOrderListActivity list = open();
		// The data file holds one order for student01. Its group is expanded and its single line
		// shows ¥128 ×2.
		assertEquals(1, groups(list));
		assertEquals("订单号：202612080001", text(group(list, 0), R.id.m_no));
		assertEquals("已发货", text(group(list, 0), R.id.m_status));
		assertEquals("创建时间：2026-12-08", text(group(list, 0), R.id.m_time));
		ExpandableListView groups = pull(list).getListView();
		assertTrue(groups.isGroupExpanded(0));
		ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		View good = adapter.getChildView(0, 0, true, null, groups);
		assertEquals("8寸水果蛋糕", text(good, R.id.m_name));
		assertEquals("¥128", text(good, R.id.m_price));
		assertEquals("×2", text(good, R.id.m_count));
	}

	@Test
	public void pullingDownShowsOrdersMadeSince() throws Exception {
		final MyOrderListActivity list = open();
		// An unpaid order added after the list opened shows only after the pull-down, at the top
		// as the newest.
		Cart.order(server, "2", "0");
		pullDown(pull(list));
		waitFor(() -> groups(list) == 2);
		assertEquals("订单号：202612102", text(group(list, 0), R.id.m_no));
		assertEquals("未支付", text(group(list, 0), R.id.m_status));
	}

	@Test
	public void theNextPageComesWhenTheListIsScrolledToItsEnd() throws Exception {
		// Ten more orders make eleven in all. The first page holds ten, so the data file's order,
		// the oldest, arrives last at position 10 once the list is scrolled to its end.
		for (int i = 2; i <= 11; i++) {
			Cart.order(server, String.valueOf(i), "1");
		}
		final MyOrderListActivity list = open();
		assertEquals(10, groups(list));
		scrollToEnd(pull(list).getListView());
		waitFor(() -> groups(list) == 11);
		assertEquals("订单号：202612080001", text(group(list, 10), R.id.m_no));
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheListShowsNoOrderTwice() throws Exception {
		for (int i = 2; i <= 11; i++) {
			Cart.order(server, String.valueOf(i), "1");
		}
		final MyOrderListActivity list = open();
		// The pull-down runs inside unreached, which gives the failed refresh in the test's name.
		// After every request has ended, the list must still hold its first ten orders and no
		// order twice.
		unreached(() -> pullDown(pull(list)));
		scrollToEnd(pull(list).getListView());
		requestsDone();
		assertEquals(10, groups(list));
	}
}
