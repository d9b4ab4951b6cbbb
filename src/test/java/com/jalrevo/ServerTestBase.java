package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.jalrevo.activity.login.LoginActivity;
import com.jalrevo.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

/** Starts the stand-in server for a test class and points the app's URLs at it. */
public abstract class ServerTestBase {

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
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Logs the user in on LoginActivity, as a user does (the data file's users have the password 123456). */
	public static void logIn(String userName) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.m_phone)).setText(userName);
		((EditText) login.findViewById(R.id.m_password)).setText("123456");
		login.findViewById(R.id.m_login).performClick();
		waitFor(login::isFinishing);
	}

	/** Chooses the gallery in the picture pop-up that is showing and picks a picture there, as a user does. */
	public static void pickPicture(Activity screen) throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.m_tv2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("picked", ".png");
		Files.copy(new File("stubs/images/ad_cate.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	/** Chooses the camera in the picture pop-up that is showing and takes a picture, as a user does (the device has its storage). */
	public static void takePicture(Activity screen) throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.m_tv1).performClick();
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(new File("stubs/images/ad_cate.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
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
