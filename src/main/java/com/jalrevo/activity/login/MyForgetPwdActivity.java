/*
 * Requests a password reset: the user enters a name and an email address, validate checks them,
 * and Get_ResetPassword sends both under request id FUNID1. The reply is parsed by Result.parse in
 * dataParse and handled in dataSuccess. On error "0" a dialog says the new password was mailed and
 * closes the screen once confirmed; any other error text is shown as a toast.
 */
package com.jalrevo.activity.login;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.dialog.DialogAlertOk;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.Result;
import com.jalrevo.util.DialogAlertListener;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

public class MyForgetPwdActivity extends BaseTitleActivity implements OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;
	private EditText m_name, m_email;
	private TextView m_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("找回密码");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		m_name = getViewById(R.id.m_name);
		m_email = getViewById(R.id.m_email);
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {
		m_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			// The request is sent only when validate passes, and the keyboard is hidden first.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadDataResetPassword();
			}
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_my_forget_pwd;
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
			Result mResult = (Result) result;
			if ("0".equals(mResult.getError())) {
				// The dialog's OK callback cancels it and finishes the activity; its control,
				// create and cancel callbacks do nothing.
				DialogAlertOk dlg = new DialogAlertOk(this, new DialogAlertListener() {
					public void onDialogOk(Dialog dlg, Object param) {
						dlg.cancel();
						finish();
					}

					public void onDialogControl(Dialog dlg, Object param) {
					}

					public void onDialogCreate(Dialog dlg, Object param) {
					}

					public void onDialogCancel(Dialog dlg, Object param) {
					}
				}, "", "新密码已经发送至您的邮箱，请注意查收", "取消", "确定");
				dlg.show();
			} else {
				MyToast.showLongToast(this, mResult.getError());
			}
			break;
		}
	}

	@Override
	public void dataError(int funId) {
	}

	private boolean validate() {
		// Checks the name, then that an email is present, then its format via StringUtils.isEmail.
		// The first failure toasts and returns false.
		boolean flag = false;
		if (StringUtils.isEmpty(m_name)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_email)) {
			Toast.makeText(this, "请输入电子邮箱", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEmail(StringUtils.getEditText(m_email))) {
			Toast.makeText(this, "请输入正确邮箱格式", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void loadDataResetPassword() {
		HttpRequest.Get_ResetPassword(this, true, FUNID1, this, StringUtils.getEditText(m_name), StringUtils.getEditText(m_email));
	}
}
