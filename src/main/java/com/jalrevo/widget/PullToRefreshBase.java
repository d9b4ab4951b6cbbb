/*
 * Puts a list built by the subclass into a vertical layout with a hidden loading footer, inside a
 * SwipeRefreshLayout. A pull that puts the layout into the refreshing state fires onRefresh from
 * onTouchEvent. When the list settles on its last row, startLoad shows the footer, fires onLoad
 * and blocks further loads. The host must call onRefreshComplete and onLoadComplete after each
 * request. It must also call setHasMoreData(false) after the last page, or every stop at the
 * bottom loads again.
 */
package com.jalrevo.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.jalrevo.R;

/**
 * 下拉刷新、上拉加载更多的列表容器（PullToRefreshListView 等共用）。
 * 下拉由 SwipeRefreshLayout 完成，拉够距离松手后回调 OnPullListener.onRefresh()；
 * 列表滑到最后一项停下时回调 onLoad()，底部显示“正在加载...”，直到 onLoadComplete()。
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends SwipeRefreshLayout {

	/**
	 * 下拉刷新 / 加载更多的回调
	 */
	public interface OnPullListener {
		void onRefresh();

		void onLoad();
	}

	protected T m_listview;
	private View m_footer;
	private OnPullListener pullListener;
	/**
	 * While this is false, reaching the bottom never calls onLoad.
	 */
	private boolean hasMoreData = true;
	private boolean pullLoadEnabled = true;
	/**
	 * Blocks a second onLoad while one is running. Only onLoadComplete clears it.
	 */
	private boolean isLoading = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout m_content = new LinearLayout(context);
		m_content.setOrientation(LinearLayout.VERTICAL);
		// 行左右滑动时子列表请求不拦截事件，本控件只在内容支持嵌套滑动时才接受这个请求
		ViewCompat.setNestedScrollingEnabled(m_content, true);
		// This runs during construction, before the subclass's own field initialisers, so
		// createListView must not depend on subclass instance fields.
		m_listview = createListView(context);
		// Height 0 with weight 1 gives the list all the space left over after the footer.
		m_content.addView(m_listview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The footer is inflated against the layout so it gets its XML layout params, but it is
		// not attached here. It is added explicitly below the list.
		m_footer = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, m_content, false);
		m_footer.setVisibility(View.GONE);
		m_content.addView(m_footer);
		addView(m_content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		m_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停在最后一项时加载下一页
				if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					startLoad();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	protected abstract T createListView(Context context);

	/**
	 * 下拉时只在列表已到顶部时刷新
	 */
	@Override
	public boolean canChildScrollUp() {
		// While the list can still scroll up, SwipeRefreshLayout does not start a pull, so a pull
		// begins only once the first row is at the top.
		return m_listview.canScrollVertically(-1);
	}

	/**
	 * 下拉松手进入刷新状态时回调 onRefresh（不等刷新圈的动画结束）
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Compares the refreshing state before and after the framework handles the event. Only a
		// false-to-true change fires onRefresh, so setRefreshing(true) called from code never
		// does.
		boolean wasRefreshing = isRefreshing();
		boolean handled = super.onTouchEvent(ev);
		if (!wasRefreshing && isRefreshing() && pullListener != null) {
			pullListener.onRefresh();
		}
		return handled;
	}

	private void startLoad() {
		// Loading is skipped during a pull refresh, so the two requests never overlap.
		if (pullLoadEnabled && hasMoreData && !isLoading && !isRefreshing() && pullListener != null) {
			isLoading = true;
			m_footer.setVisibility(View.VISIBLE);
			pullListener.onLoad();
		}
	}

	public T getListView() {
		return m_listview;
	}

	public void setOnPullListener(OnPullListener listener) {
		pullListener = listener;
	}

	/**
	 * 第一次进入时只显示刷新状态，不回调 onRefresh（请求由界面自己发出）
	 */
	public void startFirst() {
		// Nothing fires here because onRefresh is only called from onTouchEvent.
		setRefreshing(true);
	}

	public void onRefreshComplete() {
		setRefreshing(false);
	}

	/**
	 * Must follow every onLoad, whether it succeeded or failed. Otherwise isLoading stays true and
	 * no further page ever loads.
	 */
	public void onLoadComplete() {
		isLoading = false;
		m_footer.setVisibility(View.GONE);
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}
}
