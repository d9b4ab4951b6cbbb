/*
 * Builds the startup-center page: on creation it requests a banner ad list and a news list, then
 * shows the ads in a slideshow and the news in a list. Three category buttons open
 * CateListActivity with a fixed type, title and category id. Tapping a news item opens a web view
 * for it with request code 1000 and records the tapped index in positionTemp, so the collect flag
 * the web view returns is written back into that same entry. The two network replies arrive
 * through dataParse and dataSuccess, told apart by FUNID1 for ads and FUNID2 for news.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 创业
 * 
 */
public class Cate1Activity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	private LinearLayout m_index0;
	private LinearLayout m_index1;
	private LinearLayout m_index2;

	private MyListView m_listview;
	private SlideShowView slideShowView;

	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	private ArrayList<NewsEntity> lists;
	private NewsAdapter adapter;
	/**
	 * Index of the news item last opened, -1 until one is tapped; onActivityResult uses it to find
	 * the entry to update.
	 */
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("创业中心");
		updateSuccessView();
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

		// Looked up here, and initData runs before loadDataAd, so the slideshow exists before the
		// ad reply reaches dataSuccess.
		slideShowView = getViewById(R.id.index_product_images_container);
		// The news reply appends into this list and the adapter wraps it, so later edits to an
		// entry show up after notifyDataSetChanged.
		lists = new ArrayList<NewsEntity>();

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				positionTemp = position;
				Intent intent = new Intent(Cate1Activity.this, WebviewActivity.class);
				intent.putExtra("type", "新闻");
				// Each extra is taken from the entry at the tapped position, including its current
				// collect flag.
				intent.putExtra("id", lists.get(position).getID());
				intent.putExtra("name", lists.get(position).getTitle());
				intent.putExtra("iscollect", lists.get(position).getIsCollect());
				intent.putExtra("picUrl", lists.get(position).getPicUrl());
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
				// Only the collect flag changes; removing and re-adding at the same index keeps
				// the order, so tapping position 2 updates entry 2 and leaves it at 2.
				String iscollect = data.getStringExtra("iscollect");
				NewsEntity entity = lists.get(positionTemp);
				entity.setIsCollect(iscollect);
				lists.remove(positionTemp);
				lists.add(positionTemp, entity);
				// Relies on the adapter created when the news reply arrived.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_index0:
			// The three buttons differ only in title and category id; all open the list screen
			// with type 新闻.
			Intent intent = new Intent(Cate1Activity.this, CateListActivity.class);
			intent.putExtra("type", "新闻");
			intent.putExtra("title", "创业新闻");
			intent.putExtra("id", "12");
			startActivity(intent);
			break;
		case R.id.m_index1:
			intent = new Intent(Cate1Activity.this, CateListActivity.class);
			intent.putExtra("type", "新闻");
			intent.putExtra("title", "创业指导");
			intent.putExtra("id", "13");
			startActivity(intent);
			break;
		case R.id.m_index2:
			intent = new Intent(Cate1Activity.this, CateListActivity.class);
			intent.putExtra("type", "新闻");
			intent.putExtra("title", "创业项目");
			intent.putExtra("id", "14");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_cate1;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The TypeToken carries the generic list type, so the parser can build a typed
			// List<Home_AdEntity> instead of raw maps.
			Type type = new TypeToken<List<Home_AdEntity>>() {
			}.getType();
			result = ResultList.parse(json, type);
			break;
		case FUNID2:
			type = new TypeToken<List<NewsEntity>>() {
			}.getType();
			result = ResultList.parse(json, type);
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
			ResultList mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				// Ad errors and empty ad results are ignored, so the slideshow keeps its initial
				// state.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					slideShowView.initData((ArrayList<Home_AdEntity>) mResult.getResult());
				}
			}
			break;
		case FUNID2:
			mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					// Appends rather than replaces, so the list grows with each successful news
					// reply.
					lists.addAll((ArrayList<NewsEntity>) mResult.getResult());
				}

				// A new adapter is set even when the result is empty, so the list is bound either
				// way; a non-"0" error is shown as a toast instead.
				adapter = new NewsAdapter(this, lists, R.layout.listitem_news, null);
				m_listview.setAdapter(adapter);
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	/**
	 * loadDataAd 顶部广告
	 * 
	 */
	private void loadDataAd() {
		// The string argument selects this page's ads, and FUNID1 routes the reply to the
		// slideshow branch.
		HttpRequest.Get_Ad(this, true, FUNID1, this, "创业中心");
	}

	/**
	 * loadDataNews 新闻列表
	 * 
	 */
	private void loadDataNews() {
		// FUNID2 routes the reply to the news branch of dataParse and dataSuccess.
		HttpRequest.Get_News(this, true, FUNID2, this, "2", "", "1", "5");
	}
}
