/*
 * Holds one job posting as plain string fields with getters and setters. It contains every field
 * of MyJobsEntity under the same names, and adds last view time, status, collect flag and two job
 * class fields. It also has five company fields that mirror CompanyInfoUploadEntity's intro, size,
 * trade, property and address. It implements Serializable with no declared serialVersionUID, so
 * adding a field changes the default one. Setters do no checking and accept null, and getters
 * return null until set.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/***
 * 招聘job
 * 
 */
public class RecruitEntity implements Serializable {

	/**
	 * Every field is a String, so counts such as Num and ViewNum must be parsed before any
	 * arithmetic.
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
	private String Num;
	/**
	 * The field name is spelled AgeRang, the same as in MyJobsEntity, and the accessors keep that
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
	 * Plain text, like CreateTime and UpdateTime; comparing two of these compares strings, not
	 * times.
	 */
	private String LastViewTime;
	private String ViewNum;
	private String Status;
	/**
	 * The collect flag is a string, as in MyResumeEntity, so it is tested by string equality, not
	 * as a boolean.
	 */
	private String IsCollect;

	/**
	 * The two job class fields are plain strings, and this class does not tie them to each other.
	 */
	private String JobClass1;
	private String JobClass2;
	
	/**
	 * These are the same values CompanyInfoUploadEntity holds, prefixed with "Company" except
	 * CompanyAddress, which keeps its name; for example, Size there matches CompanySize here.
	 */
	private String CompanyIntro;
	private String CompanySize;
	private String CompanyTrade;
	private String CompanyProperty;
	/**
	 * Only this one of the five company fields has the same name as its field in
	 * CompanyInfoUploadEntity.
	 */
	private String CompanyAddress;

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

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getLastViewTime() {
		return LastViewTime;
	}

	public void setLastViewTime(String lastViewTime) {
		LastViewTime = lastViewTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getJobClass1() {
		return JobClass1;
	}

	public void setJobClass1(String jobClass1) {
		JobClass1 = jobClass1;
	}

	public String getJobClass2() {
		return JobClass2;
	}

	public void setJobClass2(String jobClass2) {
		JobClass2 = jobClass2;
	}

	public String getCompanyIntro() {
		return CompanyIntro;
	}

	public void setCompanyIntro(String companyIntro) {
		CompanyIntro = companyIntro;
	}

	public String getCompanySize() {
		return CompanySize;
	}

	public void setCompanySize(String companySize) {
		CompanySize = companySize;
	}

	public String getCompanyTrade() {
		return CompanyTrade;
	}

	public void setCompanyTrade(String companyTrade) {
		CompanyTrade = companyTrade;
	}

	public String getCompanyProperty() {
		return CompanyProperty;
	}

	public void setCompanyProperty(String companyProperty) {
		CompanyProperty = companyProperty;
	}

	public String getCompanyAddress() {
		return CompanyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		CompanyAddress = companyAddress;
	}

}
