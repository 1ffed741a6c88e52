/*
 * Registers itself as the activity's keyboard hook when the application is created, so the
 * activity's enable and disable calls become broadcasts to the keyboard package. Each broadcast
 * carries the ACTION_UPDATE action, is limited to EKB_PACKAGE and holds one boolean extra,
 * "ENABLE".
 */
package com.velmelia.ekb;

import android.content.Intent;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.AbstractRhoListener;
import com.cynenix.rhodes.extmanager.IRhoExtManager;
import com.cynenix.rhodes.util.ContextFactory;

/**
 * The enterprise keyboard's switch: asks the keyboard app, by broadcast, to enable or disable
 * itself.
 */
public class EkbRhoListner extends AbstractRhoListener implements RhodesActivity.EkbInterface {

	public static final String EKB_PACKAGE = "com.symbol.mxmf.csp.enterprisekeyboard";
	public static final String ACTION_UPDATE = "com.symbol.ekb.api.ACTION_UPDATE";

	@Override
	public void onCreateApplication(IRhoExtManager extManager) {
		// This sets a static field, so the last listener to set it is the one the activity calls.
		RhodesActivity.ekbInterface = this;
	}

	@Override
	public void enableEkb() {
		sendEnable(true);
	}

	@Override
	public void disableEkb() {
		sendEnable(false);
	}

	private void sendEnable(boolean enable) {
		Intent intent = new Intent(ACTION_UPDATE);
		// setPackage restricts delivery to components of the keyboard package.
		intent.setPackage(EKB_PACKAGE);
		intent.putExtra("ENABLE", enable);
		ContextFactory.getAppContext().sendBroadcast(intent);
	}
}
