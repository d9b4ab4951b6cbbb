/*
 * Opens an order from student01's order list and runs the detail page's two confirmed actions:
 * confirming receipt of a shipped order and cancelling an unpaid one. act taps a button, accepts
 * the alert, and waits for the new status. The test then checks the server's status code, and for
 * receipt, that the list shows the change once the page's result is fed back to it.
 */
package com.jalrevo.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersDetailActivityTest extends ServerTestBase {

	@Rule
	public TestRule kept = keep("orders", "orderitem");

	/** Taps the newest order in the list and the detail page opens on it. */
	private static MyOrdersDetailActivity tapNewest(MyOrderListActivity list) {
		ExpandableListView groups = MyOrderListActivityTest.pull(list).getListView();
		// Group 0 is the newest order. The detail page is built from the intent the list started
		// for a result.
		groups.performItemClick(groups.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
		return Robolectric.buildActivity(MyOrdersDetailActivity.class, opened.intent).setup().get();
	}

	/** Taps the page's button and confirms its alert; the page then shows the status and the toast, and the button is gone. */
	private static void act(final MyOrdersDetailActivity detail, int button, final String status, String toast) throws Exception {
		detail.findViewById(button).performClick();
		// The action runs only after the alert's OK button is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> status.equals(text(detail, R.id.m_status)));
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.findViewById(button).getVisibility());
	}

	@Test
	public void aShippedOrderOpensAndItsReceiptIsConfirmed() throws Exception {
		final MyOrderListActivity list = MyOrderListActivityTest.open();
		final MyOrdersDetailActivity detail = tapNewest(list);
		assertEquals("订单号：202612080001", text(detail, R.id.m_no));
		assertEquals("已发货", text(detail, R.id.m_status));
		assertEquals(1, ((ListView) detail.findViewById(R.id.m_listview)).getAdapter().getCount());
		// One line at ¥128 ×2 makes ¥256.00. A shipped order hides the cancel button.
		assertEquals("¥256.00", text(detail, R.id.m_total_price));
		assertEquals(View.GONE, detail.findViewById(R.id.m_submit1).getVisibility());

		act(detail, R.id.m_submit2, "已收货", "确认收货成功");
		// The server stores status 3 for a received order.
		assertEquals("3", server.table("orders").get(0).get("Status"));

		detail.findViewById(R.id.m_back).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// Feeding the page's RESULT_OK to the list makes its top group show the new status.
		shadowOf(list).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		waitFor(() -> "已收货".equals(text(MyOrderListActivityTest.group(list, 0), R.id.m_status)));
	}

	@Test
	public void anUnpaidOrderIsCancelled() throws Exception {
		// Order 2 with status 0 is newer than the data file's order, so it is the one tapped. Its
		// confirm-receipt button is hidden while it is unpaid.
		Cart.order(server, "2", "0");
		final MyOrderListActivity list = MyOrderListActivityTest.open();
		final MyOrdersDetailActivity detail = tapNewest(list);
		assertEquals("未支付", text(detail, R.id.m_status));
		assertEquals(View.GONE, detail.findViewById(R.id.m_submit2).getVisibility());

		act(detail, R.id.m_submit1, "已取消", "订单已取消");
		// Cancelling writes -1 to the new order, which is row 1 of the table.
		assertEquals("-1", server.table("orders").get(1).get("Status"));
	}
}
