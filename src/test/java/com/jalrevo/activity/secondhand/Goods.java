package com.jalrevo.activity.secondhand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.stub.StubServer;
import com.jalrevo.widget.PullToRefreshGridView;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the goods screens' tests share: the grid, as a user sees and moves it. */
public final class Goods {

	private Goods() {
	}

	public static PullToRefreshGridView pull(Activity screen) {
		return screen.findViewById(R.id.m_listview);
	}

	/** The titles (the names, in the mall) the grid shows, the "load more" cell left out. */
	public static List<String> titles(Activity screen) {
		GridView grid = pull(screen).getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView title = grid.getAdapter().getView(i, null, grid).findViewById(R.id.m_title);
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** Logs the user in, and forgets the screen log-in opened. */
	public static void logInAs(String userName) throws Exception {
		ServerTestBase.logIn(userName);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Taps the grid's row at the position. */
	public static void tap(Activity screen, int position) {
		GridView grid = pull(screen).getListView();
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
	}

	/** Drags the screen's grid down from its top and lets it go. */
	public static void pullDown(Activity screen) {
		drag(pull(screen), 10, 850);
	}

	/** Drags the grid up to its end and lets it go there. */
	public static void scrollToEnd(Activity screen) {
		GridView grid = pull(screen).getListView();
		drag(grid, grid.getHeight() - 10, -20 * grid.getHeight());
	}

	/** Drags the view from one height to another and lets it go there. */
	public static void drag(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * step, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** A row of the server's table as the app reads it. */
	public static ShoppingEntity entity(Map<String, String> row) {
		Gson gson = new Gson();
		return gson.fromJson(gson.toJson(row), ShoppingEntity.class);
	}

	/** A copy of the row as another item: its id, title and time of posting. */
	public static Map<String, String> like(Map<String, String> row, String id, String title, String createTime) {
		Map<String, String> copy = new LinkedHashMap<String, String>(row);
		copy.put("ID", id);
		copy.put("Title", title);
		copy.put("CreateTime", createTime);
		return copy;
	}

	/** Puts the server's tables back as they were before each test. */
	public static TestRule keep(final StubServer server, final String... names) {
		return new ExternalResource() {
			private final Map<String, List<Map<String, String>>> kept = new HashMap<String, List<Map<String, String>>>();

			@Override
			protected void before() {
				for (String name : names) {
					List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
					for (Map<String, String> row : server.table(name)) {
						rows.add(new LinkedHashMap<String, String>(row));
					}
					kept.put(name, rows);
				}
			}

			@Override
			protected void after() {
				for (String name : names) {
					server.table(name).clear();
					server.table(name).addAll(kept.get(name));
				}
			}
		};
	}
}
