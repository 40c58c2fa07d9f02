package com.selrolor.kserver.websocket;

import android.content.Context;
import android.content.Intent;

import java.util.Date;

import org.eclipse.jetty.websocket.WebSocket;

public final class CursorSocket implements WebSocket.OnTextMessage {
	private Context context;
	private String sessionId;
	private String activityAction;
	private WebSocket.Connection connection;
	
	public CursorSocket(Context context) {
		this.activityAction = "com.selrolor.kserver.websocket.CursorWebView";
		this.sessionId = new Date().getTime() + "_" + Math.round(Math.random() * 10000.0D);
		this.context = context;
	}

	@Override
	public final void onClose(int closeCode, String message) {
		if (this.context != null) {
			Intent activityIntent = new Intent();
			activityIntent.putExtra("id", this.sessionId);
			activityIntent.putExtra("cmd", "CLOSE");
			activityIntent.addFlags(268435456);
			activityIntent.addFlags(131072);
			activityIntent.setAction(this.activityAction);
			this.context.startActivity(activityIntent);
		}
	}

	@Override
	public final void onMessage(String message) {
		String text = message.toString();
		if (text != null) {
			String mArray[] = text.split(":");
			String command = mArray[0];
			String param = mArray.length > 1 ? mArray[1] : null;
			Intent activityIntent = new Intent();
			activityIntent.addFlags(268435456);
			activityIntent.addFlags(131072);
			activityIntent.setAction(this.activityAction);
			activityIntent.putExtra("id", this.sessionId);
			activityIntent.putExtra("cmd", command);
			activityIntent.putExtra("param", param);
			this.context.startActivity(activityIntent);
		}
	}

	@Override
	public final void onOpen(WebSocket.Connection connection) {
		this.connection = connection;
		if (this.context != null) {
			Intent activityIntent = new Intent();
			activityIntent.putExtra("id", this.sessionId);
			activityIntent.putExtra("cmd", "OPEN");
			activityIntent.addFlags(268435456);
			activityIntent.addFlags(131072);
			activityIntent.setAction(this.activityAction);
			this.context.startActivity(activityIntent);
		}
	}
}
