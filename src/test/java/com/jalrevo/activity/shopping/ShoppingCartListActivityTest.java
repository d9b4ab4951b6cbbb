/*
 * Tests the swipe-to-delete cart screen: the user's own items with prices and numbers, the plus
 * and minus buttons with the floor at one, deleting a swiped row, checking out, the empty and
 * emptied cart, and two list glitches. Most tests fill the stub server's cart through Cart.fill
 * and wait until both of student01's rows are laid out. They then check the screen and the
 * server's cart table together.
 */
package com.jalrevo.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.secondhand.Goods;
import com.jalrevo.entity.ShoppingCartEntity;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.SwipeListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListActivityTest extends ServerTestBase {

	@Rule
	public TestRule kept = keep("cart");

	private static SwipeListView list(ShoppingCartListActivity cart) {
		// The rows live in the SwipeListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshSwipeListView) cart.findViewById(R.id.m_listview)).getListView();
	}

	/** student01's cart, once its items have come and are laid out: 双人火锅套餐 ×1 and 洗护三件套 ×2. */
	private static ShoppingCartListActivity open() throws Exception {
		Cart.fill(server);
		Goods.logInAs("student01");
		final ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
		waitFor(() -> list(cart).getChildCount() == 2);
		return cart;
	}

	@Test
	public void theUserSeesTheirOwnCart() throws Exception {
		ShoppingCartListActivity cart = open();
		assertEquals("购物车", text(cart, R.id.m_title));
		assertEquals("双人火锅套餐", text(list(cart), 0, R.id.m_name));
		// The price shows as a whole number with the ¥ sign.
		assertEquals("¥88", text(list(cart), 0, R.id.m_price));
		assertEquals("洗护三件套", text(list(cart), 1, R.id.m_name));
		assertEquals("2", text(list(cart), 1, R.id.m_count));
	}

	@Test
	public void plusAndMinusChangeTheNumberHereAndOnTheServer() throws Exception {
		final ShoppingCartListActivity cart = open();
		// Plus takes row 0 from 1 to 2, then minus takes row 1 from 2 to 1. Each change is awaited
		// on screen before the server is checked.
		Cart.tap(list(cart), 0, R.id.m_jia);
		waitFor(() -> "2".equals(text(list(cart), 0, R.id.m_count)));
		assertEquals("2", server.table("cart").get(0).get("Num"));

		Cart.tap(list(cart), 1, R.id.m_jian);
		waitFor(() -> "1".equals(text(list(cart), 1, R.id.m_count)));
		assertEquals("1", server.table("cart").get(1).get("Num"));
	}

	@Test
	public void minusStopsAtOne() throws Exception {
		ShoppingCartListActivity cart = open();
		Cart.tap(list(cart), 0, R.id.m_jian);
		// The toast is read right after the tap, before any wait, so the refusal happens on the
		// screen itself.
		assertEquals("购买数量不能再少了", ShadowToast.getTextOfLatestToast());
		// A waitFor whose condition is already true still gives any request the tap may have sent
		// a chance to show in the checks below.
		waitFor(() -> true);
		assertEquals("1", text(list(cart), 0, R.id.m_count));
		assertEquals("1", server.table("cart").get(0).get("Num"));
	}

	@Test
	public void aRowSwipedLeftShowsDeleteWhichTakesTheItemOut() throws Exception {
		final ShoppingCartListActivity cart = open();
		// Only a swiped-open row shows its delete button.
		swipeOpen(list(cart), 0);
		Cart.tap(list(cart), 0, R.id.m_del);
		waitFor(() -> list(cart).getChildCount() == 1);
		assertEquals("洗护三件套", text(list(cart), 0, R.id.m_name));
		// student02's row stays, and good 102 is now first.
		assertEquals(2, server.table("cart").size());
		assertEquals("102", server.table("cart").get(0).get("GoodID"));
	}

	@Test
	public void checkoutOpensTheOrderWithTheCartsItems() throws Exception {
		ShoppingCartListActivity cart = open();
		// This screen has no checkboxes, so checkout takes every item in order. The second item
		// carries Num 2.
		cart.findViewById(R.id.m_submit).performClick();
		List<ShoppingCartEntity> items = Cart.ordered(cart);
		assertEquals(2, items.size());
		assertEquals("洗护三件套", items.get(1).getGoodName());
		assertEquals(2, items.get(1).getNum());
	}

	@Test
	public void anEmptyCartSaysSo() throws Exception {
		Goods.logInAs("student01");
		final ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
		// With no rows in the cart, the empty tip is shown instead.
		waitFor(() -> "暂没有选购任何商品信息~".equals(text(cart, R.id.m_empty_tip)));
	}

	@Test
	public void aCartEmptiedHereHasNothingToCheckOut() throws Exception {
		// A single item, so one delete empties the cart.
		Cart.put(server, "1", "101", 1);
		Goods.logInAs("student01");
		final ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
		waitFor(() -> list(cart).getChildCount() == 1);
		swipeOpen(list(cart), 0);
		Cart.tap(list(cart), 0, R.id.m_del);
		waitFor(() -> list(cart).getChildCount() == 0);
		cart.findViewById(R.id.m_submit).performClick();
		// The refusal comes as a toast, and no screen is started.
		assertEquals("您还未选择商品", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(cart).getNextStartedActivity());
	}

	@Test
	public void plusTappedWhileAMinusIsUnansweredLeavesEachRowAsTheServerHasIt() throws Exception {
		Cart.minusThenPlusAtOnce(list(open()), server);
	}

	@Test
	public void draggingTheWholeCartUpShowsEachItemOnce() throws Exception {
		ShoppingCartListActivity cart = open();
		View first = row(list(cart), 0);
		// Drags from just above the first row's bottom up to near the top. Once every request has
		// ended, the list must still hold two items, not the same items added again.
		drag(list(cart), first.getBottom() - 10, 10);
		requestsDone();
		assertEquals(2, list(cart).getCount());
	}
}
