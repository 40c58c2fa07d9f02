package com.selrolor.kserver.player;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mortbay.ijetty.IJettyService;

/**
 * The phone web app's /push: opens the remote player with the request's videoUrl, videoLink,
 * title, hd and COMMAND as the start intent's extras. The server's service is the context
 * attribute org.mortbay.ijetty.context.
 */
public class PushServlet extends HttpServlet {

	private static final String[] EXTRAS = { "videoUrl", "videoLink", "title", "hd", "COMMAND" };

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		Context context = (Context) getServletContext().getAttribute(IJettyService.CONTEXT_ATTRIBUTE);
		Intent intent = new Intent(context, VideoPlayerV4Activity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		boolean given = false;
		for (String name : EXTRAS) {
			String value = request.getParameter(name);
			if (value != null && value.length() > 0) {
				intent.putExtra(name, value);
				given = given || !"title".equals(name) && !"hd".equals(name);
			}
		}
		if (given) {
			context.startActivity(intent);
		}
		response.setContentType("text/plain");
		response.getWriter().print(given);
	}
}
