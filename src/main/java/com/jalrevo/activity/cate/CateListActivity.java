/*
 * Lists one news category with keyword search and paging. The category id, page title, type label
 * and isSign flag arrive as Intent extras; key, index and isRefresh hold the search term, the next
 * page number, and whether the next reply replaces the list. Every load goes through loadDataNews
 * with page size 10, and each reply comes back through dataParse and dataSuccess, which rebuild or
 * extend lists, advance index and use setMore to switch load-more on or off. Pull refresh, the
 * search button and the keyboard search action all go through setRefresh; tapping a row opens
 * WebviewActivity and writes the returned iscollect value back.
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
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.adapter.NewsAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.NewsEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CateListActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Tag for the single news request; dataParse and dataSuccess ignore any other funId.
	 */
	private final int FUNID1 = 100;

	private ImageView m_search_btn;
	private EditText m_search;
	private ImageView m_close;

	private PullToRefreshListView m_listview;

	private ArrayList<NewsEntity> lists;
	private NewsAdapter adapter;

	/**
	 * Search term sent with every page; TextFilter re-reads it on each edit, so a load-more uses
	 * whatever is typed even before search is pressed.
	 */
	private String key = "";
	/**
	 * Number of the next page to request; it starts at 1 and grows only after a successful reply
	 * that carried rows.
	 */
	private int index = 1;
	/**
	 * When true, the next successful reply clears the list before appending, and dataSuccess sets
	 * it back to false.
	 */
	private boolean isRefresh = true;
	private String type = "";
	private String title = "";
	private String id = "";
	/**
	 * Only forwarded to WebviewActivity; it is false when the caller did not set it.
	 */
	private boolean isSign;
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = getIntent().getStringExtra("type");
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		isSign = getIntent().getBooleanExtra("isSign", false);
		setTitle(title);
		updateSuccessView();
		initView();
		initData();
		m_listview.startFirst();
		// Page 1 is requested right away, with an empty key.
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
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Covers both the soft keyboard's search action and a hardware search key;
				// returning true marks the event as handled.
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
		lists = new ArrayList<NewsEntity>();
		// The adapter is built once over lists; later replies change lists in place and only call
		// notifyDataSetChanged.
		adapter = new NewsAdapter(this, lists, R.layout.listitem_news, null);
		m_listview.setAdapter(adapter);
		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current index, so the reply is appended; after a refresh that
				// failed, index is 1 again and page 1 replaces the list.
				isRefresh = index == 1;
				loadDataNews();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positionTemp = position;
				Intent intent = new Intent(CateListActivity.this,
						WebviewActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("id", lists.get(position).getID());
				intent.putExtra("name", lists.get(position).getTitle());
				intent.putExtra("iscollect", lists.get(position).getIsCollect());
				intent.putExtra("picUrl", lists.get(position).getPicUrl());
				// isSign is passed on unchanged to the detail screen.
				intent.putExtra("isSign", isSign);
				startActivityForResult(intent, 1000);
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				String iscollect = data.getStringExtra("iscollect");
				// The returned flag is set on the tapped entity, and it is put back at the same
				// index so the row order is unchanged.
				NewsEntity entity = lists.get(positionTemp);
				entity.setIsCollect(iscollect);
				lists.remove(positionTemp);
				lists.add(positionTemp, entity);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Starts over: index goes back to 1 and isRefresh is set, so the reply to this request
	 * replaces the current rows instead of adding to them.
	 */
	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadDataNews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_search_btn:
			key = StringUtils.getEditText(m_search);
			setRefresh();
			break;
		case R.id.m_close:
			// Clearing the text fires TextFilter, which hides this button and re-reads key;
			// nothing reloads until the next refresh, search or load-more.
			m_search.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_news;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<NewsEntity>>() {
					}.getType());
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		ResultList mResult;
		switch (funId) {
		case FUNID1:
			// The indicators are reset first, whether a refresh or a load-more sent the request.
			onRefreshComplete();
			mResult = (ResultList) result;
			// setMore runs before index++, so it compares the page just requested with the total:
			// with a total of 3, pages 1 and 2 leave load-more on and page 3 turns it off.
			setMore(mResult);
			if ("0".equals(mResult.getError())) {
				// The old rows are cleared only here, after a successful reply, so a failed
				// refresh keeps them on screen.
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				// An empty page appends nothing and leaves index unchanged, so the next load asks
				// for the same page again.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					index++;
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			// Only the first reply can switch to the empty view with its tip; later replies that
			// bring rows switch back to the list.
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有该类新闻~");
				}
			} else {
				if (adapter.getCount() != 0) {
					updateSuccessView();
				}
			}
			break;
		}
	}

	/**
	 * Set to false once the first reply has been handled in dataSuccess.
	 */
	private boolean isfirst = true;

	@Override
	public void dataError(int funId) {
		// A failed request only stops the indicators; lists, index and isRefresh stay as they
		// were, so the next attempt asks for the same page.
		onRefreshComplete();
	}

	private void loadDataNews() {
		// Arguments are the category id, the search key, the page number as text and a page size
		// of 10.
		HttpRequest.Get_News(this, true, FUNID1, this, id, key, "" + index,
				"10");
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * A null reply leaves hasMoreData on without changing whether pull-to-load is enabled.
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
	 * Shows the clear button while the box has text, hides it when empty, and keeps key in step
	 * with the box on every change.
	 */
	class TextFilter implements TextWatcher {

		private ImageView imageView;

		public TextFilter(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(s)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
			key = StringUtils.getEditText(m_search);
		}
	}
}
