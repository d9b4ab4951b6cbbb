/*
 * Drives the second-hand item page against the stub server, once as a buyer and once as the item's
 * owner, and checks both what the page shows and the rows the server holds afterwards. Each test
 * logs in through Goods (or skips that to act as a visitor), builds the page with open, and taps a
 * button. It then waits for whatever marks the reply: a toast, a started screen or the page
 * finishing. The goods and cart tables are the ones these tests write to.
 */
package com.jalrevo.activity.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.my.MyShoppingUploadActivity;
import com.jalrevo.activity.shopping.ShoppingCartListActivity;
import com.jalrevo.entity.ShoppingEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShoppingDetailActivityTest extends ServerTestBase {

	/**
	 * Names the two tables the tests change: the delete test shrinks goods, and the cart tests add
	 * rows.
	 */
	@Rule
	public TestRule kept = keep("goods", "cart");

	/** The page of the second-hand item 2 (高等数学教材, posted by student02), in its owner's view or a buyer's. */
	private static ShoppingDetailActivity open(boolean isEdit) {
		// Row 1 of goods is the item with ID 2. isEdit chooses the owner's buttons (edit and
		// delete) over the buyer's (add to cart and buy now).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingDetailActivity.class)
				.putExtra("isEdit", isEdit)
				.putExtra("item", Goods.entity(server.table("goods").get(1)));
		// setup() takes the activity through create, start and resume, so its views can be read as
		// soon as open returns.
		return Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
	}

	@Test
	public void aBuyerPutsTheItemInTheCartAndOneMoreOnTheSecondTap() throws Exception {
		Goods.logInAs("student01");
		ShoppingDetailActivity page = open(false);
		assertEquals("高等数学教材", ((TextView) page.findViewById(R.id.m_name)).getText().toString());
		assertEquals("¥15", ((TextView) page.findViewById(R.id.m_price)).getText().toString());
		// A buyer's page hides the owner's delete button.
		assertEquals(View.GONE, page.findViewById(R.id.m_submit4).getVisibility());

		page.findViewById(R.id.m_submit2).performClick();
		// The add-to-cart reply comes later, so the table is read only once the success toast has
		// shown.
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		// cart is the server's own list, so after the second tap this same reference shows the
		// changed row.
		List<Map<String, String>> cart = server.table("cart");
		assertEquals(1, cart.size());
		// UserID 1 is student01 and GoodID 2 is the item's ID. Price is stored as 15, without the
		// ¥ sign the page adds.
		assertEquals("1", cart.get(0).get("UserID"));
		assertEquals("2", cart.get(0).get("GoodID"));
		assertEquals("高等数学教材", cart.get(0).get("GoodName"));
		assertEquals("http://www.campus-service.example/images/goods2.png", cart.get(0).get("CoverPic"));
		assertEquals("15", cart.get(0).get("Price"));
		assertEquals("1", cart.get(0).get("Num"));

		// Clearing the last toast keeps the next wait from passing at once on the first tap's
		// toast.
		ShadowToast.reset();
		page.findViewById(R.id.m_submit2).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The second tap raises Num from 1 to 2 on the same row instead of adding a second row.
		assertEquals(1, cart.size());
		assertEquals("2", cart.get(0).get("Num"));
	}

	@Test
	public void buyingNowPutsTheItemInTheCartAndOpensTheCart() throws Exception {
		Goods.logInAs("student01");
		final ShoppingDetailActivity page = open(false);
		page.findViewById(R.id.m_submit3).performClick();
		// peek leaves the intent queued, so getNextStartedActivity below can still take it.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(ShoppingCartListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, server.table("cart").size());
	}

	@Test
	public void aBuyerWhoIsNotLoggedInIsToldToLogInAndTheCartStaysEmpty() throws Exception {
		// No logInAs here, so the tap runs as a visitor.
		ShoppingDetailActivity page = open(false);
		page.findViewById(R.id.m_submit2).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.table("cart").isEmpty());
	}

	@Test
	public void theOwnerDeletesTheItemAndThePageClosesChanged() throws Exception {
		Goods.logInAs("student02");
		final ShoppingDetailActivity page = open(true);
		// The owner's page hides add-to-cart.
		assertEquals(View.GONE, page.findViewById(R.id.m_submit2).getVisibility());
		page.findViewById(R.id.m_submit4).performClick();
		waitFor(page::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		// Deleting the middle of three rows leaves two, and the rows on either side keep their
		// order.
		assertEquals(2, server.table("goods").size());
		assertEquals("二手自行车", server.table("goods").get(0).get("Title"));
		assertEquals("蓝牙耳机", server.table("goods").get(1).get("Title"));
	}

	@Test
	public void theOwnerEditsTheItemAndThePageClosesChanged() throws Exception {
		Goods.logInAs("student02");
		ShoppingDetailActivity page = open(true);
		page.findViewById(R.id.m_right1).performClick();
		// The edit screen is started for a result and is handed the item itself, whose ID is 2.
		ShadowActivity.IntentForResult edit = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(MyShoppingUploadActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals("2", ((ShoppingEntity) edit.intent.getSerializableExtra("item")).getID());

		// Answering RESULT_OK, as if the edit screen had saved, makes the page finish with
		// RESULT_OK as well.
		shadowOf(page).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
	}
}
