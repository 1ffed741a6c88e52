/*
 * RhoExtManager calls each registered listener in the order the listeners were registered.
 */
package com.cynenix.rhodes.extmanager;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.RhodesService;

/**
 * Receives the app start, every activity lifecycle call and the licence page events.
 */
public interface IRhoListener {
	/**
	 * Called once per startUp on each startup class that implements this interface. A listener
	 * must call addRhoListener here to get any later call.
	 */
	void onCreateApplication(IRhoExtManager extManager);
	void onCreate(RhodesActivity activity, Intent intent);
	void onStart(RhodesActivity activity);
	void onResume(RhodesActivity activity);
	void onPause(RhodesActivity activity);
	void onStop(RhodesActivity activity);
	void onDestroy(RhodesActivity activity);
	void onNewIntent(RhodesActivity activity, Intent intent);
	void onNewIntent(RhodesService service, Intent intent);
	void onActivityResult(RhodesActivity activity, int requestCode, int resultCode, Intent intent);
	/**
	 * Return null to let the next listener try the id.
	 */
	Dialog onCreateDialog(RhodesActivity activity, int id);
	void onConfigurationChanged(RhodesActivity activity, Configuration newConfig);
	/**
	 * Returning true stops the later listeners and the activity's own key handling.
	 */
	boolean onKey(int keyCode, KeyEvent event);
	void onSaveInstanceState(Bundle outState);
	void onEBLicenseVisible();
	void onEBLicenseHidden();
	void onEBLicenseDestroyed();
}
