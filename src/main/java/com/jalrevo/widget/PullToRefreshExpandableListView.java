/*
 * Supplies a plain ExpandableListView to the pull-to-refresh container and passes the expandable
 * adapter straight to it. The base class handles refresh and paging.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 下拉刷新、上拉加载更多的 ExpandableListView。分组、子项的点击在 getListView() 上设置。
 */
public class PullToRefreshExpandableListView extends PullToRefreshBase<ExpandableListView> {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createListView(Context context) {
		// Built in code, so list attributes from the layout XML never reach it.
		return new ExpandableListView(context);
	}

	public void setAdapter(ExpandableListAdapter adapter) {
		m_listview.setAdapter(adapter);
	}
}
