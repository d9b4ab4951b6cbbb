/*
 * Serializable holder for a company profile, with every field a plain string. Size, for example,
 * stays text and is never parsed into a number. Apart from ID, its fields are the same as the
 * company fields of LoginUserInfoEntity.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 企业信息 (JSON of the company detail).
 */
public class CompanyEntity implements Serializable {
	private String ID;
	private String CompanyName;//企业名称
	private String Trade;//所属行业
	private String Size;//企业规模
	private String Property;//企业性质
	private String CompanyAddress;//企业地址
	private String Intro;//企业简介

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getTrade() {
		return Trade;
	}

	public void setTrade(String trade) {
		Trade = trade;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		Property = property;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}
}
