/*
 * Signs a user in: the screen collects a user name and password, validates them, and sends a login
 * request whose parsed reply comes back through dataParse and dataSuccess under FUNID1. On success
 * the returned profile is written to MyShared preferences. A Handler message then registers a
 * JPush alias and tag for the account, and MainActivity opens on index 2 while this screen
 * finishes. Registration and password recovery branch off to other activities, and the second
 * registration choice returns credentials through onActivityResult to prefill the fields. Two
 * TextFilter watchers toggle the clear icons beside the inputs, and the alias callback reposts
 * itself after a timeout.
 */
package com.jalrevo.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jalrevo.R;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.common.BaseAsyncTaskInterface;
import com.jalrevo.common.BaseTitleActivity;
import com.jalrevo.common.HttpRequest;
import com.jalrevo.entity.LoginUserInfoEntity;
import com.jalrevo.http.MyApplication;
import com.jalrevo.http.ResultParse;
import com.jalrevo.popupwindow.PopupWindowSelectUser;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;
import com.jalrevo.util.StringUtils;
import com.jalrevo.util.Utils;
import com.jalrevo.widget.SystemBarTintManager;

import java.util.HashSet;
import java.util.Set;

public class LoginActivity extends BaseTitleActivity implements OnClickListener, BaseAsyncTaskInterface {

	/**
	 * Request id handed to HttpRequest and switched on in dataParse and dataSuccess to route the
	 * reply to the login branch.
	 */
	private final int FUNID1 = 100;
	private ImageView m_bg, m_person, m_company, m_close1, m_close2;
	private EditText m_phone, m_password;
	private TextView m_login, m_register, m_find_pwd, m_go;
	/**
	 * type is set from the person/company selector in loadData; from comes from the launching
	 * intent and decides what onBtnCancel does.
	 */
	private String type = "0", from = "", userType = "";
	/**
	 * MainActivity index to restore when leaving with from equal to "home"; it is 0 when the
	 * intent carries no "index" extra.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On KitKat and newer the status bar is made translucent and tinted white; older releases
		// use full screen instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(Color.parseColor("#ffffff"));
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// from is null when the caller sets no extra; onBtnCancel uses "home".equals(from), so
		// null simply skips the return to MainActivity.
		from = getIntent().getStringExtra("from");
		index = getIntent().getIntExtra("index", 0);
		// The inherited title bar is hidden. initView must run before initData, because initData
		// attaches listeners to the views that initView looks up.
		layout_title.setVisibility(View.GONE);
		setTitle("登录");
		updateSuccessView();
		initView();
		initData();
	}

	private void initView() {
		m_bg = getViewById(R.id.m_bg);
		m_phone = getViewById(R.id.m_phone);
		m_password = getViewById(R.id.m_password);
		m_person = getViewById(R.id.m_person);
		m_company = getViewById(R.id.m_company);
		m_close1 = getViewById(R.id.m_close1);
		m_close2 = getViewById(R.id.m_close2);
		m_login = getViewById(R.id.m_login);
		m_register = getViewById(R.id.m_register);
		m_find_pwd = getViewById(R.id.m_find_pwd);
		m_go = getViewById(R.id.m_go);
	}

	private void initData() {
		m_bg.setImageBitmap(Utils.readBitMap(this, R.drawable.login_bg));
		m_person.setOnClickListener(this);
		m_company.setOnClickListener(this);
		m_close1.setOnClickListener(this);
		m_close2.setOnClickListener(this);
		m_login.setOnClickListener(this);
		m_register.setOnClickListener(this);
		m_find_pwd.setOnClickListener(this);
		m_go.setOnClickListener(this);
		// Person is the default choice; m_person and m_company form a two-way toggle kept in sync
		// by onClick, and loadData reads m_person's state.
		m_person.setSelected(true);
		m_company.setSelected(false);
		// Each watcher owns the clear icon beside its own field, so typing shows that icon and
		// emptying the field hides it.
		m_phone.addTextChangedListener(new TextFilter(m_close1));
		m_password.addTextChangedListener(new TextFilter(m_close2));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing through setText("") fires the field's TextFilter, which hides the same icon
		// again.
		case R.id.m_close1:
			m_phone.setText("");
			break;
		case R.id.m_close2:
			m_password.setText("");
			break;
		case R.id.m_person:
			m_person.setSelected(true);
			m_company.setSelected(false);
			break;
		case R.id.m_company:
			m_person.setSelected(false);
			m_company.setSelected(true);
			break;

		case R.id.m_login:
			// validate shows its own toast on failure, so nothing more happens here; on success
			// the keyboard is hidden before the request starts.
			if (validate()) {
				MyApplication.hideSoftInput(v);
				loadData();
			}
			break;
		case R.id.m_register:
			// A new popup is created on each tap and kept in menuWindow so itemsOnClick can
			// dismiss it; it is anchored to the bottom centre of m_root.
			menuWindow = new PopupWindowSelectUser(this, itemsOnClick);
			menuWindow.showAtLocation((View) findViewById(R.id.m_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.m_find_pwd:
			Intent intent = new Intent(this, MyForgetPwdActivity.class);
			startActivity(intent);
			break;
		case R.id.m_go:
			onBtnCancel();
			break;
		}
	}

	// 接收注册页面回传的用户名和密码
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1000 is handled, and only with RESULT_OK; itemsOnClick uses that code
		// when it opens Register2Activity. The username and pwd extras then prefill the login
		// fields so the user can sign in at once.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				String username = data.getStringExtra("username");
				String pwd = data.getStringExtra("pwd");
				m_phone.setText(username);
				m_password.setText(pwd);
				break;

			default:
				break;
			}
		}
	}

	// 为弹出窗口实现监听类
	private PopupWindowSelectUser menuWindow;
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// The popup closes before any choice is acted on; m_tv1 opens Register1Activity
			// without waiting for a result, while m_tv2 expects one under request code 1000.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.m_tv1:
				Intent intent1 = new Intent(LoginActivity.this, Register1Activity.class);
				LoginActivity.this.startActivity(intent1);
				break;
			case R.id.m_tv2:
				Intent intent2 = new Intent(LoginActivity.this, Register2Activity.class);
				LoginActivity.this.startActivityForResult(intent2, 1000);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int getMainLayout() {
		return R.layout.activity_login;
	}

	@Override
	public void dataSubmit(int funId) {
	}

	@Override
	public Object dataParse(int funId, String json) throws Exception {
		Object result = null;
		switch (funId) {
		case FUNID1:
			// Parses the login reply into a ResultParse wrapping a LoginUserInfoEntity; any other
			// funId yields null.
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
			// Error "0" means success; any other value is shown to the user as a toast as it
			// stands. A success with a null entity leaves the screen unchanged.
			if ("0".equals(mResult.getError())) {
				LoginUserInfoEntity entity = (LoginUserInfoEntity) mResult.getResult();
				if (entity != null) {
					// Session data is written before the alias message is sent, because the
					// Handler reads UserType back from MyShared to choose the push tag.
					MyShared.SetBoolean(this, "user.default.isLogin", true);
					MyShared.SetString(this, "user.default.username", entity.getUserName());
					MyShared.SetString(this, "user.default.token", entity.getToken());
					MyShared.SetString(this, "user.default.UserType", entity.getUserType());
					MyShared.SetString(this, "user.default.headUrl", entity.getHeadUrl());
					// Only type "2" accounts get the company profile fields stored.
					if ("2".equals(entity.getUserType())) {
						MyShared.SetString(this, "user.default.userID", entity.getUserID());
						MyShared.SetString(this, "user.default.companyName", entity.getCompanyName());
						MyShared.SetString(this, "user.default.intro", entity.getIntro());
						MyShared.SetString(this, "user.default.trade", entity.getTrade());
						MyShared.SetString(this, "user.default.property", entity.getProperty());
						MyShared.SetString(this, "user.default.size", entity.getSize());
						MyShared.SetString(this, "user.default.companyAddress", entity.getCompanyAddress());
					}

					// The alias is the fixed prefix followed by the user ID, so user ID "42" gives
					// the prefix with "42" appended.
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "54XYYNDXS" + entity.getUserID()));

					// Push delivery is resumed here if it was stopped earlier.
					if (JPushInterface.isPushStopped(LoginActivity.this)) {
						JPushInterface.resumePush(LoginActivity.this);
					}

					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("index", 2);
					// CLEAR_TOP removes activities above an existing MainActivity, and finish()
					// removes this login screen so Back does not lead to it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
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
		// Checks run in order and stop at the first failure, so at most one toast appears; both
		// fields must be non-empty.
		boolean flag = false;
		if (StringUtils.isEmpty(m_phone)) {
			Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(m_password)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	private void loadData() {
		// Person selected gives type "0"; otherwise type is "1".
		if (m_person.isSelected()) {
			type = "0";
		} else {
			type = "1";
		}
		HttpRequest.Get_LogIn(this, true, FUNID1, this, StringUtils.getEditText(m_phone), StringUtils.getEditText(m_password));
	}
	
	public void onBtnCancel() {
		// Coming from "home", MainActivity is reopened on the index it was left at before the
		// inherited cancel handling runs.
		if ("home".equals(from)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("index", index);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		super.onBtnCancel();
	}

	/**
	 * Shows its icon while the watched text is non-empty and hides it otherwise. INVISIBLE keeps
	 * the icon's space, so the field does not shift.
	 */
	class TextFilter implements TextWatcher {

		private ImageView imageView;

		public TextFilter(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!TextUtils.isEmpty(s)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
	
	private static final int MSG_SET_ALIAS = 1001;
	
	/**
	 * Built with the no-argument Handler constructor during field initialisation, so it is bound
	 * to the looper of the thread that creates the activity. It receives MSG_SET_ALIAS from
	 * dataSuccess and from the timeout retry.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				System.out.println("Set alias in handler.");

				// The tag depends on the stored user type: "1" gives PersonalApp and "2" gives
				// EnterpriseApp. Any other value sets the alias with a null tag set.
				String UserType = MyShared.GetString(LoginActivity.this, "user.default.UserType");
				if ("1".equals(UserType)) {
					Set<String> tag = new HashSet<String>();
					tag.add("PersonalApp");
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tag, mAliasCallback);
				} else if ("2".equals(UserType)) {
					Set<String> tag = new HashSet<String>();
					tag.add("EnterpriseApp");
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tag, mAliasCallback);
				} else {
					JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				}

				break;

			default:
				System.out.println("Unhandled msg - " + msg.what);
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 records success in user.default.isSetAlias. Code 6002 records false and
			// reposts the same alias after 1000 * 60 = 60000 ms, so repeated timeouts keep
			// retrying once a minute. Other codes are only logged.
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println(logs);
				MyShared.SetBoolean(LoginActivity.this, "user.default.isSetAlias", true);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println(logs);
				MyShared.SetBoolean(LoginActivity.this, "user.default.isSetAlias", false);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				System.out.println(logs);
			}

		}

	};
}
