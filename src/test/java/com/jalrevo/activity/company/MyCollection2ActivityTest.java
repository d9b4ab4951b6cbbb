/*
 * Taps each of the six rows of the company's collection menu and checks, in order, which
 * collection screen each one starts.
 */
package com.jalrevo.activity.company;

import static org.junit.Assert.assertEquals;

import com.jalrevo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyCollection2ActivityTest extends CompanyTestBase {

	@Test
	public void eachRowOpensItsCollectedList() throws Exception {
		MyCollection2Activity menu = start(MyCollection2Activity.class, fromTab(R.id.m_r_layout1));
		List<String> opened = new ArrayList<String>();
		for (int id : new int[] {R.id.m_item1, R.id.m_item2, R.id.m_item3, R.id.m_item4, R.id.m_item5, R.id.m_item6}) {
			menu.findViewById(id).performClick();
			// The short class name may keep its package, so everything up to the last dot is
			// stripped, leaving the simple name.
			opened.add(next(menu).getComponent().getShortClassName().replaceAll(".*\\.", ""));
		}
		assertEquals(List.of("MyCollectCompanyActivity", "MyCollectNewsActivity", "MyCollectResumeActivity",
				"MyCollectShoppingActivity", "MyCollectTutorActivity", "MyCollectSchoolActivity"), opened);
	}
}
