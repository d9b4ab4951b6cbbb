/*
 * Each subclass supplies a tile and a server table, and every test opens the list through that
 * tile and checks it against the table. Rows are compared as one string of titles joined by "|",
 * the same form the names argument takes. Most tests that add or clear rows undo that in finally,
 * because the table is shared with later tests.
 */
package com.jalrevo.activity.school;

import static com.jalrevo.PullLists.addRows;
import static com.jalrevo.PullLists.open;
import static com.jalrevo.PullLists.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrevo.PullLists;
import com.jalrevo.R;
import com.jalrevo.RowsTestBase;
import com.jalrevo.activity.other.WebviewActivity;
import com.jalrevo.widget.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What SchoolActivity and TutorsActivity each do with the server's table of their kind, opened by
 * their Home tab tile: list it (a row opening its page), search it, pull it down, load its next
 * page, or show the empty tip.
 */
public abstract class SearchableListTest extends RowsTestBase {

	/**
	 * All seven values are fixed by the subclass's constructor and read by the inherited tests.
	 */
	private final int tile;
	private final String table;
	private final String type;
	private final String names;
	private final String word;
	private final String found;
	private final String tip;

	/** The names are the table's rows as listed, the word is searched for and finds the found one. */
	protected SearchableListTest(int tile, String table, String type, String names, String word, String found, String tip) {
		this.tile = tile;
		this.table = table;
		this.type = type;
		this.names = names;
		this.word = word;
		this.found = found;
		this.tip = tip;
	}

	@Test
	public void listsTheTableAndARowOpensItsPage() throws Exception {
		PullToRefreshListView list = open(tile);
		assertEquals(names, rows(list, R.id.m_title));

		// The click passes no view. Position 2 is the third row, so its page opens with id "3" and
		// the third of the names.
		list.getListView().performItemClick(null, 2, 2);
		Intent detail = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(type, detail.getStringExtra("type"));
		assertEquals("3", detail.getStringExtra("id"));
		// The pipe is escaped because split takes a regular expression, where a bare | would split
		// between every character.
		assertEquals(names.split("\\|")[2], detail.getStringExtra("name"));
		assertEquals("0", detail.getStringExtra("iscollect"));
		// The picture address is built from the table name.
		assertEquals("http://www.campus-service.example/images/" + table + ".png", detail.getStringExtra("picUrl"));
	}

	@Test
	public void theTypedWordFiltersTheList() throws Exception {
		final PullToRefreshListView list = open(tile);
		PullLists.search(list, word);
		// Filtering ends later, so the test waits until the whole list reads as just the found
		// name.
		waitFor(() -> found.equals(rows(list, R.id.m_title)));
	}

	@Test
	public void pullingDownShowsRowsAddedSince() throws Exception {
		final PullToRefreshListView list = open(tile);
		List<Map<String, String>> added = addRows(table, 1, "Name", "新增");
		try {
			pullDown(list);
			// addRows names its rows 新增 plus an index from 0, and the row pulled in shows after
			// the existing ones.
			waitFor(() -> rows(list, R.id.m_title).equals(names + "|新增0"));
		} finally {
			server.table(table).removeAll(added);
		}
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		// Tops the table up to 12 rows. With the six colleges count is 6, the first page shows 10,
		// and the next page ends with 新增4 and 新增5, that is count - 2 and count - 1.
		final int count = 12 - server.table(table).size();
		List<Map<String, String>> added = addRows(table, count, "Name", "新增");
		try {
			final PullToRefreshListView list = open(tile);
			assertEquals(10, list.getListView().getAdapter().getCount());
			scrollToEnd(list.getListView());
			waitFor(() -> rows(list, R.id.m_title).endsWith("|新增" + (count - 2) + "|新增" + (count - 1)));
			assertEquals(12, list.getListView().getAdapter().getCount());
		} finally {
			server.table(table).removeAll(added);
		}
	}

	@Test
	public void aNextPageThatComesBackEmptyKeepsTheRowsShown() throws Exception {
		List<Map<String, String>> added = addRows(table, 12 - server.table(table).size(), "Name", "新增");
		PullToRefreshListView list = open(tile);
		// The added rows go only after the first page has come, so the next page finds nothing and
		// the ten rows shown must stay.
		server.table(table).removeAll(added);
		scrollToEnd(list.getListView());
		requestsDone();
		assertEquals(10, list.getListView().getAdapter().getCount());
	}

	@Test
	public void afterARefreshThatFailedTheEndOfTheListShowsNoRowTwice() throws Exception {
		addRows(table, 12 - server.table(table).size(), "Name", "新增");
		final PullToRefreshListView list = open(tile);
		// The pull-down runs inside unreached and the next page is loaded afterwards. The list
		// must still hold exactly ten rows.
		unreached(() -> pullDown(list));
		scrollToEnd(list.getListView());
		requestsDone();
		assertEquals(10, list.getListView().getAdapter().getCount());
	}

	@Test
	public void anEmptyTableShowsTheEmptyTip() throws Exception {
		// The rows are copied before the table is cleared so that finally can put them back.
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(server.table(table));
		server.table(table).clear();
		try {
			Activity screen = (Activity) open(tile).getContext();
			assertEquals(View.VISIBLE, screen.findViewById(R.id.prompt_loading_error).getVisibility());
			assertEquals(tip, ((TextView) screen.findViewById(R.id.m_empty_tip)).getText().toString());
		} finally {
			server.table(table).addAll(rows);
		}
	}
}
