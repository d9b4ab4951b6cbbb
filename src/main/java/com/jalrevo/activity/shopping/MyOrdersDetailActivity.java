/*
 * Shows one order, its goods and their total, and sends the cancel and receive actions. The order
 * passed as "item" is drawn at once and then replaced by the server's detail reply. Each action
 * first asks for confirmation in a DialogAlert. After a successful action the screen reloads the
 * detail, so the status text and the buttons follow the new state. isChange then makes onBtnCancel
 * return RESULT_OK.
 */
package com.jalrevo.activity.shopping;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.adapter.OrderDetailAdapter;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlert;
import com.jalrevo.entity.OrderList;
import com.jalrevo.entity.OrderListItem;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultParse;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.widget.MyListView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 订单详情
 * <p>
 * Opened from 我的订单 with "item" (OrderList). Shows the order and its goods, cancels an unpaid
 * order (Status "0") and confirms receipt of a shipped one (Status "2"). After a change the screen
 * returns RESULT_OK, so the order list reloads.
 */
public class MyOrdersDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	private TextView m_no;
	private TextView m_status;
	private TextView m_time;
	private MyListView m_listview;
	private TextView m_total_price;
	private TextView m_submit1;
	private TextView m_submit2;

	private OrderDetailAdapter adapter;
	private ArrayList<OrderListItem> lists;

	/**
	 * It must be passed as "item": setData and every request read it without a null check.
	 */
	private OrderList entity;

	/**
	 * The request ids route replies through dataParse and dataSuccess; showAlert also uses FUNID2
	 * and FUNID3 to decide which action to send.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;

	private boolean isChange = false;// 订单是否改变

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (OrderList) getIntent().getSerializableExtra("item");
		setTitle("订单详情");
		updateSuccessView();
		initView();
		initData();
		// The passed order is shown first by initData, and this reload then replaces it with the
		// server's copy.
		loadDataOrderDetail();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_order_detail;
	}

	private void initView() {
		m_no = getViewById(R.id.m_no);
		m_status = getViewById(R.id.m_status);
		m_time = getViewById(R.id.m_time);
		m_listview = getViewById(R.id.m_listview);
		m_total_price = getViewById(R.id.m_total_price);
		m_submit1 = getViewById(R.id.m_submit1);
		m_submit2 = getViewById(R.id.m_submit2);
	}

	private void initData() {
		m_submit1.setOnClickListener(this);
		m_submit2.setOnClickListener(this);

		lists = new ArrayList<OrderListItem>();
		// The adapter holds this same list object, so setData refills it in place and notifies,
		// rather than building a new list.
		adapter = new OrderDetailAdapter(this, lists, R.layout.listitem_my_order, null);
		m_listview.setAdapter(adapter);

		setData();
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		m_no.setText("订单号：" + entity.getOrderNumber());
		m_time.setText("创建时间：" + entity.getCreateTime());

		String tip = "";
		// A status not listed here leaves the status text empty.
		if ("-1".equals(entity.getStatus()))
			tip = "已取消";
		else if ("0".equals(entity.getStatus()))
			tip = "未支付";
		else if ("1".equals(entity.getStatus()))
			tip = "已支付";
		else if ("2".equals(entity.getStatus()))
			tip = "已发货";
		else if ("3".equals(entity.getStatus()))
			tip = "已收货";
		m_status.setText(tip);

		// 未支付可取消，已发货可确认收货
		m_submit1.setVisibility("0".equals(entity.getStatus()) ? View.VISIBLE : View.GONE);
		m_submit2.setVisibility("2".equals(entity.getStatus()) ? View.VISIBLE : View.GONE);

		// getDetail must not be null, since addAll would throw on it.
		lists.clear();
		lists.addAll(entity.getDetail());
		adapter.notifyDataSetChanged();

		float sum = 0;
		for (int i = 0; i < lists.size(); i++) {
			// Price is parsed as a float and quantity as an int, so text that is not numeric
			// throws NumberFormatException. Example: price "12.5" with num "3" adds 37.5.
			sum += (Float.parseFloat(lists.get(i).getPrice())) * (Integer.parseInt(lists.get(i).getNum()));
		}
		// The Locale is fixed so the decimal point does not change with the device locale; 37.5 is
		// shown as "¥37.50".
		m_total_price.setText("¥" + String.format(Locale.CHINA, "%.2f", sum));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit1:// 取消订单
			showAlert("确定要取消该订单?", FUNID2);
			break;
		case R.id.m_submit2:// 确认收货
			showAlert("确定已收到商品?", FUNID3);
			break;
		default:
			break;
		}
	}

	/**
	 * 确认后取消订单(FUNID2)或确认收货(FUNID3)
	 */
	private void showAlert(String message, final int funId) {
		// funId is final so the anonymous listener can capture it; any value other than FUNID2
		// sends confirm-receipt.
		DialogAlert dlg = new DialogAlert(this, new DialogAlertListener() {
			@Override
			public void onDialogOk(Dialog dialog, Object param) {
				dialog.cancel();
				if (funId == FUNID2) {
					loadDataCancelOrder();
				} else {
					loadDataReceiveOrder();
				}
			}

			@Override
			public void onDialogCreate(Dialog dialog, Object param) {
			}

			@Override
			public void onDialogCancel(Dialog dialog, Object param) {
				dialog.cancel();
			}

			@Override
			public void onDialogControl(Dialog dialog, Object param) {
			}
		}, "", message, "取消", "确定");
		dlg.show();
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:// 订单详情
			result = new ResultParse<OrderList>().parse(json, OrderList.class);
			break;
		case FUNID2:// 取消订单
			result = Result.parse(json);
			break;
		case FUNID3:// 确认收货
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
			ResultParse mResult1 = (ResultParse) result;
			if ("0".equals(mResult1.getError())) {
				entity = (OrderList) mResult1.getResult();
				setData();
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
		case FUNID2:
			Result mResult2 = (Result) result;
			if ("0".equals(mResult2.getError())) {
				isChange = true;
				MyToast.showLongToast(this, "订单已取消");
				// The detail is reloaded rather than patched locally, so the status and the
				// visible buttons come from the server.
				loadDataOrderDetail();
			} else {
				MyToast.showLongToast(this, mResult2.getError());
			}
			break;
		case FUNID3:
			Result mResult3 = (Result) result;
			if ("0".equals(mResult3.getError())) {
				isChange = true;
				MyToast.showLongToast(this, "确认收货成功");
				loadDataOrderDetail();
			} else {
				MyToast.showLongToast(this, mResult3.getError());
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
	 * 订单详情
	 */
	private void loadDataOrderDetail() {
		HttpRequest.Get_OrderDetail(this, true, FUNID1, this, entity.getID());
	}

	/**
	 * 取消订单
	 */
	private void loadDataCancelOrder() {
		HttpRequest.Get_CancelOrder(this, true, FUNID2, this, entity.getID());
	}

	/**
	 * 确认收货
	 */
	private void loadDataReceiveOrder() {
		HttpRequest.Get_ReceiveOrder(this, true, FUNID3, this, entity.getID());
	}

	@Override
	public void onBtnCancel() {
		// RESULT_OK is returned only after a successful cancel or receipt, so the order list
		// reloads only when something changed.
		if (isChange) {
			isChange = false;
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		super.onBtnCancel();
	}
}
