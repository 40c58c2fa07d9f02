package com.selrolor.kserver.websocket;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler {
	final CursorWebView activity;

	UiHandler(CursorWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				this.activity.progressDialog.show();
				break;
			case 1:
				this.activity.progressDialog.hide();
			}
		}
		super.handleMessage(msg);
	}
}
