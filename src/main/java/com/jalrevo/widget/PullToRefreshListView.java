/*
 * Supplies a plain ListView to the pull-to-refresh container and passes the adapter and item
 * clicks straight to it. Refresh and paging come from the base class.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、上拉加载更多的 ListView。列表不加头尾视图，点击位置即数据位置。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createListView(Context context) {
		// No header or footer is ever added, so click positions match adapter positions.
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		m_listview.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		m_listview.setOnItemClickListener(listener);
	}
}
