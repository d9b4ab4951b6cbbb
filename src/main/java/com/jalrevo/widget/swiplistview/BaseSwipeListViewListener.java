package com.jalrevo.widget.swiplistview;

/**
 * SwipeListView 的回调，按需覆盖。
 */
public class BaseSwipeListViewListener {

	/**
	 * 点击了某行的前视图（该行未打开时）
	 */
	public void onClickFrontView(int position) {
	}

	/**
	 * 某行开始滑开。action 为 0（露出后视图），right 为 true 表示向右滑
	 */
	public void onStartOpen(int position, int action, boolean right) {
	}
}
