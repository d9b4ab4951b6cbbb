/*
 * Shows a pull-to-refresh, paged list of job postings for the company id passed in the intent,
 * filtered by the keyword in the search box or by a filter returned from the search screen. Every
 * load path goes through setRefresh (first page) or onLoad (next page) into loadDataJobList, which
 * fills the shared RecruitSearchUploadEntity and sends request FUNID1. dataParse turns the reply
 * into a ResultList, and dataSuccess replaces or extends the list, advances index and lets setMore
 * decide whether pulling up may load more. Tapping a row opens the detail screen for that posting.
 */
package com.jalrevo.activity.recruit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.RecruitAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.entity.RecruitSearchUploadEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/* 职位列表，按公司 id 分页查询招聘信息(RecruitEntity)
 * */
public class RecruitListActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Request code that ties the job-list request to its cases in dataParse and dataSuccess.
	 */
	private final int FUNID1 = 100;

	private ImageView m_search_btn, m_close;
	private EditText m_search;
	private PullToRefreshListView m_listview;

	private RecruitAdapter adapter;
	/**
	 * Same list object the adapter reads; dataSuccess changes it in place, and row clicks index
	 * into it.
	 */
	private ArrayList<RecruitEntity> lists;

	/**
	 * Reused for every request; the search screen's result replaces it whole, so its filter fields
	 * stay for all later pages.
	 */
	private RecruitSearchUploadEntity entity;
	/**
	 * TextFilter copies the box text here on every change, so a pull-to-refresh uses what is typed
	 * even if search was never pressed.
	 */
	private String key = "";// 搜索关键字
	/**
	 * One-based number of the next page to request; it only grows when a page comes back with
	 * rows.
	 */
	private int index = 1;

	/**
	 * True when the next successful reply must replace the list instead of being appended.
	 */
	private boolean isRefresh = true;// 是否刷新状态
	/**
	 * Company id from the "id" extra, sent unchanged with each request; it is null if the extra is
	 * missing.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		entity = new RecruitSearchUploadEntity();
		setTitle("职位列表");
		updateSuccessView();
		initView();
		initData();
		// The first page loads last, because dataSuccess writes into the list and adapter that
		// initData creates.
		setRefresh();
	}

	private void initView() {
		m_search_btn = getViewById(R.id.m_search_btn);
		m_search = getViewById(R.id.m_search);
		m_close = getViewById(R.id.m_close);

		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		m_search.addTextChangedListener(new TextFilter(m_close));
		m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the keyboard's search action and a hardware search key start a fresh
				// search; returning true consumes the event.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH))) {
					key = StringUtils.getEditText(m_search);
					setRefresh();
					return true;
				}
				return false;
			}
		});
		m_search_btn.setOnClickListener(this);
		m_close.setOnClickListener(this);

		lists = new ArrayList<RecruitEntity>();
		adapter = new RecruitAdapter(this, lists, R.layout.listitem_recuit, null);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// After a refresh that failed, index is 1 again and page 1 replaces the list.
				isRefresh = index == 1;
				loadDataJobList();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RecruitListActivity.this, RecruitDetailActivity.class);
				// The posting is passed as a Serializable extra, so the cast fails at run time if
				// RecruitEntity does not implement it.
				intent.putExtra("item", (Serializable) lists.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void action_Right1(View v) {
		Intent intent = new Intent(this, RecruitSearchUploadActivity.class);
		// Request code 1000 is matched in onActivityResult.
		startActivityForResult(intent, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1000:
					RecruitSearchUploadEntity searchEntity = (RecruitSearchUploadEntity) data.getSerializableExtra("item");
					// The returned filter replaces the old one, and setting its title in the box
					// also sets key through TextFilter, so the request repeats that title.
					entity = searchEntity;
					m_search.setText(searchEntity.getTitle());
					setRefresh();
					break;
			}
		}
	}

	/**
	 * Starts over at page 1, and the next successful reply clears the list.
	 */
	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadDataJobList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_search_btn:// 搜索图标
				key = StringUtils.getEditText(m_search);
				setRefresh();
				break;

			case R.id.m_close:// 清空关键字图标
				// Clearing the box also empties key through TextFilter but does not reload the
				// list.
				m_search.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit_list;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
			case FUNID1:
				result = ResultList.parse(json, new TypeToken<List<RecruitEntity>>() {
				}.getType());
				break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
			case FUNID1:
				// Both the pull-down and pull-up indicators stop before the reply is handled.
				onRefreshComplete();
				ResultList mResult = (ResultList) result;
				// setMore runs before index is advanced: with a total of 3 and page 2 just loaded,
				// 2 < 3 keeps loading on; after page 3, 3 < 3 turns it off.
				setMore(mResult);
				// An error value of "0" means success; any other value is shown as a toast and the
				// list stays as it was.
				if ("0".equals(mResult.getError())) {
					if (isRefresh) {
						isRefresh = false;
						lists.clear();
					}
					// An empty page does not advance index, so the next pull-up asks for the same
					// page again.
					if (!StringUtils.isEmpty(mResult.getResult())) {
						lists.addAll(mResult.getResult());
						index++;
					}
					adapter.notifyDataSetChanged();
				} else {
					MyToast.showLongToast(this, mResult.getError());
				}

				// After the first reply only, an empty list switches to the empty tip; after later
				// replies, the normal view returns once rows exist.
				if (isfirst) {
					isfirst = false;
					if (adapter.getCount() == 0) {
						updateErrorView();
						setEmpty_tip("暂没有职位信息~");
					}
				} else {
					if (adapter.getCount() != 0) {
						updateSuccessView();
					}
				}
				break;
		}
	}

	@Override
	public void dataError(int funId) {
		// On failure only the indicators stop; index and isRefresh keep their values for the next
		// try.
		onRefreshComplete();
	}

	/**
	 * True until the first reply of FUNID1 has been handled.
	 */
	private boolean isfirst = true;

	/* 查职位列表
	* CompanyID, Pageindex, Pagecount
	* */
	private void loadDataJobList() {
		// Each request carries the filter returned by the search screen (empty at first), the
		// company id, the page index, a page size of 10 and the search keyword, which the search
		// screen's title fills in the box.
		entity.setCompanyID(id);
		// The page index and the page size of 10 are sent as strings.
		entity.setPageindex(index + "");
		entity.setPagecount("10");
		entity.setTitle(key);

		HttpRequest.Get_JobList(this, true, FUNID1, this, entity);
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * text改变监听
	 */
	class TextFilter implements TextWatcher {
		/**
		 * Shows the clear icon only while the box has text and mirrors the text into key.
		 */
		private ImageView imageView;

		public TextFilter(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!TextUtils.isEmpty(s)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the clear icon but keeps its space, so the layout does not
				// shift.
				imageView.setVisibility(View.INVISIBLE);
			}
			key = StringUtils.getEditText(m_search);
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * 设置是否有更多
	 *
	 * @param mResult 请求返回结果
	 */
	private void setMore(ResultList mResult) {
		if (mResult == null) {
			// A null result marks more data without changing whether pull-up loading is enabled.
			m_listview.setHasMoreData(true);// 有更多数据
		} else {
			int pageTotal = mResult.getTotal();
			// getTotal is compared with the page just loaded, so it is used as a page count.
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);// 有更多数据
				m_listview.setPullLoadEnabled(true);// 可以加载更多
			} else {
				m_listview.setHasMoreData(false);// 没有更多数据
				m_listview.setPullLoadEnabled(false);// 不可以加载更多
			}
		}
	}
}
