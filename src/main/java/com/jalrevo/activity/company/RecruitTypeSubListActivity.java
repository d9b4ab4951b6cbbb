/*
 * Shows the second-level job categories of one top-level category, which arrives as a
 * RecruitTypeEntity under the "item" extra. The grid is filled from that entity's sub list in
 * onCreate, with no request made on creation. Tapping a subcategory either opens
 * CateListRecruitActivity or sends the choice back to the caller. When isNext is true it opens
 * CateListRecruitActivity with title, id, cate1 and the chosen cate2 and stays open. Otherwise it
 * returns cate2 with RESULT_OK and finishes. The data callbacks append a parsed
 * RecruitTypeSubEntity list for responses tagged FUNID1.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.cate.CateListRecruitActivity;
import com.jalrevo.adapter.RecruitTypeSubAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitTypeEntity;
import com.jalrevo.entity.RecruitTypeSubEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecruitTypeSubListActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private GridView m_listview;
	private TextView m_name;
	private RecruitTypeSubAdapter adapter;
	private ArrayList<RecruitTypeSubEntity> lists;
	private final int FUNID1 = 100;
	private RecruitTypeEntity entity;
	/**
	 * isNext decides what a tap does; title, id and cate1 are only forwarded to
	 * CateListRecruitActivity.
	 */
	private boolean isNext = false;
	private String title = "", id = "", cate1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNext = getIntent().getBooleanExtra("isNext", false);
		title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		cate1 = getIntent().getStringExtra("cate1");

		// The caller must supply this extra, because entity is dereferenced immediately below.
		entity = (RecruitTypeEntity) getIntent().getSerializableExtra("item");

		// Copied into a new list before initData so the adapter wraps this instance, and later
		// appends do not change the entity's own sub list.
		lists = new ArrayList<>();
		lists.addAll(entity.getSub());

		setTitle(entity.getName());
		updateSuccessView();
		initView();
		initData();

		// Set after initView, because m_name is only looked up there.
		m_name.setText(entity.getName());
	}

	private void initView() {
		m_name = getViewById(R.id.m_name);
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		adapter = new RecruitTypeSubAdapter(this, lists,
				R.layout.listitem_recruit_type_list);
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// True sends the user on to a recruit listing for the chosen cate1/cate2 pair;
				// false ends the picker with a result.
				if (isNext) {
					Intent intent = new Intent(RecruitTypeSubListActivity.this,
							CateListRecruitActivity.class);
					intent.putExtra("title", title);
					// Qualified because the listener's long id parameter shadows the field.
					intent.putExtra("id", RecruitTypeSubListActivity.this.id);
					intent.putExtra("cate1", RecruitTypeSubListActivity.this.cate1);
					intent.putExtra("cate2", lists.get(position).getName());
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.putExtra("cate2", lists.get(position).getName());
					// The caller, RecruitTypeListActivity, pairs this cate2 with the cate1 it
					// stored before opening this screen.
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit_type_sub_list;
	}

	@Override
	public void dataSubmit(final int funId) {
	}

	@Override
	public Object dataParse(final int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json,
					new TypeToken<List<RecruitTypeSubEntity>>() {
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
				// A null or empty result adds nothing, but the grid is still refreshed.
				if (!StringUtils.isEmpty(mResult.getResult())) {
					// Appends after the items copied from the entity, so a response adds to the
					// existing subcategories instead of replacing them.
					lists.addAll(mResult.getResult());
				}
				adapter.notifyDataSetChanged();
			} else {
				// Any error value other than "0" is shown to the user as the toast text.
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
