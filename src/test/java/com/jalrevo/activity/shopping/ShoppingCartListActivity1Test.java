/*
 * Tests the checkbox version of the cart screen. The total and the checkout count follow the
 * checked rows, delete and checkout act on the checked rows alone, and two quick taps on the
 * number buttons settle as the server has them. Each test fills the stub server's cart through
 * Cart.fill and waits until both of student01's rows are laid out.
 */
package com.jalrevo.activity.shopping;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.secondhand.Goods;
import com.jalrevo.entity.ShoppingCartEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartListActivity1Test extends ServerTestBase {

	/**
	 * mallgoods is kept as well, because the decimal test edits its prices.
	 */
	@Rule
	public TestRule kept = keep("cart", "mallgoods");

	private static ListView list(ShoppingCartListActivity1 cart) {
		return cart.findViewById(R.id.m_listview);
	}

	/** student01's cart, once its items have come and are laid out: 双人火锅套餐 ¥88 ×1 and 洗护三件套 ¥39 ×2. */
	private static ShoppingCartListActivity1 open() throws Exception {
		Cart.fill(server);
		Goods.logInAs("student01");
		final ShoppingCartListActivity1 cart = Robolectric.buildActivity(ShoppingCartListActivity1.class).setup().get();
		// getChildCount counts only rows that have been laid out, so this wait covers both the
		// data arriving and the layout.
		waitFor(() -> list(cart).getChildCount() == 2);
		return cart;
	}

	/** The bar's select-all icon (each row has a check icon of the same id). */
	private static View selectAll(ShoppingCartListActivity1 cart) {
		// Searching only inside the bar that holds the total avoids finding a row's check icon,
		// which has the same id.
		return ((ViewGroup) cart.findViewById(R.id.m_total_price).getParent()).findViewById(R.id.m_check);
	}

	@Test
	public void theTotalAndCountFollowTheCheckedItemsAndSelectAll() throws Exception {
		ShoppingCartListActivity1 cart = open();
		assertEquals("双人火锅套餐", text(list(cart), 0, R.id.m_name));
		// Nothing is checked when the screen opens.
		assertEquals("去结算（0）", text(cart, R.id.m_tip));

		// Checking row 1 counts 39 × 2 = 78.
		Cart.tap(list(cart), 1, R.id.m_check);
		assertEquals("￥78.0", text(cart, R.id.m_total_price));
		assertEquals("去结算（1）", text(cart, R.id.m_tip));

		// Select all adds 88 + 78 = 166. A second tap unchecks everything.
		selectAll(cart).performClick();
		assertEquals("￥166.0", text(cart, R.id.m_total_price));
		assertEquals("去结算（2）", text(cart, R.id.m_tip));
		selectAll(cart).performClick();
		assertEquals("去结算（0）", text(cart, R.id.m_tip));
	}

	@Test
	public void decimalPricesMakeAnExactTotal() throws Exception {
		// The prices must change before open, because Cart.fill copies them into the cart rows.
		// 9.9 × 1 + 19.9 × 2 = 49.7, which has to show as exactly ￥49.7.
		server.table("mallgoods").get(0).put("Price", "9.9");
		server.table("mallgoods").get(1).put("Price", "19.9");
		ShoppingCartListActivity1 cart = open();
		selectAll(cart).performClick();
		assertEquals("￥49.7", text(cart, R.id.m_total_price));
	}

	@Test
	public void theCheckedItemsAreDeletedOnceConfirmed() throws Exception {
		final ShoppingCartListActivity1 cart = open();
		// Delete is hidden while no row is checked.
		assertEquals(View.GONE, cart.findViewById(R.id.m_right1).getVisibility());
		Cart.tap(list(cart), 0, R.id.m_check);
		cart.findViewById(R.id.m_right1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		waitFor(() -> list(cart).getChildCount() == 1);
		assertEquals("洗护三件套", text(list(cart), 0, R.id.m_name));
		// student02's row stays, and good 102 is now the cart's first row.
		assertEquals(2, server.table("cart").size());
		assertEquals("102", server.table("cart").get(0).get("GoodID"));
	}

	@Test
	public void checkoutTakesTheCheckedItemsOnly() throws Exception {
		ShoppingCartListActivity1 cart = open();
		// Only row 1 is checked, so only that item goes to the order.
		Cart.tap(list(cart), 1, R.id.m_check);
		cart.findViewById(R.id.m_submit).performClick();
		List<ShoppingCartEntity> items = Cart.ordered(cart);
		assertEquals(1, items.size());
		assertEquals("洗护三件套", items.get(0).getGoodName());
	}

	@Test
	public void plusTappedWhileAMinusIsUnansweredLeavesEachRowAsTheServerHasIt() throws Exception {
		Cart.minusThenPlusAtOnce(list(open()), server);
	}
}
