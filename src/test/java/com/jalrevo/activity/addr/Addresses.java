/*
 * Helpers shared by the address-screen tests. open logs in and waits for the two-row address list.
 * tap and pickArea capture the intents the screens started, so a test can build the next screen
 * from them. pickArea walks the city and area pickers the way a user does and hands each picker's
 * result back to the screen that asked for it.
 */
package com.jalrevo.activity.addr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.company.AreaSubCityActivity;
import com.jalrevo.activity.company.AreaSubCityAreaActivity;
import com.jalrevo.activity.secondhand.Goods;
import com.jalrevo.widget.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** What the address screens' tests share. */
final class Addresses {

	private Addresses() {
	}

	static ListView list(MyAddressActivity screen) {
		// The pull-to-refresh widget wraps a plain ListView, which holds the rows.
		return ((PullToRefreshListView) screen.findViewById(R.id.m_listview)).getListView();
	}

	/** student01's addresses (李明, 五华区 the default, then 呈贡区), once they have come and are laid out. */
	static MyAddressActivity open() throws Exception {
		Goods.logInAs("student01");
		final MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
		// getChildCount counts rows that have been laid out, so 2 means both addresses arrived and
		// are drawn.
		ServerTestBase.waitFor(() -> list(screen).getChildCount() == 2);
		return screen;
	}

	/** Taps the row at the position; the screen it starts, with its intent. */
	static ShadowActivity.IntentForResult tap(MyAddressActivity screen, int position) {
		ServerTestBase.tap(list(screen), position);
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	/** On the form, taps the area row and picks the first city and its first area, as a user does. */
	static void pickArea(Activity form) {
		form.findViewById(R.id.m_addr_layout).performClick();
		ShadowActivity.IntentForResult cities = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(AreaSubCityActivity.class.getName(), cities.intent.getComponent().getClassName());
		AreaSubCityActivity city = Robolectric.buildActivity(AreaSubCityActivity.class, cities.intent).setup().get();
		ListView cityRows = city.findViewById(R.id.m_listview);
		cityRows.performItemClick(cityRows.getChildAt(0), 0, 0);

		ShadowActivity.IntentForResult areas = shadowOf(city).getNextStartedActivityForResult();
		AreaSubCityAreaActivity area = Robolectric.buildActivity(AreaSubCityAreaActivity.class, areas.intent).setup().get();
		ListView areaRows = area.findViewById(R.id.m_listview);
		areaRows.performItemClick(areaRows.getChildAt(0), 0, 0);
		// Results go innermost first: the city screen gets the area's result before its own result
		// is read and delivered to the form, so these two lines must stay in this order.
		shadowOf(city).receiveResult(areas.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
		shadowOf(form).receiveResult(cities.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
	}
}
