/*
 * Made by name in RhoExtManager.startUp, where it registers itself and creates a new
 * Common.elementsCore. GoogleWebView then tells that core of page starts and ends.
 */
package com.rhoelementsext;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.AbstractRhoListener;
import com.cynenix.rhodes.extmanager.IRhoExtManager;
import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.ElementsCore;

/**
 * The startup listener that creates the plugins' core and hands it the activity's pause, resume
 * and end.
 */
public class RhoElementsProxy extends AbstractRhoListener {

	@Override
	public void onCreateApplication(IRhoExtManager extManager) {
		extManager.addRhoListener(this);
		Common.elementsCore = new ElementsCore();
	}

	@Override
	public void onResume(RhodesActivity activity) {
		// Relies on onCreateApplication having set the core. This listener only gets this call
		// after registering there.
		Common.elementsCore.onResume();
	}

	@Override
	public void onPause(RhodesActivity activity) {
		Common.elementsCore.onPause();
	}

	@Override
	public void onDestroy(RhodesActivity activity) {
		Common.elementsCore.onShutdown();
	}
}
