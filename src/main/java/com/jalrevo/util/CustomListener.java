package com.jalrevo.util;

/**
 * 通用回调(列表项按钮、弹窗选项等)
 */
public interface CustomListener {

	/**
	 * @param action   which action (the caller defines the numbers)
	 * @param value    the item or value concerned
	 * @param position list position
	 */
	void onCustomListener(int action, Object value, int position);
}
