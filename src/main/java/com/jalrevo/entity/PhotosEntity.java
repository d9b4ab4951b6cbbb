/*
 * Serializable holder for one photo tile. Imgurl is what gets displayed. ImgurlNet starts null and
 * is filled only through setImgurlNet, so it can differ from Imgurl for the same photo.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 待上传的图片. Appid "add_btn" marks the add tile; Imgurl is the local path or URL shown,
 * ImgurlNet the uploaded file name sent to the server.
 */
public class PhotosEntity implements Serializable {
	private String Appname;
	private String Appid;
	private String Imgurl;//本地路径或网络地址
	private String ImgurlNet;//上传后的网络路径

	public String getAppname() {
		return Appname;
	}

	public void setAppname(String appname) {
		Appname = appname;
	}

	public String getAppid() {
		return Appid;
	}

	public void setAppid(String appid) {
		Appid = appid;
	}

	public String getImgurl() {
		return Imgurl;
	}

	public void setImgurl(String imgurl) {
		Imgurl = imgurl;
	}

	public String getImgurlNet() {
		return ImgurlNet;
	}

	public void setImgurlNet(String imgurlNet) {
		ImgurlNet = imgurlNet;
	}
}
