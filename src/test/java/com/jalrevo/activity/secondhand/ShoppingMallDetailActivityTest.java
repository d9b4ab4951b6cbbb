/*
 * Tests the mall item page: collecting and uncollecting, adding to the cart, and buying now, each
 * as a logged-in user or as a visitor. The collect test reaches the page the way a user does,
 * through the tickets section of ShoppingActivity. Results are passed back by hand, so the test
 * can see that the list hands on the collected flag once the page closes. The other tests open the
 * hot-pot item straight from the mallgoods table.
 */
package com.jalrevo.activity.secondhand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.activity.shopping.ShoppingCartListActivity;
import com.jalrevo.entity.ShoppingEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShoppingMallDetailActivityTest extends ServerTestBase {

	/**
	 * The collect and cart tables are the ones these tests write to.
	 */
	@Rule
	public TestRule kept = keep("collect", "cart");

	private static ShoppingMallDetailActivity open(Intent intent) {
		return Robolectric.buildActivity(ShoppingMallDetailActivity.class, intent).setup().get();
	}

	/** The page of the mall item 101 (双人火锅套餐), opened with it as the data file has it. */
	private static ShoppingMallDetailActivity openHotPot() {
		// Row 0 of mallgoods is item 101, which is passed to the page unchanged.
		return open(new Intent(RuntimeEnvironment.getApplication(), ShoppingMallDetailActivity.class)
				.putExtra("item", Goods.entity(server.table("mallgoods").get(0))));
	}

	/** Opens the tickets section's first row (校园音乐节门票) and answers the item it hands its page. */
	private static Intent firstTicket(final ShoppingActivity tickets) throws Exception {
		// Tapping is only possible once the section's rows have arrived. getNextStartedActivity
		// removes the intent from the queue, so every call needs a tap of its own.
		waitFor(() -> !Goods.titles(tickets).isEmpty());
		Goods.tap(tickets, 0);
		return shadowOf(tickets).getNextStartedActivity();
	}

	@Test
	public void aLoggedInUserCollectsAnItemSeesItCollectedWhenOpeningItAgainAndUncollectsIt() throws Exception {
		Goods.logInAs("student01");
		// The type extra opens the tickets section.
		Intent section = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class).putExtra("type", "票务");
		final ShoppingActivity tickets = Robolectric.buildActivity(ShoppingActivity.class, section).setup().get();
		Intent item = firstTicket(tickets);
		// Before collecting, the list hands on the item with IsCollect 0.
		assertEquals("0", ((ShoppingEntity) item.getSerializableExtra("item")).getIsCollect());
		ShoppingMallDetailActivity page = open(item);
		assertEquals("校园音乐节门票", ((TextView) page.findViewById(R.id.m_name)).getText().toString());
		assertEquals("销量：75", ((TextView) page.findViewById(R.id.m_sales)).getText().toString());

		// m_right1 toggles collecting. The server row records UserID 1 (student01), Kind goods and
		// ItemID 106, which is the ticket's ID.
		page.findViewById(R.id.m_right1).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> collected = server.table("collect").get(0);
		assertEquals("1", collected.get("UserID"));
		assertEquals("goods", collected.get("Kind"));
		assertEquals("106", collected.get("ItemID"));

		// Back finishes the page. Its result code and intent are then fed to the tickets list as
		// the answer to the intent that opened the page.
		page.findViewById(R.id.m_back).performClick();
		assertTrue(page.isFinishing());
		shadowOf(tickets).receiveResult(item, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// Each try taps the first row again and reads the new intent, repeating until the list
		// hands on IsCollect 1.
		waitFor(() -> {
			ShoppingEntity again = (ShoppingEntity) firstTicket(tickets).getSerializableExtra("item");
			return "1".equals(again.getIsCollect());
		});

		// Opening the collected item again and tapping the same button deletes the collect row.
		page = open(firstTicket(tickets));
		page.findViewById(R.id.m_right1).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.table("collect").isEmpty());
	}

	@Test
	public void aVisitorWhoIsNotLoggedInIsSentToLogInToCollect() {
		ShoppingMallDetailActivity page = openHotPot();
		page.findViewById(R.id.m_right1).performClick();
		// The login screen is started right on the tap, with no request, so no wait comes before
		// this check.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.table("collect").isEmpty());
	}

	@Test
	public void addingToTheCartPutsTheMallItemInIt() throws Exception {
		Goods.logInAs("student02");
		ShoppingMallDetailActivity page = openHotPot();
		page.findViewById(R.id.m_submit2).performClick();
		waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> item = server.table("cart").get(0);
		// student02 is UserID 3. CoverPic holds the full image address, and Price is 88 with no
		// currency sign.
		assertEquals("3", item.get("UserID"));
		assertEquals("101", item.get("GoodID"));
		assertEquals("双人火锅套餐", item.get("GoodName"));
		assertEquals("http://www.campus-service.example/images/mall1.png", item.get("CoverPic"));
		assertEquals("88", item.get("Price"));
		assertEquals("1", item.get("Num"));
	}

	@Test
	public void aVisitorWhoIsNotLoggedInIsToldToLogInAndTheCartStaysEmpty() throws Exception {
		ShoppingMallDetailActivity page = openHotPot();
		page.findViewById(R.id.m_submit2).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.table("cart").isEmpty());
	}

	@Test
	public void theCartButtonPutsTheItemInTheCartAndOpensIt() throws Exception {
		Goods.logInAs("student02");
		final ShoppingMallDetailActivity page = openHotPot();
		page.findViewById(R.id.m_submit3).performClick();
		// peek leaves the intent queued for getNextStartedActivity below.
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		assertEquals(ShoppingCartListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, server.table("cart").size());
	}
}
