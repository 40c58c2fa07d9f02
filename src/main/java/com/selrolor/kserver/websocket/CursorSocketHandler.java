package com.selrolor.kserver.websocket;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.websocket.WebSocket;
import org.eclipse.jetty.websocket.WebSocketHandler;
import org.mortbay.ijetty.IJettyService;

public final class CursorSocketHandler extends WebSocketHandler {
	private IJettyService service;

	public CursorSocketHandler(IJettyService service) {
		this.service = service;
	}

	@Override
	public final WebSocket doWebSocketConnect(HttpServletRequest request,
			String protocol) {
		return new CursorSocket(this.service);
	}
}
