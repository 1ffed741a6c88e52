/*
 * Implements every IRhoListener call as a no-op. Null and false are the answers that let
 * RhoExtManager move on to the next listener.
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
 * Empty defaults, so a listener overrides only the calls it needs.
 */
public abstract class AbstractRhoListener implements IRhoListener {
	/**
	 * Does not register the listener. A subclass that wants lifecycle calls must call
	 * addRhoListener itself, as RhoElementsProxy does.
	 */
	@Override public void onCreateApplication(IRhoExtManager extManager) {}
	@Override public void onCreate(RhodesActivity activity, Intent intent) {}
	@Override public void onStart(RhodesActivity activity) {}
	@Override public void onResume(RhodesActivity activity) {}
	@Override public void onPause(RhodesActivity activity) {}
	@Override public void onStop(RhodesActivity activity) {}
	@Override public void onDestroy(RhodesActivity activity) {}
	@Override public void onNewIntent(RhodesActivity activity, Intent intent) {}
	@Override public void onNewIntent(RhodesService service, Intent intent) {}
	@Override public void onActivityResult(RhodesActivity activity, int requestCode, int resultCode, Intent intent) {}
	/**
	 * Null lets RhoExtManager ask the next listener for the dialog.
	 */
	@Override public Dialog onCreateDialog(RhodesActivity activity, int id) { return null; }
	@Override public void onConfigurationChanged(RhodesActivity activity, Configuration newConfig) {}
	/**
	 * False passes the key on to the next listener and then to the activity's super.onKeyDown.
	 */
	@Override public boolean onKey(int keyCode, KeyEvent event) { return false; }
	@Override public void onSaveInstanceState(Bundle outState) {}
	@Override public void onEBLicenseVisible() {}
	@Override public void onEBLicenseHidden() {}
	@Override public void onEBLicenseDestroyed() {}
}
