/*
 * Swaps the activity's loading view and web view as pages load. The loading view shows when a page
 * starts and hides when it finishes, and the web view becomes visible at that point.
 */
package com.allavel.vodapp4tv;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CloudPushWebViewClient extends WebViewClient {
	final CloudPushWebViewActivity activity;

	CloudPushWebViewClient(CloudPushWebViewActivity activity_) {
		super();
       	activity = activity_;
	}


	@Override 
   	public final void onPageFinished(WebView view, String url) { 
		activity.loadingView.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
   		super.onPageFinished(view, url);
   	} 
   
	@Override 
   	public final void onPageStarted(WebView view, String url, Bitmap favicon) { 
		activity.loadingView.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the web view's layout space while the page loads.
		activity.webView.setVisibility(View.INVISIBLE);
   		super.onPageStarted(view, url, favicon);
   	}
}
