package com.jalrevo.db;

import static org.junit.Assert.assertEquals;

import com.jalrevo.entity.AreaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadDbHelperTest {

	private static List<String> names(List<AreaEntity> areas) {
		List<String> names = new ArrayList<String>();
		for (AreaEntity area : areas) {
			names.add(area.getName());
		}
		return names;
	}

	@Test
	public void readsTheProvincesAndTheCitiesOfYunnanFromTheShippedAreaFile() {
		List<AreaEntity> provinces = ReadDbHelper.getSingleDM(RuntimeEnvironment.getApplication(), "area", null,
				"ParentCode = '0'", null);
		assertEquals("[北京市, 广东省, 四川省, 云南省]", names(provinces).toString());
		assertEquals("530000", provinces.get(3).getCode());

		List<AreaEntity> cities = ReadDbHelper.getSingleDM(RuntimeEnvironment.getApplication(), "area", null,
				" ParentCode = '530000' ", null);
		assertEquals("[昆明市, 曲靖市, 大理白族自治州]", names(cities).toString());
		assertEquals("530000", cities.get(0).getParentCode());
	}

	@Test
	public void answersAnEmptyListWhenNothingMatches() {
		assertEquals(0, ReadDbHelper.getSingleDM(RuntimeEnvironment.getApplication(), "area", null,
				"ParentCode = '999999'", null).size());
	}
}
