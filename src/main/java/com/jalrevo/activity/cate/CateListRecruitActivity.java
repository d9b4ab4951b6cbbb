/*
 * Shows a paged, pull-to-refresh list of recruitment posts. The list is filtered either by the
 * category extras or by a search entity passed in as "item". onCreate reads the extras and wires
 * the views, then calls setRefresh, which resets index and isRefresh and sends loadDataJobList;
 * the reply comes back through dataParse and dataSuccess under FUNID1. The shared fields index,
 * isRefresh, key and entity decide which page is fetched and whether rows replace or extend the
 * list. Typing in the search box updates key, and a search action or the search button reloads
 * from page 1.
 */
package com.jalrevo.activity.cate;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.activity.recruit.RecruitSearchUploadActivity;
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

/**
 * 招聘信息表
 */
public class CateListRecruitActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	// 网络请求ID
	private final int FUNID1 = 100;
	// 列表数据
	private ArrayList<RecruitEntity> lists;
	// ListView
	private PullToRefreshListView m_listview;
	// 适配器
	private RecruitAdapter adapter;
	// 搜索关键字
	private String key = "";
	// 搜索框按钮
	private ImageView m_search_btn;
	// 搜索框
	private EditText m_search;
	// 删除按钮
	private ImageView m_close;
	// 搜索区域
	private LinearLayout m_search_layout;
	// 更新类型
	private boolean isRefresh = true;
	// 当前页
	private int index = 1;
	// 标题
	private String title = "";
	// 标识
	private String id = "";

	// 一级分类
	private String cate1 = "";
	// 二级分类
	private String cate2 = "";

	// 上传类
	private RecruitSearchUploadEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		cate1 = getIntent().getStringExtra("cate1");
		cate2 = getIntent().getStringExtra("cate2");
		// When a search entity arrives, it is reused for every request, and initData hides the
		// search bar and the title search icon.
		entity = (RecruitSearchUploadEntity) getIntent().getSerializableExtra("item");
		// A missing or empty title means the screen was opened as a search, so a generic results
		// title is shown.
		if (StringUtils.isEmpty(title)) {
			setTitle("搜索结果");
		} else {
			setTitle(title);
		}
		setShowRight1(true);
		setResourceRight1(R.drawable.icon_search);
		updateSuccessView();
		initView();
		initData();
		// Runs last because loadDataJobList and the response handler need the views, list and
		// adapter created above.
		setRefresh();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_news;
	}

	private void initView() {
		m_search_layout = getViewById(R.id.m_search_layout);
		m_search_btn = getViewById(R.id.m_search_btn);
		m_search = getViewById(R.id.m_search);
		m_close = getViewById(R.id.m_close);
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		// TextFilter toggles the clear button and keeps key in step with the box on every edit.
		m_search.addTextChangedListener(new TextFilter(m_close));
		m_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts both the keyboard's search action and a hardware search key; event can
				// be null for plain IME actions, hence the check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
					key = StringUtils.getEditText(m_search);
					setRefresh();
					return true;
				}
				return false;
			}
		});
		m_search_btn.setOnClickListener(this);
		m_close.setOnClickListener(this);
		// With a supplied search entity the filter is fixed, so the in-page search is hidden.
		if (entity != null) {
			setShowRight1(false);
			m_search_layout.setVisibility(View.GONE);
		}

		lists = new ArrayList<RecruitEntity>();
		// The adapter holds the same lists instance, so changing lists and then calling
		// notifyDataSetChanged redraws the rows.
		adapter = new RecruitAdapter(this, lists, R.layout.listitem_recuit, null);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {
			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current rows. With isRefresh false, dataSuccess appends.
				// index already points past the last page that returned rows; after a refresh that
				// failed, index is 1 again and page 1 replaces the list.
				isRefresh = index == 1;
				loadDataJobList(entity);
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Remembered so onActivityResult can update the row that was opened.
				positionTemp = position;
				Intent intent = new Intent(CateListRecruitActivity.this, RecruitDetailActivity.class);
				intent.putExtra("item", (Serializable) lists.get(position));
				startActivityForResult(intent, 1000);
			}
		});

	}

	@Override
	public void action_Right1(View v) {
		// Passes the current id and categories so the search form can start from this screen's
		// filters.
		Intent intent = new Intent(this, RecruitSearchUploadActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("cate1", cate1);
		intent.putExtra("cate2", cate2);
		startActivity(intent);
	}

	/**
	 * Row index of the item last opened in detail; -1 until a row is tapped.
	 */
	private int positionTemp = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000: {
				// Only the collect flag is copied from the returned item into the existing row;
				// removing and re-adding at positionTemp keeps the row in the same place.
				String iscollect = ((RecruitEntity) data.getSerializableExtra("item")).getIsCollect();
				RecruitEntity entity = lists.get(positionTemp);
				entity.setIsCollect(iscollect);
				lists.remove(positionTemp);
				lists.add(positionTemp, entity);
				adapter.notifyDataSetChanged();
				break;
			}
			case 2000: {
				// A new search entity replaces the filter and the list reloads from page 1.
				entity = (RecruitSearchUploadEntity) data.getSerializableExtra("item");
				setRefresh();
				break;
			}
			}
		}
	}

	/**
	 * Page 1 with isRefresh true makes dataSuccess clear the list before adding the new rows.
	 */
	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadDataJobList(entity);
	}

	/**
	 * 
	 * 组件点击方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_search_btn:
			key = StringUtils.getEditText(m_search);
			setRefresh();
			break;
		case R.id.m_close:
			// Clearing the text fires TextFilter, which hides the clear button and empties key; no
			// reload happens until the next search or refresh.
			m_search.setText("");
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	@Override
	public void dataSubmit(int funId) {
	}

	/**
	 * 解析数据
	 */
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<RecruitEntity>>() {
			}.getType());
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 通过返回的类提示成功状态
	 */
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			// Stops both the pull-down and the load-more spinners, whatever the reply says.
			onRefreshComplete();
			ResultList mResult = (ResultList) result;
			// setMore runs before index is advanced, so it compares the page just fetched with the
			// total.
			setMore(mResult);
			if ("0".equals(mResult.getError())) {
				// isRefresh is dropped once used so that a later load-more appends. For example, a
				// refresh clears the list, fills page 1 and sets index to 2.
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// index advances only when rows came back, so an empty page is requested again on
				// the next load-more.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll((List<RecruitEntity>) mResult.getResult());
					index++;
				}
				// 刷新页面
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			// 空视图
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有该类职位~");
				}
				return;
			}
			if (adapter.getCount() != 0) {
				updateSuccessView();
			}
			break;
		}
	}

	/**
	 * 请求异常(服务器错误或网络异常)
	 */
	@Override
	public void dataError(int funId) {
		// Only stops the spinners; the list, index and isRefresh stay as they were.
		onRefreshComplete();
	}

	/**
	 * 加载列表
	 */
	private void loadDataJobList(RecruitSearchUploadEntity entity) {
		// Without a search entity, a fresh one is built on each call from the launch categories.
		if (entity == null) {
			entity = new RecruitSearchUploadEntity();
			entity.setJobClass1(cate1);
			entity.setJobClass2(cate2);
		}
		// Page size is fixed at ten rows, and index is the page number sent.
		entity.setPageindex(index + "");
		entity.setPagecount("10");
		// An empty key skips setting the title.
		if (!StringUtils.isEmpty(key)) {
			entity.setTitle(key);
		}
		// id is sent as the cate filter, for example the tile label chosen in CateRecruitActivity.
		entity.setCate(id);
		HttpRequest.Get_JobList(this, true, FUNID1, this, entity);
	}

	/**
	 * True until the first list reply has been handled, so the empty view is shown at most once.
	 */
	private boolean isfirst = true;

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * A null result keeps load-more on. Otherwise, index 2 with a total of 3 keeps pull-to-load
	 * enabled, while index 3 with a total of 3 disables it.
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
	 * imageView is the clear button; it is shown while the box has text and made invisible when
	 * the box is empty.
	 */
	class TextFilter implements TextWatcher {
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
				imageView.setVisibility(View.INVISIBLE);
			}
			key = StringUtils.getEditText(m_search);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
