/*
 * Collects a name and phone number and submits them as a sign-up for the item whose name arrived
 * in the launching intent. A tap on submit first runs validate, and only when both fields are
 * filled does loadDataSignUp send the request tagged FUNID1. The reply comes back through
 * dataParse, which turns the JSON into a Result, and then dataSuccess. dataSuccess closes the
 * screen on success and otherwise shows the server's error text.
 */
package com.jalrevo.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

/**
 * @ClassName: SignUpActivity
 * @Description: 填写姓名和手机号报名
 * 
 */
public class SignUpActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface {
  /**
   * 公共控制
   */
  private final int FUNID1 = 100;

  /** 控件uixml */
  private EditText m_name, m_phone;
  private TextView m_submit;

  /**
   * Name of the item being signed up for, taken from the "name" extra; WebviewActivity passes its
   * page name here. It is null if the extra is absent.
   */
  private String name = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read before the views are set up, because only loadDataSignUp uses it, and that runs later
    // on a click.
    name = getIntent().getStringExtra("name");
    setTitle("我要报名");
    updateSuccessView();
    initView();
    initData();
  }

  private void initView() {
    m_name = getViewById(R.id.m_name);
    m_phone = getViewById(R.id.m_phone);
    m_submit = getViewById(R.id.m_submit);
  }

  private void initData() {
    m_submit.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.m_submit:
        // Nothing is sent unless validate passes, so an empty field never reaches the server.
        if (validate()) {
          loadDataSignUp();
        }
        break;
    }
  }

  @Override
  public int getMainLayout() {
    return R.layout.activity_detail_signup;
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
        // The server reports success with an error field of exactly "0". Any other value is
        // treated as the failure message and shown as it is, and the screen stays open so the user
        // can retry.
        if ("0".equals(mResult1.getError())) {
          MyToast.showLongToast(this, "报名成功");
          finish();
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
   * @Title: validate
   * @Description: 按钮触发验证
   * @return boolean
   */
  private boolean validate() {
    // The checks stop at the first empty field, so at most one toast appears: the name is checked
    // before the phone.
    boolean vaild = false;
    if (StringUtils.isEmpty(m_name)) {
      Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
    } else if (StringUtils.isEmpty(m_phone)) {
      Toast.makeText(this, "请填写手机号", Toast.LENGTH_LONG).show();
    } else {
      vaild = true;
    }
    return vaild;
  }

  /**
   * @Description:提交报名信息
   * @return void
   */
  private void loadDataSignUp() {
    // FUNID1 routes the reply back through dataParse and dataSuccess. The item name goes first,
    // followed by the text currently in the name and phone fields.
    HttpRequest.Get_SignUp(this, true, FUNID1, this,
        name,
        StringUtils.getEditText(m_name),
        StringUtils.getEditText(m_phone));
  }
}
