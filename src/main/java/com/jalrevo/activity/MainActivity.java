/*
 * Hosts the app's bottom-tab shell: a RadioGroup drives setTabSelection, which adds each tab
 * fragment into id_content on first use and afterwards only hides and shows them within one
 * transaction. The starting tab comes from the intent's "index" extra in both onCreate and
 * onNewIntent, so a new intent can switch tabs without recreating the activity. When the stored
 * login flag is set, onCreate posts a message to mHandler that registers a push alias and
 * user-type tag. mAliasCallback records the outcome in shared preferences and re-posts the same
 * message after 60 seconds on a timeout code.
 */
package com.jalrevo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.jalrevo.R;
import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.util.MyShared;
import com.jalrevo.util.MyToast;

import java.util.HashSet;
import java.util.Set;

public class MainActivity extends FragmentActivity {
	private LinearLayout m_root;
	private LinearLayout m_top;
	private RadioGroup radioGroup;

	// Fragment对象
	private MainHomeFragment mTab01;
	private MainRecruitFragment mTab02;
	private MainMyFragment mTab03;
	private MainMyCompanyFragment mTab04;

	private FragmentManager fragmentManager;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always fall outside the 2000 ms window.
	 */
	private long exitTime = 0;
	/**
	 * Last selected tab, normally 0 to 2; it is forwarded as the "index" extra when the third tab
	 * redirects to LoginActivity.
	 */
	private int index = 0;

	// for jpush
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Runs alias registration on the main thread, with msg.obj carrying the alias string. User
	 * type "1" gets the tag PersonalApp and "2" gets EnterpriseApp; any other value, including
	 * unset, registers the alias with null tags.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				System.out.println("Set alias in handler.");
				String UserType = MyShared.GetString(MainActivity.this, "user.default.UserType");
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

	/**
	 * Code 0 stores isSetAlias as true. Code 6002 stores false and re-posts MSG_SET_ALIAS with the
	 * alias passed back, delayed 60000 ms, so retries continue for as long as timeouts keep
	 * arriving. Any other code is only logged and leaves the flag as it was.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				System.out.println(logs);
				MyShared.SetBoolean(MainActivity.this, "user.default.isSetAlias", true);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				System.out.println(logs);
				MyShared.SetBoolean(MainActivity.this, "user.default.isSetAlias", false);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				break;

			default:
				logs = "Failed with errorCode = " + code;
				System.out.println(logs);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On KitKat and later the status bar is made translucent so content draws beneath it;
		// isShowHead(false) below then stops the root from padding for system windows, and the
		// home fragment sizes its own top strip to the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_main);

		initViews();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			isShowHead(false);
		}
		// fragmentManager must be assigned before setData, because setData calls setTabSelection,
		// which begins a transaction on it.
		fragmentManager = getSupportFragmentManager();

		setData(getIntent());

		// 友盟更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		boolean isLogin = MyShared.GetBoolean(this, "user.default.isLogin");
		if (isLogin) {
			String userID = MyShared.GetString(this, "user.default.userID");
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "54XYYNDXS" + userID));

			// Push is resumed only for a logged-in user, and only when the SDK reports it stopped.
			if (JPushInterface.isPushStopped(this)) {
				JPushInterface.resumePush(this);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void isShowHead(boolean isShow) {
		m_root.setFitsSystemWindows(isShow);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent replaces the stored intent so later getIntent calls see the new extras;
		// setData then switches to the requested tab.
		setIntent(intent);
		setData(intent);
	}

	private void setData(Intent intent) {
		// A missing extra means tab 0. A value outside 0..2 checks no button and adds no fragment,
		// so the transaction only hides the existing fragments.
		index = intent.getIntExtra("index", 0);

		setTabSelection(index);
	}

	private void initViews() {
		m_root = (LinearLayout) findViewById(R.id.m_root);
		m_top = (LinearLayout) findViewById(R.id.m_top);
		radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// When setTabSelection checks a different button, this listener runs and calls
				// setTabSelection again with the same index before the outer call builds its
				// transaction. The inner call creates and adds the fragment, so the outer call
				// finds it non-null and only shows it.
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				if (radioButton.isChecked()) {
					switch (checkedId) {
					case R.id.main_tab_0:
						// 首页
						m_top.setVisibility(View.VISIBLE);
						setTabSelection(0);
						break;
					case R.id.main_tab_1:
						// 招聘
						m_top.setVisibility(View.VISIBLE);
						setTabSelection(1);
						break;
					case R.id.main_tab_2:
						// 我的
						m_top.setVisibility(View.GONE);
						// Without a stored login, LoginActivity is opened instead of switching
						// tabs, so the content shown stays as it was.
						boolean isLogin = MyShared.GetBoolean(MainActivity.this, "user.default.isLogin");
						if (isLogin) {
							setTabSelection(2);
						} else {
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							intent.putExtra("from", "home");
							intent.putExtra("index", index);
							startActivity(intent);
						}
						break;
					default:
						break;
					}
				}
			}
		});
	}

	private void setTabSelection(int index) {
		this.index = index;
		switch (index) {
		case 0:
			radioGroup.check(R.id.main_tab_0);
			break;
		case 1:
			radioGroup.check(R.id.main_tab_1);
			break;
		case 2:
			radioGroup.check(R.id.main_tab_2);
			break;
		default:
			break;
		}

		// One transaction hides every existing tab fragment, then adds the chosen one on its first
		// visit or shows it afterwards. commitAllowingStateLoss lets this commit even when it runs
		// from onNewIntent after state has been saved.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mTab01 == null) {
				mTab01 = new MainHomeFragment();
				transaction.add(R.id.id_content, mTab01);
			} else {
				transaction.show(mTab01);
			}
			break;
		case 1:
			if (mTab02 == null) {
				mTab02 = new MainRecruitFragment();
				transaction.add(R.id.id_content, mTab02);
			} else {
				transaction.show(mTab02);
			}
			break;
		case 2:
			// Type "1" uses MainMyFragment; every other value, including unset, uses
			// MainMyCompanyFragment.
			String UserType = MyShared.GetString(this, "user.default.UserType");
			if ("1".equals(UserType)) {
				if (mTab03 == null) {
					mTab03 = new MainMyFragment();
					transaction.add(R.id.id_content, mTab03);
				} else {
					transaction.show(mTab03);
				}
			} else {
				if (mTab04 == null) {
					mTab04 = new MainMyCompanyFragment();
					transaction.add(R.id.id_content, mTab04);
				} else {
					transaction.show(mTab04);
				}
			}
			break;
		default:
			break;
		}
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mTab01 != null) {
			transaction.hide(mTab01);
		}
		if (mTab02 != null) {
			transaction.hide(mTab02);
		}

		// Which personal-tab fragment is hidden depends on the user type stored at this moment:
		// "1" hides only mTab03, "2" only mTab04, and anything else hides both.
		String UserType = MyShared.GetString(this, "user.default.UserType");
		if ("1".equals(UserType)) {
			if (mTab03 != null) {
				transaction.hide(mTab03);
			}
		} else if ("2".equals(UserType)) {
			if (mTab04 != null) {
				transaction.hide(mTab04);
			}
		} else {
			if (mTab03 != null) {
				transaction.hide(mTab03);
			}
			if (mTab04 != null) {
				transaction.hide(mTab04);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Two back presses within 2000 ms end the process. For example, presses at t=10000 and
			// t=11500 differ by 1500, so the second one exits; a second press at t=12500 would
			// instead show the toast again and restart the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MyToast.showShortToast(this, "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Analytics session tracking is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
