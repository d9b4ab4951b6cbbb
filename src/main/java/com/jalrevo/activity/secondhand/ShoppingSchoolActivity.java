/*
 * Fetches the school list from the server and returns the tapped school to the calling screen.
 * onCreate binds the list view, initData creates an empty list and an adapter backed by that same
 * list, and loadData sends the request. dataSuccess appends the parsed schools and refreshes the
 * adapter. A tap puts the chosen entity in the "item" extra, sets RESULT_OK and finishes.
 */
package com.jalrevo.activity.secondhand;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.my.MyShoppingUploadActivity;
import com.jalrevo.adapter.ShoppingTypeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 */
public class ShoppingSchoolActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private ListView m_listview;
	private ArrayList<ShoppingTypeEntity> lists;
	private ShoppingTypeAdapter adapter;
	
	private final int FUNID1 = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选择学校");
		updateSuccessView();
		initView();
		initData();
		loadData();
	}

	private void initView() {
		m_listview = getViewById(R.id.m_listview);
	}

	private void initData() {
		// The adapter keeps this same list, so appending to it and notifying updates the view
		// without a new adapter.
		lists = new ArrayList<ShoppingTypeEntity>();
		adapter = new ShoppingTypeAdapter(ShoppingSchoolActivity.this, lists, R.layout.listitem_type_list);
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(ShoppingSchoolActivity.this, MyShoppingUploadActivity.class);
				// Only the extras reach the caller through setResult; the target class set on the
				// intent starts nothing.
				intent.putExtra("item" ,(Serializable) lists.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// No view in this class registers this listener, so the switch has no cases.
		switch (v.getId()) {
		
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_type_list;
	}
	
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
			case FUNID1:
				// The TypeToken keeps the generic List<ShoppingTypeEntity> type, so the parser can
				// build typed elements.
				Type dataType1 = new TypeToken<List<ShoppingTypeEntity>>() {}.getType();
				result = com.jalrevo.http.ResultList.parse(json, dataType1);
				break;
			default:
				break;
			}
		return result;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			com.jalrevo.http.ResultList<ShoppingTypeEntity> mResult1 = (com.jalrevo.http.ResultList<ShoppingTypeEntity>) result;
			if ("0".equals(mResult1.getError())) {
				// A null or empty result leaves the list unchanged but still refreshes the
				// adapter; an error other than "0" is shown as a toast.
				if (!StringUtils.isEmpty(mResult1.getResult())) {
					lists.addAll(mResult1.getResult());
				}
				adapter.notifyDataSetChanged();
			} else {
				MyToast.showLongToast(ShoppingSchoolActivity.this, mResult1.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	/**
     * 获取学校
     */
   private void loadData() {
     	HttpRequest.Get_School(ShoppingSchoolActivity.this, true, FUNID1, this);
	}
}
