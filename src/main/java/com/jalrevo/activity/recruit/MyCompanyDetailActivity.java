/*
 * Loads a company profile by the id in the launching intent and shows it, with a link to that
 * company's job list and a follow action. onCreate builds the views and then asks for the details
 * under FUNID1. dataSuccess converts the result JSON into CompanyEntity, and setData copies its
 * fields into the text views. The follow request uses FUNID2 and shares the same callbacks, which
 * tell the two replies apart by funId. The entity field links the two flows: the job-list link and
 * the follow request both read the company id from it.
 */
package com.jalrevo.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.CompanyEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.JsonUtil;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;

/**
 * @ClassName: MyCompanyDetailActivity
 * @Description: 公司详情
 * 
 */
public class MyCompanyDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
  /**
   * 公共控制
   */
  private final int FUNID1 = 100;
  private final int FUNID2 = 200;

  /** 控件uixml */
  private TextView m_name, m_companytrade, m_companysize, m_companyproperty, m_addr, m_description;
  private TextView m_submit;
  private ImageView m_company_img;
  private LinearLayout m_other;

  private String companyID = "";
  /**
   * Stays null until the detail request succeeds. Both click actions depend on it.
   */
  private CompanyEntity entity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    companyID = getIntent().getStringExtra("id");
    setTitle("公司详情");
    updateSuccessView();
    initView();
    initData();
    // Runs after initView and initData, so the views exist by the time the reply calls setData.
    loadDataCompanyDetail(companyID);
  }

  private void initView() {
    m_name = getViewById(R.id.m_name);
    m_companytrade = getViewById(R.id.m_companytrade);
    m_companysize = getViewById(R.id.m_companysize);
    m_companyproperty = getViewById(R.id.m_companyproperty);
    m_addr = getViewById(R.id.m_addr);
    m_description = getViewById(R.id.m_description);
    m_company_img = getViewById(R.id.m_company_img);
    m_other = getViewById(R.id.m_other);
    m_submit = getViewById(R.id.m_submit);
  }

  private void initData() {
    m_other.setOnClickListener(this);
    m_submit.setOnClickListener(this);
    // The follow button starts hidden. This screen never makes it visible again.
    m_submit.setVisibility(View.GONE);
  }

  protected void setData() {
    // A null entity, for example when the JSON did not convert, leaves the fields as they were.
    if (entity != null) {
      m_name.setText(entity.getCompanyName());
      m_companytrade.setText(entity.getTrade());
      m_companysize.setText(entity.getSize());
      m_companyproperty.setText(entity.getProperty());
      m_addr.setText(entity.getCompanyAddress());
      m_description.setText(entity.getIntro());
      // The company image is shown only once details have arrived.
      m_company_img.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.m_submit:
        boolean islogin = MyShared.GetBoolean(this, "user.default.isLogin");
        if (islogin) {
          // "1" is the follow op code. Users who are not logged in are sent to LoginActivity
          // instead.
          loadDataCollectCompany("1");
        }else{
          Intent intent = new Intent(this, LoginActivity.class);
          startActivity(intent);
        }
        break;
      case R.id.m_other:
        // 公司详情尚未加载成功时不跳转
        if (entity == null) {
          break;
        }
        Intent intent = new Intent(this, RecruitListActivity.class);
        // Passes the id from the loaded entity, not the id this screen was opened with.
        intent.putExtra("id", entity.getID());
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with the call in onPause, so the analytics agent records how long this screen is in
    // the foreground.
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public int getMainLayout() {
    return R.layout.activity_recruit_detail2;
  }

  @Override
  public void dataSubmit(int funId) {
  }

  @Override
  public Object dataParse(int funId, String json) throws Exception {
    Object result = null;
    switch (funId) {
      case FUNID1:
        // Both requests share the same Result envelope, so they parse the same way; only
        // dataSuccess tells them apart.
        result = Result.parse(json);
        break;
      case FUNID2:
        result = Result.parse(json);
        break;
    }
    return result;
  }

  @Override
  public void dataSuccess(int funId, Object result) {
    switch (funId) {
      case FUNID1:
        Result mResult1 = (Result) result;
        if ("0".equals(mResult1.getError())) {
          // On success the envelope's result field holds the company JSON, which is converted and
          // shown at once. Any other error value is shown as a toast, and the fields stay empty.
          entity = JsonUtil.convertJsonToObject(mResult1.getResult(), CompanyEntity.class);
          setData();
        } else {
          MyToast.showLongToast(this, mResult1.getError());
        }
        break;
      case FUNID2:
        Result mResult2 = (Result) result;
        if ("0".equals(mResult2.getError())) {
          MyToast.showLongToast(this, "关注公司成功");
        } else {
          MyToast.showLongToast(this, mResult2.getError());
        }
        break;
    }
  }

  @Override
  public void dataError(int funId) {
    switch (funId) {
      case FUNID1:
        break;
      case FUNID2:
        break;
    }
  }

  /**
   * @Description:获取公司详情
   * @param companyID
   * @return void
   */
  private void loadDataCompanyDetail(String companyID) {
    HttpRequest.Get_CompanyDetail(this, true, FUNID1, this, companyID);
  }

  /**
   * @Description:关注公司
   * @param Op
   * @return void
   */
  private void loadDataCollectCompany(String Op) {
    // Reads the id from entity, so the company details must already have loaded when this runs.
    HttpRequest.Get_CollectCompany(this, true, FUNID2, this, entity.getID(), Op);
  }
}
