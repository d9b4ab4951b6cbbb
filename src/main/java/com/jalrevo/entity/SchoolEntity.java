/*
 * One college as listed or collected: id, name, picture address and a collected flag, all as text.
 * IsCollect is compared as a string, so code that toggles it must store text, not a boolean.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 院校 (JSON of Colleges and MyCollectCollege). IsCollect is "1" when collected.
 */
public class SchoolEntity implements Serializable {
	private String ID;
	private String Name;//院校名称
	private String PicUrl;//图片
	private String IsCollect;//是否收藏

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
