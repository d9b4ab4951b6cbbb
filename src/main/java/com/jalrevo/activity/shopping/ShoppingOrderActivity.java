/*
 * Confirms a purchase of the goods passed as "list". The total is computed locally from that list,
 * and the delivery address comes from the user's address list, where the first entry with
 * IsDefault "1" is taken. The user can pick another address through MyAddressActivity with request
 * code 1000. Submitting sends only the chosen address ID; on success the screen opens the order
 * list and finishes itself.
 */
package com.jalrevo.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.addr.MyAddressActivity;
import com.jalrevo.adapter.ShoppingOrderAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.AddressEntity;
import com.jalrevo.entity.ShoppingCartEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 确认订单
 * <p>
 * Opened by the cart with "list" (the goods to buy). Shows the goods, their total and the delivery
 * address (the default one at first; tapping the address opens the address list as a picker), and
 * creates the order. Payment is not made here: the new order stays unpaid in 我的订单.
 */
public class ShoppingOrderActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private LinearLayout m_layout_address;
	private LinearLayout m_layout_address_no;
	private TextView m_name;
	private TextView m_phone;
	private TextView m_address;
	private MyListView m_listview;
	private TextView m_total_price;
	private TextView m_submit;

	private ShoppingOrderAdapter adapter;
	/**
	 * Passed as "list" and shared with the adapter; setMoney iterates it at once, so the extra
	 * must be present.
	 */
	private ArrayList<ShoppingCartEntity> lists;

	/**
	 * 收货地址
	 */
	private AddressEntity address = null;

	/**
	 * FUNID1 routes the address list reply and FUNID2 the create-order reply.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lists = (ArrayList<ShoppingCartEntity>) getIntent().getSerializableExtra("list");
		setTitle("确认订单");
		updateSuccessView();
		initView();
		initData();
		// The address request starts after the views are drawn, so the "no address" layout shows
		// until the reply comes.
		loadDataMyAddress();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_shopping_order;
	}

	private void initView() {
		m_layout_address = getViewById(R.id.m_layout_address);
		m_layout_address_no = getViewById(R.id.m_layout_address_no);
		m_name = getViewById(R.id.m_name);
		m_phone = getViewById(R.id.m_phone);
		m_address = getViewById(R.id.m_address);
		m_listview = getViewById(R.id.m_listview);
		m_total_price = getViewById(R.id.m_total_price);
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {
		m_layout_address.setOnClickListener(this);
		m_layout_address_no.setOnClickListener(this);
		m_submit.setOnClickListener(this);

		adapter = new ShoppingOrderAdapter(this, lists, R.layout.listitem_my_order, null);
		m_listview.setAdapter(adapter);

		setMoney();
		setAddress();
	}

	/**
	 * 合计: price times quantity of every good
	 */
	private void setMoney() {
		float sum = 0;
		for (int i = 0; i < lists.size(); i++) {
			// Here getNum already returns a number, unlike the order detail. Example: price "9.9"
			// with num 2 adds 19.8, shown as "¥19.80".
			sum += (Float.parseFloat(lists.get(i).getPrice())) * (lists.get(i).getNum());
		}
		m_total_price.setText("¥" + String.format(Locale.CHINA, "%.2f", sum));
	}

	/**
	 * 显示收货地址
	 */
	private void setAddress() {
		if (address != null) {
			m_layout_address.setVisibility(View.VISIBLE);
			m_layout_address_no.setVisibility(View.GONE);
			m_name.setText(address.getName());
			m_phone.setText(address.getPhone());
			m_address.setText("收货地址：" + address.getArea() + address.getAddress());
		} else {
			m_layout_address.setVisibility(View.GONE);
			m_layout_address_no.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_layout_address:
		case R.id.m_layout_address_no: {
			// 选择收货地址
			Intent intent = new Intent(this, MyAddressActivity.class);
			// "isShow" opens the address list as a picker; the chosen address returns under "item"
			// with request code 1000.
			intent.putExtra("isShow", true);
			startActivityForResult(intent, 1000);
		}
			break;
		case R.id.m_submit:// 提交订单
			if (address == null) {
				MyToast.showShortToast(this, "请选择收货地址");
			} else {
				// Only the address ID is sent; the goods are not part of this request.
				loadDataCreateOrder(address.getID());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:// 选择的收货地址
				// A RESULT_OK is assumed to carry an AddressEntity under "item".
				address = (AddressEntity) data.getSerializableExtra("item");
				setAddress();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<AddressEntity>>() {
			}.getType());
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
			ResultList mResult = (ResultList) result;
			// 默认收货地址; an address picked meanwhile is kept
			if ("0".equals(mResult.getError()) && address == null
					&& !StringUtils.isEmpty(mResult.getResult())) {
				// The loop stops at the first address with IsDefault "1". If none matches, address
				// stays null and setAddress keeps the empty layout showing.
				for (int i = 0; i < mResult.getResult().size(); i++) {
					AddressEntity entity = (AddressEntity) mResult.getResult().get(i);
					if ("1".equals(entity.getIsDefault())) {
						address = entity;
						break;
					}
				}
				setAddress();
			}
			break;
		case FUNID2:
			Result mResult2 = (Result) result;
			if ("0".equals(mResult2.getError())) {
				MyToast.showLongToast(this, "订单提交成功，请在我的订单中查看");
				// The order list is opened and then this screen finishes, so going back does not
				// return to an order that was already submitted.
				Intent intent = new Intent(this, MyOrderListActivity.class);
				startActivity(intent);
				finish();
			} else {
				MyToast.showLongToast(this, mResult2.getError());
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
	 * 我的收货地址列表
	 */
	private void loadDataMyAddress() {
		HttpRequest.Get_MyAddress(this, false, FUNID1, this);
	}

	/**
	 * 生成订单
	 */
	private void loadDataCreateOrder(String addressID) {
		HttpRequest.Get_CreateOrder(this, true, FUNID2, this, addressID);
	}
}
