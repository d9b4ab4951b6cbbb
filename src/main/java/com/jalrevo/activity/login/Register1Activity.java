/*
 * Registers a personal account: the form is validated field by field, its values are packed into a
 * RegisterUploadEntity with user type "1", and Get_Reg sends it under FUNID1. The reply is parsed
 * as a LoginUserInfoEntity, so a successful sign-up also signs the user in. The name, token and
 * type are written to MyShared, and MainActivity opens with index 0. Errors other than "0" are
 * shown as toasts.
 */
package com.jalrevo.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevo.R;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.LoginUserInfoEntity;
import com.jalrevo.entity.RegisterUploadEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.ResultParse;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;

public class Register1Activity extends BaseTitleActivity implements OnClickListener, BaseAsyncTaskInterface {

	private final int FUNID1 = 100;
	private EditText m_account, m_pwd, m_pwd_done, m_email, m_phone, m_nickname;
	private TextView m_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户注册");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		m_account = getViewById(R.id.m_account);
		m_pwd = getViewById(R.id.m_pwd);
		m_pwd_done = getViewById(R.id.m_pwd_done);
		m_email = getViewById(R.id.m_email);
		m_phone = getViewById(R.id.m_phone);
		m_nickname = getViewById(R.id.m_nickname);
		m_submit = getViewById(R.id.m_submit);
	}

	private void initData() {
		m_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_submit:
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		}
	}

	@Override
	public int getMainLayout() {
		return R.layout.activity_register1;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// Same reply shape as the login screen, so registration returns a session directly;
			// other funIds yield null.
			result = new ResultParse<LoginUserInfoEntity>().parse(json, LoginUserInfoEntity.class);
			break;
		}
		return result;
	}

	@Override
	public void dataSuccess(int funId, Object result) {
		switch (funId) {
		case FUNID1:
			ResultParse mResult = (ResultParse) result;
			// Error "0" with a non-null entity stores the session; only name, token and type are
			// kept here, with no company or avatar fields.
			if ("0".equals(mResult.getError())) {
				LoginUserInfoEntity entity = (LoginUserInfoEntity) mResult.getResult();
				if (entity != null) {
					MyShared.SetBoolean(this, "user.default.isLogin", true);
					MyShared.SetString(this, "user.default.username", entity.getUserName());
					MyShared.SetString(this, "user.default.token", entity.getToken());
					MyShared.SetString(this, "user.default.UserType", entity.getUserType());

					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("index", 0);
					// CLEAR_TOP removes activities above an existing MainActivity, which receives
					// index 0.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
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
		// Rules run in order and stop at the first failure. The account must be present, not all
		// digits, and 6 to 18 characters inclusive, so "abc12" fails on length and "123456" on
		// being numeric. The password must be 6 to 18 characters and match the confirmation, the
		// email must be present and well formed, and the phone must be non-empty.
		boolean flag = false;
		if (StringUtils.isEmpty(m_account)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isNumeric(StringUtils.getEditText(m_account))) {
			Toast.makeText(this, "用户名不能全为数字", Toast.LENGTH_LONG).show();
		} else if (StringUtils.getEditText(m_account).length() < 6 || StringUtils.getEditText(m_account).length() > 18) {
			Toast.makeText(this, "用户名应为6-18位", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_pwd)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (StringUtils.getEditText(m_pwd).length() < 6 || StringUtils.getEditText(m_pwd).length() > 18) {
			Toast.makeText(this, "密码应为6-18位", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_pwd_done)) {
			Toast.makeText(this, "请再次输入密码", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.getEditText(m_pwd).equals(StringUtils.getEditText(m_pwd_done))) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_email)) {
			Toast.makeText(this, "请输入常用邮箱", Toast.LENGTH_LONG).show();
		} else if (!StringUtils.isEmail(StringUtils.getEditText(m_email))) {
			Toast.makeText(this, "请输入正确邮箱格式", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void loadData() {
		RegisterUploadEntity entity = new RegisterUploadEntity();
		// The user type is fixed at "1". The confirmation field is only checked in validate and is
		// not copied into the upload entity.
		entity.setUserType("1");
		entity.setUserName(StringUtils.getEditText(m_account));
		entity.setPassword(StringUtils.getEditText(m_pwd));
		entity.setEmail(StringUtils.getEditText(m_email));
		entity.setPhone(StringUtils.getEditText(m_phone));
		HttpRequest.Get_Reg(this, true, FUNID1, this, entity);
	}

}
