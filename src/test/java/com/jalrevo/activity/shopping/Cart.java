/*
 * Helpers shared by the cart, order and order-list tests. They write cart and order rows straight
 * into the stub server's tables, read the items the cart screen hands on to the order screen, and
 * tap controls inside list rows. put, fill and order change tables that the screens read when they
 * load, so tests call them before building a screen or before refreshing one.
 */
package com.jalrevo.activity.shopping;

import static com.jalrevo.ServerTestBase.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.ShoppingCartEntity;
import com.jalrevo.stub.StubServer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the cart and order screens' tests share. */
final class Cart {

	private Cart() {
	}

	/** Puts num of the mall good (101–106) in the user's cart, as AddOrderItem leaves it there. */
	static Map<String, String> put(StubServer server, String userId, String goodId, int num) {
		// The good is looked up by ID in mallgoods. goodId has to be one of those IDs, or its
		// fields below cannot be read.
		Map<String, String> good = null;
		for (Map<String, String> row : server.table("mallgoods")) {
			if (row.get("ID").equals(goodId)) {
				good = row;
			}
		}
		Map<String, String> item = new LinkedHashMap<String, String>();
		// IDs follow the row count, so fill on an empty cart gives IDs 1, 2 and 3.
		item.put("ID", String.valueOf(server.table("cart").size() + 1));
		item.put("UserID", userId);
		item.put("GoodID", goodId);
		item.put("GoodName", good.get("GoodName"));
		// The cart keeps the full image address: the server URL followed by the good's relative
		// path.
		item.put("CoverPic", good.get("ServerURL") + good.get("CoverPic"));
		item.put("Price", good.get("Price"));
		item.put("Num", String.valueOf(num));
		server.table("cart").add(item);
		return item;
	}

	/** student01's cart: 双人火锅套餐 ¥88 ×1 and 洗护三件套 ¥39 ×2; and student02's: 8寸水果蛋糕 ×1. */
	static void fill(StubServer server) {
		put(server, "1", "101", 1);
		put(server, "1", "102", 2);
		put(server, "3", "103", 1);
	}

	/** Adds an order of student01's with the status, a copy of the data file's shipped order (8寸水果蛋糕 ¥128 ×2). */
	static void order(StubServer server, String id, String status) {
		Map<String, String> order = new LinkedHashMap<String, String>(server.table("orders").get(0));
		order.put("ID", id);
		order.put("OrderNumber", "20261210" + id);
		order.put("Status", status);
		server.table("orders").add(order);
		Map<String, String> line = new LinkedHashMap<String, String>(server.table("orderitem").get(0));
		line.put("OrderID", id);
		server.table("orderitem").add(line);
	}

	/** The items the cart screen handed on to the order screen it started. */
	@SuppressWarnings("unchecked")
	static List<ShoppingCartEntity> ordered(Activity cart) {
		// Fails unless the screen the cart started is the order screen. The list extra is then
		// cast without a check.
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(ShoppingOrderActivity.class.getName(), order.getComponent().getClassName());
		return (List<ShoppingCartEntity>) order.getSerializableExtra("list");
	}

	/** A user's tap on the view with the id in the row at the position. */
	static void tap(ListView list, int position, int id) {
		row(list, position).findViewById(id).performClick();
	}

	/**
	 * Taps minus on 洗护三件套 ×2 (student01's second item) and plus on 双人火锅套餐 ×1 before the minus is
	 * answered, lets the requests end, and checks that each row shows 1, the number the server holds.
	 */
	static void minusThenPlusAtOnce(ListView list, StubServer server) throws Exception {
		// Both views are fetched before either tap, so the plus lands while the minus on row 1 is
		// still unanswered.
		View minus = row(list, 1).findViewById(R.id.m_jian);
		View plus = row(list, 0).findViewById(R.id.m_jia);
		minus.performClick();
		plus.performClick();
		ServerTestBase.requestsDone();
		for (int i = 0; i < 2; i++) {
			// Row 1 falls from 2 to 1, and row 0 stays at 1. The plus tapped during the pending
			// minus leaves no change, on screen or on the server.
			assertEquals("1", ServerTestBase.text(list, i, R.id.m_count));
			assertEquals("1", server.table("cart").get(i).get("Num"));
		}
	}
}
