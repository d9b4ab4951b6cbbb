/*
 * Carries the form values of one resume from the edit screen to the submit request. Every value is
 * a String, so dates, height and years arrive here unchecked and any validation lies with the
 * caller. Gson reads and writes the fields by their exact capitalized names, which therefore
 * double as the JSON keys; renaming a field changes the key. It is Serializable with no declared
 * serialVersionUID, so it can travel in Intent extras, but adding or removing a field changes the
 * computed version.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 简历提交的数据 (Get_AddResume). ID is set when an existing resume is edited.
 */
public class ResumeUploadEntity implements Serializable {
	/**
	 * No default is set, so a freshly built object keeps this null until setID is called.
	 */
	private String ID;
	private String Name;//姓名
	private String Sex;//性别
	/**
	 * Kept as free text: nothing here parses or checks a date format, so whatever the field
	 * produced is sent as is.
	 */
	private String Birthday;//出生日期
	private String Province;//省份
	private String City;//城市
	/**
	 * Text like the other fields, so no unit or numeric range is enforced here.
	 */
	private String Height;//身高
	private String GraduationCollege;//毕业院校
	private String GraduationTime;//毕业时间
	private String Major;//专业
	/**
	 * A String, so a number of years is not enforced here either.
	 */
	private String WorkingYears;//工作经验
	private String Phone;//手机
	private String Email;//邮箱
	private String Education;//学历
	private String WorkAreaExpect;//期望工作地区
	private String PositionExpect;//期望职位
	private String SalaryExpect;//期望薪资
	private String Intro;//自我介绍
	/**
	 * One String, not a list; nothing here splits or checks its content.
	 */
	private String Pics;//照片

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

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getHeight() {
		return Height;
	}

	public void setHeight(String height) {
		Height = height;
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

	public String getMajor() {
		return Major;
	}

	public void setMajor(String major) {
		Major = major;
	}

	public String getWorkingYears() {
		return WorkingYears;
	}

	public void setWorkingYears(String workingYears) {
		WorkingYears = workingYears;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getEducation() {
		return Education;
	}

	public void setEducation(String education) {
		Education = education;
	}

	public String getWorkAreaExpect() {
		return WorkAreaExpect;
	}

	public void setWorkAreaExpect(String workAreaExpect) {
		WorkAreaExpect = workAreaExpect;
	}

	public String getPositionExpect() {
		return PositionExpect;
	}

	public void setPositionExpect(String positionExpect) {
		PositionExpect = positionExpect;
	}

	public String getSalaryExpect() {
		return SalaryExpect;
	}

	public void setSalaryExpect(String salaryExpect) {
		SalaryExpect = salaryExpect;
	}

	public String getIntro() {
		return Intro;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public String getPics() {
		return Pics;
	}

	public void setPics(String pics) {
		Pics = pics;
	}
}
