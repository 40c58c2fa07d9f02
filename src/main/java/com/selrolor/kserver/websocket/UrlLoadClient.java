package com.selrolor.kserver.websocket;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlLoadClient extends WebViewClient {
	final CursorWebView activity;

	UrlLoadClient(CursorWebView activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		this.activity.openUrl(view, url);
		return true;
	}
}
