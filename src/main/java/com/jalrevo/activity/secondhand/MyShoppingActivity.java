/*
 * Lists the goods returned by HttpRequest.Get_MyGoods in a pull-to-refresh grid, one page at a
 * time, and opens a publish screen or an editable detail screen from it. Every load goes through
 * loadDataMyGoods, which requests the page held in index. Pull-down, popup choices and OK results
 * from the two child screens call setRefresh, which resets index to 1 and sets isRefresh so the
 * next page replaces the list; pull-up appends instead. Responses pass through dataParse, which
 * picks the list element type by funId, and then dataSuccess, which merges the page into lists,
 * keeps a trailing null placeholder for the load-more footer and advances index.
 */
package com.jalrevo.activity.secondhand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.my.MyShoppingUploadActivity;
import com.jalrevo.adapter.ShoppingAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.popupwindow.PopupWindowShoppingSort;
import com.jalrevo.popupwindow.PopupWindowShoppingType;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.PullToRefreshGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyShoppingActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Backing list of the adapter; while more pages remain it ends with one null placeholder,
	 * which setMore removes before the next page is merged.
	 */
	private ArrayList<ShoppingEntity> lists;
	private ShoppingAdapter adapter;

	/**
	 * Request ids passed to HttpRequest and handed back to dataParse and dataSuccess to tell
	 * responses apart; FUNID1 is a goods page, while FUNID2 and FUNID3 both fill
	 * listsShoppingType.
	 */
	private final int FUNID1 = 100, FUNID2 = 200, FUNID3 = 300;
	/**
	 * Number of the next page to request, starting at 1; dataSuccess increments it only after a
	 * successful, non-empty page.
	 */
	private int index = 1;
	private boolean isRefresh = true;
	private String GoodsClass = "", Orderby = "Timedes";
	/**
	 * Cleared by the first loadDataMyGoods call, so only that request is sent with isShow false.
	 */
	private boolean isIsfirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listsShoppingType = new ArrayList<ShoppingTypeEntity>();
		setTitle("我的二手市场");
		setShowRight1(true);
		setTvRight1("发布信息");
		updateSuccessView();
		initView();
		initData();
		m_listview.startFirst();
		setRefresh();
	}

	private LinearLayout m_type_layout;
	private LinearLayout m_layout1;
	private TextView m_tv1;

	private void initView() {
		m_type_layout = getViewById(R.id.m_type_layout);
		m_layout1 = getViewById(R.id.m_layout1);
		m_tv1 = getViewById(R.id.m_tv1);

		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		m_type_layout.setVisibility(View.GONE);
		m_layout1.setOnClickListener(this);

		lists = new ArrayList<ShoppingEntity>();
		adapter = new ShoppingAdapter(this, lists,
				R.layout.listitem_shop_list, null, false);
		adapter.setFootreViewEnable(true);
		m_listview.setAdapter(adapter);
		m_listview
				.setOnPullListener(new PullToRefreshGridView.OnPullListener() {

					@Override
					public void onRefresh() {
						setRefresh();
					}

					@Override
					public void onLoad() {
						if (adapter != null) {
							// footer shows the loading state
							adapter.setFooterViewStatus(2);
						}
						// Clearing isRefresh makes the next page append to the list instead of
						// replacing it; after a refresh that failed, index is 1 again and page 1
						// replaces it.
						isRefresh = index == 1;
						loadDataMyGoods();
					}
				});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyShoppingActivity.this,
						ShoppingDetailActivity.class);
				intent.putExtra("isEdit", true);
				intent.putExtra("item", (Serializable) lists.get(position));
				startActivityForResult(intent, 2000);
			}
		});
	}

	@Override
	public void action_Right1(View v) {
		Intent intent = new Intent(this, MyShoppingUploadActivity.class);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the publish screen (1000) and the editable detail screen (2000) trigger a reload
		// from page 1, but only when they return RESULT_OK; canceled results leave the list
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				setRefresh();
				break;
			case 2000:
				setRefresh();
			}
		}
	}

	private ArrayList<ShoppingTypeEntity> listsShoppingType;

	private void setRefresh() {
		// With index at 1 and isRefresh set, the response clears lists before adding page 1,
		// whichever action triggered the reload.
		index = 1;
		isRefresh = true;
		loadDataMyGoods();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_layout1:
			// The popup is rebuilt on each click from listsShoppingType as it stands, so
			// categories loaded later appear the next time it opens.
			popShoppingType = new PopupWindowShoppingType(this, v.getWidth(),
					listsShoppingType, listener1, true);
			popShoppingType.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.translucent_popupwindow));
			popShoppingType.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			popShoppingType.showAsDropDown(v, 0, 4);
			break;
		case R.id.m_layout2:
			popShoppingSort = new PopupWindowShoppingSort(this, v.getWidth(),
					null, listener2);
			popShoppingSort.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.translucent_popupwindow));
			popShoppingSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
				}
			});
			popShoppingSort.showAsDropDown(v, 0, 4);
			break;
		}
	}

	private PopupWindowShoppingType popShoppingType;
	private AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popShoppingType.dismiss();
			// The chosen entity is read from the tag on the row's m_name view, not looked up by
			// position.
			ShoppingTypeEntity result = (ShoppingTypeEntity) view
					.findViewById(R.id.m_name).getTag();
			// Choosing 全部 ("all") shows that label but leaves GoodsClass empty, so no category is
			// set.
			m_tv1.setText("全部".equals(result.getName()) ? "全部" : result.getName());
			GoodsClass = result.getName();
			if ("全部".equals(result.getName())) {
				GoodsClass = "";
			}
			setRefresh();
		}
	};

	private PopupWindowShoppingSort popShoppingSort;
	private AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			popShoppingSort.dismiss();
			ShoppingTypeEntity result = (ShoppingTypeEntity) view
					.findViewById(R.id.m_name).getTag();
			// The sort option's ID, not its name, becomes Orderby, replacing the default Timedes.
			Orderby = result.getID();
			setRefresh();
		}
	};

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_shopping;
	}

	private PullToRefreshGridView m_listview;

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// An unknown funId yields null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<ShoppingEntity>>() {
					}.getType());
			break;
		case FUNID2:
			result = ResultList.parse(json,
					new TypeToken<List<ShoppingTypeEntity>>() {
					}.getType());
			break;
		case FUNID3:
			result = ResultList.parse(json,
					new TypeToken<List<ShoppingTypeEntity>>() {
					}.getType());
			break;
		}
		return result;
	}

	private boolean isfirst = true;

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			// The pull indicators stop before the error check, so they end even when the server
			// reports an error.
			onRefreshComplete();
			ResultList mResult1 = (ResultList) result;
			// setMore runs before index++, so it tests the page just loaded: with a total of 3,
			// loading page 3 gives 3 < 3, which is false, and pull-up and the footer are disabled.
			setMore(mResult1);
			if ("0".equals(mResult1.getError())) {
				if (isRefresh) {
					isRefresh = false;
					lists.clear();
				}
				if (!StringUtils.isEmpty(mResult1.getResult())) {
					lists.addAll(mResult1.getResult());
					int pageTotal = mResult1.getTotal();
					// Same test as in setMore: after page 1 of 3, 1 < 3 appends the null
					// placeholder for the footer, then index becomes 2.
					if (index < pageTotal) {
						// placeholder entry for the "load more" footer
						lists.add(null);
					}
					index++;
				}
			} else {
				MyToast.showLongToast(this,
						((ResultList) result).getError());
			}
			adapter.notifyDataSetChanged();
			// The first goods response alone decides the empty state: an empty first page shows
			// the error view with the empty tip, and later responses switch back to the success
			// view once the list has items.
			if (isfirst) {
				isfirst = false;
				if (adapter.getCount() == 0) {
					updateErrorView();
					setEmpty_tip("暂没有发布商品信息~");
				}
			} else {
				if (adapter.getCount() != 0) {
					updateSuccessView();
				}
			}
			break;
		case FUNID2:
			mResult1 = (ResultList) result;
			if ("0".equals(mResult1.getError())) {
				if (!StringUtils.isEmpty(mResult1.getResult())) {
					// Categories are only ever appended, never cleared, so each successful call
					// adds to listsShoppingType.
					listsShoppingType.addAll(mResult1.getResult());
				}
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		case FUNID3:
			mResult1 = (ResultList) result;
			if ("0".equals(mResult1.getError())) {
				if (!StringUtils.isEmpty(mResult1.getResult())) {
					listsShoppingType.addAll(mResult1.getResult());
				}
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		// On failure only the indicators stop; index and lists keep their values, so the next pull
		// asks for the same page again.
		onRefreshComplete();
	}

	/**
	 * Refresh and load states end together because either pull direction may have started the
	 * request.
	 */
	private void onRefreshComplete() {
		m_listview.setRefreshing(false);
		m_listview.onRefreshComplete();
		m_listview.onLoadComplete();
	}

	private void setMore(ResultList mResult) {
		// The footer flag still holds the previous page's state, when lists ended with the null
		// placeholder; on the first response lists is empty, remove(-1) throws
		// IndexOutOfBoundsException, and the catch ignores it.
		try {
			if (adapter.isFooterViewEnable()) {
				lists.remove(lists.size() - 1);
			}
		} catch (Exception e) {
		}
		// A null result turns more-data on without touching pull-up or the footer.
		if (mResult == null) {
			m_listview.setHasMoreData(true);
		} else {
			int pageTotal = mResult.getTotal();
			if (index < pageTotal) {
				m_listview.setHasMoreData(true);
				m_listview.setPullLoadEnabled(true);
				adapter.setFootreViewEnable(true);
			} else {
				m_listview.setHasMoreData(false);
				m_listview.setPullLoadEnabled(false);
				adapter.setFootreViewEnable(false);
			}
		}
	}

	private void loadDataGoodClass() {
		HttpRequest.Get_GoodClass(this, true, FUNID2, this);
	}

	private void loadDataMyGoods() {
		boolean isShow = true;
		if (isIsfirst) {
			isIsfirst = false;
			isShow = false;
		}
		// The page number is sent as a string.
		HttpRequest.Get_MyGoods(this, isShow, FUNID1, this, index + "");
	}

}
