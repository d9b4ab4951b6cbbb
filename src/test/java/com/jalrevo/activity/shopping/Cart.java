package com.jalrevo.activity.shopping;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.stub.StubServer;

import java.util.LinkedHashMap;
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

	/** The row the list shows at the position, laid out on the screen. */
	static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The text of the view with the id in the row at the position. */
	static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A user's tap on the view with the id in the row at the position. */
	static void tap(ListView list, int position, int id) {
		row(list, position).findViewById(id).performClick();
	}
}
