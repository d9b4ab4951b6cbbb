/*
 * Shows one delivery address, passed in the launching intent under "item", as read-only fields and
 * lets the user edit it on a separate screen, make it the default, or delete it. Editing, a
 * successful set-default and a successful delete each end with RESULT_OK and finish, so the caller
 * can refresh. Both network calls go through HttpRequest with this activity as the callback, and
 * their replies come back through dataParse and then dataSuccess, which branch on the same request
 * ids.
 */
package com.jalrevo.activity.addr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.activity.company.AreaSubCityActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.AddressEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

/**
 * @Description: 我的地址详情页
 * 
 */
public class MyAddressDetailActivity extends BaseTitleActivity implements
		View.OnClickListener, BaseAsyncTaskInterface {
	private EditText m_name;
	private EditText m_phone;
	private TextView m_addr;
	private EditText m_addr1;
	private LinearLayout m_addr_layout;

	private LinearLayout m_default;
	private ImageView m_default_ico;

	private TextView m_submit;

	/**
	 * Tags the set-default request and FUNID2 tags the delete request; dataParse and dataSuccess
	 * match on these values, so the two must stay distinct.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	/**
	 * The address on display; it is read from the intent in onCreate and replaced when the edit
	 * screen returns with request code 2000.
	 */
	private AddressEntity entity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (AddressEntity) getIntent().getSerializableExtra("item");
		setTitle("收货地址详情");

		setShowRight1(true);
		setResourceRight1(R.drawable.selector_image_edit);

		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		m_name = getViewById(R.id.m_name);
		m_phone = getViewById(R.id.m_phone);
		m_addr = getViewById(R.id.m_addr);
		m_addr1 = getViewById(R.id.m_addr1);
		m_addr_layout = getViewById(R.id.m_addr_layout);
		m_default = getViewById(R.id.m_default);
		m_default_ico = getViewById(R.id.m_default_ico);
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {

		m_addr_layout.setOnClickListener(this);
		m_default.setOnClickListener(this);
		m_submit.setOnClickListener(this);

		setData();

		// Every input and the area row are disabled after filling, so this screen only displays
		// data; changes are made on the screen opened by the right title button.
		m_name.setEnabled(false);
		m_phone.setEnabled(false);
		m_addr.setEnabled(false);
		m_addr1.setEnabled(false);
		m_addr_layout.setEnabled(false);
	}

	/**
	 * @category 设置数据
	 */
	private void setData() {
		// With no "item" extra the fields keep their layout defaults.
		if (entity != null) {
			m_name.setText(entity.getName());
			m_phone.setText(entity.getPhone());
			m_addr.setText(entity.getArea());
			m_addr1.setText(entity.getAddress());

			// Only the string "1" marks the address as default; any other value, including null,
			// leaves the icon unselected.
			if ("1".equals(entity.getIsDefault())) {
				m_default_ico.setSelected(true);
			} else {
				m_default_ico.setSelected(false);
			}

		}
	}

	@Override
	public void action_Right1(View v) {

		// The current entity goes to the edit screen, and request code 2000 routes its reply to
		// the branch in onActivityResult that reloads and finishes.
		Intent intent = new Intent(MyAddressDetailActivity.this,
				MyAddressCreateActivity.class);
		intent.putExtra("item", entity);
		startActivityForResult(intent, 2000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_addr_layout:
			Intent intent = new Intent(MyAddressDetailActivity.this,
					AreaSubCityActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.m_submit:
			loadDataDeleteAddress(entity.getID());
			break;
		case R.id.m_default:
			// Sends the set-default request only when the icon is not already selected, so tapping
			// the current default does nothing.
			if (!m_default_ico.isSelected()) {
				loadDataSetDefaultAddress(entity.getID());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as the user backing out, is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// Request code 1000 comes from the area picker, whose chosen text arrives under
				// "result".
				String result = data.getStringExtra("result");
				m_addr.setText(result);
				break;
			case 2000:
				// The edited copy replaces the shown entity, then RESULT_OK is set and the screen
				// closes.
				entity = (AddressEntity) data.getSerializableExtra("item");
				setData();
				Intent intent = new Intent(this, MyAddressActivity.class);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_address_detail;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// Both requests parse into a plain Result, and an unknown id yields null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = Result.parse(json);
			break;
		case FUNID2:
			result = Result.parse(json);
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
			Result mResult = (Result) result;
			// An error of "0" means success, and any other error value is shown to the user as the
			// toast text.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "设置成功");
				m_default_ico.setSelected(true);
				Intent intent = new Intent(this, MyAddressActivity.class);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		case FUNID2:
			mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "删除成功");
				Intent intent = new Intent(this, MyAddressActivity.class);
				setResult(RESULT_OK, intent);
				finish();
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
	 * Checks name, phone, area and detailed address in that order, toasting for the first empty
	 * one; it returns true only when all four are filled.
	 */
	private boolean validate() {
		boolean flag = false;
		if (StringUtils.isEmpty(m_name)) {
			Toast.makeText(MyAddressDetailActivity.this, "请填写收货人姓名",
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(MyAddressDetailActivity.this, "请填写手机号",
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_addr)) {
			Toast.makeText(MyAddressDetailActivity.this, "请选择地区",
					Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_addr1)) {
			Toast.makeText(MyAddressDetailActivity.this, "请填写详细收货地址",
					Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/***
	 * 设置默认地址
	 */
	private void loadDataSetDefaultAddress(String id) {
		// FUNID1 makes the reply land in the set-default branch of dataSuccess.
		HttpRequest.Get_SetDefaultAddress(this, true, FUNID1, this, id);
	}

	/***
	 * 删除地址
	 */
	private void loadDataDeleteAddress(String id) {
		HttpRequest.Get_DeleteAddress(this, true, FUNID2, this, id);
	}

}
