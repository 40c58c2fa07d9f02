package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CloudPushWebViewActivityTest {

	@Test
	public void pushedPageOpensInTheWebViewAndShowsOnceLoaded() {
		// what CloudPushPlayTask sends for a page that yields no stream
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.example/page/weather-today.html"));
		ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(CloudPushWebViewActivity.class.getName(), handler.activityInfo.name);

		CloudPushWebViewActivity activity = Robolectric.buildActivity(CloudPushWebViewActivity.class, view).setup().get();
		WebView webView = activity.webView;
		assertEquals("http://news.example/page/weather-today.html", shadowOf(webView).getLastLoadedUrl());

		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://news.example/page/weather-today.html", null);
		assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
		assertEquals(View.INVISIBLE, webView.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://news.example/page/weather-today.html");
		assertEquals(View.GONE, activity.loadingView.getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());
	}
}
