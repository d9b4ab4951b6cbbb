/*
 * Shows a fixed list of six employee-count ranges titled 选择企业规模 and reports the user's choice or
 * cancellation to a DialogAlertListener. The caller's param goes back to the listener on create
 * and on cancel. The ranges are built in memory in onCreate. The dataParse and dataSuccess path
 * can still append an entry after a JSON reply for request id 100 has been parsed into a
 * ResultList.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表
 */
public class DialogSelectListCompanySize extends Dialog implements View.OnClickListener,
		BaseAsyncTaskInterface {
	private Activity context;
	private TextView m_left,m_title;
	private ListView m_listview;
	private DialogAlertListener listener;
	private Object param;
	/**
	 * Request id matched by dataParse and dataSuccess; any other id leaves both methods doing
	 * nothing.
	 */
	private final int FUNID1 = 100;

	public DialogSelectListCompanySize(Activity context, DialogAlertListener listener,
									   Object param) {
		super(context, R.style.dialog_alert);
		this.context = context;
		this.listener = listener;
		this.param = param;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_list);
		setCanceledOnTouchOutside(false);
		m_left=(TextView)findViewById(R.id.m_left);
		m_left.setOnClickListener(this);
		m_title=(TextView)findViewById(R.id.m_title);
		m_title.setText("选择企业规模");
		m_listview=(ListView)findViewById(R.id.m_listview);
		// The listener hears of creation before the ranges and adapter exist, so it cannot reach
		// them at that point.
		if (listener != null) {
			listener.onDialogCreate(this, param);
		}

		// Each range sets only its display name, which runs from 少于50人 up to 1000人以上 in ascending
		// order.
		lists=new ArrayList<ShoppingTypeEntity>();
		ShoppingTypeEntity entity1=new ShoppingTypeEntity();
		entity1.setName("少于50人");
		lists.add(entity1);
		ShoppingTypeEntity entity2=new ShoppingTypeEntity();
		entity2.setName("50~100人");
		lists.add(entity2);
		ShoppingTypeEntity entity3=new ShoppingTypeEntity();
		entity3.setName("101~200人");
		lists.add(entity3);
		ShoppingTypeEntity entity4=new ShoppingTypeEntity();
		entity4.setName("201~500人");
		lists.add(entity4);
		ShoppingTypeEntity entity5=new ShoppingTypeEntity();
		entity5.setName("501~1000人");
		lists.add(entity5);
		ShoppingTypeEntity entity6=new ShoppingTypeEntity();
		entity6.setName("1000人以上");
		lists.add(entity6);
		adapter=new ShoppingTypeAdapter(context,lists, R.layout.listitem_dialog_list);
		m_listview.setAdapter(adapter);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 5 follow the order of the adds above; tapping the fourth row, for
				// example, passes the 201~500人 entity.
				listener.onDialogOk(DialogSelectListCompanySize.this, lists.get(position));
			}
		});
	}
	private ArrayList<ShoppingTypeEntity> lists;
	private ShoppingTypeAdapter adapter;
	@Override
	public void onClick(View v) {
		if (v == m_left) {
			onBtnCancel();
		}
	}

	// 取消
	private void onBtnCancel() {
		// Closes the dialog first, then notifies the listener with the original param.
		cancel();
		if (listener != null) {
			listener.onDialogCancel(this, param);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels the same way as the left button, and the event still goes on to
		// Dialog's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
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
				// The reply is parsed as a list of ShoppingTypeEntity wrapped in a ResultList; for
				// any other funId, null is returned.
				result = ResultList.parse(json, new TypeToken<List<ShoppingTypeEntity>>() {
				}.getType());
				break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
			case FUNID1:
				ResultList obj = (ResultList) result;
				// The string "0" in the error field marks success; any other value is shown to the
				// user as a long toast.
				if ("0".equals(obj.getError())) {
					lists.add((ShoppingTypeEntity) obj.getResult());
					adapter.notifyDataSetChanged();
				} else {
					MyToast.showLongToast(context, obj.getError());
				}
				break;
		}
	}

	@Override
	public void dataError(int funId) {
	}
}
