package org.mortbay.ijetty.log;

import org.eclipse.jetty.util.log.AbstractLogger;
import org.eclipse.jetty.util.log.Logger;

/**
 * Jetty's log written to the Android log: warnings and infos always, debug lines once enabled.
 */
public class AndroidLog extends AbstractLogger {

	private final String name;
	private boolean debugEnabled;

	public AndroidLog() {
		this("Jetty");
	}

	private AndroidLog(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void warn(String msg, Object... args) {
		android.util.Log.w(name, format(msg, args));
	}

	@Override
	public void warn(Throwable thrown) {
		android.util.Log.w(name, "", thrown);
	}

	@Override
	public void warn(String msg, Throwable thrown) {
		android.util.Log.w(name, msg, thrown);
	}

	@Override
	public void info(String msg, Object... args) {
		android.util.Log.i(name, format(msg, args));
	}

	@Override
	public void info(Throwable thrown) {
		android.util.Log.i(name, "", thrown);
	}

	@Override
	public void info(String msg, Throwable thrown) {
		android.util.Log.i(name, msg, thrown);
	}

	@Override
	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	@Override
	public void setDebugEnabled(boolean enabled) {
		debugEnabled = enabled;
	}

	@Override
	public void debug(String msg, Object... args) {
		if (debugEnabled) {
			android.util.Log.d(name, format(msg, args));
		}
	}

	@Override
	public void debug(Throwable thrown) {
		if (debugEnabled) {
			android.util.Log.d(name, "", thrown);
		}
	}

	@Override
	public void debug(String msg, Throwable thrown) {
		if (debugEnabled) {
			android.util.Log.d(name, msg, thrown);
		}
	}

	@Override
	public void ignore(Throwable ignored) {
		debug(ignored);
	}

	@Override
	protected Logger newLogger(String fullname) {
		AndroidLog logger = new AndroidLog(fullname);
		logger.setDebugEnabled(debugEnabled);
		return logger;
	}

	/** Jetty's "{}" placeholders, filled in order; extra arguments are appended. */
	private static String format(String msg, Object... args) {
		StringBuilder builder = new StringBuilder(String.valueOf(msg));
		for (Object arg : args) {
			int at = builder.indexOf("{}");
			if (at < 0) {
				builder.append(' ').append(arg);
			} else {
				builder.replace(at, at + 2, String.valueOf(arg));
			}
		}
		return builder.toString();
	}
}
