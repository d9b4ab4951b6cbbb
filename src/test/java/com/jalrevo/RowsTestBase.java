/*
 * Gives row-level tests a snapshot of nine server tables that is restored after each test. It also
 * offers lookup and insertion of rows as field maps, and reaches the ListView inside a
 * pull-to-refresh view.
 */
package com.jalrevo;

import android.view.View;
import android.widget.ListView;

import com.jalrevo.widget.PullToRefreshSwipeListView;

import org.junit.Rule;
import org.junit.rules.TestRule;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each test starts from the server's tables as the class found them (what one test adds, deletes
 * or marks read is undone after it), with the tables' rows and a screen's swipe list at hand.
 */
public abstract class RowsTestBase extends ServerTestBase {

	/**
	 * JUnit builds a fresh test instance, and so a fresh rule, for every test. Each snapshot is
	 * therefore taken from the tables as the previous test's restore left them.
	 */
	@Rule
	public TestRule kept = keep("resume", "message", "collect", "apply", "job", "news", "college", "tutor", "mallgoods");

	/** The row of the table whose ID is the one given, or null. */
	protected static Map<String, String> row(String table, String id) {
		for (Map<String, String> row : server.table(table)) {
			// Matching is by equals on the ID field, so every row scanned before the match must
			// carry an ID. The first match wins, and the live map is returned.
			if (row.get("ID").equals(id)) {
				return row;
			}
		}
		return null;
	}

	/** Adds a row to the table: fields and values in turn. */
	protected static Map<String, String> add(String table, String... fieldsAndValues) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException at
		// the last field.
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			row.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		server.table(table).add(row);
		return row;
	}

	/** The list inside the screen's pull-to-refresh view. */
	protected static ListView list(View pull) {
		return ((PullToRefreshSwipeListView) pull).getListView();
	}
}
