/*
 * Carries the criteria for a paged search of résumés: page number, page size and seven filters,
 * each a String with a plain getter and setter. Values pass through unchanged, so an unset filter
 * stays null and numbers such as height or years stay text. The class implements Serializable, so
 * an instance can be written whole with Java serialization.
 */
package com.jalrevo.entity;

import java.io.Serializable;

public class ResumeSearchUploadEntity implements Serializable{
	private String Pageindex;//	页码
	private String Pagecount;//每页个数	
	private String Name;//姓名	单传
	private String Sex;//	性别	单传
	private String Height;//	身高	单传
	private String GraduationCollege;//	毕业院校	单传
	private String Major;//	专业	单传
	private String WorkingYears;//	工作年限	单传
	private String Education;//	学历	单传
	/**
	 * Accessors below copy nothing and check nothing; each returns or replaces exactly one field.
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
	public String getEducation() {
		return Education;
	}
	public void setEducation(String education) {
		Education = education;
	}
	
}
