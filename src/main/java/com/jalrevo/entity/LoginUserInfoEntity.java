/*
 * Serializable holder for the user returned by login or registration, with every field a string.
 * The six company fields match those of CompanyEntity except ID. UserType is text too, so a
 * company account is found by comparing with the string "2", not a number.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 登录/注册返回的用户信息. UserType "2" is a company account; the company fields are
 * filled only for companies.
 */
public class LoginUserInfoEntity implements Serializable {
	private String Token;
	private String UserID;
	private String UserName;//用户名
	private String UserType;//用户类型 1个人 2企业
	private String HeadUrl;//头像
	private String CompanyName;//企业名称
	private String Intro;//企业简介
	private String Trade;//所属行业
	private String Property;//企业性质
	private String Size;//企业规模
	private String CompanyAddress;//企业地址

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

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

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}
}
