/*
 * Supplies a GridView to the pull-to-refresh container and passes the adapter and item clicks
 * straight to it. Refresh and paging come from the base class.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 下拉刷新、上拉加载更多的两列 GridView（商品列表）。
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createListView(Context context) {
		GridView m_gridview = new GridView(context);
		// Two columns are fixed here. The grid is created in code, so layout XML cannot change the
		// count.
		m_gridview.setNumColumns(2);
		return m_gridview;
	}

	public void setAdapter(ListAdapter adapter) {
		m_listview.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		m_listview.setOnItemClickListener(listener);
	}
}
