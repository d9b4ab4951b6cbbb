/*
 * Serializable holder for one area row. Areas form a tree: provinces point to "0", and any other
 * area's ParentCode matches its parent's Code, so the children of an area are the rows whose
 * ParentCode equals its Code.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 地区 (row of the local area table: Code, Name, ParentCode).
 * isCheck is only the selection state of the province list.
 */
public class AreaEntity implements Serializable {
	private String Code;//编号
	private String Name;//名称
	private String ParentCode;//上级编号, 省为 "0"
	private boolean isCheck;//是否选中

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getParentCode() {
		return ParentCode;
	}

	public void setParentCode(String parentCode) {
		ParentCode = parentCode;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean check) {
		isCheck = check;
	}
}
