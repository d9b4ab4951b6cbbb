/*
 * Binds collected-company entries to swipeable rows showing name, trade, property and size.
 * Tapping the delete text reports action code 0, the entity and the row position to a
 * CustomListener. getView inflates the row layout only when no recycled view is given. It then
 * hands the row and position to the parent SwipeListView's recycle before filling in the fields.
 */
package com.jalrevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.entity.MyCollectCompanyEntity;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.ViewHolder;
import com.jalrevo.widget.swiplistview.SwipeListView;

import java.util.List;

public class MyCollectCompanyAdapter extends BaseAdapter {
	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private int itemViewResource; // 自定义项视图源
	private List<MyCollectCompanyEntity> listItems; // 数据集合
	private CustomListener listener; // 监听信号传递

	public MyCollectCompanyAdapter(Context context, List<MyCollectCompanyEntity> data, int resource, CustomListener listener) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		itemViewResource = resource;
		listItems = data;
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
		TextView m_name = ViewHolder.get(convertView, R.id.m_name);
		TextView m_trade = ViewHolder.get(convertView, R.id.m_trade);
		TextView m_property = ViewHolder.get(convertView, R.id.m_property);
		TextView m_size = ViewHolder.get(convertView, R.id.m_size);
		TextView m_del = ViewHolder.get(convertView, R.id.m_del);
		((SwipeListView) parent).recycle(convertView, position);
		// Because parent was cast to SwipeListView just above, using this adapter with any other
		// list type fails with ClassCastException.
		final MyCollectCompanyEntity result = listItems.get(position);
		m_name.setText(result.getCompanyName());
		m_trade.setText(result.getTrade());
		m_property.setText(result.getProperty());
		m_size.setText(result.getSize());
		// A new click listener is set on every bind so that a reused row deletes the entry it now
		// shows, not the one it showed before.
		m_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomListener(0, result, position);
			}
		});
		return convertView;
	}

}
