/*
 * Drives the app under Robolectric the way a user would. open builds MainActivity, taps a home
 * tile, builds the activity that the tap started and waits for its first page. addRows adds rows
 * to a table on ServerTestBase.server. search types a word and taps the button, and rows renders
 * each adapter row to read its text. The other helpers work on the list that open returns, so they
 * need it first.
 */
package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.activity.MainActivity;
import com.jalrevo.widget.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What a user does with a PullToRefreshListView, and what its rows show. */
public final class PullLists {

	private PullLists() {
	}

	/**
	 * Opens the screen of the Home tab's tile as a user does, and answers its list once the first
	 * page has come (rows, or the empty tip).
	 */
	@SuppressWarnings("unchecked")
	public static PullToRefreshListView open(int homeTile) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(homeTile).performClick();
		// Robolectric records the started Intent instead of launching it, and the screen is then
		// built by hand from the Intent's class name.
		Intent intent = shadowOf(main).getNextStartedActivity();
		final Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
				intent).setup().get();
		final PullToRefreshListView list = screen.findViewById(R.id.m_listview);
		// The wait also ends when the error or empty tip becomes visible, so an empty result
		// finishes it as well.
		ServerTestBase.waitFor(() -> list.getListView().getAdapter().getCount() > 0
				|| screen.findViewById(R.id.prompt_loading_error).getVisibility() == View.VISIBLE);
		return list;
	}

	/** Adds count copies of the table's first row to the server, each with an ID of its own and the field set to the text and its number. */
	public static List<Map<String, String>> addRows(String table, int count, String field, String text) {
		List<Map<String, String>> added = new ArrayList<Map<String, String>>();
		for (int i = 0; i < count; i++) {
			// Copies the first row so each new row has every column. The table must already hold
			// at least one row.
			Map<String, String> row = new LinkedHashMap<String, String>(ServerTestBase.server.table(table).get(0));
			// IDs start at 100: count 3 gives IDs 100, 101, 102 with field values text0, text1,
			// text2.
			row.put("ID", String.valueOf(100 + i));
			row.put(field, text + i);
			added.add(row);
		}
		ServerTestBase.server.table(table).addAll(added);
		return added;
	}

	/** Types the word into the search box and taps the search button. */
	public static void search(PullToRefreshListView list, String word) {
		// The list's context is the activity that open built.
		Activity screen = (Activity) list.getContext();
		((EditText) screen.findViewById(R.id.m_search)).setText(word);
		screen.findViewById(R.id.m_search_btn).performClick();
	}

	/** The text of the view of each row, as "row1|row2|...". */
	public static String rows(PullToRefreshListView view, int id) {
		ListView list = view.getListView();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView inflates each row fresh, regardless of which rows the ListView
			// has laid out.
			View row = list.getAdapter().getView(i, null, list);
			s.append(i == 0 ? "" : "|").append(((TextView) row.findViewById(id)).getText());
		}
		return s.toString();
	}
}
