/*
 * Serializable holder for one collected company. It holds only a subset of CompanyEntity: ID,
 * name, trade, property and size, with no address or intro.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 我收藏的企业 (JSON of MyCollectCompany).
 */
public class MyCollectCompanyEntity implements Serializable {
	private String ID;
	private String CompanyName;//企业名称
	private String Trade;//所属行业
	private String Property;//企业性质
	private String Size;//企业规模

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

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		Property = property;
	}

	public String getSize() {
		return Size;
	}

	public void setSize(String size) {
		Size = size;
	}
}
