package com.selrolor.kserver.websocket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.selrolor.kserver.cursor.PointerImage;
import com.selrolor.kserver.cursor.PointerRegistry;

import java.util.Map;

public class CursorWebView extends Activity {

	private RelativeLayout wrapper;
	private Intent intent;
	ProgressDialog progressDialog;
	Handler handler;

	WebView webView;

	public final void openUrl(WebView webview, String url) {
		Thread loadUrlThread = new LoadUrlThread(this, webview, url);
		loadUrlThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.selrolor.kserver.R.layout.webview);
		this.wrapper = ((RelativeLayout) findViewById(com.selrolor.kserver.R.id.wrapper));
		this.intent = getIntent();
		this.webView = ((WebView) findViewById(com.selrolor.kserver.R.id.wv));
		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setTextSize(WebSettings.TextSize.LARGER);
		this.webView.setScrollBarStyle(0);
		this.webView.setWebViewClient(new UrlLoadClient(this));
		this.webView.setWebChromeClient(new ProgressClient(this));

		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage("数据载入中，请稍候！");
		this.handler = new UiHandler(this);
		openUrl(
				this.webView,
				"http://ai.m.taobao.com/list.htm?view_type=item&cat%20_id=&key=%E7%BB%A7%E6%89%BF%E8%80%85%E4%BB%AC%E5%90%8C%E6%AC%BE&cat_name=%E5%BF%AB%E6%89%8B%E5%AF%BC%E8%B4%AD&pid=YOUR_TAOBAO_PID");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;
		if ((keyCode == 4) && (this.webView.canGoBack())) {
			this.webView.goBack();
			res = true;
		} else {
			if (keyCode == 4) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("退出");
				builder.setMessage("是否退出软件?");
				builder.setPositiveButton("是",  new FinishClickListener(
						CursorWebView.this));
				builder.setNegativeButton("否",  new CancelClickListener(
						CursorWebView.this));
				builder.show();
				res = true;
			} else {
				res = super.onKeyDown(keyCode, event);
			}
		}

		return res;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.intent = intent;
	}

	@Override
	public void onResume() {
		super.onResume();
		String id = this.intent.getStringExtra("id");
		String cmd = this.intent.getStringExtra("cmd");
		Map<String, PointerImage> cursors = PointerRegistry.images;
		if ((id != null) && (cmd != null)){
			if (cursors.get(id) == null) {
				if ("OPEN".equals(cmd)) {
					final PointerImage cursor = new PointerImage(this);
					WindowManager.LayoutParams ls = new WindowManager.LayoutParams(-1, -1, Build.VERSION.SDK_INT >= 26 ? 2038 : 2006, 280, -3);
					ls.setTitle("");
					((WindowManager) getSystemService("window")).addView(cursor, ls);
					cursors.put(id, cursor);
				}
			} else if ("CLOSE".equals(cmd)) {
					((WindowManager) getSystemService("window")).removeView(cursors.get(id));
					cursors.remove(id);
			} else {
				String cp = this.intent.getStringExtra("param");
				cursors.get(id).handleCommand(cmd, cp);
			}
		}
	}
}
