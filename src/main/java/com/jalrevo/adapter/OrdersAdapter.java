/*
 * Drives an expandable list of orders. Each OrderList is a group row showing the order number, a
 * status text and the creation time. Its detail list of OrderListItem goods supplies the child
 * rows, each with an image, name, price and quantity. Group and child layouts are fixed resources,
 * and the inflater comes from the Activity. Two listeners are stored, but none of the views built
 * here calls them.
 */
package com.jalrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.entity.OrderList;
import com.jalrevo.entity.OrderListItem;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

/**
 * 自定义的可扩展ListViewAdapter的实现
 */
public class OrdersAdapter extends BaseExpandableListAdapter {
	private LayoutInflater listContainer;
	private List<OrderList> listGroup;
	private CustomListener listener;
	private CustomListenerExpand listenerExpand;
	
	/**
	 * 实例化Adapter
	 */
	public OrdersAdapter(Activity context, List<OrderList> data, 
			CustomListener listener, CustomListenerExpand listenerExpand) {
		this.listContainer = LayoutInflater.from(context);
		listGroup = data;
		this.listener = listener;
		this.listenerExpand = listenerExpand;
	}

	/**
	 * 获取组的个数
	 */
	public int getGroupCount() {
		return listGroup.size();
	}

	/**
	 * 获取指定组中子元素的个数
	 */
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's detail list, so a null detail list throws
		// here.
		return listGroup.get(groupPosition).getDetail().size();
	}

	/**
	 * 获取指定组中的数据
	 */
	public Object getGroup(int groupPosition) {
		return listGroup.get(groupPosition);
	}

	/**
	 * 获取指定组中的指定子元素数据
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return listGroup.get(groupPosition).getDetail().get(childPosition);
	}

	/**
	 * 获取组的ID
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取子元素的ID
	 */
	public long getChildId(int groupPosition, int childPosition) {
		// The child ID is just the child position, so the same ID appears in every group.
		return childPosition;
	}

	/**
	 * 组和子元素是否持有稳定的ID,也就是底层数据的改变不会影响到它们
	 */
	public boolean hasStableIds() {
		// Stable IDs are claimed while the IDs are plain positions, so after data changes an ID
		// follows a position rather than a particular order.
		return true;
	}

	/**
	 * 获取显示指定组的视图
	 */
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.listitem_orders_group, null);
		}
		TextView m_no = ViewHolder.get(convertView, R.id.m_no);
		TextView m_status = ViewHolder.get(convertView, R.id.m_status);
		TextView m_time = ViewHolder.get(convertView, R.id.m_time);
		
		final OrderList centerOrders = listGroup.get(groupPosition);
		m_no.setText("订单号："+centerOrders.getOrderNumber());
		
		String tip = "";
		// Maps the status code to a label: "-1" cancelled, "0" unpaid, "1" paid, "2" shipped, "3"
		// received. Any other value, or null, leaves the label empty.
		if ("-1".equals(centerOrders.getStatus()))
			tip = "已取消";
		else if ("0".equals(centerOrders.getStatus()))
			tip = "未支付";
		else if ("1".equals(centerOrders.getStatus()))
			tip = "已支付";
		else if ("2".equals(centerOrders.getStatus()))
			tip = "已发货";
		else if ("3".equals(centerOrders.getStatus()))
			tip = "已收货";
		
		m_status.setText(tip);
		
		m_time.setText("创建时间："+centerOrders.getCreateTime());
		return convertView;
	}
	/**
	 * 填充子元素布局
	 */
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.listitem_orders_child, null);
		}
		
		ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_price = ViewHolder.get(convertView, R.id.m_price);
		TextView m_count = ViewHolder.get(convertView, R.id.m_count);

		
		// The child is looked up fresh from the group's detail list on each bind, using the same
		// indexes that getChild and getChildrenCount use.
		final OrderList centerOrders = listGroup.get(groupPosition);
		final OrderListItem cartSub = centerOrders.getDetail().get(childPosition);
		
		ImageLoader.getInstance().displayImage(cartSub.getCoverPic(), m_img);

		m_name.setText(cartSub.getGoodName());
		m_price.setText("¥"+cartSub.getPrice());
		m_count.setText("×"+cartSub.getNum());

		return convertView;
	}

	/**
	 * 是否选中指定位置上的子元素
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Callback for child rows: a type code, the affected object, and both the group and child
	 * positions.
	 */
	public interface CustomListenerExpand {
        void onCustomListener(int type, Object obj, int groupPosition, int childPosition);
    }
}
