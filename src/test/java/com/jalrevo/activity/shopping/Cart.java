package com.jalrevo.activity.shopping;

import static com.jalrevo.ServerTestBase.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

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
		Map<String, String> good = null;
		for (Map<String, String> row : server.table("mallgoods")) {
			if (row.get("ID").equals(goodId)) {
				good = row;
			}
		}
		Map<String, String> item = new LinkedHashMap<String, String>();
		item.put("ID", String.valueOf(server.table("cart").size() + 1));
		item.put("UserID", userId);
		item.put("GoodID", goodId);
		item.put("GoodName", good.get("GoodName"));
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
		Intent order = shadowOf(cart).getNextStartedActivity();
		assertEquals(ShoppingOrderActivity.class.getName(), order.getComponent().getClassName());
		return (List<ShoppingCartEntity>) order.getSerializableExtra("list");
	}

	/** A user's tap on the view with the id in the row at the position. */
	static void tap(ListView list, int position, int id) {
		row(list, position).findViewById(id).performClick();
	}
}
