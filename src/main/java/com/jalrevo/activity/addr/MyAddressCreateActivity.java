/*
 * Runs a form for creating or editing one delivery address. The "isAdd" extra selects create mode;
 * otherwise the "item" extra fills the fields. The area is chosen on a separate screen whose
 * "result" text is written into the area field. The save button validates the form, hides the
 * keyboard and sends one request with all fields. On success the saved address goes back to the
 * caller as "item" with RESULT_OK.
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
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

public class MyAddressCreateActivity extends BaseTitleActivity implements View.OnClickListener,
		BaseAsyncTaskInterface {

	private EditText m_name;
	private EditText m_phone;
	private TextView m_addr;
	private EditText m_addr1;
	private LinearLayout m_addr_layout;
	private LinearLayout m_default;
	private ImageView m_default_ico;

	private final int FUNID1 = 100;

	private boolean isAdd = false;
	private AddressEntity entity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In edit mode entity must not be null, because the save request reads its ID when isAdd
		// is false.
		isAdd = getIntent().getBooleanExtra("isAdd", false);
		entity = (AddressEntity) getIntent().getSerializableExtra("item");
		if (isAdd)
			setTitle("新建收货地址");
		else
			setTitle("修改收货地址");
		setShowRight1(true);
		setTvRight1("保存");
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
	}

	private void initData() {
		// The default toggle is hidden, so its state comes only from the loaded entity, and a new
		// address is saved with "0".
		m_default.setVisibility(View.GONE);
		m_addr_layout.setOnClickListener(this);
		m_default.setOnClickListener(this);

		setData();
	}

	private void setData() {
		if (null != entity) {
			m_name.setText(entity.getName());
			m_phone.setText(entity.getPhone());

			m_addr.setText(entity.getArea());
			m_addr1.setText(entity.getAddress());

			// Only "1" shows as default; any other value, including null, shows unselected.
			if ("1".equals(entity.getIsDefault())) {
				m_default_ico.setSelected(true);
			} else
				m_default_ico.setSelected(false);

		}
	}

	@Override
	public void action_Right1(View v) {
		if (validate()) {
			MyApplication.hideSoftInput(v);
			loadDataAddAddress();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_addr_layout: {
			Intent intent = new Intent(this, AreaSubCityActivity.class);
			startActivityForResult(intent, 1000);
		}
			break;
		case R.id.m_default:
			if (m_default_ico.isSelected())
				m_default_ico.setSelected(false);
			else
				m_default_ico.setSelected(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			if (RESULT_OK == resultCode) {
				// The picked area text replaces the field; a cancelled picker leaves the field
				// unchanged.
				String result = data.getStringExtra("result");
				m_addr.setText(result);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_address_create;
	}

	@Override
	public void dataSubmit(int funId) {

	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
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
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(this, "保存成功");
				// The reply's result is converted from JSON into an AddressEntity and returned to
				// the caller under "item".
				AddressEntity entity = JsonUtil.convertJsonToObject(
						mResult.getResult(), AddressEntity.class);
				
				Intent intent = new Intent(MyAddressCreateActivity.this,
						MyAddressActivity.class);
				intent.putExtra("item",entity);
				setResult(RESULT_OK, intent);
				finish();
			} else
				MyToast.showLongToast(this, mResult.getError());
			break;
		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {

	}

	/**
	 * Fields are checked in a fixed order (name, phone, area, detail), and only the message for
	 * the first empty one is shown.
	 */
	private boolean validate() {
		boolean valid = false;
		if (StringUtils.isEmpty(m_name)) {
			Toast.makeText(this, "请填写收货人姓名", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_addr)) {
			Toast.makeText(this, "请选择地区", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_addr1)) {
			Toast.makeText(this, "请填写详细收货地址", Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	private void loadDataAddAddress() {
		// Arguments go in the order name, area, detail address, phone, then the default flag ("1"
		// when the icon is selected, else "0"), then an empty id for a new address or the existing
		// id when editing.
		HttpRequest.Get_AddAddress(this, true, FUNID1, this,
				StringUtils.getEditText(m_name),
				StringUtils.getEditText(m_addr), StringUtils.getEditText(m_addr1),
				StringUtils.getEditText(m_phone), m_default_ico.isSelected()?"1":"0",
				isAdd?"":entity.getID());
	}

}
