/*
 * Checks the screen of goods a logged-in person posted: its newest-first grid, pulling down,
 * paging, deleting an item from the owner's view, and posting a new one. Every test opens the
 * screen as student02 and waits for the first refresh to end. New goods are copies of goods row 2,
 * which shows in student02's grid, with new ids, titles and posting times.
 */
package com.jalrevo.activity.secondhand;

import static com.jalrevo.activity.secondhand.Goods.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.my.MyShoppingUploadActivity;
import com.jalrevo.entity.ShoppingEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyShoppingActivityTest extends ServerTestBase {

	@Rule
	public TestRule kept = keep("goods");

	/** student02's own goods, once the first page has come. */
	private static MyShoppingActivity open() throws Exception {
		Goods.logInAs("student02");
		final MyShoppingActivity mine = Robolectric.buildActivity(MyShoppingActivity.class).setup().get();
		// Waits until the grid stops refreshing, so the first page has been applied before a test
		// reads it.
		waitFor(() -> !Goods.pull(mine).isRefreshing());
		return mine;
	}

	@Test
	public void thePersonSeesTheirOwnGoodsNewestFirst() throws Exception {
		MyShoppingActivity mine = open();
		assertEquals("我的二手市场", ((TextView) mine.findViewById(R.id.m_title)).getText().toString());
		// student02 has two goods, the newer listed first.
		assertEquals(Arrays.asList("蓝牙耳机", "高等数学教材"), titles(mine));
	}

	@Test
	public void pullingDownShowsWhatTheyPostedSince() throws Exception {
		final MyShoppingActivity mine = open();
		// The copy is newer than both goods, so after the pull it comes first of three.
		server.table("goods").add(Goods.like(server.table("goods").get(2), "50", "台灯", "2026-12-15"));
		pullDown(Goods.pull(mine));
		waitFor(() -> titles(mine).size() == 3);
		assertEquals("台灯", titles(mine).get(0));
	}

	@Test
	public void theNextPageComesWhenTheGridIsScrolledToItsEnd() throws Exception {
		// Ten copies make twelve goods: ten on the first page, and two more once the grid is
		// scrolled to its end, with the oldest copy last at index 11.
		for (int i = 10; i < 20; i++) {
			server.table("goods").add(Goods.like(server.table("goods").get(2), String.valueOf(i), "旧书" + i, "2026-11-" + i));
		}
		final MyShoppingActivity mine = open();
		assertEquals(10, titles(mine).size());
		scrollToEnd(Goods.pull(mine).getListView());
		waitFor(() -> titles(mine).size() == 12);
		assertEquals("旧书10", titles(mine).get(11));
	}

	@Test
	public void aRowOpensInTheOwnersViewAndAnItemDeletedThereLeavesTheList() throws Exception {
		final MyShoppingActivity mine = open();
		Goods.tap(mine, 0);
		// The row is started for a result, with isEdit true and the tapped entity under "item".
		ShadowActivity.IntentForResult opened = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(ShoppingDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertTrue(opened.intent.getBooleanExtra("isEdit", false));
		assertEquals("蓝牙耳机", ((ShoppingEntity) opened.intent.getSerializableExtra("item")).getTitle());

		final ShoppingDetailActivity page = Robolectric.buildActivity(ShoppingDetailActivity.class, opened.intent).setup().get();
		page.findViewById(R.id.m_submit4).performClick();
		waitFor(page::isFinishing);
		// The page's own result code and intent are handed back, after which the grid drops the
		// deleted item.
		shadowOf(mine).receiveResult(opened.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		waitFor(() -> titles(mine).size() == 1);
		assertEquals(Arrays.asList("高等数学教材"), titles(mine));
	}

	@Test
	public void theTitleButtonOpensAnEmptyFormAndTheListComesAgainAfterAPost() throws Exception {
		final MyShoppingActivity mine = open();
		mine.findViewById(R.id.m_right1).performClick();
		ShadowActivity.IntentForResult form = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(MyShoppingUploadActivity.class.getName(), form.intent.getComponent().getClassName());
		// The form opens with no item under "item".
		assertNull(form.intent.getSerializableExtra("item"));

		server.table("goods").add(Goods.like(server.table("goods").get(2), "50", "台灯", "2026-12-15"));
		// A RESULT_OK with no data is enough for the grid to come again, now showing as third the
		// good added just before.
		shadowOf(mine).receiveResult(form.intent, Activity.RESULT_OK, null);
		waitFor(() -> titles(mine).size() == 3);
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheGridShowsNoGoodTwice() throws Exception {
		for (int i = 10; i < 20; i++) {
			server.table("goods").add(Goods.like(server.table("goods").get(2), String.valueOf(i), "旧书" + i, "2026-11-" + i));
		}
		final MyShoppingActivity mine = open();
		// The pull-down runs inside unreached and the next page is loaded afterwards; the grid
		// must still hold exactly the ten first-page goods.
		unreached(() -> pullDown(Goods.pull(mine)));
		scrollToEnd(Goods.pull(mine).getListView());
		requestsDone();
		assertEquals(10, titles(mine).size());
	}
}
