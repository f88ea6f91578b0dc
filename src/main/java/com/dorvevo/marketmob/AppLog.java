/*
 * Static tag-and-message entry points that the download classes call on nearly every step; the
 * bodies are empty, so building the message strings at the call site is the only work these calls
 * cause.
 */
package com.dorvevo.marketmob;

/**
 * Logging facade; every method is a no-op.
 */
public class AppLog {

	public static void info(String tag, String msg) {
	}

	public static void infoTagged(String tag, String extra, String msg,
			String coords) {
	}

	public static void debug(String tag, String msg) {
	}

	public static void warn(String tag, String msg) {
	}

	public static void verbose(String tag, String msg) {
	}

	public static void error(String tag, String msg) {
	}

	public static void trace(String tag, String msg) {
	}

	public static void notice(String tag, String msg) {
	}
}
