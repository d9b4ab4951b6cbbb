/*
 * Gives the goods-grid tests shared ways to find the pull-to-refresh grid, read its titles, tap a
 * cell, log in, and turn server rows into entities or into new items. Every helper reaches the
 * grid through the screen's m_listview.
 */
package com.jalrevo.activity.secondhand;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.entity.ShoppingEntity;
import com.jalrevo.widget.PullToRefreshGridView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the goods screens' tests share: the grid, as a user sees and taps it. */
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
			// Cells without an m_title view are skipped, which keeps the load-more cell out of the
			// list.
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** Logs the user in, and forgets the screen log-in opened. */
	public static void logInAs(String userName) throws Exception {
		ServerTestBase.logIn(userName);
		// Clearing here makes the started intents that tests read begin after the log-in.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Taps the grid's row at the position. */
	public static void tap(Activity screen, int position) {
		GridView grid = pull(screen).getListView();
		// Unlike the other tap helpers, this one passes 0 as the id, not the position.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
	}

	/** A row of the server's table as the app reads it. */
	public static ShoppingEntity entity(Map<String, String> row) {
		Gson gson = new Gson();
		// The row goes to JSON and back so that Gson fills the entity through its field mapping,
		// ignoring keys the entity lacks.
		return gson.fromJson(gson.toJson(row), ShoppingEntity.class);
	}

	/** A copy of the row as another item: its id, title and time of posting. */
	public static Map<String, String> like(Map<String, String> row, String id, String title, String createTime) {
		// The LinkedHashMap copy keeps the row's key order and every other column, so the copy
		// meets the same filters as the row it came from.
		Map<String, String> copy = new LinkedHashMap<String, String>(row);
		copy.put("ID", id);
		copy.put("Title", title);
		copy.put("CreateTime", createTime);
		return copy;
	}
}
