package com.selrolor.kserver.websocket;

import android.webkit.WebView;

final class LoadUrlThread extends Thread {
	final CursorWebView activity;
	final String url;
	final WebView webView;

	LoadUrlThread(CursorWebView activity, WebView webView,
			String url) {
		this.activity = activity;
		this.webView = webView;
		this.url = url;
	}

	@Override
	public final void run() {
		this.activity.handler.sendEmptyMessage(0);
		this.webView.post(() -> this.webView.loadUrl(this.url));
	}
}
