package org.mortbay.ijetty;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.bio.SocketConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSelectChannelConnector;
import org.eclipse.jetty.util.security.Credential;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.mortbay.ijetty.util.IJettyToast;
import org.mortbay.ijetty.util.KServerUtil;

import com.selrolor.kserver.R;
import com.selrolor.kserver.websocket.CursorSocketHandler;

/**
 * The phone remote-control server: Jetty on the port of the start intent's extras (NIO or
 * blocking, SSL with etc/keystore), serving each web app under &lt;jetty.home&gt;/webapps at
 * "/&lt;name&gt;" or at the path its contexts/&lt;name&gt;.xml sets, behind the cursor websocket.
 * The web apps find this service under the context attribute org.mortbay.ijetty.context.
 */
public class IJettyService extends Service {

	private static final String TAG = "IJettyService";
	public static final String CONTEXT_ATTRIBUTE = "org.mortbay.ijetty.context";
	private static final String KEYSTORE_PASSWORD = "kserver";

	private static volatile boolean running = false;

	private Server server;

	public static boolean isRunning() {
		return running;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		if (server == null && intent != null) {
			server = new Server();
			final Server jetty = server;
			new Thread("IJettyService") {
				@Override
				public void run() {
					try {
						startJetty(intent);
						synchronized (IJettyService.this) {
							if (server != jetty) {
								jetty.stop();
								return;
							}
							running = true;
						}
						toast(R.string.jetty_started);
					} catch (Exception e) {
						Log.e(TAG, "Error starting jetty", e);
						stopJetty();
						toast(R.string.jetty_not_started);
					}
				}
			}.start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			stopJetty();
			toast(R.string.jetty_stopped);
		}
		super.onDestroy();
	}

	private void startJetty(Intent intent) throws Exception {
		File home = KServerUtil.getJettyFileDir(this);
		System.setProperty("jetty.home", home.getAbsolutePath());
		int port = Integer.parseInt(intent.getStringExtra("org.mortbay.ijetty.port"));
		boolean nio = intent.getBooleanExtra("org.mortbay.ijetty.nio", true);
		boolean ssl = intent.getBooleanExtra("org.mortbay.ijetty.ssl", false);
		String console = intent.getStringExtra("org.mortbay.ijetty.console");

		Connector connector;
		if (ssl) {
			SslContextFactory sslContext = new SslContextFactory(new File(home, "etc/keystore").getPath());
			sslContext.setKeyStoreType("PKCS12");
			sslContext.setKeyStorePassword(KEYSTORE_PASSWORD);
			connector = new SslSelectChannelConnector(sslContext);
		} else if (nio) {
			connector = new SelectChannelConnector();
		} else {
			connector = new SocketConnector();
		}
		connector.setPort(port);
		server.addConnector(connector);

		HashLoginService realm = new HashLoginService("Console", new File(home, "etc/realm.properties").getPath());
		server.addBean(realm);

		ContextHandlerCollection contexts = new ContextHandlerCollection();
		File[] webapps = new File(home, "webapps").listFiles();
		if (webapps != null) {
			for (File webapp : webapps) {
				contexts.addHandler(newWebApp(home, webapp));
			}
		}
		HandlerCollection handlers = new HandlerCollection();
		handlers.setHandlers(new org.eclipse.jetty.server.Handler[] { contexts, new DefaultHandler() });
		CursorSocketHandler cursorSockets = new CursorSocketHandler(this);
		cursorSockets.setHandler(handlers);
		server.setHandler(cursorSockets);
		server.start();

		if (console != null) {
			realm.putUser("admin", Credential.getCredential(console), new String[] { "admin" });
		}
	}

	private WebAppContext newWebApp(File home, File webapp) throws Exception {
		String name = webapp.getName();
		if (name.endsWith(".war")) {
			name = name.substring(0, name.length() - 4);
		}
		WebAppContext context = new WebAppContext(webapp.getPath(), "/" + name);
		context.setDefaultsDescriptor(new File(home, "etc/webdefault.xml").getPath());
		File work = new File(home, "work/" + name);
		work.mkdirs();
		context.setTempDirectory(work);
		context.setParentLoaderPriority(true);
		File contextXml = new File(home, "contexts/" + name + ".xml");
		if (contextXml.exists()) {
			new XmlConfiguration(contextXml.toURI().toURL()).configure(context);
		}
		context.setAttribute(CONTEXT_ATTRIBUTE, this);
		return context;
	}

	private synchronized void stopJetty() {
		running = false;
		try {
			server.stop();
		} catch (Exception e) {
			Log.e(TAG, "Error stopping jetty", e);
		}
		server = null;
	}

	private void toast(final int message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IJettyToast.showServiceToast(IJettyService.this, message);
			}
		});
	}
}
