package com.selrolor.kserver.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.selrolor.kserver.cursor.PointerImage;
import com.selrolor.kserver.cursor.PointerRegistry;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketClientFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mortbay.ijetty.IJetty;
import org.mortbay.ijetty.IJettyService;
import org.mortbay.ijetty.KServerTestSupport;
import org.mortbay.ijetty.util.KServerUtil;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CursorWebViewTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<IJettyService> service;
	private WebSocketClientFactory clients;

	@Before
	public void setUp() throws Exception {
		IJetty.__JETTY_DIR = null;
		PointerRegistry.images.clear();
		KServerUtil.startService(app);
		service = KServerTestSupport.runRequestedService();
		clients = new WebSocketClientFactory();
		clients.start();
	}

	@After
	public void tearDown() throws Exception {
		clients.stop();
		service.destroy();
	}

	/** The next screen start the server asked for (a phone's event). */
	private Intent nextEvent() throws InterruptedException {
		Intent[] next = new Intent[1];
		KServerTestSupport.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertNotNull(next[0]);
		return next[0];
	}

	/** As Android brings the running screen to the front with a new intent. */
	private static void deliver(ActivityController<CursorWebView> screen, Intent intent) {
		screen.pause().newIntent(intent).resume();
	}

	private static List<View> windowViews(CursorWebView activity) {
		return ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
	}

	@Test
	public void phoneMovesThePointerAndClicksWhereItPoints() throws Exception {
		WebSocket.Connection phone = clients.newWebSocketClient()
				.open(new URI("ws://127.0.0.1:9527/cursor"), new WebSocket.OnTextMessage() {
					public void onOpen(Connection connection) {
					}

					public void onClose(int closeCode, String message) {
					}

					public void onMessage(String data) {
					}
				}).get(10, TimeUnit.SECONDS);

		Intent open = nextEvent();
		assertEquals("OPEN", open.getStringExtra("cmd"));
		ActivityController<CursorWebView> screen = Robolectric.buildActivity(CursorWebView.class, open).setup();
		CursorWebView activity = screen.get();
		assertEquals(1, PointerRegistry.images.size());
		PointerImage pointer = PointerRegistry.images.values().iterator().next();
		assertTrue(windowViews(activity).contains(pointer));
		List<float[]> taps = new ArrayList<float[]>();
		// the page fills the screen (wrapper and web view), and a tap reaches what lies under the pointer
		View page = activity.findViewById(com.selrolor.kserver.R.id.wrapper);
		page.setOnTouchListener((view, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				taps.add(new float[] { event.getX(), event.getY() });
			}
			return true;
		});

		phone.sendMessage("MOVE:30,-20");
		deliver(screen, nextEvent());
		phone.sendMessage("CLICK");
		deliver(screen, nextEvent());

		DisplayMetrics screenSize = activity.getResources().getDisplayMetrics();
		assertEquals(1, taps.size());
		int[] origin = new int[2];
		page.getLocationInWindow(origin);
		assertEquals(screenSize.widthPixels / 2f + 30, origin[0] + taps.get(0)[0], 1f);
		assertEquals(screenSize.heightPixels / 2f - 20, origin[1] + taps.get(0)[1], 1f);

		phone.close();
		Intent close = nextEvent();
		assertEquals("CLOSE", close.getStringExtra("cmd"));
		deliver(screen, close);
		assertTrue(PointerRegistry.images.isEmpty());
		assertFalse(windowViews(activity).contains(pointer));
	}
}
