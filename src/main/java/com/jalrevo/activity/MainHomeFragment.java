/*
 * Builds the home tab: a status-bar-sized top strip, a province selector, an ad slideshow inside a
 * pull-to-refresh layout, and a grid of entries that each start a category, school or web
 * activity. init binds the views, hands any cached home JSON to setData and requests the ads. The
 * response returns through the BaseAsyncTaskInterface callbacks: dataParse turns the JSON into a
 * ResultList, and dataSuccess feeds the ad entities to the slideshow. The province label comes
 * from the cache, or else from a location fix or the province picker's result, and the location
 * and picker paths both write the name back to the cache.
 */
package com.jalrevo.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.cate.Cate1Activity;
import com.jalrevo.activity.cate.Cate2Activity;
import com.jalrevo.activity.cate.Cate3Activity;
import com.jalrevo.activity.cate.Cate4Activity;
import com.jalrevo.activity.cate.CateListActivity;
import com.jalrevo.activity.cate.CateRecruitActivity;
import com.jalrevo.activity.cate.LifeActivity;
import com.jalrevo.activity.other.ProvinceListActivity;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.activity.school.SchoolActivity;
import com.jalrevo.activity.school.TutorsActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseFragment;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.db.ReadDbHelper;
import com.jalrevo.entity.AreaEntity;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.entity.NewsEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.CustomListener;
import com.jalrevo.util.MySharedCache;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFragment extends BaseFragment implements View.OnClickListener, BaseAsyncTaskInterface {
	/**
	 * The hosting activity, cast in init; it serves as the Context for views, caches, requests and
	 * intents, and init throws ClassCastException unless the host is MainActivity.
	 */
	private MainActivity mContext;
	private LinearLayout m_top;
	private TextView m_title;
	private TextView m_province;
	private SwipeRefreshLayout m_swipe;
	private SlideShowView slideShowView;

	private LinearLayout m_index0;
	private LinearLayout m_index1;
	private LinearLayout m_index2;
	private LinearLayout m_index3;
	private LinearLayout m_index4;
	private LinearLayout m_index5;
	private LinearLayout m_index6;
	private LinearLayout m_index7;

	private ImageView m_btn0;
	private ImageView m_btn1;
	private ImageView m_btn2;
	private ImageView m_btn3;

	/**
	 * Request ids passed to HttpRequest and returned in the data callbacks so each response can be
	 * routed by id.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID4 = 400;

	private boolean isPop = false;

	@Override
	public void init() {
		mContext = (MainActivity) getActivity();

		initView();
		initData();
		String cacheResult = MySharedCache.GetStringShared(mContext, "mainTab_Home");
		if (!TextUtils.isEmpty(cacheResult)) {
			setData(cacheResult);
		}
		loadDataAd();
	}

	private void initView() {
		m_top = getViewById(R.id.m_top);
		m_title = getViewById(R.id.m_title);
		m_province = getViewById(R.id.m_province);
		m_swipe = getViewById(R.id.m_swipe);
		slideShowView = getViewById(R.id.index_product_images_container);

		m_index0 = getViewById(R.id.m_index0);
		m_index1 = getViewById(R.id.m_index1);
		m_index2 = getViewById(R.id.m_index2);
		m_index3 = getViewById(R.id.m_index3);
		m_index4 = getViewById(R.id.m_index4);
		m_index5 = getViewById(R.id.m_index5);
		m_index6 = getViewById(R.id.m_index6);
		m_index7 = getViewById(R.id.m_index7);

		m_btn0 = getViewById(R.id.m_btn0);
		m_btn1 = getViewById(R.id.m_btn1);
		m_btn2 = getViewById(R.id.m_btn2);
		m_btn3 = getViewById(R.id.m_btn3);

	}

	protected void initData() {
		// MainActivity makes the status bar translucent on KitKat and later, so the top strip is
		// set to the status bar's height to keep the title row below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) m_top.getLayoutParams();
			ll.height = Utils.getStatusBarHeight(mContext);

			m_top.setLayoutParams(ll);
		}
		m_title.setText("智慧大学生");

		m_province.setVisibility(View.VISIBLE);
		String province = MySharedCache.GetStringShared(mContext, "user.default.province");
		// With no cached province, the label shows a placeholder and a location request is made.
		// The application's location client is reused if already started and started otherwise;
		// MyLocationListenner fills the label later.
		if (StringUtils.isEmpty(province)) {
			m_province.setText("省份");

			if (((MyApplication) mContext.getApplication()).isStartedLocationClient()) {
				((MyApplication) mContext.getApplication()).requestLocationClient(new MyLocationListenner());
			} else {
				((MyApplication) mContext.getApplication()).startLocationClient(new MyLocationListenner());
			}

		} else {
			m_province.setText(province);
		}
		m_province.setOnClickListener(this);

		Utils.setPicHeightExLinearLayout(mContext, m_btn0, 344, 150, 2F, 24F);
		Utils.setPicHeightExLinearLayout(mContext, m_btn1, 344, 150, 2F, 24F);
		Utils.setPicHeightExLinearLayout(mContext, m_btn2, 344, 150, 2F, 24F);
		Utils.setPicHeightExLinearLayout(mContext, m_btn3, 344, 150, 2F, 24F);

		// Pulling down reloads only the ads; dataSuccess and dataError for FUNID1 both clear the
		// refreshing spinner.
		m_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadDataAd();
			}
		});

		m_index0.setOnClickListener(this);
		m_index1.setOnClickListener(this);
		m_index2.setOnClickListener(this);
		m_index3.setOnClickListener(this);
		m_index4.setOnClickListener(this);
		m_index5.setOnClickListener(this);
		m_index6.setOnClickListener(this);
		m_index7.setOnClickListener(this);
		m_btn0.setOnClickListener(this);
		m_btn1.setOnClickListener(this);
		m_btn2.setOnClickListener(this);
		m_btn3.setOnClickListener(this);

		// Lets the slideshow switch pull-to-refresh off while it is being touched, through
		// listener below.
		slideShowView.setTouchListener(listener);
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_maintab_home;
	}

	private void setData(String json) {
	}

	private void setDataUI(String response_result) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// slideShowView stays null until init has bound the views, so the bitmaps are released
		// only if it exists.
		if (slideShowView != null) {
			slideShowView.destoryBitmaps();
		}
	}

	// disables pull-to-refresh while the slide show is being touched
	private CustomListener listener = new CustomListener() {
		// action 0 disables the swipe refresh and 1 enables it again. Any other value leaves it
		// unchanged.
		@Override
		public void onCustomListener(int action, Object value, int position) {
			switch (action) {
			case 0:
				m_swipe.setEnabled(false);
				break;
			case 1:
				m_swipe.setEnabled(true);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each tile starts its own activity. The CateListActivity entries differ only in their
		// title and id extras ("1", "7", "9") and all share the type 新闻.
		switch (v.getId()) {
		case R.id.m_index0:// 新闻
			intent = new Intent(mContext, CateListActivity.class);
			intent.putExtra("type", "新闻");
			intent.putExtra("title", "思想引领");
			intent.putExtra("id", "1");
			startActivity(intent);
			break;
		case R.id.m_index1:
			intent = new Intent(mContext, SchoolActivity.class);
			startActivity(intent);
			break;
		case R.id.m_index2:
			intent = new Intent(mContext, CateRecruitActivity.class);
			startActivity(intent);
			break;
		case R.id.m_index3:
			intent = new Intent(mContext, Cate1Activity.class);
			startActivity(intent);
			break;
		case R.id.m_index4:
			intent = new Intent(mContext, Cate2Activity.class);
			startActivity(intent);
			break;
		case R.id.m_index5:
			intent = new Intent(mContext, Cate3Activity.class);
			startActivity(intent);
			break;
		case R.id.m_index6:// 生活
			intent = new Intent(mContext, LifeActivity.class);
			startActivity(intent);
			break;
		case R.id.m_index7:// 导师制
			intent = new Intent(mContext, TutorsActivity.class);
			startActivity(intent);
			break;
		case R.id.m_btn0:// 活动新闻
			intent = new Intent(mContext, CateListActivity.class);
			intent.putExtra("type", "新闻");
			intent.putExtra("title", "活动新闻");
			intent.putExtra("id", "7");
			startActivity(intent);
			break;
		case R.id.m_btn1:
			intent = new Intent(mContext, Cate4Activity.class);
			startActivity(intent);
			break;
		case R.id.m_btn2:// 爱心助学
			intent = new Intent(mContext, CateListActivity.class);
			intent.putExtra("type", "新闻");
			intent.putExtra("title", "爱心助学");
			intent.putExtra("id", "9");
			startActivity(intent);
			break;
		case R.id.m_btn3:// 联系我们
			intent = new Intent(mContext, WebviewActivity.class);
			intent.putExtra("type", "联系我们");
			intent.putExtra("id", "联系我们");
			intent.putExtra("name", "联系我们");
			intent.putExtra("iscollect", "");
			intent.putExtra("picUrl", "http://www.campus.example/AboutUs.aspx");
			startActivity(intent);
			break;
		case R.id.m_province:// 省份
			intent = new Intent(mContext, ProvinceListActivity.class);
			// Request code 1000 is matched in onActivityResult, which caches and shows the
			// returned province.
			startActivityForResult(intent, 1000);
			break;
		}
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) {
		// Unknown ids return null. FUNID1 yields a ResultList of Home_AdEntity and FUNID4 one of
		// NewsEntity; dataSuccess acts only on FUNID1.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<Home_AdEntity>>() {
			}.getType());
			break;
		case FUNID4:
			result = ResultList.parse(json, new TypeToken<List<NewsEntity>>() {
			}.getType());
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			m_swipe.setRefreshing(false);

			ResultList mResult = (ResultList) result;
			// The slideshow is refilled only when the error field is "0" and the result is
			// non-empty; otherwise the earlier slides stay.
			if ("0".equals(mResult.getError()) && !StringUtils.isEmpty(mResult.getResult())) {
				slideShowView.initData((ArrayList<Home_AdEntity>) mResult.getResult());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1:
			m_swipe.setRefreshing(false);
			break;
		}
	}

	private void loadDataAd() {
		// The response is routed by FUNID1 through dataParse, then to dataSuccess or dataError on
		// this fragment.
		HttpRequest.Get_Ad(mContext, false, FUNID1, this, "首页");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (isResumed() && isVisible()) {
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; any other result leaves the cached and displayed province
		// unchanged.
		if (resultCode == mContext.RESULT_OK) {
			switch (requestCode) {
			case 1000:
				String province = data.getStringExtra("province");
				System.out.println("province:" + province);
				MySharedCache.SetStringShared(mContext, "user.default.province", province);

				m_province.setText(province);
				break;
			}
		}
	}

	/**
	 * Callback for the location request made in initData when no province is cached.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// a failed fix carries no province
			if (location == null || location.getProvince() == null) {
				return;
			}

			// Compares the located province with the top-level rows of the area table (ParentCode
			// '0') using the first two characters of each stored name. The first row whose prefix
			// appears in the located string is cached and shown, and the loop stops there. For
			// example, a located 广东省 contains 广东, the prefix of a stored 广东省, so that stored name
			// is used. If no row matches, nothing changes.
			List<AreaEntity> lists1 = ReadDbHelper.getSingleDM(mContext, "area", null, "ParentCode = '0'", null);
			for (int i = 0; i < lists1.size(); i++) {
				System.out.println("location.getProvince()" + location.getProvince());
				System.out.println("vlists1.get(i).getName():" + lists1.get(i).getName());
				System.out.println("lists1.get(i).getName().substring(0, 2):"
						+ lists1.get(i).getName().substring(0, 2));
				if (location.getProvince().contains(lists1.get(i).getName().substring(0, 2))) {
					MySharedCache.SetStringShared(mContext, "user.default.province", lists1.get(i).getName());

					m_province.setText(lists1.get(i).getName());
					break;
				}
			}
		}
	}

}
