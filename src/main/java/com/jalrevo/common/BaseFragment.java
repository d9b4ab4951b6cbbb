/*
 * Base fragment that inflates the subclass layout into mRootView and then calls init() before
 * returning the view, so init can already find child views through getViewById.
 */
package com.jalrevo.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 * <p>
 * Inflates getMainLayout() and then calls init(), where getViewById and getActivity() are ready.
 */
public abstract class BaseFragment extends Fragment {

	private View mRootView;

	/**
	 * 获取要显示的main布局
	 *
	 * @return layoutId
	 */
	public abstract int getMainLayout();

	/**
	 * 初始化(布局加载后调用)
	 */
	public abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(getMainLayout(), container, false);
		init();
		return mRootView;
	}

	/**
	 * 通过类型判断元素
	 *
	 * @param resId id
	 * @return T
	 */
	@SuppressWarnings("unchecked")
	protected <T extends View> T getViewById(int resId) {
		// Searches only this fragment's root view. The cast is unchecked, so asking for the wrong
		// type fails with ClassCastException where the caller assigns the result.
		return (T) mRootView.findViewById(resId);
	}
}
