/*
 * A menu screen of six entries, each opening one of the user's collection lists (company, news,
 * resume, shopping, tutor, school) as its own activity. It also implements the
 * BaseAsyncTaskInterface callbacks for a goods-class request tagged FUNID1. That reply is parsed
 * as a list of ShoppingTypeEntity, and an error value other than "0" is shown as a toast.
 */
package com.jalrevo.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;

import java.lang.reflect.Type;
import java.util.List;

public class MyCollection2Activity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {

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

		// initView must run before initData, since initData registers this activity as the click
		// listener on the views that initView looks up.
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
		// Each entry starts its screen without asking for a result, so this activity keeps no
		// state for them; an id other than the six is ignored.
		switch (v.getId()) {
		case R.id.m_item1:
			Intent intent = new Intent(this, MyCollectCompanyActivity.class);
			startActivity(intent);
			break;
		case R.id.m_item2:
			Intent intent2 = new Intent(this, MyCollectNewsActivity.class);
			startActivity(intent2);
			break;
		case R.id.m_item3:
			Intent intent3 = new Intent(this, MyCollectResumeActivity.class);
			startActivity(intent3);
			break;
		case R.id.m_item4:
			Intent intent4 = new Intent(this, MyCollectShoppingActivity.class);
			startActivity(intent4);
			break;
		case R.id.m_item5:
			Intent intent5 = new Intent(this, MyCollectTutorActivity.class);
			startActivity(intent5);
			break;
		case R.id.m_item6:
			Intent intent6 = new Intent(this, MyCollectSchoolActivity.class);
			startActivity(intent6);
			break;
		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_collection2;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			Type type = new TypeToken<List<ShoppingTypeEntity>>() {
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
			// An error value of "0" means success and shows nothing; any other value is displayed
			// as a long toast.
			if (!"0".equals(mResult.getError())) {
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

	private void loadData() {
		// The request is tagged FUNID1, which sends its reply to the FUNID1 branches of dataParse
		// and dataSuccess.
		HttpRequest.Get_GoodClass(this, true, FUNID1, this);
	}

}
