package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;

import com.allavel.common.GlobalConfig;
import com.allavel.newindex.activity.IndexMainActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private StandInServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// the background config lives in static fields, which outlive one test
		GlobalConfig.dayBackgroundImage = null;
		GlobalConfig.nightBackgroundImage = null;
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private WelcomeActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();
	}

	private String savedConfig() {
		return app.getSharedPreferences("com.allavel.vodapp4tv.WelcomeActivity.sharedpre", Context.MODE_PRIVATE)
				.getString("bgconfig", "");
	}

	@Test
	public void splashOpensMainScreenAfterDisplayTime() {
		WelcomeActivity splash = launch();
		assertNull(shadowOf(splash).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(IndexMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringSplashKeepsMainScreenClosed() {
		WelcomeActivity splash = launch();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void nextStartShowsConfiguredDayOrNightBackground() throws Exception {
		WelcomeActivity first = launch();
		// nothing fetched yet: the packaged background
		assertEquals(320, first.splashBitmap.getWidth());
		for (int i = 0; i < 100 && savedConfig().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(savedConfig().contains("bg_day_tv.png"));

		Bitmap shown = launch().splashBitmap;

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		boolean day = hour >= 7 && hour <= 17;
		assertEquals(160, shown.getWidth());
		// day is a light image, night a dark one
		int pixel = shown.getPixel(0, 0);
		int brightness = ((pixel >> 16) & 0xff) + ((pixel >> 8) & 0xff) + (pixel & 0xff);
		assertEquals(day, brightness > 384);
	}

	@Test
	public void noAnswerKeepsPackagedBackground() throws Exception {
		server.stop();
		WelcomeActivity first = launch();
		Thread.sleep(500);
		assertEquals("", savedConfig());

		assertEquals(320, launch().splashBitmap.getWidth());
		assertNotNull(first);
	}
}
