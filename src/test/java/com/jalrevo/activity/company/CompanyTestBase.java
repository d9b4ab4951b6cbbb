/*
 * Helpers for the company centre tests. fromTab logs the company account in, taps a view on its
 * tab and returns the intent of the screen that tap starts. start then builds that screen and runs
 * it through setup to resumed. The other helpers tap the title's right button, read the texts of
 * list rows, reach the inner list of swipe lists and tap rows in the latest dialog. They are
 * static, so subclasses call them without an instance.
 */
package com.jalrevo.activity.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.R;
import com.jalrevo.ServerTestBase;
import com.jalrevo.activity.MainActivity;
import com.jalrevo.widget.PullToRefreshSwipeListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the tests of a company's centre share: the company logged in, its tab, rows and pickers. */
public abstract class CompanyTestBase extends ServerTestBase {

	/** Logs qiming01 in, opens its 'my' tab as log-in does, taps the view there and answers the screen it starts. */
	public static Intent fromTab(int id) throws Exception {
		logIn("qiming01");
		// Log-in starts MainActivity from the application, so its intent is read from the
		// application's shadow, not from an activity.
		Intent tab = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
		// The tab log-in shows is the first fragment the fragment manager holds.
		main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, as started. */
	public static Intent next(Activity activity) {
		// getNextStartedActivity removes the intent it answers, so a second call moves on to the
		// one after, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the title's right button. */
	public static void titleRight(Activity activity) {
		activity.findViewById(R.id.m_right1).performClick();
	}

	/** The texts of the view of the id in each row of the list. */
	public static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// row is inherited. The text is trimmed so that padding in the layout does not upset
			// equality checks.
			texts.add(((TextView) row(list, i).findViewById(id)).getText().toString().trim());
		}
		return texts;
	}

	/** The list of a screen whose m_listview pulls to refresh and swipes its rows. */
	public static ListView swipeList(Activity screen) {
		return ((PullToRefreshSwipeListView) screen.findViewById(R.id.m_listview)).getListView();
	}

	/** Taps the row of the list in the dialog shown last. */
	public static Dialog pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.m_listview);
		// A null view and an id of 0 are enough to fire the list's item click listener for the
		// position; the dialog's list must carry the id m_listview.
		list.performItemClick(null, position, 0);
		return dialog;
	}
}
