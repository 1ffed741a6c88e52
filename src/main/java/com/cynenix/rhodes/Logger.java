/*
 * Forwards each message to android.util.Log at verbose (T), debug, info, warn or error, and
 * String.valueOf turns a null message into the text "null".
 */
package com.cynenix.rhodes;

import android.util.Log;

/**
 * The app's log: T (trace), D, I, W and E each write one line to android.util.Log under the tag.
 */
public class Logger {

	public static void T(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void D(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void I(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void W(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
