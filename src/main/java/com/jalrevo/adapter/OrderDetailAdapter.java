/*
 * Lists the goods of one order as rows with a cover image, name, price and quantity. It uses a
 * caller-supplied layout, and the image is loaded through Universal Image Loader. The rows are
 * display-only: no click handlers are set, and the stored listener is not called here.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrevo.R;
import com.jalrevo.entity.OrderListItem;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater listContainer;
	private int itemViewResource;
	private List<OrderListItem> listItems;
	private CustomListener listener;

	public OrderDetailAdapter(Context context, List<OrderListItem> data,
			int resource, CustomListener listener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		this.listener = listener;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates with a null parent, so the row is created without a ViewGroup to take
			// layout parameters from.
			convertView = listContainer.inflate(itemViewResource, null);
		}

		ImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_price = ViewHolder.get(convertView, R.id.m_price);
		TextView m_count = ViewHolder.get(convertView, R.id.m_count);
			
		OrderListItem result = listItems.get(position);
		
		ImageLoader.getInstance().displayImage(result.getCoverPic(), m_img);

		m_name.setText(result.getGoodName());
		// The fields are concatenated as they are. A price of 12.5 shows as "¥12.5" and a quantity
		// of 3 as "×3". Null values appear as "null".
		m_price.setText("¥"+result.getPrice());
		m_count.setText("×"+result.getNum());

		return convertView;
	}

	/**
	 * Holds two TextView references. getView does not use it and looks views up through
	 * ViewHolder.get instead.
	 */
	static class ListItemView { // 自定义控件集合
		private TextView m_name;
		private TextView m_count;
	}
}
