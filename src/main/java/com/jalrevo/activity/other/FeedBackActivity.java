/*
 * Collects feedback text from a logged-in user. Tapping submit checks login state and sends the
 * user to the login screen when the shared login flag is not set. It then requires non-empty
 * content, hides the keyboard and calls the feedback load step. Replies under FUNID1 are parsed
 * into a Result; an error code of "0" shows a success toast and closes the screen, and any other
 * code is shown as a toast.
 */
package com.jalrevo.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

public class FeedBackActivity extends BaseTitleActivity implements View.OnClickListener,BaseAsyncTaskInterface{
	/**
	 * Request id that ties a call to its branch in dataParse and dataSuccess.
	 */
	private final int		FUNID1		= 100;
	private TextView m_tip;
	private EditText m_content;
	private EditText m_contact;
	private TextView m_submit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		m_tip = getViewById(R.id.m_tip);
		m_content = getViewById(R.id.m_content);
		m_contact = getViewById(R.id.m_contact);
		m_submit = getViewById(R.id.m_submit);
	
	}
	private void initData() {
		m_submit.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m_submit:
				
				if(validate()){
					MyApplication.hideSoftInput(v);
					loadDataFeedback();
				}
				break;
	
			default:
				break;
		}
	}

	/**
	 * Returns true only when both checks pass. A user who is not logged in gets the login screen
	 * and false, so submit stops there and the empty-content toast is not shown.
	 */
	private boolean validate() {
		boolean flag = false;
		if(!MyShared.GetBoolean(this, "user.default.isLogin")){
			Intent intent = new Intent(FeedBackActivity.this,LoginActivity.class);
			startActivity(intent);
		}
		else if(StringUtils.isEmpty(m_content)){
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_LONG).show();
		}
		else {
			flag = true;
		}
		return flag;
	}
	
	@Override
	public int getMainLayout() {
		return R.layout.activity_more_feedback;
	}
	
	private void loadDataFeedback() {
	}
	@Override
	public void dataSubmit(int funId) {
		
	}
	@Override
	public Object dataParse(int funId, String json) {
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
			case FUNID1: {
				// The cast holds because dataParse returns a Result for FUNID1.
				Result mResult = (Result) result;
				if ("0".equals(mResult.getError())) {
					MyToast.showLongToast(this, "提交成功");
					finish();
				} else {
					MyToast.showLongToast(this, mResult.getError());
				}
			}
				break;
	
			default:
				break;
		}
	}

	@Override
	public void dataError(int funId) {
		
	}

}
