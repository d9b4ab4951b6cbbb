/*
 * Holds one job posting as plain string fields, each with a getter and setter that store or return
 * it unchanged. It implements Serializable, and because no serialVersionUID is declared, the
 * default one depends on the set of fields. Every field here also appears, with the same name, in
 * RecruitEntity, which adds view time, status, collect flag, job classes and company details.
 * Nothing is checked or converted: setters accept null, and getters return null until set.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/***
 * 我的职位
 * 
 */
public class MyJobsEntity implements Serializable {

	/**
	 * Every field is a String, numeric ones included, so callers must parse values such as Num or
	 * Salary before using them in arithmetic.
	 */
	private String ID;
	private String CompanyName;
	private String Title;
	private String Cate;
	private String CompanyID;
	private String Salary;
	private String WorkAddress;
	private String WorkArea;
	private String CreateTime;
	private String UpdateTime;
	/**
	 * A count kept as text; for example, "3" must be parsed to 3 before any comparison by size.
	 */
	private String Num;
	/**
	 * The field name is spelled AgeRang, and the getAgeRang and setAgeRang accessors use the same
	 * spelling.
	 */
	private String AgeRang;
	private String SexReq;
	private String YearsReq;
	private String EducationReq;
	private String Property;
	private String Intro;
	private String ContactPerson;
	private String Phone;
	/**
	 * Kept as a string like Num; incrementing it needs a parse and then a conversion back to text.
	 */
	private String ViewNum;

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

	public String getAgeRang() {
		return AgeRang;
	}

	public void setAgeRang(String ageRang) {
		AgeRang = ageRang;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getContactPerson() {
		return ContactPerson;
	}

	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
	}


	public String getEducationReq() {
		return EducationReq;
	}

	public void setEducationReq(String educationReq) {
		EducationReq = educationReq;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getProperty() {
		return Property;
	}

	public void setProperty(String property) {
		Property = property;
	}

	public String getSalary() {
		return Salary;
	}

	public void setSalary(String salary) {
		Salary = salary;
	}

	public String getSexReq() {
		return SexReq;
	}

	public void setSexReq(String sexReq) {
		SexReq = sexReq;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getViewNum() {
		return ViewNum;
	}

	public void setViewNum(String viewNum) {
		ViewNum = viewNum;
	}

	public String getWorkAddress() {
		return WorkAddress;
	}

	public void setWorkAddress(String workAddress) {
		WorkAddress = workAddress;
	}

	public String getWorkArea() {
		return WorkArea;
	}

	public void setWorkArea(String workArea) {
		WorkArea = workArea;
	}

	public String getYearsReq() {
		return YearsReq;
	}

	public void setYearsReq(String yearsReq) {
		YearsReq = yearsReq;
	}

	public String getCate() {
		return Cate;
	}

	public void setCate(String cate) {
		Cate = cate;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

}
