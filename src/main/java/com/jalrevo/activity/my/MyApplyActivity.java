/*
 * Shows the user's applications as a paged, swipeable pull-to-refresh list. setRefresh resets to
 * page 1 and fetches. Pulling up fetches the next page, and dataSuccess either replaces or appends
 * rows while setMore enables or disables further loading from the reported total. index,
 * isRefresh, isfirst and positionTemp are shared between the pull listener, the response handlers
 * and the detail-screen round trip. Tapping a row opens its detail, and the row is swapped for the
 * returned item when that screen finishes with RESULT_OK.
 */
package com.jalrevo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.adapter.MyRecruitAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的申请
 */
public class MyApplyActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private PullToRefreshSwipeListView m_listview;

	private MyRecruitAdapter adapter;
	private ArrayList<RecruitEntity> lists;

	/**
	 * Next page to request, 1-based. It advances only after a non-empty page, so an empty reply
	 * asks for the same page next time.
	 */
	private int index = 1;
	/**
	 * When true, the next successful page clears the list before adding rows; dataSuccess resets
	 * it to false afterwards.
	 */
	private boolean isRefresh = true;// 是否刷新数据
	/**
	 * True until the first page response, which alone decides whether the empty-state view is
	 * shown.
	 */
	private boolean isfirst = true;// 是否第一次加载
	/**
	 * Row last tapped, used in onActivityResult to replace that row in place.
	 */
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的申请");
		updateSuccessView();
		initView();
		initData();
		// Runs after initData so that lists and adapter exist before dataSuccess touches them.
		setRefresh();
	}

	private void initView() {
		m_listview = getViewById(R.id.m_listview);

	}

	private void initData() {

		reload();

		lists = new ArrayList<RecruitEntity>();
		adapter = new MyRecruitAdapter(this, lists, R.layout.listitem_my_recruit, listener);

		m_listview.setAdapter(adapter);

		/** 刷新,加载更多监听 */
		m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// After a refresh that failed, index is 1 again and page 1 replaces the list.
				isRefresh = index == 1;
				loadDataApplyJobs();

			}

		});

		// A long press only closes any swiped-open rows and consumes the event.
		m_listview.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
				m_listview.getListView().closeOpenedItems();

				return true;
			}
		});

		m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener() {

			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				positionTemp = position;

				Intent intent = new Intent(MyApplyActivity.this, RecruitDetailActivity.class);
				// The row's entity is passed to the detail screen; request code 1000 is matched in
				// onActivityResult.
				intent.putExtra("item", (Serializable) lists.get(position));
				startActivityForResult(intent, 1000);

			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Starting to open one row closes the others, so at most one row is swiped open.
				m_listview.getListView().closeOpenedItems();
			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000: {
				// The entity returned by the detail screen replaces the tapped row at the same
				// position.
				RecruitEntity item = (RecruitEntity) data.getSerializableExtra("item");
				lists.remove(positionTemp);
				lists.add(positionTemp, item);
				adapter.notifyDataSetChanged();

				break;
			}
			default:
				break;
			}
		}
	}

	private void reload() {

		m_listview.getListView().setSwipeMode(3);
		// The swipe offset equals the screen width minus 100 dp converted to pixels.
		m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this) - Utils.Dp2Px(this, 100.0F));
		m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
	}

	private void setRefresh() {
		// Resets to page 1 and marks the next reply as a replacement for the whole list.
		index = 1;
		isRefresh = true;
		loadDataApplyJobs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_deliver_resume;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1: {
			result = ResultList.parse(json, new TypeToken<List<RecruitEntity>>() {
			}.getType());
			break;
		}
		case FUNID2:
			result = Result.parse(json);
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {

		switch (funId) {
		case FUNID1: {
			// The refresh and load indicators are stopped for every reply, successful or not.
			onRefreshComplete();
			ResultList<RecruitEntity> mResult = (ResultList<RecruitEntity>) result;
			// setMore is called before index is incremented, so it compares the page just received
			// with the total.
			setMore(mResult);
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
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}

			// On the first reply with no rows, the error view with an empty tip is shown; on later
			// replies the success view returns once the adapter has rows.
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有申请信息~");
				}
			} else {
				if (adapter.getCount() != 0) {
					updateSuccessView();
				}
			}

			break;
		}
		case FUNID2: {
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				lists.remove(positionTemp);
				adapter.notifyDataSetChanged();

			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
		}

	}

	@Override
	public void dataError(int funId) {
		// A failed request still has to stop the pull indicators, or they keep spinning.
		onRefreshComplete();
	}

	private void loadDataApplyJobs() {
		// Requests page index with 10 rows per page, both sent as strings.
		HttpRequest.Get_ApplyJobs(this, true, FUNID1, this, index + "", "10");

	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/** 设置上拉加载方法 */
	private void setMore(ResultList mResult) {
		// A null reply leaves more data available without changing whether pull-to-load is
		// enabled.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult.getTotal();
			// With a total of 3: page 1 gives 1<3 and loading stays on; page 2 gives 2<3 and it
			// stays on; page 3 gives 3<3 and pull-to-load is turned off.
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
			}
		}

	}

	private CustomListener listener = new CustomListener() {

		@Override
		public void onCustomListener(int action, Object value, int position) {
			positionTemp = position;
			RecruitEntity item = (RecruitEntity) value;
			switch (action) {

			}
		}

	};

}
