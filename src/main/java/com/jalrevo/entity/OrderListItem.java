/*
 * Serializable holder for one line of an order. Price and Num are strings, so both must be parsed
 * before a line total can be computed; for example "2.50" and "3" give 7.5.
 */
package com.jalrevo.entity;

import java.io.Serializable;

/**
 * 订单中的一件商品. CoverPic is a full URL.
 */
public class OrderListItem implements Serializable {
	private String CoverPic;//封面
	private String GoodName;//商品名称
	private String Price;//单价
	private String Num;//数量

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

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}
}
