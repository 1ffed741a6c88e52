/*
 * Both contexts come from RhodesActivity, so both throw IllegalStateException until the activity's
 * onCreate has run.
 */
package com.cynenix.rhodes.util;

import android.content.Context;

import com.cynenix.rhodes.RhodesActivity;

/**
 * The contexts the app's parts work in: the running activity, and the application.
 */
public class ContextFactory {

	public static Context getContext() {
		return RhodesActivity.getContext();
	}

	public static Context getAppContext() {
		return RhodesActivity.getContext().getApplicationContext();
	}
}
