/*
 * One id-and-name option used both for server lists and for locally built choices, with isCheck
 * tracking its selection. A JSON without an isCheck key leaves it false, so loaded options start
 * unchecked.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 分类/学校/选项 (JSON of GoodClass, MallGoodsClass and School; also built for the
 * select dialogs and popups). isCheck is the state of a multi-select list.
 */
public class ShoppingTypeEntity implements Serializable {
	private String ID;
	private String Name;//名称
	private boolean isCheck;//是否选中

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

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean check) {
		isCheck = check;
	}
}
