/*
 * Shows a job posting that the caller passes in whole through the "item" extra, and lets its owner
 * edit the posting or bump it to the top. setData fills the text views from the entity, and takes
 * the company name from shared preferences when isMy is set. The edit icon opens
 * CompanyRecruitUploadActivity with request code 1000. A RESULT_OK reply replaces entity, redraws
 * the view and sets isChange. onBtnCancel then uses isChange to send the edited item back to the
 * caller. The bottom button sends the refresh request, tagged FUNID1, for the current entity's id.
 */
package com.jalrevo.activity.recruit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalrevo.R;
import com.jalrevo.activity.company.CompanyRecruitUploadActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.RecruitEntity;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

/**
 * @ClassName: MyRecruitDetailActivity
 * @Description: 职位详情
 * 
 */
public class MyRecruitDetailActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
  /**
   * 公共控制
   */
  private final int FUNID1 = 100;

  /** 控件uixml */
  private TextView m_name, m_time, m_work_money, m_company_name, m_work_addr, m_count;
  private TextView m_education, m_sex, m_work_time, m_description, m_contact, m_phone;
  private LinearLayout m_submit;

  /**
   * Comes from the intent and is replaced after every successful edit. Both the refresh request
   * and the returned result read this field.
   */
  protected RecruitEntity entity;
  /**
   * True when the viewer owns the posting. In that case the company name comes from the logged-in
   * user's stored profile instead of the posting.
   */
  protected boolean isMy = false;
  private boolean isChange = false;
  private int index = 0;
  private String jobID = "";
  private String cate = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    entity = (RecruitEntity) getIntent().getSerializableExtra("item");
    isMy = getIntent().getBooleanExtra("isMy", false);
    index = getIntent().getIntExtra("index", 0);
    jobID = getIntent().getStringExtra("jobID");
    cate = getIntent().getStringExtra("cate");
    setTitle("职位详情");
    setShowRight1(true);
    setResourceRight1(R.drawable.selector_image_edit);
    updateSuccessView();
    // Starts false, so leaving without editing sets no result.
    isChange = false;
    initView();
    initData();
  }

  private void initView() {
    m_name = getViewById(R.id.m_name);
    m_time = getViewById(R.id.m_time);
    m_work_money = getViewById(R.id.m_work_money);
    m_company_name = getViewById(R.id.m_company_name);
    m_work_addr = getViewById(R.id.m_work_addr);
    m_count = getViewById(R.id.m_count);
    m_education = getViewById(R.id.m_education);
    m_sex = getViewById(R.id.m_sex);
    m_work_time = getViewById(R.id.m_work_time);
    m_description = getViewById(R.id.m_description);
    m_contact = getViewById(R.id.m_contact);
    m_phone = getViewById(R.id.m_phone);
    m_submit = getViewById(R.id.m_submit);
  }

  private void initData() {
    m_submit.setOnClickListener(this);
    setData();
  }

  protected void setData() {
    if (entity != null) {
      m_name.setText(entity.getTitle());
      // The update time is passed through StringUtils.convertDateYMD before display.
      m_time.setText(StringUtils.convertDateYMD(entity.getUpdateTime()));
      m_work_money.setText(entity.getSalary());
      if(isMy){
        // Reads the company name saved under "user.default.companyName" for the logged-in user.
        String companyName = MyShared.GetString(this, "user.default.companyName");
        m_company_name.setText(companyName);
      }else{
        m_company_name.setText(entity.getCompanyName());
      }
      m_work_addr.setText(entity.getWorkArea());
      m_count.setText(entity.getNum());
      m_education.setText(entity.getEducationReq());
      m_sex.setText(entity.getSexReq());
      m_work_time.setText(entity.getYearsReq());
      m_description.setText(entity.getIntro());
      m_contact.setText(entity.getContactPerson());
      m_phone.setText(entity.getPhone());
    }
  }

  @Override
  public void action_Right1(View v) {
    Intent intent = new Intent(this, CompanyRecruitUploadActivity.class);
    // The edit screen gets the category and the current entity. Request code 1000 lets
    // onActivityResult pick out its reply.
    intent.putExtra("cate", cate);
    intent.putExtra("item", entity);
    startActivityForResult(intent, 1000);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.m_submit:
        // No confirmation step: a tap sends the refresh at once.
        loadDataUpdateTime();
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Cancelled edits, and requests other than 1000, leave entity and isChange untouched.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case 1000:
          isChange = true;
          // The edit screen returns the updated posting as "item"; it replaces the current one and
          // is shown again right away.
          entity = (RecruitEntity) data.getSerializableExtra("item");
          setData();
          break;
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPause, so the analytics agent records time on this screen.
    MobclickAgent.onResume(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  public int getMainLayout() {
    return R.layout.activity_recruit_detail_my;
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
    }
    return result;
  }

  @Override
  public void dataSuccess(int funId, Object result) {
    switch (funId) {
      case FUNID1:
        Result mResult1 = (Result) result;
        // An error value of "0" means the posting was refreshed and moved to the top. Any other
        // value is shown as the failure message.
        if ("0".equals(mResult1.getError())) {
          MyToast.showLongToast(this, "置顶刷新成功");
        } else {
          MyToast.showLongToast(this, mResult1.getError());
        }
        break;
    }
  }

  @Override
  public void dataError(int funId) {
    switch (funId) {
      case FUNID1:
        break;
    }
  }

  /**
   * @Description:置顶刷新职位
   * @return void
   */
  private void loadDataUpdateTime() {
    // Uses the current entity's id, so after an edit it refreshes the edited posting.
    HttpRequest.Get_UpdateTime(this, true, FUNID1, this, entity.getID());
  }

  @Override
  public void onBtnCancel() {
    // Hands the edited posting back only if an edit came back with RESULT_OK. isChange is cleared
    // first so the result is set once per exit.
    if (isChange) {
      isChange = false;
      Intent intent = new Intent();
      intent.putExtra("item", entity);
      setResult(RESULT_OK, intent);
    }
    super.onBtnCancel();
  }
}
