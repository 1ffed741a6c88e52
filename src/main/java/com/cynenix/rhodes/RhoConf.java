/*
 * All three methods lock the class, so they share one lock across threads. Booleans are stored as
 * "1" or "0", and an unset name and a stored null both read as "".
 */
package com.cynenix.rhodes;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's runtime settings, set while Config.xml is read. An unset name reads as "".
 */
public class RhoConf {

	private static final Map<String, String> settings = new HashMap<String, String>();

	public static synchronized String getString(String name) {
		String value = settings.get(name);
		return value == null ? "" : value;
	}

	public static synchronized void setString(String name, String value) {
		settings.put(name, value);
	}

	public static synchronized void setBoolean(String name, boolean value) {
		settings.put(name, value ? "1" : "0");
	}
}
