package com.selrolor.kserver.websocket;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressClient extends WebChromeClient {
	final CursorWebView activity;

	ProgressClient(CursorWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			this.activity.handler.sendEmptyMessage(1);
		}
		super.onProgressChanged(view, newProgress);
	}
}
