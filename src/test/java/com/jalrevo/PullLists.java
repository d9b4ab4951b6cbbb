package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.widget.PullToRefreshListView;

/** What a user does with a PullToRefreshListView, and what its rows show. */
public final class PullLists {

	private PullLists() {
	}

	/** Drags the list down from its top and lets it go. */
	public static void pullDown(PullToRefreshListView view) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 50; y <= 850; y += 200) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 850, 0));
	}

	/** Scrolls to the last row and lets the list come to rest there. */
	public static void scrollToEnd(PullToRefreshListView view) {
		ListView list = view.getListView();
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The text of the view of each row, as "row1|row2|...". */
	public static String rows(PullToRefreshListView view, int id) {
		ListView list = view.getListView();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			s.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		}
		return s.toString();
	}
}
