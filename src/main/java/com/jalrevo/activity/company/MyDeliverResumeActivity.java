/*
 * Lists delivered resumes as a paged, pull-to-refresh swipe list. Tapping a row opens its detail,
 * and a row's actions can collect or uncollect it or send an interview invitation. Page-list
 * requests use FUNID1, collect toggles use FUNID2 and invitations use FUNID3, and dataParse and
 * dataSuccess branch on these IDs. index and isRefresh track paging, while positionTemp and
 * isCollect record the acted-on row and its earlier collect flag so that the FUNID2 reply updates
 * the right item.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.my.MyResumeDetailActivity;
import com.jalrevo.adapter.MyDeliverResumeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MyResumeEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.PullToRefreshSwipeListView;
import com.jalrevo.widget.swiplistview.BaseSwipeListViewListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyDeliverResumeActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;

	private PullToRefreshSwipeListView m_listview;

	private ArrayList<MyResumeEntity> lists;
	private MyDeliverResumeAdapter adapter;
	/**
	 * Next page to request; setRefresh resets it to 1, and it goes up only after a page with
	 * items.
	 */
	private int index = 1;
	private boolean isRefresh = true;
	private int positionTemp = -1;

	/**
	 * True until the first page-list response, which is the only one that can switch to the empty
	 * tip.
	 */
	private boolean isfirst = true;
	/**
	 * The row's collect flag at the moment its toggle was sent; the FUNID2 success branch reads it
	 * to know which way the toggle went.
	 */
	private String isCollect = "";// 是否收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("应聘简历");
		updateSuccessView();

		initView();
		initData();

		// Runs after initData so that lists and adapter exist when the first page arrives.
		setRefresh();
	}

	private void initView() {
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		reload();

		lists = new ArrayList<MyResumeEntity>();
		adapter = new MyDeliverResumeAdapter(this, lists,
				R.layout.listitem_my_deliver_resume, listener, true);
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
						loadDataDeliverResumeList();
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
						Intent intent = new Intent(MyDeliverResumeActivity.this,
								MyResumeDetailActivity.class);
						intent.putExtra("isDeliver", true);
						intent.putExtra("item", (Serializable) lists.get(position));
						// Started without a request code, so coming back from the detail screen
						// does not reload the list.
						startActivity(intent);
					}

					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
						m_listview.getListView().closeOpenedItems();
					}
				});

	}

	private void reload() {
		// 设置滑动类型
		m_listview.getListView().setSwipeMode(3);

		// The left offset is the screen width minus Utils.Dp2Px(this, 100); for example, 1080
		// minus a returned 300 gives 780.
		m_listview
				.getListView()
				.setOffsetLeft(
						Utils.getScreenWidth(MyDeliverResumeActivity.this)
								- Utils.Dp2Px(MyDeliverResumeActivity.this,
										100));
		m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
	}

	private void setRefresh() {
		index = 1;
		isRefresh = true;

		loadDataDeliverResumeList();
	}

	// 监听的侦听器
	private CustomListener listener = new CustomListener() {

		@Override
		public void onCustomListener(int action, Object value, int position) {
			MyResumeEntity item = (MyResumeEntity) value;
			// Written before any request so the reply can find this row; the next action
			// overwrites it.
			positionTemp = position;
			switch (action) {
			case 1:
				isCollect = item.getIsCollect();
				// A collected row ("1") sends Op "0" to uncollect; any other value, null included,
				// sends Op "1" to collect.
				if ("1".equals(item.getIsCollect())) {
					loadDataCollectResume(item.getID(), "0");
				} else {
					loadDataCollectResume(item.getID(), "1");
				}
				break;
			case 2:
				// Sends the resume ID with the row's job ID as an interview invitation; the FUNID3
				// reply only produces a toast.
				loadDataInvitation(item.getID(), item.getJobID());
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
			Type type = new TypeToken<List<MyResumeEntity>>() {
			}.getType();
			result = ResultList.parse(json, type);
			break;
		case FUNID2:
			result = Result.parse(json);
			break;
		case FUNID3:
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
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// setMore checks the page just loaded before index is raised: with index 2 and total
			// 2, pull-load is turned off.
			setMore(mResult);
			if ("0".equals(mResult.getError())) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}

				// An empty page leaves index where it is, so the next load requests the same page.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}

				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}

			// Later responses only switch back to the list view when it has items; they never show
			// the empty tip.
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有应聘简历信息~");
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
				MyResumeEntity item;
				// isCollect is the flag from before the request, so "1" means the row was just
				// uncollected and is now marked "0".
				if ("1".equals(isCollect)) {
					item = lists.get(positionTemp);
					item.setIsCollect("0");
					MyToast.showLongToast(this, "取消收藏简历成功");
				} else {
					item = lists.get(positionTemp);
					item.setIsCollect("1");
					MyToast.showLongToast(this, "收藏简历成功");
				}

				// item is the object already at positionTemp, so removing it and adding it back at
				// the same index keeps the order; the adapter then redraws the changed flag.
				lists.remove(positionTemp);
				lists.add(positionTemp, item);
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		case FUNID3:
			Result mResult2 = (Result) result;
			if ("0".equals(mResult2.getError())) {
				MyToast.showLongToast(this, "发送面试邀请成功");
			} else {
				MyToast.showLongToast(this, mResult2.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// Only the indicators stop; the list, index and isRefresh keep their values, so a later
		// pull retries the same page.
		onRefreshComplete();
	}

	/**
	 * 加载应聘简历列表
	 */
	private void loadDataDeliverResumeList() {
		// The page number is sent as a string with a fixed page size of "10".
		HttpRequest.Get_DeliverResumeList(this, true, FUNID1, this, index + "",
				"10");
	}

	/**
	 * 收藏或取消收藏简历
	 */
	private void loadDataCollectResume(String ResumeID, String Op) {
		HttpRequest
				.Get_CollectResume(this, true, FUNID2, this, ResumeID, Op);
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
	 * 发送面试邀请
	 */
	private void loadDataInvitation(String ResumeID, String jobID) {
		HttpRequest.Get_Invitation(this, true, FUNID3, this, ResumeID, jobID);
	}
}
