/*
 * Holds one resume record in thirty string fields with plain getters and setters: identity and
 * contact data, education, expectations, a picture value, server URL, times, view count and
 * status. It implements Serializable with no declared serialVersionUID, so changing the set of
 * fields changes the default one. Setters store whatever they are given, null included, and
 * nothing checks formats or ranges. The three Is* flags are also strings, so they are tested by
 * string equality, not as booleans.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/***
 * 我的简历
 * 
 */
public class MyResumeEntity implements Serializable {

	/**
	 * Unset fields stay null, so callers must null-check before comparing or displaying them.
	 */
	private String ID;
	private String JobID; // 竟聘岗位ID
	/**
	 * All three flags are kept as text. The code here defines no set of allowed values for them.
	 */
	private String IsBuy; // 是否购买
	private String IsCollect; // 是否收藏
	private String IsDefault; // 是否默认简历
	private String Name;
	private String Sex;
	/**
	 * Like GraduationTime and the other time fields, this is stored as unparsed text, so any date
	 * arithmetic needs a parse first.
	 */
	private String Birthday;
	private String Phone;
	private String EMail;
	private String City; // 城市
	private String Education; //学历
	private String Major; // 专业
	private String GraduationCollege; // 学院
	private String GraduationTime; // 毕业时间
	/**
	 * Held as a string, so ordering two resumes by it compares text unless it is parsed first.
	 */
	private String WorkingYears; // 工作年限
	private String WorkAreaExpect; // 期望工作地区
	private String Height; // 身高
	private String PositionExpect; // 职位期望
	private String SalaryExpect; // 薪资预期
	/**
	 * This picture value is stored separately from ServerURL, and this class never joins the two.
	 */
	private String Pics; // 头像
	private String ServerURL;
	private String Province;
	private String Intro; // 自我介绍
	private String CreateTime;
	private String LastViewTime;
	private String UpdateTime;
	private String UserID;
	/**
	 * A count kept as text; for example, "5" must be parsed before it can be incremented.
	 */
	private String ViewNum; // 被查看次数
	private String Status; // 状态
	
	public String getJobID() {
		return JobID;
	}

	public void setJobID(String jobID) {
		JobID = jobID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	/**
	 * The getter name keeps the field's capital E and M, as in getEMail and setEMail.
	 */
	public String getEMail() {
		return EMail;
	}

	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getGraduationCollege() {
		return GraduationCollege;
	}

	public void setGraduationCollege(String graduationCollege) {
		GraduationCollege = graduationCollege;
	}

	public String getGraduationTime() {
		return GraduationTime;
	}

	public void setGraduationTime(String graduationTime) {
		GraduationTime = graduationTime;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getLastViewTime() {
		return LastViewTime;
	}

	public void setLastViewTime(String lastViewTime) {
		LastViewTime = lastViewTime;
	}

	public String getMajor() {
		return Major;
	}

	public void setMajor(String major) {
		Major = major;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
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

	public String getPositionExpect() {
		return PositionExpect;
	}

	public void setPositionExpect(String positionExpect) {
		PositionExpect = positionExpect;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getSalaryExpect() {
		return SalaryExpect;
	}

	public void setSalaryExpect(String salaryExpect) {
		SalaryExpect = salaryExpect;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getViewNum() {
		return ViewNum;
	}

	public void setViewNum(String viewNum) {
		ViewNum = viewNum;
	}

	public String getWorkAreaExpect() {
		return WorkAreaExpect;
	}

	public void setWorkAreaExpect(String workAreaExpect) {
		WorkAreaExpect = workAreaExpect;
	}

	public String getWorkingYears() {
		return WorkingYears;
	}

	public void setWorkingYears(String workingYears) {
		WorkingYears = workingYears;
	}

	public String getServerURL() {
		return ServerURL;
	}

	public void setServerURL(String serverURL) {
		ServerURL = serverURL;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}

	public String getIsBuy() {
		return IsBuy;
	}

	public void setIsBuy(String isBuy) {
		IsBuy = isBuy;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

}
