/*
 * One tutor as listed or collected: id, name, avatar address, field of expertise and a collected
 * flag. All values are Strings filled by Gson under their exact field names.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 导师 (JSON of Tutors and MyCollectTutors). IsCollect is "1" when collected.
 */
public class TutorsEntity implements Serializable {
	private String ID;
	private String Name;//姓名
	private String HeadURL;//头像
	private String GoodAt;//擅长领域
	/**
	 * A String flag, so code that flips the collection state must write text, not a boolean.
	 */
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

	public String getHeadURL() {
		return HeadURL;
	}

	public void setHeadURL(String headURL) {
		HeadURL = headURL;
	}

	public String getGoodAt() {
		return GoodAt;
	}

	public void setGoodAt(String goodAt) {
		GoodAt = goodAt;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
}
