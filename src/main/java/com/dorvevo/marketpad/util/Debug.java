/*
 * Provides a log call whose body is empty, so calling it has no effect.
 */
package com.dorvevo.marketpad.util;

public class Debug {

	public static void log(String classTag, String msg) {
	}
}
