/*
 * Runs one test for each kind of collected item, six in all, each built from a row of kinds(). A
 * row names the kind stored in "collect" rows and the server table and title field of that kind.
 * It also names the menu row of MyCollection1Activity, the list screen and title view it leads to,
 * and the screen an item opens. Last comes a function that reduces that screen's intent to one
 * comparable string. The test collects two items for user 1 and one for user 3. It then checks the
 * list's order, what a tapped row opens, and that the swipe-revealed delete removes only its own
 * collect row.
 */
package com.jalrevo.activity.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.RowsTestBase;
import com.jalrevo.activity.company.MyCollectCompanyActivity;
import com.jalrevo.activity.company.MyCollectNewsActivity;
import com.jalrevo.activity.company.MyCollectRecruitActivity;
import com.jalrevo.activity.company.MyCollectSchoolActivity;
import com.jalrevo.activity.company.MyCollectShoppingActivity;
import com.jalrevo.activity.company.MyCollectTutorActivity;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.activity.recruit.MyCompanyDetailActivity;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.activity.secondhand.ShoppingMallDetailActivity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.entity.ShoppingEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Each of the six rows of "my collections" opens the list of what the person collected of its
 * kind, latest first; a row opens the item, and the swipe-revealed button un-collects it.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MyCollection1ActivityTest extends RowsTestBase {

	/**
	 * Used by the three kinds whose items open WebviewActivity: the id and iscollect extras joined
	 * by a space, such as "902 1".
	 */
	private static final Function<Intent, String> WEB_PAGE = i -> i.getStringExtra("id") + " " + i.getStringExtra("iscollect");

	/**
	 * The name pattern labels each run with its kind.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> kinds() {
		return Arrays.asList(
				new Object[]{"company", "company", "CompanyName", R.id.m_item1, MyCollectCompanyActivity.class, R.id.m_name,
						MyCompanyDetailActivity.class, (Function<Intent, String>) i -> i.getStringExtra("id")},
				new Object[]{"news", "news", "Title", R.id.m_item2, MyCollectNewsActivity.class, R.id.m_title,
						WebviewActivity.class, WEB_PAGE},
				new Object[]{"job", "job", "Title", R.id.m_item3, MyCollectRecruitActivity.class, R.id.m_title,
						RecruitDetailActivity.class, (Function<Intent, String>) i -> ((RecruitEntity) i.getSerializableExtra("item")).getID()
						+ " " + ((RecruitEntity) i.getSerializableExtra("item")).getIsCollect()},
				new Object[]{"goods", "mallgoods", "GoodName", R.id.m_item4, MyCollectShoppingActivity.class, R.id.m_title,
						ShoppingMallDetailActivity.class, (Function<Intent, String>) i -> ((ShoppingEntity) i.getSerializableExtra("item")).getID()
						+ " " + ((ShoppingEntity) i.getSerializableExtra("item")).getIsCollect()},
				new Object[]{"tutor", "tutor", "Name", R.id.m_item5, MyCollectTutorActivity.class, R.id.m_title,
						WebviewActivity.class, WEB_PAGE},
				new Object[]{"college", "college", "Name", R.id.m_item6, MyCollectSchoolActivity.class, R.id.m_title,
						WebviewActivity.class, WEB_PAGE});
	}

	private final String kind;
	private final String table;
	private final String titleField;
	private final int menuRow;
	private final Class<? extends Activity> listScreen;
	private final int titleView;
	private final Class<? extends Activity> itemScreen;
	private final Function<Intent, String> itemOpened;

	public MyCollection1ActivityTest(String kind, String table, String titleField, int menuRow,
			Class<? extends Activity> listScreen, int titleView, Class<? extends Activity> itemScreen,
			Function<Intent, String> itemOpened) {
		this.kind = kind;
		this.table = table;
		this.titleField = titleField;
		this.menuRow = menuRow;
		this.listScreen = listScreen;
		this.titleView = titleView;
		this.itemScreen = itemScreen;
		this.itemOpened = itemOpened;
	}

	/** Three items of the kind: the data file's, or rows added here where the data file has none. */
	private String[] items() {
		// When the table already has three rows, their IDs are used as they are.
		if (server.table(table).size() >= 3) {
			List<Map<String, String>> rows = server.table(table);
			return new String[]{rows.get(0).get("ID"), rows.get(1).get("ID"), rows.get(2).get("ID")};
		}
		// Otherwise IDs 901 to 903 are added with the same extra fields whatever the kind, so one
		// loop serves every table with fewer than three rows.
		for (String id : Arrays.asList("901", "902", "903")) {
			add(table, "ID", id, titleField, "收藏测试" + id, "ServerURL", "http://www.campus-service.example/",
					"CoverPic", "images/ad_life.png", "PicUrl", "http://www.campus-service.example/images/ad_cate.png");
		}
		return new String[]{"901", "902", "903"};
	}

	/**
	 * True when a collect row matches the user, this test's kind and the item ID exactly.
	 */
	private boolean collected(String userId, String id) {
		for (Map<String, String> c : server.table("collect")) {
			if (c.get("UserID").equals(userId) && c.get("Kind").equals(kind) && c.get("ItemID").equals(id)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theCollectedListShowsOpensAndUnCollects() throws Exception {
		String[] id = items();
		add("collect", "UserID", "1", "Kind", kind, "ItemID", id[0]);
		add("collect", "UserID", "1", "Kind", kind, "ItemID", id[1]);
		// User 3's row must not be listed for student01 and must still be there after the delete.
		add("collect", "UserID", "3", "Kind", kind, "ItemID", id[2]);
		logIn("student01");
		MyCollection1Activity menu = Robolectric.buildActivity(MyCollection1Activity.class).setup().get();
		menu.findViewById(menuRow).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(listScreen.getName(), open.getComponent().getClassName());
		// The list screen is built from the intent the menu row started, since Robolectric only
		// records started activities.
		Activity screen = Robolectric.buildActivity(listScreen, open).setup().get();
		final ListView rows = list(screen.findViewById(R.id.m_listview));
		waitFor(() -> rows.getCount() == 2);
		// id[1], collected last, comes first.
		assertEquals(row(table, id[1]).get(titleField), text(rows, 0, titleView));
		assertEquals(row(table, id[0]).get(titleField), text(rows, 1, titleView));

		tap(rows, 0);
		Intent item = shadowOf(screen).getNextStartedActivity();
		assertEquals(itemScreen.getName(), item.getComponent().getClassName());
		// A company's detail intent carries only the id. Every other kind also carries its
		// collected flag, "1" here, so for ID 902 the string is "902 1".
		assertEquals(itemScreen == MyCompanyDetailActivity.class ? id[1] : id[1] + " 1", itemOpened.apply(item));

		// Row 1 is id[0]; the checks below prove that its collect row alone was removed.
		swipeOpen(rows, 1).findViewById(R.id.m_del).performClick();
		waitFor(() -> rows.getCount() == 1);
		assertEquals(false, collected("1", id[0]));
		assertEquals(true, collected("1", id[1]));
		assertEquals(true, collected("3", id[2]));
	}
}
