package com.allavel.common.ksview;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows the scroll view's messages (what 1, text in obj) as toasts on the UI thread.
 */
final class MessageHandler extends Handler {
	final MyScrollview scrollView;

	MessageHandler(MyScrollview scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			Toast.makeText(scrollView.getContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
