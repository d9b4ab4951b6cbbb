package com.jalrevo.activity.school;

import com.jalrevo.R;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 创业导师, the tutors. */
@RunWith(RobolectricTestRunner.class)
public class TutorsActivityTest extends SearchableListTest {

	public TutorsActivityTest() {
		super(R.id.m_index7, "tutor", "导师", "李明|王芳|张伟|陈静", "王", "王芳", "暂没有导师信息~");
	}
}
