/*
 * Drives the life-services screen under Robolectric. A MainActivity is built and its home tile
 * tapped, and the intent that tap started is used to build LifeActivity. The test waits for the
 * banner pager to get an adapter and expects one banner. It then taps four tiles and checks that
 * each starts ShoppingActivity with its own "type" extra.
 */
package com.jalrevo.activity.cate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.activity.secondhand.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 生活服务, opened from the Home tab's tile. */
@RunWith(RobolectricTestRunner.class)
public class LifeActivityTest extends ServerTestBase {

	@Test
	public void showsItsBannerAndItsTilesOpenTheShopsOfTheirTypes() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.m_index6).performClick();
		LifeActivity life = Robolectric.buildActivity(LifeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ViewPager banners = life.findViewById(R.id.index_product_images_container).findViewById(R.id.viewPager);
		// Waiting until the adapter exists keeps the count check below from reading a null
		// adapter.
		waitFor(() -> banners.getAdapter() != null);
		assertEquals(1, banners.getAdapter().getCount());

		int[] tiles = {R.id.m_item1, R.id.m_item2, R.id.m_item3, R.id.m_item4};
		// The third tile is expected to start the shop with no type, so its entry is null;
		// getStringExtra answers null for a missing extra.
		String[] types = {"团购", "生日专属", null, "票务"};
		for (int i = 0; i < tiles.length; i++) {
			life.findViewById(tiles[i]).performClick();
			// Each call takes the intent off the queue, so every pass reads the one its own tile
			// started.
			Intent shop = shadowOf(life).getNextStartedActivity();
			assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
			assertEquals(types[i], shop.getStringExtra("type"));
		}
	}
}
