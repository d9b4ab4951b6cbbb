/*
 * Shows the user's orders as a paged, pull-to-refresh expandable list with one group per order.
 * Pages of 10 are requested through HttpRequest, and replies come back through dataParse and then
 * dataSuccess or dataError. The fields index, isRefresh and isfirst carry paging state between
 * requests: a refresh goes back to page 1 and replaces the list, while a pull-up load appends the
 * next page. Tapping an order opens its detail screen, and an OK result from there reloads from
 * page 1.
 */
package com.jalrevo.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.OrdersAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.OrderList;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:我的订单
 * 
 */
public class MyOrderListActivity extends 
BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface{

	private PullToRefreshExpandableListView m_listview ;

	/**
	 * Orders in display order; group clicks look up the tapped order here by group position.
	 */
	private ArrayList<OrderList> lists;//订单列表

	private OrdersAdapter adapter;

	/**
	 * Request id passed to the HTTP call and matched in dataParse and dataSuccess to select this
	 * list's handling.
	 */
	private final int FUNID1 = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("我的订单");
		updateSuccessView();

		initView();

		initData();

		m_listview.startFirst();

		// Requests page 1 at once; the list starts empty in initData, so no orders show until
		// dataSuccess runs.
		setRefresh();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_order_list;
	}

	private void initView() {

		m_listview = getViewById(R.id.m_listview);


	}

	private void initData() {

		lists = new ArrayList<OrderList>();

		adapter = new OrdersAdapter(this, lists, listener, listenerExpand);

		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshExpandableListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Leaving refresh mode makes the next successful page append to the list instead
				// of replacing it; after a refresh that failed, index is 1 again and page 1
				// replaces it.
				isRefresh = index == 1;
				loadDataMyOrderList();
			}
		});

		setExpandableListView(m_listview.getListView());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

	/**
	 * Next page number to request, starting at 1; it advances only when a page returns rows, so an
	 * empty or failed page is requested again on the next load.
	 */
	private int index = 1;

	//刷新加载
	private void setRefresh() {

		// Resetting index together with isRefresh makes the next successful reply replace the list
		// with page 1.
		index = 1;

		isRefresh = true;

		loadDataMyOrderList();

	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) {
		// Ids other than FUNID1 yield null.
		Object result = null;
		switch (funId) {

		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<OrderList>>() {
			}.getType());
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			// Runs first, so the refresh and load indicators stop even when the server reports an
			// error.
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// Compares the page just requested with the total before index advances: with a total
			// of 3, pages 1 and 2 keep pull-to-load on and page 3 turns it off.
			setMore(mResult);
			// An error field of "0" marks success; any other value is shown as a toast and the
			// list is left unchanged.
			if ("0".equals(mResult.getError())) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
				//默认展开
				expand(m_listview.getListView());
			} else {
				MyToast.showLongToast(MyOrderListActivity.this, mResult.getError());
			}

			// Only the first reply can show the empty view, when no orders came back; later
			// replies switch back to the success view once at least one order is present.
			if (isfirst) {
				isfirst = false;
				if (adapter.getGroupCount() == 0) {
					updateErrorView();
					this.setEmpty_tip("暂没有订单信息~");
				}
			} else {
				if (adapter.getGroupCount() != 0) {
					updateSuccessView();
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void dataError(int funId) {
		// Leaves index unchanged, so the next pull requests the same page again.
		onRefreshComplete();
	}

	/**
	 * 停止刷新、加载
	 * 
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		// A null result marks more data as available without changing whether pull-to-load is
		// enabled.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult.getTotal();
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}
	}

	/**
	 * 我的订单列表
	 */
	private void loadDataMyOrderList() {
		// Sends the page number and a page size of 10 as strings; the reply arrives under FUNID1.
		HttpRequest.Get_MyOrderList(this, true, FUNID1, this, index + "",
				"10");
	}


	/**
	 * 自定义监听
	 */
	private CustomListener listener = new CustomListener() {

		@Override
		public void onCustomListener(int action, Object value, int position) {

			positionTemp = position;
			OrderList mOrderList = (OrderList) value;

			switch (action) {

			default:
				break;
			}
		}

	};

	private OrdersAdapter.CustomListenerExpand listenerExpand = new OrdersAdapter.CustomListenerExpand() {
		@Override
		public void onCustomListener(int type, Object obj, int groupPosition,
				int childPosition) 
		{
			
		}
	};

	private int positionTemp = -1;

	/**
	 * 设置订单列表
	 */
	private void setExpandableListView(ExpandableListView exListView) {

		exListView.setGroupIndicator(null);
		exListView.setDivider(null);

		expand(exListView);

		// Returning true consumes the click, so the group does not collapse; group and child taps
		// both open the order at groupPosition with request code 1000.
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				Intent intent = new Intent(MyOrderListActivity.this,
						MyOrdersDetailActivity.class);
				intent.putExtra("item", (Serializable) lists.get(groupPosition));
				startActivityForResult(intent, 1000);

				return true;
			}
		});

		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				//进入详情
				Intent intent = new Intent(MyOrderListActivity.this,
						MyOrdersDetailActivity.class);
				intent.putExtra("item", (Serializable) lists.get(groupPosition));
				startActivityForResult(intent, 1000);

				return true;
			}
		});

	}

	/**
	 * Runs after each data change because groups added by a new page start collapsed; at setup the
	 * list is still empty, so nothing expands yet.
	 */
	private void expand(ExpandableListView exListView) {
		// 设置成默认展开
		int groupCount = adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			exListView.expandGroup(i);
		}
	}

	/**
	 * While true, the next successful reply clears the list before adding its rows.
	 */
	private boolean isRefresh = true;

	private boolean isfirst = true;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the detail screen reloads from page 1; super is called for every
		// result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 1000: // 从订单详情返回
				setRefresh();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
