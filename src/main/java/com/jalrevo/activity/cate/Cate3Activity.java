/*
 * Shows a career-guidance landing screen with three category tiles, an ad slideshow and a short
 * news list. onCreate finds the views, wires the listeners and creates the empty news list, then
 * sends two HTTP requests tagged FUNID1 (ads) and FUNID2 (news). Each reply passes through
 * dataParse, which picks the Gson element type by tag, and then through dataSuccess, which sends
 * it to the slideshow or the list. Tapping a news row opens WebviewActivity for a result, and the
 * iscollect value it returns is written back into that row.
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

public class Cate3Activity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private LinearLayout m_index0;
	private LinearLayout m_index1;
	private LinearLayout m_index2;

	private MyListView m_listview;

	private ArrayList<NewsEntity> lists;

	private NewsAdapter adapter;

	/**
	 * Request tags: the value passed to HttpRequest comes back as funId in dataParse and
	 * dataSuccess, so the ad and news replies can be told apart.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * Row index of the last tapped news item, kept so onActivityResult knows which entry to
	 * update; it stays -1 until a row is tapped.
	 */
	private int positionTemp = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("就业指导");
		updateSuccessView();
		// Order matters: initView must fill the view fields before initData attaches listeners to
		// them, and lists must exist before either request can reply into dataSuccess.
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

		// The slideshowView field is declared lower in the class and assigned here; the ad branch
		// of dataSuccess writes into it.
		slideShowView = getViewById(R.id.index_product_images_container);

		lists = new ArrayList<NewsEntity>();

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				positionTemp = position;
				Intent intent = new Intent(Cate3Activity.this,
						WebviewActivity.class);
				intent.putExtra("type", "新闻");
				intent.putExtra("id", lists.get(position).getID());
				intent.putExtra("name", lists.get(position).getTitle());
				intent.putExtra("iscollect", lists.get(position).getIsCollect());
				intent.putExtra("picUrl", lists.get(position).getPicUrl());
				// Request code 1000 is matched in onActivityResult to pick up the iscollect value
				// the detail screen sends back.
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
				// The returned flag is written into the same entity, and removing and re-adding it
				// at positionTemp keeps the row in place; the adapter is set by then, because a
				// row can only be tapped after dataSuccess attached it.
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
		// Each tile opens CateListActivity for one fixed category: the id extra (18, 19 or 20)
		// becomes that screen's category id for Get_News, and the title extra becomes its page
		// title.
		switch (v.getId()) {
		case R.id.m_index0:
			Intent intent0 = new Intent(Cate3Activity.this,
					CateListActivity.class);
			intent0.putExtra("type", "新闻");
			intent0.putExtra("title", "就业政策");
			intent0.putExtra("id", "18");
			startActivity(intent0);
			break;
		case R.id.m_index1:
			Intent intent1 = new Intent(Cate3Activity.this,
					CateListActivity.class);
			intent1.putExtra("type", "新闻");
			intent1.putExtra("title", "就业心态");
			intent1.putExtra("id", "19");
			startActivity(intent1);
			break;
		case R.id.m_index2:
			Intent intent2 = new Intent(Cate3Activity.this,
					CateListActivity.class);
			intent2.putExtra("type", "新闻");
			intent2.putExtra("title", "就业培训");
			intent2.putExtra("id", "20");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_cate3;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Both tags parse into a ResultList and differ only in element type; an unknown tag yields
		// null.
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
			// An error value of "0" marks success; a failed ad reply is dropped without any
			// message.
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
				// Even a success reply with no rows builds the adapter, so the list is attached
				// over whatever lists holds; a failed reply only shows the server's error text.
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
	 * A failure of either request leaves the screen as it is.
	 */
	@Override
	public void dataError(int funId) {
	}

	private SlideShowView slideShowView;

	/**
	 * 获取广告
	 */
	private void loadDataAd() {
		// The ad slot is requested with the same text used as the page title.
		HttpRequest.Get_Ad(this, true, FUNID1, this, "就业指导");
	}

	/**
	 * 加载新闻信息
	 */
	private void loadDataNews() {
		// As in CateListActivity, the arguments are category id "5", an empty search key, page "1"
		// and page size "5", so only the first five items are shown and there is no paging.
		HttpRequest.Get_News(this, true, FUNID2, this, "5", "", "1", "5");
	}
}
