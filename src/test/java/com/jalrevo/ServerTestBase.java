package com.jalrevo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrevo.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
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
}
