/*
 * Base for Robolectric tests. Static fields outlive a test in the same process, so before each
 * test it resets them: config is reloaded, the ConfigMode buffer is cleared, and the SDK classes
 * and push fields are reset, so no test depends on another. waitFor and nextStarted poll the main
 * looper until the app's work has run.
 */
package com.garrolio.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.push.example.Utils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

/** Starts the server replacement, resets the stand-ins and static state, and waits on the app's threads. */
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void startServer() throws Exception {
		AppServer.start();
		app = RuntimeEnvironment.getApplication();
		// Hosts are read here, before any request is built.
		ProjectConfig.getConfigStr(app);
		new ConfigMode().removeBuff();
		BDAutoUpdateSDK.setUpdate(null, null);
		BDAutoUpdateSDK.setDownloadError(null);
		WXAPIFactory.supportAPI = 0;
		WXAPIFactory.sentRequests.clear();
		Utils.logStringCachetitle = null;
		Utils.logStringCache = null;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// Each round idles the main looper so posted handler messages run, then sleeps 20 ms so
		// worker threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity that the app starts, waiting for it. */
	protected Intent nextStarted() {
		final Intent[] started = new Intent[1];
		// The array lets the lambda keep the intent it polled, because getNextStartedActivity
		// takes it off the queue.
		waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}
}
