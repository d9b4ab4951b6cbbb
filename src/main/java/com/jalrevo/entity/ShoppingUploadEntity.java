/*
 * Collects the form values of one second-hand item for the submit request, every value as text.
 * Gson uses the exact field names as JSON keys, so their spelling and case decide what the server
 * receives. As a Serializable it can be passed between screens in Intent extras.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 二手商品提交的数据 (Get_AddGood). Id is set when an existing item is edited.
 */
public class ShoppingUploadEntity implements Serializable {
	/**
	 * Named Id, not ID as in the other entities, so the JSON key Gson uses for it differs in case.
	 */
	private String Id;
	private String Title;//标题
	/**
	 * Original and current price are both text; nothing here checks that they are numbers or that
	 * one is lower.
	 */
	private String Oprice;//原价
	private String Price;//现价
	private String Phone;//联系电话
	private String School;//学校
	private String Cate;//分类
	private String Detail;//详情
	private String Pics;//图片

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getOprice() {
		return Oprice;
	}

	public void setOprice(String oprice) {
		Oprice = oprice;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getCate() {
		return Cate;
	}

	public void setCate(String cate) {
		Cate = cate;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getPics() {
		return Pics;
	}

	public void setPics(String pics) {
		Pics = pics;
	}
}
