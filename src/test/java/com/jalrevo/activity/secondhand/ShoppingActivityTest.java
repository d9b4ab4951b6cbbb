/*
 * Checks the goods grid in its two forms. With no type extra it is the second-hand market; with a
 * type such as 团购 it is that mall section, titled by the type. Tests filter with the m_layout1
 * pop-up, sort with the m_layout2 one, search, pull down, page and open rows. Each open() waits
 * for the first refresh to end, and new goods are copies of goods row 0.
 */
package com.jalrevo.activity.secondhand;

import static com.jalrevo.activity.secondhand.Goods.pull;
import static com.jalrevo.activity.secondhand.Goods.titles;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.ShoppingEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest extends ServerTestBase {

	@Rule
	public TestRule kept = keep("goods");

	private static ShoppingActivity open(String type) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShoppingActivity.class);
		// The type extra is put only when one is given, so null opens the plain market.
		if (type != null) {
			intent.putExtra("type", type);
		}
		final ShoppingActivity screen = Robolectric.buildActivity(ShoppingActivity.class, intent).setup().get();
		waitFor(() -> !pull(screen).isRefreshing());
		return screen;
	}

	/** Opens the pop-up of the tab (once its list has come) and picks the row at the position. */
	private static void pick(final ShoppingActivity screen, final int tab, final int rows, int position) throws Exception {
		// A one-cell array lets the lambda hand out the list it found, since the locals a lambda
		// captures must be effectively final.
		final ListView[] list = new ListView[1];
		waitFor(() -> {
			// The tab is tapped again on each try until the pop-up's list has the expected number
			// of rows, because that list comes after the pop-up first opens.
			screen.findViewById(tab).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			list[0] = pop.getContentView().findViewById(R.id.m_listview);
			return list[0].getAdapter().getCount() == rows;
		});
		// The id passed is 0, as in Goods.tap.
		list[0].performItemClick(list[0].getAdapter().getView(position, null, list[0]), position, 0);
	}

	@Test
	public void theMarketListsTheGoodsNewestFirstAndARowOpensItsPage() throws Exception {
		ShoppingActivity market = open(null);
		assertEquals("二手市场", text(market, R.id.m_title));
		assertEquals(Arrays.asList("蓝牙耳机", "高等数学教材", "二手自行车"), titles(market));

		Goods.tap(market, 1);
		Intent detail = shadowOf(market).getNextStartedActivity();
		assertEquals(ShoppingDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A market row opens its page with a plain start, not for a result, carrying the entity
		// under "item".
		assertEquals("高等数学教材", ((ShoppingEntity) detail.getSerializableExtra("item")).getTitle());
	}

	@Test
	public void aCategoryPickedInItsPopUpShowsOnlyItsGoodsAndAllShowsEveryOne() throws Exception {
		final ShoppingActivity market = open(null);
		// The category pop-up has five rows: row 2 leaves one good, and row 0 (all) brings back
		// all three.
		pick(market, R.id.m_layout1, 5, 2);
		assertEquals("书籍教材", text(market, R.id.m_tv1));
		waitFor(() -> titles(market).size() == 1);
		assertEquals(Arrays.asList("高等数学教材"), titles(market));

		pick(market, R.id.m_layout1, 5, 0);
		assertEquals("全部", text(market, R.id.m_tv1));
		waitFor(() -> titles(market).size() == 3);
	}

	@Test
	public void theSortPopUpOrdersTheGoodsByPrice() throws Exception {
		final ShoppingActivity market = open(null);
		// Row 3 of the four sort choices orders the goods by lowest price first.
		pick(market, R.id.m_layout2, 4, 3);
		assertEquals("价格最低", text(market, R.id.m_tv2));
		waitFor(() -> titles(market).get(0).equals("高等数学教材"));
		assertEquals(Arrays.asList("高等数学教材", "蓝牙耳机", "二手自行车"), titles(market));
	}

	@Test
	public void aSearchShowsTheGoodsWhoseTitleHoldsTheWords() throws Exception {
		final ShoppingActivity market = open(null);
		((EditText) market.findViewById(R.id.m_search)).setText("教材");
		// Typing alone shows the clear button, and the search runs when m_search_btn is tapped.
		assertEquals(View.VISIBLE, market.findViewById(R.id.m_close).getVisibility());
		market.findViewById(R.id.m_search_btn).performClick();
		waitFor(() -> titles(market).size() == 1);
		assertEquals(Arrays.asList("高等数学教材"), titles(market));
	}

	@Test
	public void pullingTheGridDownShowsWhatWasPostedSince() throws Exception {
		final ShoppingActivity market = open(null);
		// Copied from row 0 with a newer posting time, the new good shows first of four.
		server.table("goods").add(Goods.like(server.table("goods").get(0), "50", "台灯", "2026-12-15"));
		pullDown(pull(market));
		waitFor(() -> titles(market).size() == 4);
		assertEquals("台灯", titles(market).get(0));
	}

	@Test
	public void theNextPageComesWhenTheGridIsScrolledToItsEnd() throws Exception {
		// Ten copies make thirteen goods: ten on the first page, three more after scrolling, and
		// the oldest copy last at index 12.
		for (int i = 10; i < 20; i++) {
			server.table("goods").add(Goods.like(server.table("goods").get(0), String.valueOf(i), "旧书" + i, "2026-11-" + i));
		}
		final ShoppingActivity market = open(null);
		assertEquals(10, titles(market).size());
		scrollToEnd(pull(market).getListView());
		waitFor(() -> titles(market).size() == 13);
		assertEquals("旧书10", titles(market).get(12));
	}

	@Test
	public void aMallSectionListsItsGoodsBySubClassAndARowOpensItsPage() throws Exception {
		final ShoppingActivity mall = open("团购");
		assertEquals("团购", text(mall, R.id.m_title));
		assertEquals(Arrays.asList("洗护三件套", "双人火锅套餐"), titles(mall));
		// The mall pop-up has three rows, and row 1 leaves one good.
		pick(mall, R.id.m_layout1, 3, 1);
		assertEquals("美食", text(mall, R.id.m_tv1));
		waitFor(() -> titles(mall).size() == 1);
		assertEquals(Arrays.asList("双人火锅套餐"), titles(mall));

		Goods.tap(mall, 0);
		ShadowActivity.IntentForResult detail = shadowOf(mall).getNextStartedActivityForResult();
		assertEquals(ShoppingMallDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		// Mall rows open ShoppingMallDetailActivity for a result with request code 1000. The name
		// shown is read from the entity's good name, not its title.
		assertEquals(1000, detail.requestCode);
		assertEquals("双人火锅套餐", ((ShoppingEntity) detail.intent.getSerializableExtra("item")).getGoodName());
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheGridShowsNoGoodTwice() throws Exception {
		for (int i = 10; i < 20; i++) {
			server.table("goods").add(Goods.like(server.table("goods").get(0), String.valueOf(i), "旧书" + i, "2026-11-" + i));
		}
		final ShoppingActivity market = open(null);
		// The pull-down runs inside unreached and the next page is loaded afterwards; the grid
		// must still hold exactly the ten first-page goods.
		unreached(() -> pullDown(pull(market)));
		scrollToEnd(pull(market).getListView());
		requestsDone();
		assertEquals(10, titles(market).size());
	}
}
