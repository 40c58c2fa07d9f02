package com.selrolor.kserver.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mortbay.ijetty.KServerTestSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DownloadActivity download(String url) {
		return Robolectric.buildActivity(DownloadActivity.class,
				new Intent().putExtra("url", url).putExtra("name", "Remote")).setup().get();
	}

	@Test
	public void downloadsTheApkWithProgressAndOpensTheInstaller() throws Exception {
		String url = "http://apps.example/apk/remote.apk";
		DownloadActivity activity = download(url);
		assertEquals("Remote 正在下载", shadowOf(activity.progressDialog).getMessage().toString());

		Intent[] install = new Intent[1];
		KServerTestSupport.idleUntil(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		assertEquals(served.length / 1024, activity.progressDialog.getMax());
		assertEquals(served.length / 1024, activity.progressDialog.getProgress());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMissingApkEndsWithTheFailureToast() throws Exception {
		DownloadActivity activity = download("http://apps.example/apk/nothing.apk");

		KServerTestSupport.idleUntil(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
