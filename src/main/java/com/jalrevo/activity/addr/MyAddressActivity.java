/*
 * Lists the user's saved delivery addresses with pull-to-refresh and load-more. Through the
 * adapter's callback, each row can be made the default address or deleted. Started with "isShow"
 * true, the screen acts as a picker and returns the tapped address; otherwise a tap opens a detail
 * screen. Three request ids share one reply path: FUNID1 loads the list, FUNID2 sets the default
 * and FUNID3 deletes. positionTemp holds the row targeted by the last default or delete action,
 * and index with isRefresh tracks paging state.
 */
package com.jalrevo.activity.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.MyAddressListAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.AddressEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private TextView m_submit;
	private PullToRefreshListView m_listview;

	private MyAddressListAdapter adapter;
	private ArrayList<AddressEntity> lists;

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;

	private int index = 1;
	private boolean isRefresh = true;
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isShow is read before initData because the adapter is built with it.
		isShow = getIntent().getBooleanExtra("isShow", false);
		setTitle("收货地址列表");
		updateSuccessView();
		initView();
		initData();
		// The first load goes through setRefresh, so its reply replaces the list instead of
		// appending.
		setRefresh();
	}

	private void initView() {
		m_submit = getViewById(R.id.m_submit);
		m_listview = getViewById(R.id.m_listview);

	}

	private void initData() {
		m_submit.setOnClickListener(this);

		lists = new ArrayList<AddressEntity>();
		adapter = new MyAddressListAdapter(this, lists,
				R.layout.listitem_address_list, listener, isShow);
		m_listview.setAdapter(adapter);

		m_listview.setOnPullListener(new PullToRefreshListView.OnPullListener() {

			@Override
			public void onRefresh() {
				setRefresh();
			}

			@Override
			public void onLoad() {
				// Load-more keeps the current rows; with isRefresh false the reply is appended.
				isRefresh = false;
				loadDataMyAddress();
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In picker mode the address goes back under "item" with RESULT_OK and the screen
				// closes.
				if (isShow) {
					Intent intent = new Intent();
					intent.putExtra("item", (Serializable) lists.get(position));
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Intent intent = new Intent(MyAddressActivity.this,
							MyAddressDetailActivity.class);
					intent.putExtra("item", (Serializable) lists.get(position));
					// If the detail screen returns RESULT_OK under request 2000, onActivityResult
					// reloads the whole list.
					startActivityForResult(intent, 2000);
				}
			}

		});

	}

	private boolean isShow = false;

	private void setRefresh() {
		index = 1;
		isRefresh = true;
		loadDataMyAddress();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_address;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit: {
			Intent intent = new Intent(this, MyAddressCreateActivity.class);
			intent.putExtra("isAdd", true);
			startActivityForResult(intent, 1000);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<AddressEntity>>() {
					}.getType());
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
			// Both pull indicators are stopped first, so they stop even when the server reports an
			// error.
			onRefreshComplete();

			ResultList<AddressEntity> mResult = (ResultList<AddressEntity>) result;

			// Paging limits are updated from the reply's total before the error code is checked.
			setMore(mResult);
			if ("0".equals(mResult.getError())) {
				// Old rows are cleared only once the new page arrives, so they stay visible while
				// refreshing. Resetting the flag makes later pages append.
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
					// index advances only when a page actually brought rows; for example, after
					// the first non-empty page index goes from 1 to 2.
					index++;
				}
				adapter.notifyDataSetChanged();

			} else
				MyToast.showLongToast(this, mResult.getError());
			break;
		case FUNID2:
			Result mResult2 = (Result) result;
			if ("0".equals(mResult2.getError())) {
				// Once the server accepts the new default, every row is marked "0" and only the
				// targeted one "1", so at most one row shows as default; the remove and add pair
				// replaces it at the same index.
				for (int i = 0; i < lists.size(); i++) {
					lists.get(i).setIsDefault("0");
				}
				AddressEntity entity = lists.get(positionTemp);
				entity.setIsDefault("1");
				lists.remove(positionTemp);
				lists.add(positionTemp, entity);
				adapter.notifyDataSetChanged();
			} else
				MyToast.showLongToast(this, mResult2.getError());
			break;
		case FUNID3:
			Result mResult3 = (Result) result;
			if ("0".equals(mResult3.getError())) {
				// Removing by index shifts the later rows up by one.
				lists.remove(positionTemp);
				adapter.notifyDataSetChanged();
			} else
				MyToast.showLongToast(this, mResult3.getError());
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		onRefreshComplete();
	}

	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	/**
	 * A null reply leaves load-more reported as available. Otherwise load-more stays on only while
	 * index is below pageTotal: with a total of 3, index 2 keeps it on, and once index reaches 3
	 * it is turned off.
	 */
	private void setMore(ResultList mResult) {
		if (null == mResult)
			m_listview.setHasMoreData(true);
		else {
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

	private void loadDataMyAddress() {
		HttpRequest.Get_MyAddress(this, true, FUNID1, this);
	}

	private void loadDataSetDefaultAddress(String id) {
		HttpRequest.Get_SetDefaultAddress(this, true, FUNID2, this, id);
	}

	private void loadDataDeleteAddress(String id) {
		HttpRequest.Get_DeleteAddress(this, true, FUNID3, this, id);
	}

	// action 0: set as default address, action 1: delete address
	private CustomListener listener = new CustomListener() {
		// positionTemp is set before the request is sent, so the FUNID2 or FUNID3 reply knows
		// which row to change.
		@Override
		public void onCustomListener(int action, Object value, int position) {
			AddressEntity result = (AddressEntity) value;
			positionTemp = position;
			switch (action) {
			case 0:
				loadDataSetDefaultAddress(result.getID());
				break;
			case 1:
				loadDataDeleteAddress(result.getID());
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the create screen (1000) and the detail screen (2000) trigger a full reload on
		// RESULT_OK rather than a local patch of the list.
		switch (requestCode) {
		case 1000:
		case 2000:
			if (RESULT_OK == resultCode)
				setRefresh();
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
