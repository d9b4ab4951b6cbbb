/*
 * One shopping cart line as read by Gson, with a selection flag added for the cart screen. Price
 * is text, so any total has to parse it, while Num is already an int.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 购物车中的商品 (JSON of MyOrderItemList). ID is the cart item id; CoverPic is a full URL.
 * isCheck is only the selection state of the cart screen.
 */
public class ShoppingCartEntity implements Serializable {
	private String ID;//购物车项id
	private String CoverPic;//封面
	private String GoodName;//商品名称
	private String Price;//单价
	/**
	 * When the JSON lacks this key Gson leaves it at 0.
	 */
	private int Num;//数量
	/**
	 * When the JSON lacks this key Gson leaves it false, so freshly loaded items start unselected.
	 */
	private boolean isCheck;//是否选中

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCoverPic() {
		return CoverPic;
	}

	public void setCoverPic(String coverPic) {
		CoverPic = coverPic;
	}

	public String getGoodName() {
		return GoodName;
	}

	public void setGoodName(String goodName) {
		GoodName = goodName;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean check) {
		isCheck = check;
	}
}
