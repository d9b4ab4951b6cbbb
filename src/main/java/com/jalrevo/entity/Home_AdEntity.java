/*
 * Holds one advertisement record: its ID, type, picture URL, link URL and sort key. All are
 * strings with plain getters and setters, so Sort is text, not a number.
 */
package com.jalrevo.entity;

/***
 * 获取广告信息对应的类
 * 
 */
public class Home_AdEntity {

	private String ID;
	private String AdType;
	private String PicUrl;
	private String LinkURL;
	private String Sort;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAdType() {
		return AdType;
	}

	public void setAdType(String adType) {
		AdType = adType;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getLinkURL() {
		return LinkURL;
	}

	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}

	public String getSort() {
		return Sort;
	}

	public void setSort(String sort) {
		Sort = sort;
	}

}
