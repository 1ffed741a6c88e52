/*
 * Posted tasks run later, so callers off the UI thread cannot rely on the task having finished
 * when exec returns.
 */
package com.cynenix.rhodes.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the UI thread: at once when called there, else posted to it.
 */
public class PerformOnUiThread {

	public static void exec(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			new Handler(Looper.getMainLooper()).post(task);
		}
	}
}
