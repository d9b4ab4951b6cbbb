/*
 * Serializable holder pairing a city name with its schools. The schools are ShoppingTypeEntity
 * objects, so the list can be shown directly with ShoppingTypeAdapter.
 */
package com.jalrevo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 地区院校: one city of a province with its schools (JSON of School_1).
 */
public class CityList implements Serializable {
	private String Name;//城市名称
	private List<ShoppingTypeEntity> Sub;//该城市的院校

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public List<ShoppingTypeEntity> getSub() {
		return Sub;
	}

	public void setSub(List<ShoppingTypeEntity> sub) {
		Sub = sub;
	}
}
