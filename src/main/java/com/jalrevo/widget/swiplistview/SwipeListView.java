/*
 * swipeTouch follows each touch from down through move to up. It is called from both
 * onInterceptTouchEvent and onTouchEvent, so a drag is caught whether it starts over a child or
 * over the list. Once horizontal movement passes the slop and beats the vertical, the pressed
 * row's front view follows the finger within limits set by swipeMode. On release the row snaps
 * open or shut. Open rows are kept by adapter position, so the adapter must call recycle in
 * getView. Item clicks are wrapped so that tapping an open row closes it instead of reporting the
 * click.
 */
package com.jalrevo.widget.swiplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrevo.R;

/**
 * 行可滑开的 ListView。每行布局里 id 为 front 的前视图盖在 id 为 back 的后视图上，
 * 左滑前视图露出后视图里的按钮（删除等），前视图留下 offsetLeft 宽。
 * 点击未打开行回调 onClickFrontView，点击已打开行则把它收回。
 */
public class SwipeListView extends ListView {

	private static final int ANIMATION_TIME = 200;

	/**
	 * 0 不能滑，1 左右都能滑，2 只能右滑，3 只能左滑
	 */
	private int swipeMode = 3;
	/**
	 * With the default 0, a row opened to the left slides its front view fully off-screen.
	 */
	private float offsetLeft = 0;
	private boolean swipeCloseAllItemsWhenMoveList = false;
	private BaseSwipeListViewListener swipeListViewListener;
	/** 打开的行：位置 -> 前视图的位移 */
	private SparseArray<Float> openedItems = new SparseArray<Float>();

	private int touchSlop;
	private float downX, downY;
	/**
	 * The row under the finger at ACTION_DOWN. downFront is null whenever this touch may not
	 * swipe.
	 */
	private int downPosition = INVALID_POSITION;
	private View downFront;
	/**
	 * The front's offset when the drag begins, so dragging an open row starts from its open
	 * position.
	 */
	private float startTranslation;
	private boolean swiping = false;

	public SwipeListView(Context context) {
		super(context);
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Goes through super so this wrapper is installed. Calling setOnItemClickListener from
		// outside would replace it.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping an open row only closes it. Only shut rows pass the click on to the
				// listener.
				if (openedItems.get(position) != null) {
					openedItems.remove(position);
					View front = view.findViewById(R.id.front);
					if (front != null) {
						front.animate().translationX(0).setDuration(ANIMATION_TIME);
					}
				} else if (swipeListViewListener != null) {
					swipeListViewListener.onClickFrontView(position);
				}
			}
		});
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
		swipeListViewListener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	/**
	 * 左滑打开后前视图留在屏幕上的宽度（px）
	 */
	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeCloseAllItemsWhenMoveList(boolean swipeCloseAllItemsWhenMoveList) {
		this.swipeCloseAllItemsWhenMoveList = swipeCloseAllItemsWhenMoveList;
	}

	/**
	 * 适配器 getView 中调用：复用的行按该位置是否打开摆好前视图
	 */
	public void recycle(View convertView, int position) {
		View front = convertView.findViewById(R.id.front);
		if (front != null) {
			// Cancels any animation left on the reused view, then sets this position's offset
			// directly.
			front.animate().cancel();
			Float translation = openedItems.get(position);
			front.setTranslationX(translation == null ? 0 : translation);
		}
	}

	/**
	 * 收回所有打开的行
	 */
	public void closeOpenedItems() {
		// Only visible rows are animated. Rows off-screen are set back to 0 by recycle, because
		// the map is now empty.
		for (int i = 0; i < getChildCount(); i++) {
			if (openedItems.get(getFirstVisiblePosition() + i) != null) {
				View front = getChildAt(i).findViewById(R.id.front);
				if (front != null) {
					front.animate().translationX(0).setDuration(ANIMATION_TIME);
				}
			}
		}
		openedItems.clear();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once swipeTouch claims a move, the list takes the gesture from its children.
		if (swipeTouch(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Remembers whether a swipe was already running, so the synthetic cancel is sent only once
		// per gesture.
		boolean wasSwiping = swiping;
		if (swipeTouch(ev)) {
			if (!wasSwiping) {
				// 开始横滑：取消列表自己的按下、长按和滚动
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 处理行的横向滑动，返回 true 表示这个事件属于横滑
	 */
	private boolean swipeTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			swiping = false;
			downFront = null;
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			if (swipeMode != 0 && downPosition != INVALID_POSITION) {
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index.
				downFront = getChildAt(downPosition - getFirstVisiblePosition()).findViewById(R.id.front);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (!swiping) {
				// Vertical wins once it passes the slop and exceeds horizontal, for example dx 5
				// and dy 20. Clearing downFront leaves the rest of the touch to list scrolling.
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
					// 列表上下滚动
					if (swipeCloseAllItemsWhenMoveList && openedItems.size() > 0) {
						closeOpenedItems();
					}
					downFront = null;
					return false;
				}
				if (downFront == null || Math.abs(dx) <= touchSlop) {
					return false;
				}
				boolean right = dx > 0;
				boolean opened = openedItems.get(downPosition) != null;
				// An open row may be dragged either way to close it. A shut row can only move in a
				// direction that swipeMode allows.
				if (!opened && !(right ? canSwipeRight() : canSwipeLeft())) {
					downFront = null;
					return false;
				}
				swiping = true;
				startTranslation = downFront.getTranslationX();
				// downX is re-based at the point the swipe starts, so the front does not jump by
				// the slop distance.
				downX = ev.getX();
				dx = 0;
				// Keeps outer containers, such as a pull-to-refresh layout, from taking the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				if (!opened && swipeListViewListener != null) {
					swipeListViewListener.onStartOpen(downPosition, 0, right);
				}
			}
			// The left limit leaves offsetLeft of the front visible, the right limit is a full
			// width, and a forbidden side is 0. For width 600, offsetLeft 200 and left only, the
			// range is -400..0.
			float min = canSwipeLeft() ? -(downFront.getWidth() - offsetLeft) : 0;
			float max = canSwipeRight() ? downFront.getWidth() : 0;
			downFront.setTranslationX(Math.max(min, Math.min(max, startTranslation + dx)));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				return false;
			}
			swiping = false;
			// 滑过一半就打开，否则收回
			float translation = downFront.getTranslationX();
			float leftOpen = -(downFront.getWidth() - offsetLeft);
			float target = 0;
			// For width 600 and offsetLeft 200, leftOpen is -400. A release at -250 (past -200)
			// opens to -400, and a release at -150 closes to 0.
			if (translation < 0 && translation < leftOpen / 2) {
				target = leftOpen;
			} else if (translation > 0 && translation > downFront.getWidth() / 2f) {
				target = downFront.getWidth();
			}
			downFront.animate().translationX(target).setDuration(ANIMATION_TIME);
			if (target != 0) {
				// The target is stored rather than the current offset, so recycle puts a reused
				// row where the animation ends.
				openedItems.put(downPosition, target);
			} else {
				openedItems.remove(downPosition);
			}
			downFront = null;
			return true;
		}
		// Any other action counts as a swipe event only while a swipe is running.
		return swiping;
	}

	private boolean canSwipeLeft() {
		return swipeMode == 1 || swipeMode == 3;
	}

	private boolean canSwipeRight() {
		return swipeMode == 1 || swipeMode == 2;
	}
}
