/*
 * Supplies a SwipeListView to the pull-to-refresh container, so rows can be swiped open while the
 * base class handles refresh and paging.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.jalrevo.widget.swiplistview.SwipeListView;

/**
 * 下拉刷新、上拉加载更多的 SwipeListView（行可左滑露出删除等按钮）。
 * 适配器直接设在里面的 SwipeListView 上，getView 的 parent 就是它。
 */
public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createListView(Context context) {
		return new SwipeListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		m_listview.setAdapter(adapter);
	}
}
