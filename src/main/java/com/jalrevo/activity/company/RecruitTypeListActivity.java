/*
 * Shows the top-level job categories in a grid loaded from the server, as the first step of a
 * two-level category picker. onCreate reads the isNext, title and id extras, binds an empty list
 * to the adapter, then requests the categories with FUNID1. dataParse turns the JSON into
 * RecruitTypeEntity items and dataSuccess appends them and refreshes the grid. Tapping a category
 * remembers its name in cate1 and opens RecruitTypeSubListActivity for result. When that returns
 * RESULT_OK, the cate1/cate2 pair is passed back to this screen's caller and it finishes.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.RecruitTypeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecruitTypeListActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private GridView m_listview;
	private RecruitTypeAdapter adapter;
	private ArrayList<RecruitTypeEntity> lists;
	private final int FUNID1 = 100;
	/**
	 * isNext, title and id are not used here; they are only forwarded to the sub-list screen.
	 */
	private boolean isNext = false;
	private String title = "", id = "", cate1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNext = getIntent().getBooleanExtra("isNext", false);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");

		setTitle("职位类别");
		updateSuccessView();
		initView();
		initData();

		// Runs after initData so the list and adapter exist before any response is appended to
		// them.
		loadData();
	}

	private void initView() {
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		lists = new ArrayList<>();
		adapter = new RecruitTypeAdapter(this, lists,
				R.layout.listitem_recruit_type_list);
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stored because the sub-list returns only cate2; onActivityResult joins it with
				// this value.
				cate1 = lists.get(position).getName();
				Intent intent = new Intent(RecruitTypeListActivity.this,
						RecruitTypeSubListActivity.class);
				intent.putExtra("isNext", isNext);
				intent.putExtra("title", title);
				// Qualified with the outer instance because the listener's long id parameter
				// shadows the field.
				intent.putExtra("id", RecruitTypeListActivity.this.id);
				intent.putExtra("cate1", lists.get(position).getName());
				// The cast picks the Serializable putExtra overload; the sub-list reads the
				// category back with getSerializableExtra.
				intent.putExtra("item", (Serializable) lists.get(position));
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
				// The sub-list returns a result only when isNext is false; with isNext true it
				// opens another screen instead and sets no result here.
				String cate2 = data.getStringExtra("cate2");

				Intent intent = new Intent();
				intent.putExtra("cate1", cate1);
				intent.putExtra("cate2", cate2);
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit_type_list;
	}

	@Override
	public void dataSubmit(final int funId) {
	}

	@Override
	public Object dataParse(final int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList
					.parse(json,
							new TypeToken<List<RecruitTypeEntity>>() {
							}.getType());
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(final int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			if ("0".equals(mResult.getError())) {
				// A null or empty result list adds nothing, but the adapter is still notified.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					// Appends rather than replaces, so a second successful load would show every
					// category twice.
					lists.addAll(mResult.getResult());
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(final int funId) {
	}

	private void loadData() {
		HttpRequest.Get_JobClass(this, true, FUNID1, this);
	}

}
