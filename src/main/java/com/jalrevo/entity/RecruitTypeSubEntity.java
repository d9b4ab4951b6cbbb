/*
 * Serializable holder for one job name; it has no ID, so the name is its only value.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 职位 (sub-class of a RecruitTypeEntity).
 */
public class RecruitTypeSubEntity implements Serializable {
	private String Name;//职位名称

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
