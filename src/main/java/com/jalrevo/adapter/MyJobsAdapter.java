/*
 * Binds MyJobsEntity items to rows of a caller-supplied layout that holds a round image, a title,
 * an address view and a phone view. getView inflates the layout only when the list offers no
 * recycled view, looks up the child views through ViewHolder and sets the address and phone
 * labels. It does not cast the parent to SwipeListView or install any click listener, so it works
 * with any list view parent.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.MyJobsEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.CircleImageView;

import java.util.List;

public class MyJobsAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<MyJobsEntity> listItems; // 数据集合
	private CustomListener listener; // 监听信号传递

	public MyJobsAdapter(Context context, List<MyJobsEntity> data, int resource, CustomListener listener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
		this.listener = listener;
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Gives no item for any position; row data is read from listItems directly inside getView.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * ListView Item设置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		// 利用自定义Adapter进行优化
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = listContainer.inflate(this.itemViewResource, parent, false);
		}
		// 获取控件对象
		CircleImageView m_img = ViewHolder.get(convertView, R.id.m_img);
		TextView m_title = ViewHolder.get(convertView, R.id.m_title);
		TextView m_addr = ViewHolder.get(convertView, R.id.m_addr);
		TextView m_phone = ViewHolder.get(convertView, R.id.m_phone);
		MyJobsEntity result = listItems.get(position);
		// Both labels are set on every bind, so reused rows always show the same text.
		m_addr.setText("地址：");
		m_phone.setText("电话：");
		return convertView;
	}

}
