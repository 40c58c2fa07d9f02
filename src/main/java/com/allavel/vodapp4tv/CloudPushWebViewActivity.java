package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.allavel.common.ksactivity.BaseActivity;

/**
 * Shows a pushed web page that no player can play. It is the app's handler of VIEW intents for
 * http(s) pages (the manifest's filter), which CloudPushPlayTask sends for such links.
 */
public class CloudPushWebViewActivity extends BaseActivity {
	View loadingView;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cloudpushwebview_activity);
		loadingView = findViewById(R.id.loading_rl);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CloudPushWebViewClient(this));
		if (getIntent().getData() != null) {
			webView.loadUrl(getIntent().getData().toString());
		}
	}
}
