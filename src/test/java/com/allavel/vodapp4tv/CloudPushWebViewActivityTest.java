package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CloudPushWebViewActivityTest {

	private static final String PAGE = "http://www.site-a.example/news/weather-today.html";

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void aPushedPageWithoutStreamsOpensInTheWebViewAndShowsOnceLoaded() throws Exception {
		CloudPushActivity push = CloudPushActivityTest.openBound();
		ListView list = push.listView;
		list.measure(0, 0);
		list.layout(0, 0, 1000, 1000);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// no parser knows the page: it goes out as a VIEW intent, which the web view takes
		Intent view = CloudPushActivityTest.nextStarted(push, 200);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(PAGE, view.getDataString());
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(CloudPushWebViewActivity.class.getName(), handler.activityInfo.name);
		CloudPushActivity.stopPush(push);

		CloudPushWebViewActivity activity = Robolectric.buildActivity(CloudPushWebViewActivity.class, view).setup().get();
		WebView webView = activity.webView;
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, PAGE, null);
		assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
		assertEquals(View.INVISIBLE, webView.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
		assertEquals(View.GONE, activity.loadingView.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());
	}
}
