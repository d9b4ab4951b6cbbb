/*
 * Carries the filter values for a paged search of job postings, one String per criterion plus the
 * page number and page size, each exposed through a plain getter and setter. Values are stored
 * exactly as given, with no parsing, defaults or checks, so null stays null and numeric fields
 * stay text until some caller converts them. It implements Serializable, so an instance can be
 * written out whole with Java serialization.
 */
package com.jalrevo.entity;

import java.io.Serializable;

public class RecruitSearchUploadEntity implements Serializable{
	/**
	 * Page number kept as text; converting it to a number and choosing which page counts as first
	 * are left to whoever reads it.
	 */
	private String Pageindex;//	页码
	private String Pagecount;//每页个数
	private String Title;//	标题
	private String Salary;//	月薪
	private String EducationReq;//	学历要求
	private String WorkAddress;//	工作地点
	private String Property;//	工作经验
	private String Cate;//	职类
	private String JobClass1;//	工作性质
	private String JobClass2;//	职位
	private String CompanyID;//	公司ID
	private String WorkArea;//	片区
	private String SexReq;//	性别要求
	private String YearsReq;//	工作经验
	/**
	 * Each accessor below returns or replaces one field directly; setters accept null and empty
	 * strings alike.
	 */
	public String getPageindex() {
		return Pageindex;
	}
	public void setPageindex(String pageindex) {
		Pageindex = pageindex;
	}
	public String getPagecount() {
		return Pagecount;
	}
	public void setPagecount(String pagecount) {
		Pagecount = pagecount;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getSalary() {
		return Salary;
	}
	public void setSalary(String salary) {
		Salary = salary;
	}
	public String getEducationReq() {
		return EducationReq;
	}
	public void setEducationReq(String educationReq) {
		EducationReq = educationReq;
	}
	public String getWorkAddress() {
		return WorkAddress;
	}
	public void setWorkAddress(String workAddress) {
		WorkAddress = workAddress;
	}
	public String getProperty() {
		return Property;
	}
	public void setProperty(String property) {
		Property = property;
	}
	public String getCate() {
		return Cate;
	}
	public void setCate(String cate) {
		Cate = cate;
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
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getWorkArea() {
		return WorkArea;
	}
	public void setWorkArea(String workArea) {
		WorkArea = workArea;
	}
	public String getSexReq() {
		return SexReq;
	}
	public void setSexReq(String sexReq) {
		SexReq = sexReq;
	}
	public String getYearsReq() {
		return YearsReq;
	}
	public void setYearsReq(String yearsReq) {
		YearsReq = yearsReq;
	}
	
}
