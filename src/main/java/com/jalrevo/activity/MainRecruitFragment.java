/*
 * Runs the recruitment tab, which shows a banner slideshow, four category entries, a search button
 * and a short list of job postings. init finds the views, wires the listeners, then starts two
 * asynchronous requests. The requests are tagged FUNID1 (ads) and FUNID2 (jobs). dataParse turns
 * each JSON reply into a typed ResultList, and dataSuccess routes it by the same id to the
 * slideshow or the list. Tapping a posting opens its detail screen for a result and remembers the
 * row in positionTemp, so onActivityResult can put the returned entity back into that same slot.
 */
package com.jalrevo.activity;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.cate.CateListRecruitActivity;
import com.jalrevo.activity.recruit.RecruitDetailActivity;
import com.jalrevo.activity.recruit.RecruitSearchUploadActivity;
import com.jalrevo.adapter.RecruitAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseFragment;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.entity.RecruitSearchUploadEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.MyListView;
import com.jalrevo.widget.SlideShowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainRecruitFragment extends BaseFragment implements
		View.OnClickListener, BaseAsyncTaskInterface {

	private MainActivity mContext;

	private LinearLayout m_top;
	private TextView m_title;
	private TextView m_right1;

	private LinearLayout m_index0;
	private LinearLayout m_index1;
	private LinearLayout m_index2;
	private LinearLayout m_index3;

	private MyListView m_listview;

	private RecruitAdapter adapter;

	/**
	 * Request ids are passed to HttpRequest and handed back to dataParse and dataSuccess, which
	 * pick the parse type and the display target by them, so the two values must stay distinct.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	private SlideShowView slideShowView;

	/**
	 * Backing list shared by the adapter and the click handler; it is created in initData and
	 * filled only by the job reply.
	 */
	private ArrayList<RecruitEntity> lists;

	@Override
	public void init() {
		// The host activity is cast to MainActivity. initView must run before initData, which uses
		// the found views, and initData must run before the job request, because its reply appends
		// to the list created there.
		mContext = (MainActivity) getActivity();
		initView();
		initData();
		loadDataAd();
		loadDataJobList();
	}

	private void initView() {
		m_top = getViewById(R.id.m_top);
		m_title = getViewById(R.id.m_title);
		m_right1 = getViewById(R.id.m_right1);

		m_index0 = getViewById(R.id.m_index0);
		m_index1 = getViewById(R.id.m_index1);
		m_index2 = getViewById(R.id.m_index2);
		m_index3 = getViewById(R.id.m_index3);

		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {

		// On KitKat and later the top strip is sized to the status bar height, so the page content
		// starts below a translucent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 沉浸式状态栏
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) m_top.getLayoutParams();
			layoutParams.height = Utils.getStatusBarHeight(mContext);
			m_top.setLayoutParams(layoutParams);
		}

		m_title.setText("招聘");

		m_right1.setVisibility(View.VISIBLE);
		m_right1.setText("");
		m_right1.setBackgroundResource(R.drawable.icon_search);
		m_right1.setOnClickListener(this);

		m_index0.setOnClickListener(this);
		m_index1.setOnClickListener(this);
		m_index2.setOnClickListener(this);
		m_index3.setOnClickListener(this);

		slideShowView = getViewById(R.id.index_product_images_container);

		lists = new ArrayList<RecruitEntity>();

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped index is kept so the detail screen's result under request 1000 can
				// replace exactly this entry; the entity itself travels as a Serializable extra
				// named "item".
				positionTemp = position;

				Intent intent = new Intent(mContext,
						RecruitDetailActivity.class);
				intent.putExtra("item", (Serializable) lists.get(position));
				startActivityForResult(intent, 1000);
			}

		});

	}

	/**
	 * Stays -1 until a row has been tapped.
	 */
	private int positionTemp = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned "item" is removed and re-inserted at the same index, which replaces the
		// entry in place and keeps the list order before the adapter is told to redraw.
		if (mContext.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1000:
				RecruitEntity entity = (RecruitEntity) data
						.getSerializableExtra("item");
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
		switch (v.getId()) {
		// All four category entries open the same list screen, pass the category label as both
		// title and id, and leave the two sub-category filters empty; only the label differs
		// between the cases.
		case R.id.m_index0: {
			Intent intent = new Intent(mContext, CateListRecruitActivity.class);
			intent.putExtra("title", "就业招聘");
			intent.putExtra("id", "就业招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
		}
			break;
		case R.id.m_index1: {
			Intent intent = new Intent(mContext, CateListRecruitActivity.class);
			intent.putExtra("title", "实习招聘");
			intent.putExtra("id", "实习招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
		}
			break;
		case R.id.m_index2: {
			Intent intent = new Intent(mContext, CateListRecruitActivity.class);
			intent.putExtra("title", "兼职招聘");
			intent.putExtra("id", "兼职招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
		}
			break;
		case R.id.m_index3: {
			Intent intent = new Intent(mContext, CateListRecruitActivity.class);
			intent.putExtra("title", "专场招聘");
			intent.putExtra("id", "专场招聘");
			intent.putExtra("cate1", "");
			intent.putExtra("cate2", "");
			startActivity(intent);
		}
			break;
		case R.id.m_right1: {
			Intent intent = new Intent(mContext,
					RecruitSearchUploadActivity.class);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_maintab_recruit;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Unknown ids yield null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<Home_AdEntity>>() {
					}.getType());
			break;
		case FUNID2:
			result = ResultList.parse(json,
					new TypeToken<List<RecruitEntity>>() {
					}.getType());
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
			ResultList<Home_AdEntity> mResult = (ResultList<Home_AdEntity>) result;
			// An error code of "0" means success. For ads a failed or empty reply is ignored
			// without a message, and the slideshow keeps whatever it had.
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					slideShowView.initData((ArrayList<Home_AdEntity>) mResult
							.getResult());
				}
			}
			break;
		case FUNID2:
			ResultList<RecruitEntity> mResult1 = (ResultList<RecruitEntity>) result;

			if ("0".equals(mResult1.getError())) {
				if (!StringUtils.isEmpty(mResult1.getResult())) {
					// Rows are appended, not replaced. The adapter is created here on each
					// successful reply, even an empty one, so it exists only after the first job
					// reply; a non-zero error shows the server's error text instead.
					lists.addAll(mResult1.getResult());
				}
				adapter = new RecruitAdapter(mContext, lists,
						R.layout.listitem_recuit, null);
				m_listview.setAdapter(adapter);
			} else
				MyToast.showLongToast(mContext, mResult1.getError());
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	private void loadDataAd() {
		// Ads are fetched with a fixed category label as the filter.
		HttpRequest.Get_Ad(mContext, true, FUNID1, this, "校园招聘");
	}

	private void loadDataJobList() {
		RecruitSearchUploadEntity entity = new RecruitSearchUploadEntity();
		// Only page 1 with five postings is requested, and nothing in this fragment asks for
		// further pages.
		entity.setPageindex("1");
		entity.setPagecount("5");
		HttpRequest
				.Get_JobList(mContext, true, FUNID2, this, entity);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (isResumed() && isVisible()) {

		}
		super.onHiddenChanged(hidden);
	}

}
