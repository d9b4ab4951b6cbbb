/*
 * Holds one shopping item: identity, titles, category names, prices, pictures, contact data,
 * seller, and flags for favourite and promotion state. Every value, including prices, counts,
 * times and yes/no flags, is a String with a plain getter and setter, so formatting and parsing
 * happen wherever the item is used. It implements Serializable, so an item can be written whole
 * with Java serialization.
 */
package com.jalrevo.entity;

import java.io.Serializable;

public class ShoppingEntity implements Serializable{
	private String ID;
	private String Title;
	private String Cate;
	private String CreateTime;
	private String Detail;
	/**
	 * OPrice and Price are separate strings; no relation between them, such as one being lower
	 * than the other, is checked here.
	 */
	private String OPrice;
	private String Phone;
	/**
	 * Picture references are kept as a single String; how several pictures would be packed into it
	 * is not defined in this class.
	 */
	private String Pics;
	private String Price;
	private String School;
	private String Userid;
	/**
	 * A base address kept with the item; this class does not combine it with Pics or CoverPic
	 * itself.
	 */
	private String ServerURL;
	private String ClassName;//所属类别
	private String CoverPic;//封面
	private String GoodName;//商品标题
	private String Intro;//商品介绍
	private String SubClassName;//二级类别
	/**
	 * These flag fields are strings rather than booleans, so any truth test depends on the exact
	 * text a caller compares against.
	 */
	private String IsCollect;//是否收藏
	private String Sales;//销量
	private String IsActivity;//是否有活动
	private String ActivityUrl;//活动页的url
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
	public String getCate() {
		return Cate;
	}
	public void setCate(String cate) {
		Cate = cate;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	public String getOPrice() {
		return OPrice;
	}
	public void setOPrice(String oPrice) {
		OPrice = oPrice;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String phone) {
		Phone = phone;
	}
	public String getPics() {
		return Pics;
	}
	public void setPics(String pics) {
		Pics = pics;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getSchool() {
		return School;
	}
	public void setSchool(String school) {
		School = school;
	}
	public String getUserid() {
		return Userid;
	}
	public void setUserid(String userid) {
		Userid = userid;
	}
	public String getServerURL() {
		return ServerURL;
	}
	public void setServerURL(String serverURL) {
		ServerURL = serverURL;
	}
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getCoverPic() {
		return CoverPic;
	}
	public void setCoverPic(String coverPic) {
		CoverPic = coverPic;
	}
	public String getGoodName() {
		return GoodName;
	}
	public void setGoodName(String goodName) {
		GoodName = goodName;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public String getSubClassName() {
		return SubClassName;
	}
	public void setSubClassName(String subClassName) {
		SubClassName = subClassName;
	}
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	public String getSales() {
		return Sales;
	}
	public void setSales(String sales) {
		Sales = sales;
	}
	public String getIsActivity() {
		return IsActivity;
	}
	public void setIsActivity(String isActivity) {
		IsActivity = isActivity;
	}
	public String getActivityUrl() {
		return ActivityUrl;
	}
	public void setActivityUrl(String activityUrl) {
		ActivityUrl = activityUrl;
	}
	
}
