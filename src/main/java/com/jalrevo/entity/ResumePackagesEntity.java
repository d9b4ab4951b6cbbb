/*
 * A package name and its price, both held as text; Gson fills the fields by their exact names,
 * which also serve as the JSON keys.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 简历套餐 (JSON of ResumePackages).
 */
public class ResumePackagesEntity implements Serializable {
	private String Name;//套餐名称
	private String Price;//价格

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}
}
