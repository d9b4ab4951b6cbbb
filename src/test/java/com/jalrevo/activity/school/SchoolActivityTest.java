/*
 * Runs the SearchableListTest checks on the college table, opened by the m_index1 tile, with its
 * six listed names and a word that finds one of them.
 */
package com.jalrevo.activity.school;

import com.jalrevo.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 大学风采, the colleges. */
@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest extends SearchableListTest {

	public SchoolActivityTest() {
		super(R.id.m_index1, "college", "学校", "云南大学|昆明理工大学|大理大学|北京大学|清华大学|四川大学", "云南", "云南大学",
				"暂没有学校信息~");
	}
}
