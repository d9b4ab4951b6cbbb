/*
 * Life services screen that shows a banner of ads fetched once on open, plus four image tiles that
 * each open ShoppingActivity. Tiles 1, 2 and 4 pass a "type" extra naming the shop section, while
 * tile 3 passes none. initData sizes the tiles before the banner request is sent.
 */
package com.jalrevo.activity.cate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.jalrevo.R;
import com.jalrevo.activity.secondhand.ShoppingActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.Home_AdEntity;
import com.jalrevo.http.ResultList;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.SlideShowView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务
 */
public class LifeActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {

	// 网络请求ID
	private final int FUNID1 = 100;
	// 控件
	private ImageView m_item1, m_item2, m_item3, m_item4;
	private SlideShowView slideShowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("生活服务");
		updateSuccessView();
		initView();
		initData();
		loadDataAd();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_life;
	}

	private void initView() {
		m_item1 = getViewById(R.id.m_item1);
		m_item2 = getViewById(R.id.m_item2);
		m_item3 = getViewById(R.id.m_item3);
		m_item4 = getViewById(R.id.m_item4);
	}

	private void initData() {
		// Looked up before loadDataAd runs, so dataSuccess can fill the banner.
		slideShowView = getViewById(R.id.index_product_images_container);
		m_item1.setOnClickListener(this);
		m_item2.setOnClickListener(this);
		m_item3.setOnClickListener(this);
		m_item4.setOnClickListener(this);

		// 开始计算
		Utils.setPicHeightExLinearLayout(this, m_item1, 600, 200, 1, 16);
		// Width is the screen width scaled by 380/640, and height keeps a 380:200 ratio. For
		// example, a 1080 px screen gives 641.25 by 337.5, which the int casts below turn into 641
		// by 337.
		float width1 = (float) Utils.getScreenWidth(this) * (640 - 120 - 20 - 120) / 640;
		float height1 = (200 * width1 / (640 - 120 - 20 - 120));
		System.out.println("width1:" + width1);
		System.out.println("height1:" + height1);
		// Tiles 2 and 3 get the same computed size.
		Utils.setPicHeightExLinearLayoutPx(this, m_item2, (int) width1, (int) height1, 1, 260);
		Utils.setPicHeightExLinearLayoutPx(this, m_item3, (int) width1, (int) height1, 1, 260);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * 组件点击方法
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_item1: {
			Intent intent = new Intent(this, ShoppingActivity.class);
			intent.putExtra("type", "团购");
			startActivity(intent);
			break;
		}

		case R.id.m_item2: {
			Intent intent = new Intent(this, ShoppingActivity.class);
			intent.putExtra("type", "生日专属");
			startActivity(intent);
			break;
		}

		// Unlike the other tiles, no type is passed here.
		case R.id.m_item3: {
			Intent intent = new Intent(this, ShoppingActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.m_item4: {
			Intent intent = new Intent(this, ShoppingActivity.class);
			intent.putExtra("type", "票务");
			startActivity(intent);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	@Override
	public void dataSubmit(int funId) {

	}

	/**
	 * 解析数据
	 */
	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result = ResultList.parse(json, new TypeToken<List<Home_AdEntity>>() {
			}.getType());
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * 通过返回的类提示成功状态
	 */
	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultList mResult = (ResultList) result;
			// The banner is filled only when the error code is zero and the result is non-empty;
			// any other reply leaves it as it was.
			if ("0".equals(mResult.getError())) {
				if (!StringUtils.isEmpty(mResult.getResult())) {
					slideShowView.initData((ArrayList<Home_AdEntity>) mResult.getResult());
				}
			}
			break;
		}

	}

	/**
	 * 请求异常(服务器错误或网络异常)
	 */
	@Override
	public void dataError(int funId) {

	}

	/**
	 * 加载内容
	 */
	private void loadDataAd() {
		// Asks for the ads tagged with the life services label; the reply returns through
		// dataParse and dataSuccess under FUNID1.
		HttpRequest.Get_Ad(this, true, FUNID1, this, "生活服务");
	}
}
