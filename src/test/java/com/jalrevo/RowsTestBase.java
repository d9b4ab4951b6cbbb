package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.widget.PullToRefreshSwipeListView;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Each test starts from the server's tables as the class found them (what one test adds, deletes
 * or marks read is undone after it), with the rows of a screen's swipe list at hand as a user
 * sees and touches them.
 */
public abstract class RowsTestBase extends ServerTestBase {

	private static final List<String> KEPT = Arrays.asList("resume", "message", "collect", "apply", "job", "news",
			"college", "tutor", "mallgoods");
	private final Map<String, List<Map<String, String>>> kept = new LinkedHashMap<String, List<Map<String, String>>>();

	@Before
	public void keepTables() {
		for (String name : KEPT) {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> row : server.table(name)) {
				rows.add(new LinkedHashMap<String, String>(row));
			}
			kept.put(name, rows);
		}
	}

	@After
	public void restoreTables() {
		for (Map.Entry<String, List<Map<String, String>>> e : kept.entrySet()) {
			server.table(e.getKey()).clear();
			server.table(e.getKey()).addAll(e.getValue());
		}
	}

	/** The row of the table whose ID is the one given, or null. */
	protected static Map<String, String> row(String table, String id) {
		for (Map<String, String> row : server.table(table)) {
			if (row.get("ID").equals(id)) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row to the table: fields and values in turn. */
	protected static Map<String, String> add(String table, String... fieldsAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		server.table(table).add(row);
		return row;
	}

	/** Lets every request the screens have started finish and its reply reach them (requests run one after another). */
	protected static void requestsDone() throws Exception {
		final CountDownLatch after = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(after::countDown);
		waitFor(() -> after.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The list inside the screen's pull-to-refresh view. */
	protected static ListView list(View pull) {
		return ((PullToRefreshSwipeListView) pull).getListView();
	}

	/** The row shown at the position, the list laid out as it now stands. */
	protected static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The text of the view in the row at the position. */
	protected static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Taps the row's front. */
	protected static void tap(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	/** Drags the screen's list down from its top and lets it go, as a user pulls to refresh. */
	protected static void pullDown(View pull) {
		drag(pull, 20, 420);
	}

	/** Drags the list up, slowly, until its last row shows, as a user scrolls to the end. */
	protected static void scrollToEnd(ListView list) {
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			drag(list, list.getHeight() - 20, 20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void drag(View view, float fromY, float toY) {
		float x = view.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 200, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Swipes the row to the left, so that its back (the delete button) shows, and answers the row. */
	protected static View swipeOpen(ListView list, int position) {
		View row = row(list, position);
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		for (int step = 1; step <= 6; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, right - step * 45, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, right - 270, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		if (row.findViewById(R.id.front).getTranslationX() >= 0) {
			throw new AssertionError("the row did not open");
		}
		return row;
	}
}
