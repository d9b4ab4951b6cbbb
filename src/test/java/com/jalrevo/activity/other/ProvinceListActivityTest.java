/*
 * Tests the province picker opened from the main screen's province field. The picker shows
 * provinces in one list and, in an expandable list, their colleges grouped by city. The groups
 * helper turns the expandable list into a single string so the test can wait for a whole reload at
 * once. Picking a college finishes the picker, and its result, handed back by hand, sets the
 * province text on the main screen.
 */
package com.jalrevo.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.entity.CityList;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.widget.PullToRefreshExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 切换省份, opened from the Home tab's province. */
@RunWith(RobolectricTestRunner.class)
public class ProvinceListActivityTest extends ServerTestBase {

	/** The groups shown, as "city: school, school; city: ...". */
	private static String groups(ExpandableListView list) {
		// The output joins the groups with "; " and writes each as "city:" followed by its
		// colleges joined with ", ". For example, two groups give "A: x, y; B: z". A group with no
		// children ends right after its colon.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder s = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			s.append(g == 0 ? "" : "; ").append(((CityList) adapter.getGroup(g)).getName()).append(':');
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				s.append(c == 0 ? " " : ", ").append(((ShoppingTypeEntity) adapter.getChild(g, c)).getName());
			}
		}
		return s.toString();
	}

	@Test
	public void theProvincePickedListsItsCollegesByCityAndGoesBackToTheHomeTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.m_province).performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		ProvinceListActivity provinces = Robolectric.buildActivity(ProvinceListActivity.class, picker).setup().get();
		final ExpandableListView cities = ((PullToRefreshExpandableListView) provinces.findViewById(R.id.m_listview2)).getListView();
		// The default province's cities load asynchronously, so the test waits for that exact
		// grouping before using the lists.
		waitFor(() -> groups(cities).equals("海淀区: 北京大学, 清华大学"));

		ListView names = provinces.findViewById(R.id.m_listview1);
		assertEquals(4, names.getAdapter().getCount());
		TextView yunnan = names.getAdapter().getView(3, null, names).findViewById(R.id.m_name);
		assertEquals("云南省", yunnan.getText().toString());
		// Position 3 is the fourth province, checked above to be 云南省. Its cities replace the
		// earlier grouping.
		names.performItemClick(null, 3, 3);
		waitFor(() -> groups(cities).equals("昆明市: 云南大学, 昆明理工大学; 大理市: 大理大学"));

		assertTrue(cities.isGroupExpanded(1));
		// Flat position 4 counts both group headers and the children of expanded groups. With both
		// groups open, 0 is 昆明市, 1 and 2 are its colleges, 3 is 大理市 and 4 is 大理大学.
		cities.performItemClick(null, 4, 4);
		assertTrue(provinces.isFinishing());
		shadowOf(main).receiveResult(picker, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
		assertEquals("云南省", ((TextView) main.findViewById(R.id.m_province)).getText().toString());
	}
}
