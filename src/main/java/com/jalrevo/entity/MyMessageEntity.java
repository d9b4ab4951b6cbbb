/*
 * Holds one user message with the same eight string fields as MessageEntity, but without its read
 * flag. It is Serializable, with no serialVersionUID declared, and has plain getters and setters
 * that do no checking.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/***
 * 我的消息
 * 
 */
public class MyMessageEntity implements Serializable {

	/**
	 * Getters return null for any field that was never set.
	 */
	private String ID;
	private String Title;
	private String Con;
	private String Cate;
	private String ex;
	private String CreateTime;
	private String ex2;
	private String UserID;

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

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public String getCate() {
		return Cate;
	}

	public void setCate(String cate) {
		Cate = cate;
	}

	public String getEx() {
		return ex;
	}

	public void setEx(String ex) {
		this.ex = ex;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getEx2() {
		return ex2;
	}

	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}


}
