/*
 * Serializable holder for one news item, where Sum is the summary text and PicUrl the image
 * address. IsCollect is a string flag compared with "1"; its setter lets the flag be updated on
 * the same object.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 资讯 (JSON of News and MyCollectNews). IsCollect is "1" when collected.
 */
public class NewsEntity implements Serializable {
	private String ID;
	private String Title;//标题
	private String Sum;//摘要
	private String PicUrl;//图片
	private String IsCollect;//是否收藏

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSum() {
		return Sum;
	}

	public void setSum(String sum) {
		Sum = sum;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
}
