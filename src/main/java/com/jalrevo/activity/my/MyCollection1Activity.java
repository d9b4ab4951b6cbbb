/*
 * Presents a menu of six rows, each opening its own saved-items list activity without passing
 * data. It also implements the BaseAsyncTaskInterface callbacks for a type-list request tagged
 * FUNID1. Parsing turns the reply into a list of ShoppingTypeEntity, and dataSuccess only shows a
 * toast when the error value is not "0". loadData is the call that issues this request.
 */
package com.jalrevo.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.company.MyCollectCompanyActivity;
import com.jalrevo.activity.company.MyCollectNewsActivity;
import com.jalrevo.activity.company.MyCollectRecruitActivity;
import com.jalrevo.activity.company.MyCollectSchoolActivity;
import com.jalrevo.activity.company.MyCollectShoppingActivity;
import com.jalrevo.activity.company.MyCollectTutorActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;

import java.util.List;

/**
 * 我的收藏1
 */
public class MyCollection1Activity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Tag for the type-list request; dataParse and dataSuccess both switch on it, so they must
	 * agree on its result type.
	 */
	private final int FUNID1 = 100;
	private LinearLayout m_item1;
	private LinearLayout m_item2;
	private LinearLayout m_item3;
	private LinearLayout m_item4;
	private LinearLayout m_item5;
	private LinearLayout m_item6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("我的收藏");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {

		m_item1 = getViewById(R.id.m_item1);
		m_item2 = getViewById(R.id.m_item2);
		m_item3 = getViewById(R.id.m_item3);
		m_item4 = getViewById(R.id.m_item4);
		m_item5 = getViewById(R.id.m_item5);
		m_item6 = getViewById(R.id.m_item6);

	}

	private void initData() {

		m_item1.setOnClickListener(this);
		m_item2.setOnClickListener(this);
		m_item3.setOnClickListener(this);
		m_item4.setOnClickListener(this);
		m_item5.setOnClickListener(this);
		m_item6.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each menu row starts a separate activity with a plain Intent, and this screen stays on
		// the back stack beneath it.
		case R.id.m_item1: {
			Intent intent = new Intent(this, MyCollectCompanyActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.m_item2: {
			Intent intent = new Intent(this, MyCollectNewsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.m_item3: {
			Intent intent = new Intent(this, MyCollectRecruitActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.m_item4: {
			Intent intent = new Intent(this, MyCollectShoppingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.m_item5: {
			Intent intent = new Intent(this, MyCollectTutorActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.m_item6: {
			Intent intent = new Intent(this, MyCollectSchoolActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_collection1;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		// Parses into a typed list of ShoppingTypeEntity through a Gson TypeToken; any other funId
		// yields null.
		case FUNID1: {
			result = ResultList.parse(json, new TypeToken<List<ShoppingTypeEntity>>() {
			}.getType());
			break;
		}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {

		switch (funId) {
		case FUNID1: {
			ResultList<ShoppingTypeEntity> mResult = (ResultList<ShoppingTypeEntity>) result;
			// Only failures produce output, with the server's error text shown as a toast; a
			// successful reply changes nothing on screen.
			if (!"0".equals(mResult.getError())) {
				MyToast.showLongToast(this, mResult.getError());
			}

			break;
		}
		}
	}

	@Override
	public void dataError(int funId) {

	}

	private void loadData() {
		// The reply returns through dataParse and dataSuccess tagged FUNID1, with the loading
		// display turned on by the true argument.
		HttpRequest.Get_GoodClass(this, true, FUNID1, this);

	}

}
