/*
 * Campus recruitment home screen that requests a banner ad list and the first five job posts as
 * soon as it opens. Four category tiles open CateListRecruitActivity. Both requests use this
 * activity as the callback and are told apart by FUNID1 and FUNID2 in dataParse and dataSuccess.
 * The job list adapter is created only when the job reply succeeds. Tapping a row opens the detail
 * screen for result 1000 so the returned item can replace that row.
 */
package com.jalrevo.activity.cate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.activity.recruit.RecruitSearchUploadActivity;
import com.jalrevo.adapter.RecruitAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.entity.RecruitSearchUploadEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.MyListView;
import com.jalrevo.widget.SlideShowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘
 */
public class CateRecruitActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	// 网络请求ID
	private final int FUNID1 = 100, FUNID2 = 200;
	// 控件
	private LinearLayout m_index0, m_index1, m_index2, m_index3;
	private SlideShowView slideShowView;
	private MyListView m_listview;
	// 列表数据
	private ArrayList<RecruitEntity> lists;
	// 适配器
	private RecruitAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("校园招聘");
		setShowRight1(true);
		setResourceRight1(R.drawable.icon_search);
		updateSuccessView();
		initView();
		initData();
		// Both loads start here, and each reply is routed by its FUNID.
		loadDataAd();
		loadDataJobList();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit;
	}

	private void initView() {
		m_index0 = getViewById(R.id.m_index0);
		m_index1 = getViewById(R.id.m_index1);
		m_index2 = getViewById(R.id.m_index2);
		m_index3 = getViewById(R.id.m_index3);
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		m_index0.setOnClickListener(this);
		m_index1.setOnClickListener(this);
		m_index2.setOnClickListener(this);
		m_index3.setOnClickListener(this);
		// The banner is looked up here rather than in initView, but still before any request is
		// sent, so dataSuccess can fill it.
		slideShowView = getViewById(R.id.index_product_images_container);
		lists = new ArrayList<RecruitEntity>();
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Kept so onActivityResult knows which row to replace.
				positionTemp = position;
				Intent intent = new Intent(CateRecruitActivity.this, RecruitDetailActivity.class);
				intent.putExtra("item", (Serializable) lists.get(position));
				startActivityForResult(intent, 1000);

			}
		});
	}

	@Override
	public void action_Right1(View v) {
		// Opens the search form with no preset id or categories.
		Intent intent = new Intent(this, RecruitSearchUploadActivity.class);
		startActivity(intent);
	}

	private int positionTemp = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// Unlike the list screen, the whole row is replaced with the returned item.
				RecruitEntity entity = (RecruitEntity) data.getSerializableExtra("item");
				lists.remove(positionTemp);
				lists.add(positionTemp, entity);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 
	 * 组件点击方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_index0: {
			// Each tile passes its label as both title and id; CateListRecruitActivity sends that
			// id as the cate filter and leaves the job categories empty.
			Intent intent = new Intent(this, CateListRecruitActivity.class);
			intent.putExtra("title", "就业招聘");
			intent.putExtra("id", "就业招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
			break;
		}
		case R.id.m_index1: {
			Intent intent = new Intent(this, CateListRecruitActivity.class);
			intent.putExtra("title", "实习招聘");
			intent.putExtra("id", "实习招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
			break;
		}
		case R.id.m_index2: {
			Intent intent = new Intent(this, CateListRecruitActivity.class);
			intent.putExtra("title", "兼职招聘");
			intent.putExtra("id", "兼职招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
			break;
		}
		case R.id.m_index3: {
			Intent intent = new Intent(this, CateListRecruitActivity.class);
			intent.putExtra("title", "专场招聘");
			intent.putExtra("id", "专场招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
			break;
		}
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
		// FUNID1 tags the banner ad request and FUNID2 the job list request, so each reply is
		// parsed into the matching entity list.
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<Home_AdEntity>>() {
			}.getType());
			break;
		case FUNID2:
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
			ResultList mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				// A successful reply with no ads leaves the banner unchanged.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					slideShowView.initData((ArrayList<Home_AdEntity>) mResult.getResult());
				}
			}
			break;
		case FUNID2:
			ResultList mResult2 = (ResultList) result;
			// 刷新页面
			if ("0".equals(mResult2.getError())) {
				if (!StringUtils.isEmpty(mResult2.getResult())) {
					// New rows are appended to lists, so any rows already held stay in front.
					lists.addAll((List<RecruitEntity>) mResult2.getResult());
				}
				// The adapter is created and attached after every successful reply, even when no
				// rows came back.
				adapter = new RecruitAdapter(this, lists, R.layout.listitem_recuit, null);
				m_listview.setAdapter(adapter);
			} else {
				// A non-zero error code is shown as a toast with the server's error text.
				MyToast.showLongToast(this, mResult2.getError());
			}
			break;
		}
	}

	/**
	 * 请求异常(服务器错误或网络异常)
	 */
	@Override
	public void dataError(int funId) {
	}

	/**
	 * 加载内容
	 */
	private void loadDataAd() {
		// Asks for the ads tagged with the campus recruitment label.
		HttpRequest.Get_Ad(this, true, FUNID1, this, "校园招聘");
	}

	/**
	 * 加载内容2
	 */
	private void loadDataJobList() {
		RecruitSearchUploadEntity entity = new RecruitSearchUploadEntity();
		// Only the first page of five posts is loaded, and this screen has no paging.
		entity.setPageindex("1");
		entity.setPagecount("5");
		// 调起接口
		HttpRequest.Get_JobList(this, true, FUNID2, this, entity);
	}
}
