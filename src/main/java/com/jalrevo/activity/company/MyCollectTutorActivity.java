/*
 * Shows the user's collected tutors as a paged, pull-to-refresh swipe list, where a row can be
 * uncollected. Pages of ten are requested with FUNID1, and dataParse and dataSuccess apply them.
 * An uncollect request goes out with FUNID2 and removes its row on success. Three fields carry
 * state from a request to its callback: index is the next page to fetch, isRefresh says whether
 * the next page replaces the list, and positionTemp is the row the last action touched.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.adapter.MyCollectTutorsAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.TutorsEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCollectTutorActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	private PullToRefreshSwipeListView m_listview;

	private ArrayList<TutorsEntity> lists;
	private MyCollectTutorsAdapter adapter;
	/**
	 * Next page to request; setRefresh resets it to 1, and it goes up by one only after a page
	 * that returned items.
	 */
	private int index = 1;
	private boolean isRefresh = true;

	/**
	 * True until the first page-list response arrives; only that response can switch to the empty
	 * tip.
	 */
	private boolean isfirst = true;
	/**
	 * Written by both a front click and an adapter action, so it holds whichever happened last.
	 */
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("导师列表");
		updateSuccessView();

		// initView must run first because later steps use m_listview, and initData must create
		// lists and adapter before setRefresh's response is applied to them.
		initView();
		initData();
		setRefresh();
	}

	private void initView() {
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		reload();

		lists = new ArrayList<TutorsEntity>();
		adapter = new MyCollectTutorsAdapter(this, lists,
				R.layout.listitem_my_collect_tutors, listener);
		m_listview.setAdapter(adapter);
		m_listview
				.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {
					@Override
					public void onRefresh() {
						setRefresh();
					}

					@Override
					public void onLoad() {
						// After a refresh that failed, index is 1 again and page 1 replaces the list.
						isRefresh = index == 1;
						loadDataMyCollectTutors();
					}
				});

		m_listview.getListView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						m_listview.getListView().closeOpenedItems();
						return true;
					}
				});
		m_listview.getListView().setSwipeListViewListener(
				new BaseSwipeListViewListener() {

					@Override
					public void onClickFrontView(int position) {
						super.onClickFrontView(position);
						positionTemp = position;

						Intent intent = new Intent(MyCollectTutorActivity.this,
								WebviewActivity.class);
						intent.putExtra("type", "导师");
						intent.putExtra("id", lists.get(position).getID());
						intent.putExtra("name", lists.get(position).getName());
						intent.putExtra("iscollect",
								lists.get(position).getIsCollect());
						intent.putExtra("picUrl",
								lists.get(position).getHeadURL());
						// Request code 1000 is matched in onActivityResult, where a RESULT_OK
						// return reloads the list from page 1.
						startActivityForResult(intent, 1000);
					}

					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
						m_listview.getListView().closeOpenedItems();
					}

				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				setRefresh();
				break;
			default:
				break;
			}
		}
	}

	private void reload() {
		// 设置滑动类型
		m_listview.getListView().setSwipeMode(3);

		// The left offset is the screen width minus Utils.Dp2Px(this, 100); for example, if that
		// call returns 300 on a 1080-pixel-wide screen, the offset is 780.
		m_listview
				.getListView()
				.setOffsetLeft(
						Utils.getScreenWidth(MyCollectTutorActivity.this)
								- Utils.Dp2Px(MyCollectTutorActivity.this, 100));
		m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
	}

	private void setRefresh() {
		index = 1;
		isRefresh = true;

		loadDataMyCollectTutors();
	}

	// 监听的侦听器
	private CustomListener listener = new CustomListener() {

		@Override
		public void onCustomListener(int action, Object value, int position) {
			// Stored before the request so the FUNID2 success branch can remove this row.
			positionTemp = position;

			TutorsEntity item = (TutorsEntity) value;
			switch (action) {
			case 0:
				loadDataCollectTutors(item.getID(), "0");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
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
		case FUNID1:
			Type type = new TypeToken<List<TutorsEntity>>() {
			}.getType();
			result = ResultList.parse(json, type);
			break;
		case FUNID2:
			result = Result.parse(json);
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
			// The indicators are stopped before the error check, so they end even when the server
			// reports a failure.
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// setMore compares the page just loaded with the total before index is raised: with
			// index 1 and total 3 loading stays on, and with index 3 and total 3 it is turned off.
			setMore(mResult);
			// An error value of "0" means success; any other value is shown as a toast and the
			// list stays unchanged.
			if ("0".equals(mResult.getError())) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}

				// An empty page leaves index unchanged, so the next load asks for the same page
				// again.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}

				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}

			// Later responses only switch back to the list view when it has items, so a list
			// emptied after the first load keeps the view already showing.
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有收藏导师信息~");
				}
			} else {
				if (adapter.getCount() != 0) {
					updateSuccessView();
				}
			}
			break;
		case FUNID2:
			Result mResult1 = (Result) result;
			if ("0".equals(mResult1.getError())) {
				lists.remove(positionTemp);
				// Opened swipe rows are closed so none stays open over the row that moves into the
				// removed one's place.
				m_listview.getListView().closeOpenedItems();
				m_listview.getListView().invalidate();
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// Only the indicators are reset; index, isRefresh and the list keep their values, so a
		// later pull retries the same page.
		onRefreshComplete();
	}

	/**
	 * 加载收藏导师列表
	 */
	private void loadDataMyCollectTutors() {
		HttpRequest.Get_MyCollectTutors(this, true, FUNID1, this, index + "",
				"10");
	}

	/**
	 * 收藏或取消收藏导师
	 */
	private void loadDataCollectTutors(String TutorID, String Op) {
		HttpRequest
				.Get_CollectTutors(this, true, FUNID2, this, TutorID, Op);
	}

	/**
	 * 结束Loading和Refresh
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * 设置是否还有更多内容
	 */
	private void setMore(ResultList mResult) {
		if (mResult == null) {
			// With no response, more loading is reported as available and the pull-load setting is
			// left as it was.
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

}
