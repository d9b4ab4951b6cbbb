/*
 * Changes the user's password using the old password, a new password and a confirmation field. The
 * title bar's right button, labelled save, calls action_Right1. That method runs validate, hides
 * the keyboard and sends the old and new passwords under FUNID1. A reply with error "0" shows a
 * success toast and closes the screen; any other error text is shown as a toast and the screen
 * stays open.
 */
package com.jalrevo.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

public class MyResetPwdActivity extends BaseTitleActivity implements View.OnClickListener, BaseAsyncTaskInterface{
	
	private final int FUNID1=100;
	
	private EditText m_pwd_old;
	private EditText m_pwd_new;
	private EditText m_pwd_done;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码");
		// This right-hand title button is the only place a save is triggered; it routes to
		// action_Right1.
		setShowRight1(true);
		setTvRight1("保存");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		m_pwd_old=getViewById(R.id.m_pwd_old);
		m_pwd_new=getViewById(R.id.m_pwd_new);
		m_pwd_done=getViewById(R.id.m_pwd_done);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	@Override
	public void action_Right1(View v) {
		// When validate fails it has already shown its own toast, so no request is sent.
		if(!validate()){
			return;
		}
		MyApplication.hideSoftInput(v);
		loadDataModifyPassword();
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_resetpwd;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			result= Result.parse(json);
			break;
		}

		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:{
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())){
				MyToast.showLongToast(this, "修改密码成功");
				finish();
			}else{
				MyToast.showLongToast(this, mResult.getError());
			}
		}break;
		}
	}

	@Override
	public void dataError(int funId) {
		
	}

	/**
	 * Checks run in order: the old field is filled, the new field is filled, the confirmation is
	 * filled, then new equals confirmation. Only the first failure is reported. For example, new
	 * "abc" and confirmation "abd" pass the emptiness checks but fail String.equals, which shows
	 * the mismatch toast and returns false.
	 */
	private boolean validate() {
		boolean isValid = false;
		if (StringUtils.isEmpty(m_pwd_old)) {
			Toast.makeText(this, "请输入原密码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_pwd_new)) {
			Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_pwd_done)) {
			Toast.makeText(this, "请确认新密码", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.getEditText(m_pwd_new).equals(StringUtils.getEditText(m_pwd_done))) {
			Toast.makeText(this, "两次新密码不一致", Toast.LENGTH_LONG).show();
		}else{
			isValid = true;
		}
		return isValid;
	}

	private void loadDataModifyPassword(){
		// Only the old and new values are sent; the confirmation is checked on the device alone.
		HttpRequest.Get_ModifyPassword(this,true, FUNID1,this,StringUtils.getEditText(m_pwd_old),StringUtils.getEditText(m_pwd_new));
	}
}
