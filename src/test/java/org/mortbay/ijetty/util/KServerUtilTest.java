package org.mortbay.ijetty.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selrolor.kserver.player.VideoPlayerV4Activity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mortbay.ijetty.IJetty;
import org.mortbay.ijetty.IJettyService;
import org.mortbay.ijetty.KServerTestSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KServerUtilTest {

	private StandInServer server;
	private ServiceController<IJettyService> service;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
		IJetty.__JETTY_DIR = null;
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	@Test
	public void startedServerServesThePhonePages() throws Exception {
		// nothing in the app starts it: its Android host does, through the declared service
		KServerUtil.startService(app);
		service = KServerTestSupport.runRequestedService();

		File home = new File(app.getFilesDir(), "kserver");
		assertTrue(new File(home, "webapps/kwa/index.html").exists());
		assertTrue(new File(home, "etc/webdefault.xml").exists());
		String page = KServerTestSupport.get("http://127.0.0.1:9527/");
		assertNotNull(page);
		assertTrue(page.contains("new WebSocket("));

		// the push page's form opens the remote player with what the phone entered
		assertEquals("true", KServerTestSupport.get(
				"http://127.0.0.1:9527/push?title=Harbor&videoUrl=http%3A%2F%2Fmedia.example%2Fa.mp4"));
		Intent player = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoPlayerV4Activity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://media.example/a.mp4", player.getStringExtra("videoUrl"));
		assertEquals("Harbor", player.getStringExtra("title"));
		assertEquals("false", KServerTestSupport.get("http://127.0.0.1:9527/push?title=nothing"));
	}

	@Test
	public void deployWithoutUpdateStillStartsTheServer() throws Exception {
		KServerUtil.startService(app);
		KServerTestSupport.runRequestedService().destroy();
		// the server files are current, but the web app is due again (its deploy was forgotten)
		app.getSharedPreferences("KWA_SERVER_PREFERENCE", 0).edit().clear().commit();
		assertTrue(KServerUtil.isInitDownload(app));
		assertTrue(!KServerUtil.isUpdateNeeded(app));

		KServerUtil.startService(app);
		service = KServerTestSupport.runRequestedService();

		assertNotNull(KServerTestSupport.get("http://127.0.0.1:9527/index.html"));
	}
}
