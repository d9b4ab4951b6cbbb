/*
 * Holds five company fields (intro, trade, size, property and address) as strings, each with a
 * plain getter and setter. Setters accept any value, null included, and getters return null until
 * a value is set.
 */
package com.jalrevo.entity;

//获取公司信息修改
public class CompanyInfoUploadEntity {
	private String Intro;
	private String Trade;
	private String Size;
	private String property;
	private String CompanyAddress;

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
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
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

}
