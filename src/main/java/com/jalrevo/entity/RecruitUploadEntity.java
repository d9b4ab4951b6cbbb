/*
 * Holds the fields of one job posting as Strings, for creating a new posting or, when ID is filled
 * in, changing an existing one. Every field has a plain getter and setter that store and return
 * the value unchanged, with no validation or defaults. Unlike the search entities beside it, the
 * class does not implement Serializable, so it cannot be written with Java serialization as it
 * stands.
 */
package com.jalrevo.entity;

public class RecruitUploadEntity {
	/**
	 * Nothing here enforces the create-or-edit distinction; a caller decides it by whether it sets
	 * this value.
	 */
	private String ID;//21155,	招聘id 修改时填入
	private String Title;//舞蹈老师，招聘标题 
	private String YearsReq;//	工作经验要求 
	private String Salary;//月薪 
	private String EducationReq;//学历要求 
	private String SexReq;//性别要求 
	/**
	 * Head count and the age range below are plain text; this class enforces no numeric range or
	 * format on them.
	 */
	private String Num;//招聘人数 
	private String AgeRange;//	年龄范围 
	private String WorkArea;//北塘区,文鼎等 
	private String WorkAddress;//工作地点 
	private String Intro;//	工作内容 
	private String ContactPerson;//联系人 
	private String Phone;//联系电话 
	private String Property;//	工作性质 
	private String Cate;//	招聘所属类别 
	/**
	 * The two job-class fields hold codes, which their notes call 编号, not display names, and store
	 * them as strings.
	 */
	private String JobClass1;//	工作职类编号 
	private String JobClass2;//	工作职位编号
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
	public String getYearsReq() {
		return YearsReq;
	}
	public void setYearsReq(String yearsReq) {
		YearsReq = yearsReq;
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
	public String getSexReq() {
		return SexReq;
	}
	public void setSexReq(String sexReq) {
		SexReq = sexReq;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getAgeRange() {
		return AgeRange;
	}
	public void setAgeRange(String ageRange) {
		AgeRange = ageRange;
	}
	public String getWorkArea() {
		return WorkArea;
	}
	public void setWorkArea(String workArea) {
		WorkArea = workArea;
	}
	public String getWorkAddress() {
		return WorkAddress;
	}
	public void setWorkAddress(String workAddress) {
		WorkAddress = workAddress;
	}
	public String getIntro() {
		return Intro;
	}
	public void setIntro(String intro) {
		Intro = intro;
	}
	public String getContactPerson() {
		return ContactPerson;
	}
	public void setContactPerson(String contactPerson) {
		ContactPerson = contactPerson;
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
	
}
