/*
 * Serializable holder for one order and its goods. Status stays a string, so states are matched as
 * text such as "-1" or "0", and CreateTime is kept unparsed. Detail stays null unless it is set.
 */
package com.jalrevo.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单 (JSON of MyOrderList) with its goods in Detail.
 * Status: -1 已取消, 0 未支付, 1 已支付, 2 已发货, 3 已收货.
 */
public class OrderList implements Serializable {
	private String ID;
	private String OrderNumber;//订单号
	private String Status;//订单状态
	private String CreateTime;//创建时间
	private List<OrderListItem> Detail;//订单商品

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public List<OrderListItem> getDetail() {
		return Detail;
	}

	public void setDetail(List<OrderListItem> detail) {
		Detail = detail;
	}
}
