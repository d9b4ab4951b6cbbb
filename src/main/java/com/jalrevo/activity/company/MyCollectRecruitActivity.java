/*
 * Lists the jobs the user has collected in a paged, swipeable pull-to-refresh list; a tap opens
 * the job detail, and a swipe action removes the job from the collection. onCreate wires up the
 * list and adapter, then setRefresh loads page 1. Each page is requested by loadDataMyCollectJobs
 * with the current index and handled in dataSuccess under FUNID1, while uncollect replies arrive
 * under FUNID2. index, isRefresh and isfirst control replacing versus appending and the empty tip,
 * and positionTemp remembers which row an uncollect reply should remove.
 */
package com.jalrevo.activity.company;

import android.app.Activity;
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

public class MyCollectRecruitActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("职位列表");
		updateSuccessView();
		// initData uses m_listview from initView, and setRefresh's reply writes into the lists
		// that initData creates.
		initView();
		initData();
		setRefresh();
	}

	// 控件===================================================================================================================
	private PullToRefreshSwipeListView m_listview;

	private void initView() {
		m_listview = getViewById(R.id.m_listview);
	}

	// 数据===================================================================================================================
	private final int FUNID1 = 100;
	/**
	 * FUNID1 marks page requests and FUNID2 uncollect requests in every data callback.
	 */
	private final int FUNID2 = 200;
	/**
	 * Next page number; it rises only after a reply that brings rows, so a failed or empty page is
	 * asked for again.
	 */
	private int index = 1;
	/**
	 * While true, the next successful page reply replaces the list instead of appending.
	 */
	private boolean isRefresh = true;
	/**
	 * Lets only the first page reply switch to the empty-tip view.
	 */
	private boolean isfirst = true;
	private MyRecruitAdapter adapter;
	private ArrayList<RecruitEntity> lists;
	/**
	 * Row position of the last tap or uncollect action; used to remove that row when uncollect
	 * succeeds.
	 */
	private int positionTemp = -1;

	@SuppressWarnings("unchecked")
	private void initData() {
		// Swipe settings must be set while the list view exists and before rows are shown.
		reload();
		lists = new ArrayList<RecruitEntity>();
		adapter = new MyRecruitAdapter(this, lists, R.layout.listitem_my_recruit, listener);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshSwipeListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// After a refresh that failed, index is 1 again and page 1 replaces the list.
				isRefresh = index == 1;
				loadDataMyCollectJobs();
			}
		});
		// A long press just closes rows left open and consumes the event.
		m_listview.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				m_listview.getListView().closeOpenedItems();
				return true;
			}
		});

		m_listview.getListView().setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				super.onClickFrontView(position);
				positionTemp = position;
				Intent intent = new Intent(MyCollectRecruitActivity.this, RecruitDetailActivity.class);
				// The whole entity is passed as the extra, so RecruitEntity has to be Serializable
				// or the cast fails at run time.
				intent.putExtra("item", (Serializable) lists.get(position));
				// Code 1000 is matched in onActivityResult to reload the list.
				startActivityForResult(intent, 1000);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				m_listview.getListView().closeOpenedItems();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the detail screen reloads from page 1.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				setRefresh();
				break;

			default:
				break;
			}
		}
	}

	private CustomListener listener = new CustomListener() {
		@Override
		public void onCustomListener(int action, Object value, int position) {
			positionTemp = position;
			RecruitEntity entity = (RecruitEntity) value;
			switch (action) {
			case 0://职位取消收藏
				// Uncollect needs both the company id and the job id, with Op "0"; the row is
				// removed only after a successful reply.
				loadDataCollectJob(entity.getCompanyID(), entity.getID(), "0");
				break;
			default:
				break;
			}
		}
	};

	// 事件===================================================================================================================
	private void reload() {
		m_listview.getListView().setSwipeMode(3);
		// Screen width minus 100dp: on a 1080px screen where 100dp is 300px, the offset is 780px.
		m_listview.getListView().setOffsetLeft(Utils.getScreenWidth(this) - Utils.Dp2Px(this, 100));
		m_listview.getListView().setSwipeCloseAllItemsWhenMoveList(true);
	}

	private void setRefresh() {
		// Resetting to page 1 with isRefresh set makes the coming reply replace every row.
		index = 1;
		isRefresh = true;
		loadDataMyCollectJobs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	// 数据===================================================================================================================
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
			// The TypeToken subclass carries List<RecruitEntity> as the runtime type for the
			// parser.
			result = ResultList.parse(json, new TypeToken<List<RecruitEntity>>() {
			}.getType());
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
			// Indicators end before the reply is checked, so they stop on error replies as well.
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// Runs before index++, comparing the page just received to the total: page 3 of 3
			// disables load-more, page 2 of 3 keeps it.
			setMore(mResult);
			if ("0".equals(mResult.getError())) {// 请求成功
				if (isRefresh) {
					isRefresh = false;
					// Rows are cleared only after success, so a failed refresh keeps the old list.
					lists.clear();
				}
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					// index stays put on an empty page, so the next pull-up repeats it.
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {// 请求失败
				MyToast.showLongToast(this, mResult.getError());
			}

			// The first reply alone can show the empty tip; later replies restore the list view
			// only when rows exist.
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有收藏职位信息~");
				}
			} else {
				if (adapter.getCount() != 0) {
					updateSuccessView();
				}
			}
			break;
		case FUNID2:
			Result mResult1 = (Result) result;
			if ("0".equals(mResult1.getError())) {// 请求成功
				lists.remove(positionTemp);
				// Closing open rows and redrawing before the adapter refresh keeps the removed
				// row's open state from showing on its neighbour.
				m_listview.getListView().closeOpenedItems();
				m_listview.getListView().invalidate();
				adapter.notifyDataSetChanged();
			} else {// 请求失败
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// Only the indicators stop; the next pull repeats the same page.
		onRefreshComplete();
	}

	// 网络===================================================================================================================
	private void loadDataMyCollectJobs() {
		// Sends the page index and a fixed page size of 10 as strings.
		HttpRequest.Get_MyCollectJobs(this, true, FUNID1, this, index + "", "10");
	}

	private void loadDataCollectJob(String CompanyID,String JobID,String Op){
		HttpRequest.Get_CollectJob(this, true, FUNID2, this, CompanyID, JobID, Op);
	}

	// 数据处理===================================================================================================================
	private void onRefreshComplete() {
		// Both refresh and load-more indicators are reset, since either pull ends here.
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		// A null reply keeps load-more possible without changing whether pull-up is enabled.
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
}
