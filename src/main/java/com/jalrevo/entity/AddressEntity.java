/*
 * Serializable holder for one delivery address, so it can travel as an Intent or Bundle extra.
 * Every field is a string, including the default flag, so callers compare IsDefault with "1"
 * rather than reading a boolean.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 收货地址 (JSON of MyAddress). IsDefault is "1" for the default address.
 */
public class AddressEntity implements Serializable {
	private String ID;
	private String Name;//收货人
	private String Phone;//联系电话
	private String Area;//所在地区
	private String Address;//详细地址
	private String IsDefault;//是否默认 "1"是

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}
}
