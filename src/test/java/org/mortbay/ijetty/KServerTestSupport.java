package org.mortbay.ijetty;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Test support: runs the remote-control server the app asked for and talks to it. */
public final class KServerTestSupport {

	private KServerTestSupport() {
	}

	/** Lets the main looper and the worker threads run until the condition holds (at most 60 s). */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app's start of IJettyService, runs the service with that intent until it serves. */
	public static ServiceController<IJettyService> runRequestedService() throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		assertNotNull("the app starts IJettyService", started[0]);
		ServiceController<IJettyService> service = Robolectric.buildService(IJettyService.class, started[0]).create()
				.startCommand(0, 1);
		idleUntil(IJettyService::isRunning);
		assertTrue(IJettyService.isRunning());
		return service;
	}

	/** GET on loopback, past the stand-in proxy: the body, or null when the status is not 200. */
	public static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
		try {
			if (connection.getResponseCode() != 200) {
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				return out.toString("UTF-8");
			}
		} finally {
			connection.disconnect();
		}
	}
}
