/*
 * Hosts the job detail screen as two tabs, job and company, backed by RecruitDetail1Fragment and
 * RecruitDetail2Fragment; both fragments read this activity's entity and isMy fields. The entity
 * comes from the "item" extra or, when a jobID extra is given, from a job-detail request whose
 * reply replaces it and redraws the tabs. The title bar's first right button toggles the job's
 * saved state and the second shares it. Both buttons are shown only on the job tab. onBtnCancel
 * returns the current entity as the result, so the caller sees the updated saved state.
 */
package com.jalrevo.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.MyMessageEntity;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.http.ResultParse;
import com.jalrevo.umeng.UmengShare;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecruitDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
	
	/**
	 * Request ids; dataParse and dataSuccess switch on them to pick the parser and the reply
	 * handling.
	 */
	private final int FUNID1 = 100;// 收藏职位
	private final int FUNID2 = 200;// 职位详情
	private final int FUNID3 = 300;// 应用消息详情

	/*******************************************************************/

	protected TextView m_1;
	protected TextView m_2;
	private ViewPager m_viewpaper;

	/*******************************************************************/

	protected RecruitEntity entity;
	/**
	 * Read directly by both fragments to switch to the own-job layout and the stored profile data.
	 */
	protected boolean isMy;// 是否是我的招聘信息

	/**
	 * The order fixes the tabs: 0 is the job fragment and 1 is the company fragment.
	 * setPageSelected casts by this position, and getCount assumes exactly two entries.
	 */
	private List<Fragment> listFragment = new ArrayList<Fragment>();// 上部分tab页面列表
	/**
	 * Current tab; action_Right1 acts only when it is 0.
	 */
	private int index = 0;
	
	private String jobID = "";
	private String msgId = "";
	
	private boolean isChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		entity = (RecruitEntity) getIntent().getSerializableExtra("item");
		isMy = getIntent().getBooleanExtra("isMy", false);
		// Overwritten with 0 as soon as m_1.performClick runs below, so it stands only when no
		// entity was passed.
		index = getIntent().getIntExtra("index", 0);
		
		// getStringExtra gives null when an extra is absent; the StringUtils.isEmpty checks below
		// decide whether each request is sent.
		jobID = getIntent().getStringExtra("jobID");
		msgId = getIntent().getStringExtra("msgId");
		
		setTitle("职位详情");
		updateSuccessView();
		initView();
		initData();
		// Selecting tab 0 resets the favourite icon to normal, so the saved icon must be set after
		// performClick, not before.
		if (entity != null) {
			m_1.performClick();
			if ("1".equals(entity.getIsCollect())) {
				setResourceRight1(R.drawable.icon_favourite_click);
			}
		}
		
		if(!StringUtils.isEmpty(jobID)){
			loadDataJobDetail(jobID);
		}
		
		if(!StringUtils.isEmpty(msgId)){
			loadDataAppMsgDetail(msgId);
		}
		
	}

	private void initView() {

		m_1 = getViewById(R.id.m_1);
		m_2 = getViewById(R.id.m_2);
		m_viewpaper = getViewById(R.id.id_viewpager);
	}

	private void initData() {
		Fragment fragment = new RecruitDetail1Fragment();
		listFragment.add(fragment);

		fragment = new RecruitDetail2Fragment();
		listFragment.add(fragment);

		m_viewpaper.setOnPageChangeListener(new MyOnPageChangeListener());
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		m_viewpaper.setAdapter(pagerAdapter);

		m_1.setOnClickListener(this);
		m_2.setOnClickListener(this);
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return listFragment.get(position);
		}

		@Override
		public int getCount() {
			return 2;
		}

	}

	// 监听上部分tab页面
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			setPageSelected(position);
		}
	}

	private void setPageSelected(int position) {
		
		// When the job is fetched by jobID, the fragments may draw before the entity arrives. Each
		// time a tab is shown, that tab is refreshed from the current entity.
		if(!StringUtils.isEmpty(jobID)){
			if(position == 0){
				RecruitDetail1Fragment fragment = (RecruitDetail1Fragment) listFragment.get(position);
				fragment.setData();
			}else{
				RecruitDetail2Fragment fragment = (RecruitDetail2Fragment) listFragment.get(position);
				fragment.setData();
			}
		}
		
		index = position;
		m_1.setBackgroundResource(R.drawable.pub_btn_resuit_left1);
		m_2.setBackgroundResource(R.drawable.pub_btn_resuit_right1);
		if (position == 0) {
			// Company users (type "2") get no save button on the job tab; tab 1 hides both
			// buttons.
			String UserType = MyShared.GetString(this, "user.default.UserType");
			if("2".equals(UserType)){
				setShowRight1(false);
			}else{
				setShowRight1(true);
			}
			setShowRight2(true);
			// Always resets to the unsaved icon; code that knows the job is saved sets the saved
			// icon afterwards.
			setResourceRight1(R.drawable.icon_favourite_normal);
			setResourceRight2(R.drawable.selector_icon_share);

			m_1.setBackgroundResource(R.drawable.pub_btn_resuit_left2);
			m_1.setTextColor(getResources().getColor(R.color.ltv_red));
			m_2.setTextColor(getResources().getColor(R.color.white));
		} else if (position == 1) {
			setShowRight1(false);
			setShowRight2(false);

			m_2.setBackgroundResource(R.drawable.pub_btn_resuit_right2);
			m_1.setTextColor(getResources().getColor(R.color.white));
			m_2.setTextColor(getResources().getColor(R.color.ltv_red));
		}
	}

	// 监听按钮
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_1:
			setPageSelected(0);
			m_viewpaper.setCurrentItem(0);
			break;
		case R.id.m_2:
			setPageSelected(1);
			m_viewpaper.setCurrentItem(1);
			break;
		}
	}

	/***********************************************************************************/

	@Override
	public int getMainLayout() {
		return R.layout.activity_recruit_detail;
	}

	@Override
	public void action_Right1(View v) {
		if(entity != null){
			boolean islogin = MyShared.GetBoolean(this, "user.default.isLogin");
			if (islogin) {
				// If isCollect is "0" (or anything but "1"), Op "1" is sent to save; if it is "1",
				// Op "0" is sent to unsave.
				if (index == 0) {// 职位
					if (!"1".equals(entity.getIsCollect())) {
						loadDataCollectJob("1");
					} else {
						loadDataCollectJob("0");
					}
				}
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void action_Right2(View v) {
		try {
			// The job title serves as both the share title and the text, and the link carries the
			// job ID. Any exception during sharing is discarded.
			String titleStr = entity.getTitle();
			String contentStr = titleStr;
			String urlStr = "http://www.jobsite.example/JobDetail.aspx?id=" + entity.getID();
			String urlStr_WX = urlStr;
			int picSrc = R.drawable.ic_launcher;
			UmengShare.addQQPlatform(this, urlStr);
			UmengShare.openShare_Setting(this, titleStr, contentStr, urlStr, urlStr_WX, picSrc);
		} catch (Exception e) {
		}
	}
	
	/***************************************************************************************/

	@Override
	public void dataSubmit(int funId) {
		
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:// 收藏职位
			result = Result.parse(json);
			break;
			
		case FUNID2:// 职位详情
			result = new ResultParse<RecruitEntity>().parse(json, RecruitEntity.class);
			break;
			
		case FUNID3:// 应用消息详情
			result = new ResultParse<MyMessageEntity>().parse(json, MyMessageEntity.class);
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:// 收藏职位
			Result mResult = (Result) result;
			// Flips the local flag and icon based on the current value, not on the reply. For
			// example, "0" becomes "1" with the saved icon and toast.
			if ("0".equals(mResult.getError())) {
				if ("1".equals(entity.getIsCollect())) {// 取消收藏
					entity.setIsCollect("0");
					setResourceRight1(R.drawable.icon_favourite_normal);
					MyToast.showLongToast(this, "取消收藏职位成功");
				} else {// 收藏
					entity.setIsCollect("1");
					setResourceRight1(R.drawable.icon_favourite_click);
					MyToast.showLongToast(this, "收藏职位成功");
				}
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
			
		case FUNID2:// 职位详情
			ResultParse mResult1 = (ResultParse) result;
			if ("0".equals(mResult1.getError())) {
				// Replaces the entity the fragments read. performClick then selects tab 0, which
				// refreshes that fragment because jobID is set. The saved icon is set last, since
				// selecting the tab resets it.
				isChange = true;
				entity = (RecruitEntity)mResult1.getResult();
				m_1.performClick();
				if ("1".equals(entity.getIsCollect())) {
					setResourceRight1(R.drawable.icon_favourite_click);
				}
			} else {
				MyToast.showLongToast(this, mResult1.getError());
			}
			break;
			
		case FUNID3:// 应用消息详情
			ResultParse mResult2 = (ResultParse) result;
			if ("0".equals(mResult2.getError())) {
				isChange = true;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void dataError(int funId) {
		switch (funId) {
		case FUNID1:// 收藏职位

			break;
			
		case FUNID2:// 职位详情

			break;

		default:
			break;
		}
	}

	/***************************************************************************************/

	// 收藏职位
	private void loadDataCollectJob(String Op) {
		// Sends the current entity's company ID and job ID with Op: "1" saves, "0" unsaves.
		HttpRequest.Get_CollectJob(this, true, FUNID1, this, entity.getCompanyID(), entity.getID(), Op);
	}
	
	@Override
	public void onBtnCancel() {
		Intent intent = new Intent();
		// The result is set before super.onBtnCancel runs, so the caller receives the entity with
		// its current saved state.
		intent.putExtra("item", entity);
		setResult(RESULT_OK, intent);
		super.onBtnCancel();
	}

	/********************************************************************************/

	// 职位详情
	private void loadDataJobDetail(String jobID) {
		HttpRequest.Get_JobDetail(this, true, FUNID2, this, jobID);
	}
	
	// 应用消息详情
	private void loadDataAppMsgDetail(String msgId) {
		HttpRequest.Get_AppMsgDetail(this, false, FUNID3, this, msgId);
	}

}
