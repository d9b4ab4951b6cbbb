/*
 * Builds a campus-rankings landing screen: three tiles that open category lists, an ad slideshow
 * and the first five news items of one category. onCreate sets up the views and the empty list,
 * then sends an ad request tagged FUNID1 and a news request tagged FUNID2. dataParse turns each
 * JSON reply into a ResultList of the matching entity type, and dataSuccess hands the ads to the
 * slideshow and the news to a new NewsAdapter. A tapped news row opens WebviewActivity for a
 * result, and the returned iscollect value updates that row.
 */
package com.jalrevo.activity.cate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.adapter.NewsAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.entity.NewsEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.MyListView;
import com.jalrevo.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public class Cate4Activity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private LinearLayout m_index0;
	private LinearLayout m_index1;
	private LinearLayout m_index2;

	private MyListView m_listview;

	private ArrayList<NewsEntity> lists;

	private NewsAdapter adapter;

	/**
	 * Tags that HttpRequest passes back as funId, so the shared callbacks can branch on which
	 * request replied.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * Holds the tapped row so the result from WebviewActivity can be applied to the right entry;
	 * -1 means no row has been tapped yet.
	 */
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("校园风云榜");
		updateSuccessView();
		// initView has to run first, since initData registers listeners on the fields it fills and
		// also creates lists before the requests below can reply.
		initView();
		initData();
		loadDataAd();
		loadDataNews();
	}

	private void initView() {
		m_index0 = getViewById(R.id.m_index0);
		m_index1 = getViewById(R.id.m_index1);
		m_index2 = getViewById(R.id.m_index2);

		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {

		m_index0.setOnClickListener(this);
		m_index1.setOnClickListener(this);
		m_index2.setOnClickListener(this);

		// Assigned here although the field is declared near the end of the class; dataSuccess
		// relies on it for the ad reply.
		slideShowView = getViewById(R.id.index_product_images_container);

		lists = new ArrayList<NewsEntity>();

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positionTemp = position;
				Intent intent = new Intent(Cate4Activity.this,
						WebviewActivity.class);
				intent.putExtra("type", "新闻");
				intent.putExtra("id", lists.get(position).getID());
				intent.putExtra("name", lists.get(position).getTitle());
				intent.putExtra("iscollect", lists.get(position).getIsCollect());
				intent.putExtra("picUrl", lists.get(position).getPicUrl());
				// Request code 1000 ties this launch to the branch in onActivityResult that reads
				// back iscollect.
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
				// Updates the stored entity in place and puts it back at the same index; adapter
				// is non-null here because rows only exist after dataSuccess attached it.
				String iscollect = data.getStringExtra("iscollect");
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

	@Override
	public void onClick(View v) {
		// Each tile opens CateListActivity with a fixed category id (21, 22 or 23) and a matching
		// title; CateListActivity uses the id for its Get_News calls.
		switch (v.getId()) {
		case R.id.m_index0:
			Intent intent0 = new Intent(Cate4Activity.this,
					CateListActivity.class);
			intent0.putExtra("type", "新闻");
			intent0.putExtra("title", "优秀大学生");
			intent0.putExtra("id", "21");
			startActivity(intent0);
			break;
		case R.id.m_index1:
			Intent intent1 = new Intent(Cate4Activity.this,
					CateListActivity.class);
			intent1.putExtra("type", "新闻");
			intent1.putExtra("title", "大学生风采");
			intent1.putExtra("id", "22");
			startActivity(intent1);
			break;
		case R.id.m_index2:
			Intent intent2 = new Intent(Cate4Activity.this,
					CateListActivity.class);
			intent2.putExtra("type", "新闻");
			intent2.putExtra("title", "大学生赛事活动");
			intent2.putExtra("id", "23");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_cate4;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// The TypeToken gives Gson the list element type for each tag; any other tag returns null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<Home_AdEntity>>() {
					}.getType());
			break;
		case FUNID2:
			result = ResultList.parse(json,
					new TypeToken<List<NewsEntity>>() {
					}.getType());
			break;
		default:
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
			mResult = (ResultList) result;
			// An error value of "0" means success; when ads fail the slideshow is simply left
			// untouched.
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					slideShowView.initData((ArrayList<Home_AdEntity>) mResult
							.getResult());
				}
			}
			break;
		case FUNID2:
			mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					lists.addAll(mResult.getResult());
				}
				// A new adapter is attached on each successful news reply, even an empty one; on
				// failure the error text is shown in a long toast.
				adapter = new NewsAdapter(this, lists,
						R.layout.listitem_news, null);
				m_listview.setAdapter(adapter);
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Failed requests are ignored, so the screen keeps whatever it already shows.
	 */
	@Override
	public void dataError(int funId) {
	}

	private SlideShowView slideShowView;

	/**
	 * 获取广告
	 */
	private void loadDataAd() {
		// The same text as the page title selects the ad slot.
		HttpRequest.Get_Ad(this, true, FUNID1, this, "校园风云榜");
	}

	/**
	 * 加载新闻信息
	 */
	private void loadDataNews() {
		// Arguments are category id "8", an empty search key, page "1" and page size "5": a fixed
		// preview of five items with no paging.
		HttpRequest.Get_News(this, true, FUNID2, this, "8", "", "1", "5");
	}
}
