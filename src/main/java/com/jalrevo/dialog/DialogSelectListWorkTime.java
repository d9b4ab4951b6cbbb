/*
 * Shows a modal list of nine fixed work-experience choices and reports the user's pick through a
 * DialogAlertListener. onCreate builds the list, the adapter and the row click handler, and that
 * click hands the chosen entity to onDialogOk. The left title view and the back key both run
 * onBtnCancel, which cancels the dialog and then calls onDialogCancel with the constructor's
 * param. The async callbacks handle only function id 100: dataParse turns JSON into a ResultList,
 * and dataSuccess appends the result to the same list the adapter shows. dataSubmit and dataError
 * do nothing.
 */
package com.jalrevo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.adapter.ShoppingTypeAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.entity.ShoppingTypeEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DialogSelectListWorkTime extends Dialog implements View.OnClickListener,
		BaseAsyncTaskInterface {

	/**
	 * Function id matched in dataParse and dataSuccess; any other id gives a null result and no
	 * change to the list.
	 */
	private final int FUNID1 = 100;

	private Activity context;

	private TextView m_left, m_title;

	private ListView m_listview;

	private DialogAlertListener listener;
	/**
	 * Opaque value passed back unchanged to the listener in onDialogCreate and onDialogCancel, but
	 * not in onDialogOk.
	 */
	private Object param;
	
	private ShoppingTypeAdapter adapter;
	
	/**
	 * Shared with the adapter, so an index in this list is also the ListView row position.
	 */
	private ArrayList<ShoppingTypeEntity> lists;

	public DialogSelectListWorkTime(Activity context,
			DialogAlertListener listener, Object param) {
		super(context, R.style.dialog_alert);
		this.context = context;
		this.listener = listener;
		this.param = param;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_list);
		// Outside touches are ignored, so the dialog closes only through the left view or the back
		// key, and both notify the listener.
		setCanceledOnTouchOutside(false);
		// 初始化导航
		m_left = (TextView) findViewById(R.id.m_left);
		m_left.setOnClickListener(this);
		m_title = (TextView) findViewById(R.id.m_title);
		m_title.setText("选择工作经验");
		m_listview = (ListView) findViewById(R.id.m_listview);

		// Runs after the views are found, so the listener can already change the title or list
		// view here.
		if (listener != null) {
			listener.onDialogCreate(this, param);
		}
		
		// Rebuilt on each onCreate in display order, so position 0 is "不限" and position 2 is
		// "1-3年".
		lists = new ArrayList<ShoppingTypeEntity>();
		
		ShoppingTypeEntity entity = new ShoppingTypeEntity();
		entity.setName("不限");
		lists.add(entity);
		ShoppingTypeEntity entity1 = new ShoppingTypeEntity();
		entity1.setName("应届生");
		lists.add(entity1);
		ShoppingTypeEntity entity2 = new ShoppingTypeEntity();
		entity2.setName("1-3年");
		lists.add(entity2);
		ShoppingTypeEntity entity3 = new ShoppingTypeEntity();
		entity3.setName("3-5年");
		lists.add(entity3);
		ShoppingTypeEntity entity4 = new ShoppingTypeEntity();
		entity4.setName("5-10年");
		lists.add(entity4);
		ShoppingTypeEntity entity5 = new ShoppingTypeEntity();
		entity5.setName("10年以上");
		lists.add(entity5);
		ShoppingTypeEntity entity6 = new ShoppingTypeEntity();
		entity6.setName("20年以上");
		lists.add(entity6);
		ShoppingTypeEntity entity7 = new ShoppingTypeEntity();
		entity7.setName("30年以上");
		lists.add(entity7);
		ShoppingTypeEntity entity8 = new ShoppingTypeEntity();
		entity8.setName("退休人员");
		lists.add(entity8);
		
		// The adapter keeps this same list, which is why dataSuccess only has to call
		// notifyDataSetChanged after appending.
		adapter = new ShoppingTypeAdapter(context, lists, R.layout.listitem_dialog_list);
		
		m_listview.setAdapter(adapter);
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is used here without a null check, so a row tap needs a non-null
				// listener. The dialog is not dismissed at this point.
				listener.onDialogOk(DialogSelectListWorkTime.this, lists.get(position));
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == m_left) {// 返回
			onBtnCancel();
		}
	}

	/**
	 * cancel() runs before the listener is told, so the dialog is already cancelled when
	 * onDialogCancel runs.
	 */
	private void onBtnCancel() {
		cancel();
		if (listener != null) {
			listener.onDialogCancel(this, param);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, is still passed to super after this check, so the default back
		// handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回按钮，可用来捕捉返回键
			onBtnCancel();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// The anonymous TypeToken subclass keeps the generic type List<ShoppingTypeEntity> so
			// that ResultList.parse knows the element type.
			Type mtype = new TypeToken<List<ShoppingTypeEntity>>() {
			}.getType();
			result = ResultList.parse(json, mtype);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			// An error value of "0" means success; any other value, including null, is shown as
			// the text of a long toast.
			if ("0".equals(mResult.getError())) {
				lists.add((ShoppingTypeEntity) mResult.getResult());
				adapter.notifyDataSetChanged();
			} else { // 错误
				MyToast.showLongToast(context, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}
}
