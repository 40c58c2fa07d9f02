package com.selrolor.kserver.websocket;

import android.content.DialogInterface;

final class FinishClickListener implements DialogInterface.OnClickListener {
	final CursorWebView activity;

	FinishClickListener(CursorWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
