/*
 * Binds a list of AddressEntity objects to rows of a caller-supplied layout, reusing a recycled
 * row view when the list offers one. Each row shows name, phone and area plus address, marks the
 * default address through the selected state of an icon, and shows or hides an arrow by the flag
 * given at construction. Taps are not handled here: the default area and the delete text report
 * back through CustomListener with an action code, the row's entity and its position.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.AddressEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;

import java.util.List;

public class MyAddressListAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<AddressEntity> listItems; // 数据集合
	private CustomListener listener; // 监听信号传递
	private boolean isShow; // 是否显示箭头

	public MyAddressListAdapter(Context context, List<AddressEntity> data, int resource, CustomListener listener, boolean isShow) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		// The list is kept by reference, not copied, so later changes the caller makes to it show
		// up in getCount and getView at the next refresh.
		listItems = data;
		this.listener = listener;
		this.isShow = isShow;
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

	/**
	 * ListView Item设置
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 利用自定义Adapter进行优化
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, null);
		}
		// 获取控件对象
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_phone = ViewHolder.get(convertView, R.id.m_phone);
		TextView m_address = ViewHolder.get(convertView, R.id.m_address);
		LinearLayout m_default = ViewHolder.get(convertView, R.id.m_default);
		ImageView m_default_ico = ViewHolder.get(convertView, R.id.m_default_ico);
		TextView m_delete = ViewHolder.get(convertView, R.id.m_delete);
		ImageView m_arrow = ViewHolder.get(convertView, R.id.m_arrow);
		final AddressEntity result = listItems.get(position);
		m_name.setText(result.getName());
		m_phone.setText(result.getPhone());
		m_address.setText("收货地址：" + result.getArea() + result.getAddress());
		// Both branches are needed because row views are reused: a row last bound to the default
		// address would otherwise stay selected.
		if ("1".equals(result.getIsDefault())) {
			m_default_ico.setSelected(true);
		} else {
			m_default_ico.setSelected(false);
		}
		m_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Action code 0 (set as default) is sent only when the entry is not already
				// default, so tapping the current default does nothing.
				if (!"1".equals(result.getIsDefault()))
					listener.onCustomListener(0, result, position);
			}
		});
		// Action code 1 asks the listener to delete and fires whether or not the entry is the
		// default.
		m_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(1, result, position);
			}
		});
		// Visibility is set in both branches so a recycled row does not keep the arrow state of
		// its previous binding.
		if (isShow)
			m_arrow.setVisibility(View.VISIBLE);
		else
			m_arrow.setVisibility(View.GONE);
		return convertView;
	}
}
