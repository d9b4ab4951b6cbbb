/*
 * Serializable holder for the registration data before it is sent. CompanyName, LegalPerson,
 * LicenseURL and Intro belong to UserType "2", and for "1" nothing here requires them. No field is
 * validated in this class, so checks such as a missing user name or missing company data must be
 * done by the caller before sending.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 注册提交的数据 (Get_Reg). UserType "1" 个人, "2" 企业.
 */
public class RegisterUploadEntity implements Serializable {
	private String UserType;//用户类型
	private String UserName;//用户名
	private String Password;//密码
	private String Email;//邮箱
	private String Phone;//手机
	private String CompanyName;//企业名称
	private String LegalPerson;//法人
	private String LicenseURL;//营业执照
	private String Intro;//企业简介

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getLegalPerson() {
		return LegalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		LegalPerson = legalPerson;
	}

	public String getLicenseURL() {
		return LicenseURL;
	}

	public void setLicenseURL(String licenseURL) {
		LicenseURL = licenseURL;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}
}
