package org.mortbay.ijetty;

import java.io.File;

/**
 * The phone remote-control server's base directory (jetty.home): &lt;filesDir&gt;/kserver, set by
 * KServerUtil before the server is laid out or started.
 */
public class IJetty {

	public static File __JETTY_DIR;
}
