/*
 * Shows one product passed in as the "item" extra: an image carousel, price, sales, school and
 * phone fields, and an HTML description, with action buttons chosen by the product's activity
 * flag. onCreate reads the entity, initView binds the views, initData sets up listeners and the
 * WebView, and setData renders the entity; setData runs again when a result with request code 1000
 * brings back a new entity. Cart, delete and favourite requests go through HttpRequest tagged with
 * FUNID1, FUNID2 or FUNID3, and their responses come back through dataParse and dataSuccess under
 * the same id. isChange records any change so that onBtnCancel reports RESULT_OK to the caller.
 */
package com.jalrevo.activity.secondhand;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.activity.shopping.ShoppingCartListActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.widget.SlideShowViewSquare;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class ShoppingMallDetailActivity extends BaseTitleActivity implements
		BaseAsyncTaskInterface ,View.OnClickListener{
	private SlideShowViewSquare slideShowView;
	private TextView m_name;
	private TextView m_price;
	private TextView m_oprice;
	private TextView m_sales;
	private TextView m_time;
	private TextView m_school;
	private TextView m_phone;
	private WebView m_description;

	private LinearLayout m_submit1;
	private LinearLayout m_submit2;
	private LinearLayout m_submit3;
	private LinearLayout m_submit4;
	private LinearLayout m_submit5;

	/**
	 * Null when the intent has no "item" extra; setData then leaves every view unfilled.
	 */
	private ShoppingEntity entity;

	/**
	 * Request ids: FUNID1 adds to the cart, FUNID2 deletes, FUNID3 toggles the favourite. They
	 * must stay distinct because dataParse and dataSuccess switch on them to tell responses apart.
	 */
	private final int FUNID1 = 100;
	private final int FUNID2 = 200;
	private final int FUNID3 = 300;

	/**
	 * Set after a confirmed favourite toggle or a returned entity, and cleared by onBtnCancel once
	 * it has reported RESULT_OK.
	 */
	private boolean isChange = false;//是否改变数据

	/**
	 * Records which button started the cart request, so dataSuccess knows whether to open the cart
	 * after the item is added.
	 */
	private boolean isBuyNow;
	
	/**
	 * Favourite state, where "1" means favourited. It is seeded from the entity in setData and
	 * flipped locally only after the server confirms, so the icon and the next op value stay in
	 * step without a reload.
	 */
	private String iscollect = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must be read before setData runs, since setData renders only this field.
        entity = (ShoppingEntity) getIntent().getSerializableExtra("item");
        setTitle("商品详情");
		updateSuccessView();
		initView();
		setShowRight1(true);
		// A default icon only; setData replaces it from the entity's favourite flag.
		setResourceRight1(R.drawable.icon_favourite_normal);
		initData();
	}

	private void initView() {
		slideShowView = getViewById(R.id.index_product_images_container);
		m_name = getViewById(R.id.m_name);
		m_price = getViewById(R.id.m_price);
		m_oprice = getViewById(R.id.m_oprice);
		m_sales = getViewById(R.id.m_sales);
		m_time = getViewById(R.id.m_time);
		m_school = getViewById(R.id.m_school);
		m_phone = getViewById(R.id.m_phone);
		m_description = getViewById(R.id.m_description);
		m_submit1 = getViewById(R.id.m_submit1);
		m_submit2 = getViewById(R.id.m_submit2);
		m_submit3 = getViewById(R.id.m_submit3);
		m_submit4 = getViewById(R.id.m_submit4);
		m_submit5 = getViewById(R.id.m_submit5);
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		// setFlags replaces the whole flag set with strike-through alone, so the original price is
		// drawn crossed out.
		m_oprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		m_submit1.setOnClickListener(this);
		m_submit2.setOnClickListener(this);
		m_submit3.setOnClickListener(this);
		m_submit4.setOnClickListener(this);
		m_submit5.setOnClickListener(this);

		// 隐藏滚动条并禁用缩放
		m_description.setHorizontalScrollBarEnabled(false);
		m_description.setVerticalScrollBarEnabled(false);
		m_description.getSettings().setSupportZoom(false);
		m_description.getSettings().setBuiltInZoomControls(false);
		// 设置编码格式
		m_description.getSettings().setDefaultTextEncodingName("UTF-8");

		// Runs last because it needs the views bound and the WebView configured.
		setData();
	}

	private void setData() {
		if (entity != null) {
			iscollect = entity.getIsCollect();
			if ("1".equals(iscollect)){
				setResourceRight1(R.drawable.icon_favourite_click);
			}else{
				setResourceRight1(R.drawable.icon_favourite_normal);
			}
			
			ArrayList<Home_AdEntity> list = new ArrayList<Home_AdEntity>();
			// Pictures are separated by "|", and split takes a regex, so the bar is escaped as
			// "[|]". For example, pics "a.jpg|b.jpg" with server URL "S" gives slides "Sa.jpg" and
			// "Sb.jpg", while "a.jpg|" gives only "Sa.jpg" because split drops trailing empty
			// strings.
			if (entity.getPics()!=null&&entity.getPics().contains("|")) {
				String[] picArr = entity.getPics().split("[|]");
				if (picArr != null) {
					for (int i = 0; i < picArr.length; i++) {
						String pic = entity.getServerURL() + picArr[i];
						Home_AdEntity adEntity = new Home_AdEntity();
						adEntity.setPicUrl(pic);
						list.add(adEntity);
					}
				}

			} else if (entity.getPics()!=null){
				Home_AdEntity adEntity = new Home_AdEntity();
				adEntity.setPicUrl(entity.getServerURL()+ entity.getPics());
				list.add(adEntity);
			}
			slideShowView.initData(list);

			m_name.setText(entity.getGoodName());
			m_price.setText("¥" + entity.getPrice());
			m_oprice.setText("¥" + entity.getOPrice());
			m_sales.setText("销量：" + entity.getSales());
			m_time.setText(StringUtils.friendly_time(entity.getCreateTime()));
			m_school.setText(entity.getSchool());
			m_phone.setText(entity.getPhone());

			// The CSS scales every image to the view width; the intro is inserted as raw HTML.
			String contentStr = "<style>img{width:100%;height:auto;}</style>"
					+ "<div style=\"color:#666666; font-size:14px\">"
					+ entity.getIntro() + "</div>";
			// The base URL resolves relative image or link paths inside the intro, and the null
			// history URL keeps nothing for back navigation.
			m_description.loadDataWithBaseURL("http://www.campus-mall.example/",
					contentStr, "text/html; charset=UTF-8", null, null);
			
			// Activity products hide the favourite button and show only the activity entry
			// (m_submit5). Other products show cart and buy-now. m_submit1 and m_submit4 are
			// hidden in both branches.
			if ("1".equals(entity.getIsActivity())){
				setShowRight1(false);
				
				m_submit1.setVisibility(View.GONE);
				m_submit2.setVisibility(View.GONE);
				m_submit3.setVisibility(View.GONE);
				m_submit4.setVisibility(View.GONE);
				m_submit5.setVisibility(View.VISIBLE);
			}else{
				setShowRight1(true);
				
				m_submit1.setVisibility(View.GONE);
				m_submit2.setVisibility(View.VISIBLE);
				m_submit3.setVisibility(View.VISIBLE);
				m_submit4.setVisibility(View.GONE);
				m_submit5.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void action_Right1(View v) {
		// Without the stored login flag no request is sent, and the login screen opens instead.
		boolean islogin = MyShared.GetBoolean(ShoppingMallDetailActivity.this,"user.default.isLogin");
		if (islogin) {
			// Sends op "1" to add a favourite when not yet favourited and "0" to remove it,
			// matching the current iscollect.
			if (!"1".equals(iscollect)) {
				loadDataMallCollectGood(entity.getID(), "1");
			} else {
				loadDataMallCollectGood(entity.getID(), "0");
			}
		} else {
			Intent intent = new Intent(ShoppingMallDetailActivity.this,LoginActivity.class);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The returned entity replaces the current one and is re-rendered. Because isChange is
			// set just before, the following onBtnCancel reports RESULT_OK.
			case 1000:
				isChange = true;
				entity = (ShoppingEntity)data.getSerializableExtra("item");
				setData();
				onBtnCancel();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_shopping_mall_detail;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_submit1:
				try {
					// Any exception from starting the call, such as a missing call permission, is
					// caught and ignored, so the tap then does nothing.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + entity.getPhone()));
					startActivity(intent);
				} catch (Exception e) {
	
				}
				break;
			case R.id.m_submit2:
				// Add-to-cart and buy-now send the same request with quantity "1"; only this flag
				// differs.
				isBuyNow = false;
				loadDataAddOrderItem(entity.getID(),"1");
				break;
			case R.id.m_submit3:
				isBuyNow = true;
				loadDataAddOrderItem(entity.getID(),"1");
				break;
			case R.id.m_submit4:
				loadDataDeleteGood(entity.getID());
				break;
			case R.id.m_submit5:
				// Hands the activity's id, title, favourite flag, cover and URL to the web page
				// screen, with "type" marking it as an activity.
				Intent intent = new Intent(ShoppingMallDetailActivity.this,WebviewActivity.class);
				intent.putExtra("type", "活动");
				intent.putExtra("id", entity.getID());
				intent.putExtra("name", entity.getTitle());
				intent.putExtra("iscollect", entity.getIsCollect());
				intent.putExtra("picUrl", entity.getCoverPic());
				intent.putExtra("ActivityUrl", entity.getActivityUrl());
				startActivity(intent);
				break;
		}
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		// All three ids parse into the same Result type; an unknown id yields null.
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = com.jalrevo.http.Result.parse(json);
			break;
		case FUNID2:
			result = com.jalrevo.http.Result.parse(json);
			break;
		case FUNID3:
			result = com.jalrevo.http.Result.parse(json);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			com.jalrevo.http.Result mResult = (com.jalrevo.http.Result) result;
			// An error of "0" means success; any other value is shown as the toast text.
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(ShoppingMallDetailActivity.this, "加入购物车成功");
				if (isBuyNow) {
					// Buy-now opens the cart list only after the add succeeds.
					Intent intent = new Intent(ShoppingMallDetailActivity.this,ShoppingCartListActivity.class);
					startActivity(intent);
				}
			} else {
				MyToast.showLongToast(ShoppingMallDetailActivity.this,mResult.getError());
			}
			break;
		case FUNID2:
			mResult = (com.jalrevo.http.Result) result;
			if ("0".equals(mResult.getError())) {
				MyToast.showLongToast(ShoppingMallDetailActivity.this,"删除成功");
				// A successful delete returns RESULT_OK and closes the screen, so the caller can
				// drop the item.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				MyToast.showLongToast(ShoppingMallDetailActivity.this,mResult.getError());
			}
			break;
		case FUNID3:
			mResult = (com.jalrevo.http.Result) result;
			if ("0".equals(mResult.getError())) {
				// Flips the local state to match the server and marks the data as changed for the
				// caller.
				isChange = true;
				if ("1".equals(iscollect)){
					iscollect = "0";
					setResourceRight1(R.drawable.icon_favourite_normal);
					MyToast.showLongToast(ShoppingMallDetailActivity.this, "取消收藏成功");
				}else{
					iscollect = "1";
					setResourceRight1(R.drawable.icon_favourite_click);
					MyToast.showLongToast(ShoppingMallDetailActivity.this, "收藏成功");
				}
			} else {
				MyToast.showLongToast(ShoppingMallDetailActivity.this,mResult.getError());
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
	 * @移动到购物车
	 * @param goodid
	 * @param number
	 */
	private void loadDataAddOrderItem(String goodid, String number) {
		// Quantity is sent as a string; the response arrives under FUNID1.
		HttpRequest.Get_AddOrderItem(ShoppingMallDetailActivity.this, true, FUNID1, this, goodid, number);
	}
	
	/**
	 * @删除
	 * @param goodid
	 */
	private void loadDataDeleteGood(String goodid) {
		HttpRequest.Get_DeleteGood(ShoppingMallDetailActivity.this, true,FUNID2, this, goodid);
	}
	
	/**
	 * @收藏
	 * @param goodid
	 * @param op 1收藏  0取消
	 */
	private void loadDataMallCollectGood(String goodid,String op) {
		// op must be "1" to favourite or "0" to cancel, as chosen in action_Right1.
		HttpRequest.Get_MallCollectGood(ShoppingMallDetailActivity.this, true,FUNID3, this, goodid, op);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (slideShowView != null) {
			// Frees the carousel's bitmaps when the screen is destroyed.
			slideShowView.destoryBitmaps();
		}
	}
	
	/**
	 * 返回
	 */
	@Override
	public void onBtnCancel() {
		// isChange is cleared before setResult so the flag does not carry over to a later call,
		// then the base back handling runs.
		if (isChange){
			isChange = false;
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
		}
		super.onBtnCancel();
	}
}
