/*
 * Base activity that wraps every screen in a shared frame. The title bar goes into view_title, the
 * subclass layout from getMainLayout() goes into view_main, and loading and error overlays sit
 * over them. Only one of content, loading and error is visible at a time, switched by
 * updateSuccessView and updateErrorView. Title-bar clicks are dispatched by view id to
 * onBtnCancel, action_Right1 or action_Right2, which subclasses override.
 */
package com.jalrevo.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevo.R;

/**
 * 带标题栏的Activity基类
 * <p>
 * Title bar (back, title, right buttons 1 and 2) above the getMainLayout() content. The screen
 * starts in the loading state until updateSuccessView or updateErrorView is called. The back
 * button and the Back key both go through onBtnCancel().
 */
public abstract class BaseTitleActivity extends FragmentActivity {

	/**
	 * 标题布局
	 */
	public LinearLayout layout_title;
	/**
	 * 主布局
	 */
	private LinearLayout layout_main;
	/**
	 * 正在加载
	 */
	private View prompt_loading;
	/**
	 * 加载出错/暂无数据
	 */
	private View prompt_loading_error;
	/**
	 * This text is all that tells a load failure from an empty result, because both use the same
	 * overlay.
	 */
	private TextView m_empty_tip;

	private TextView m_back;
	private TextView m_title;
	private TextView m_right1;
	private ImageView m_right2;

	/**
	 * 获取要显示的main布局
	 *
	 * @return layoutId
	 */
	public abstract int getMainLayout();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 始终隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.base_activity);
		// Must follow setContentView, because initBaseView looks up the frame's views in that
		// content. getMainLayout() is therefore called inside super.onCreate, before a subclass's
		// own onCreate code.
		initBaseView();
	}

	/**
	 * 初始化布局
	 */
	private void initBaseView() {
		LayoutInflater inflater = getLayoutInflater();
		layout_title = (LinearLayout) findViewById(R.id.view_title);
		layout_main = (LinearLayout) findViewById(R.id.view_main);
		prompt_loading = findViewById(R.id.prompt_loading);
		prompt_loading_error = findViewById(R.id.prompt_loading_error);
		m_empty_tip = (TextView) prompt_loading_error.findViewById(R.id.m_empty_tip);

		View view_title = inflater.inflate(R.layout.base_header_title, layout_title, false);
		layout_title.addView(view_title);
		// Inflated against layout_main with attach false, so its root gets LinearLayout params. It
		// is then added with MATCH_PARENT both ways, so the content fills the frame whatever its
		// own root declares.
		View view_main = inflater.inflate(getMainLayout(), layout_main, false);
		layout_main.addView(view_main, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		m_back = (TextView) view_title.findViewById(R.id.m_back);
		m_title = (TextView) view_title.findViewById(R.id.m_title);
		m_right1 = (TextView) view_title.findViewById(R.id.m_right1);
		m_right2 = (ImageView) view_title.findViewById(R.id.m_right2);
		m_back.setOnClickListener(mOnClick);
		m_right1.setOnClickListener(mOnClick);
		m_right2.setOnClickListener(mOnClick);

		// 加载中
		layout_main.setVisibility(View.INVISIBLE);
		prompt_loading.setVisibility(View.VISIBLE);
		prompt_loading_error.setVisibility(View.INVISIBLE);
	}

	/**
	 * 通过类型判断元素
	 *
	 * @param resId id
	 * @return T
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int resId) {
		// Searches the whole window, so title-bar views are found as well as content views. The
		// cast is unchecked.
		return (T) findViewById(resId);
	}

	/**
	 * 设置标题
	 */
	public void setTitle(String title) {
		m_title.setText(title);
	}

	/**
	 * 加载出错页面(也用作暂无数据页面,见setEmpty_tip)
	 */
	public void updateErrorView() {
		layout_main.setVisibility(View.INVISIBLE);
		prompt_loading.setVisibility(View.INVISIBLE);
		prompt_loading_error.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载成功
	 */
	public void updateSuccessView() {
		layout_main.setVisibility(View.VISIBLE);
		prompt_loading.setVisibility(View.INVISIBLE);
		prompt_loading_error.setVisibility(View.INVISIBLE);
	}

	/**
	 * 出错/暂无数据页面的提示文字
	 */
	public void setEmpty_tip(String tip) {
		m_empty_tip.setText(tip);
	}

	/**
	 * 右侧按钮1是否显示(默认隐藏)
	 */
	public void setShowRight1(boolean show) {
		m_right1.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 右侧按钮2是否显示(默认隐藏)
	 */
	public void setShowRight2(boolean show) {
		m_right2.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 右侧按钮1显示文字(并显示按钮)
	 */
	public void setTvRight1(String text) {
		// Clearing the drawables undoes an earlier setResourceRight1, so the button shows text
		// only.
		m_right1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		m_right1.setText(text);
		m_right1.setVisibility(View.VISIBLE);
	}

	/**
	 * 右侧按钮1显示图片
	 */
	public void setResourceRight1(int resId) {
		// Unlike setTvRight1, this does not make the button visible; call setShowRight1(true) as
		// well.
		m_right1.setText("");
		m_right1.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * 右侧按钮2显示图片
	 */
	public void setResourceRight2(int resId) {
		m_right2.setImageResource(resId);
	}

	/**
	 * 右侧按钮1点击
	 */
	public void action_Right1(View view) {

	}

	/**
	 * 右侧按钮2点击
	 */
	public void action_Right2(View view) {

	}

	/**
	 * 标题栏的点击事件监听
	 */
	private View.OnClickListener mOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.m_back:
					onBtnCancel();
					break;
				case R.id.m_right1:
					action_Right1(view);
					break;
				case R.id.m_right2:
					action_Right2(view);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed() is never called, so the default Back handling, including popping a
		// fragment back stack, does not run. Overriding onBtnCancel alone changes what Back does.
		onBtnCancel();
	}

	/**
	 * 返回
	 */
	public void onBtnCancel() {
		finish();
	}
}
