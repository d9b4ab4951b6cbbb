package com.jalrevo.http;

/**
 * 地址管理 网络请求url地址集合 model封装
 *
 */
public class Urls {
	
	/***
	 * 服务器地址
	 */
	public static final String serverBase="http://www.campus-app.example/";
	
	/***
	 * 图片服务器地址
	 */
	public static final String serverImg="http://www.campus-app.example/";
	/**
	 * 服务器地址1
	 */
	public static final String server="http://www.campus-app.example/appservices/get.ashx";
	
	
}
