/*
 * Runs one StubServer per test class and routes the app's requests through it, then drives
 * Robolectric screens as a user does. Every helper that waits does so by idling the main looper in
 * a loop (waitFor), so replies from background requests reach the UI. requestsDone also drains the
 * AsyncTask serial queue. keep snapshots and restores server tables around each test. cutOff and
 * unreached divert the proxy port to a dead port until useAsProxy runs again, and MediaScanner
 * backs the camera path of takePicture.
 */
package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Starts the stand-in server for a test class and points the app's URLs at it; with what every
 * screen's tests do as a user does: log in, pick or take a picture, read and type in views, and
 * tap, pull, scroll and swipe lists.
 */
public abstract class ServerTestBase {

	/**
	 * Static, so the class hooks and every static helper share the one server of the running test
	 * class.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws IOException {
		server = StubServer.start(0);
		server.useAsProxy();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Lets requests finish and their replies reach the main thread until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline uses wall-clock time because replies come from real threads. The condition
		// is always tested before the deadline, so a condition that came true during the last
		// sleep still passes.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The short sleep lets the request threads progress between idles instead of spinning.
			Thread.sleep(20);
		}
	}

	/** Logs the user in on LoginActivity, as a user does (the data file's users have the password 123456). */
	public static void logIn(String userName) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.m_phone)).setText(userName);
		((EditText) login.findViewById(R.id.m_password)).setText("123456");
		login.findViewById(R.id.m_login).performClick();
		// A successful login is expected to finish LoginActivity; if it never does, waitFor fails
		// after 10 s.
		waitFor(login::isFinishing);
	}

	/** Chooses the gallery in the picture pop-up that is showing and picks a picture there, as a user does; answers the gallery's intent. */
	public static Intent pickPicture(Activity screen) throws IOException {
		// In the picture pop-up, m_tv2 is the gallery choice; takePicture uses m_tv1 for the
		// camera.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.m_tv2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("picked", ".png");
		// A fresh temp copy stands for the picked image, so the app may read or change it without
		// touching stubs/images.
		Files.copy(new File("stubs/images/ad_cate.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The picked file comes back as the result's data URI.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return pick;
	}

	/** Chooses the camera in the picture pop-up that is showing and takes a picture, as a user does (the device has its storage); answers the camera's intent. */
	public static Intent takePicture(Activity screen) throws IOException {
		// Storage and the provider are set up before the tap, because the camera is started in
		// that tap.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.m_tv1).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The image is copied to the path of the EXTRA_OUTPUT URI the app put in the camera
		// intent, so the result intent itself stays empty.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File("stubs/images/ad_cate.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		return camera;
	}

	/** Waits until the request just sent (its progress dialog) has its reply. */
	public static void reply() throws Exception {
		// A dialog must already have been shown; the latest one closing marks the reply as
		// handled.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Lets every request the screens have started finish and its reply reach them (requests run one after another). */
	public static void requestsDone() throws Exception {
		final CountDownLatch after = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in the order queued. When this countdown runs, every
		// AsyncTask queued before it has finished its background work.
		AsyncTask.SERIAL_EXECUTOR.execute(after::countDown);
		waitFor(() -> after.getCount() == 0);
		// A final idle runs whatever the delivered replies posted in turn.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the server's tables back after each test as they were before it. */
	public static TestRule keep(final String... names) {
		return new ExternalResource() {
			// One map per rule instance, filled in before() and read back in after().
			private final Map<String, List<Map<String, String>>> kept = new HashMap<String, List<Map<String, String>>>();

			@Override
			protected void before() {
				for (String name : names) {
					List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
					// Each row is copied into a new map, so a test that edits a live row map
					// leaves the snapshot unchanged.
					for (Map<String, String> row : server.table(name)) {
						rows.add(new LinkedHashMap<String, String>(row));
					}
					kept.put(name, rows);
				}
			}

			@Override
			protected void after() {
				for (String name : names) {
					// The list is refilled in place: rows a test added are dropped, deleted rows
					// return, and the copies go back in their original order.
					server.table(name).clear();
					server.table(name).addAll(kept.get(name));
				}
			}
		};
	}

	/** The text the view with the id shows on the screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text the view with the id shows in the view (a row, a dialog's content). */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Types the text into the field with the id (or sets it where a picker would). */
	public static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The row shown at the position, the list laid out as it now stands. */
	public static View row(AbsListView list, int position) {
		// Idling first lets a pending layout pass run, so the children match the adapter's current
		// data.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only laid-out children, so the position is shifted by the first
		// visible one. With rows 3 to 8 on screen, position 5 is child 2, and a row off screen
		// gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The text of the view with the id in the row at the position. */
	public static String text(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** Taps the row at the position. */
	public static void tap(ListView list, int position) {
		// The position is also passed as the row id.
		list.performItemClick(row(list, position), position, position);
	}

	/** Drags the view from one height to another, slowly, and lets it go there. */
	public static void drag(View view, float from, float to) {
		float x = view.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int step = 1; step <= 10; step++) {
			// Ten moves, each a tenth of the way and 200 ms apart in event time. For pullDown's 10
			// to 850, step 1 is at 94 and step 5 at 430. The 2 s spread keeps the speed low.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 200, MotionEvent.ACTION_MOVE, x, from + (to - from) * step / 10, 0));
		}
		// The release is at the end point, 1 s after the last move, so the view sees the finger
		// resting there before it lifts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, to, 0));
	}

	/** Drags a pull-to-refresh list or grid down from its top and lets it go, as a user pulls to refresh. */
	public static void pullDown(View pull) {
		// Starts 10 px inside the top of the view and travels 840 px down.
		drag(pull, 10, 850);
	}

	/** Points the app's requests at a closed port, as when the server cannot be reached, until server.useAsProxy(). */
	public static void cutOff() throws IOException {
		// Port 0 lets the system choose a free port. Closing the socket leaves no listener there,
		// so the app's connections through it fail.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
	}

	/** Takes the user's step while the server cannot be reached, and lets the requests it starts fail. */
	public static void unreached(Runnable step) throws Exception {
		cutOff();
		try {
			step.run();
			requestsDone();
		} finally {
			// In finally, so a failing step still leaves later steps and tests with the server
			// reachable.
			server.useAsProxy();
		}
	}

	/** Drags the list up, slowly, until its last row shows, as a user scrolls to the end. */
	public static void scrollToEnd(AbsListView list) {
		// Each round drags from near the bottom to near the top, then idles so the list lays out
		// and its last visible position moves on.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			drag(list, list.getHeight() - 20, 20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Swipes the row to the left, so that its back (the delete button) shows, and answers the row. */
	public static View swipeOpen(ListView list, int position) {
		View row = row(list, position);
		// Touches at the row's vertical middle, starting 20 px in from the list's right edge.
		float y = row.getTop() + row.getHeight() / 2f;
		float right = list.getWidth() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		for (int step = 1; step <= 6; step++) {
			// Six moves of 45 px, 50 ms apart, carry the finger 270 px left, where the release
			// also lands. On a 480 px wide list that is x 460 to 190.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 50, MotionEvent.ACTION_MOVE, right - step * 45, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, right - 270, y, 0));
		// 300 ms of looper time lets the row's open animation finish before its front view is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		// An opened row has its front view moved left, that is a negative translationX; zero or
		// more means the swipe did not take.
		if (row.findViewById(R.id.front).getTranslationX() >= 0) {
			throw new AssertionError("the row did not open");
		}
		return row;
	}

	/** The device's media scanner as far as starting the camera asks it: a scanned file keeps its file URI. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as started; the other operations serve nothing,
			// giving null or zero.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
