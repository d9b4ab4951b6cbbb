/*
 * Serializable two-level holder: a category name over a list of RecruitTypeSubEntity entries, each
 * of which holds only a name.
 */
package com.jalrevo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 职位类别 (JSON of JobClass) with its sub-classes.
 */
public class RecruitTypeEntity implements Serializable {
	private String Name;//类别名称
	private List<RecruitTypeSubEntity> Sub;//职位

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<RecruitTypeSubEntity> getSub() {
		return Sub;
	}

	public void setSub(List<RecruitTypeSubEntity> sub) {
		Sub = sub;
	}
}
