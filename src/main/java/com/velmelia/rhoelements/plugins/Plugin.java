/*
 * Base class for the plugins the core holds. Subclasses must implement only settings and shutdown,
 * since the pause, resume and page hooks default to doing nothing.
 */
package com.velmelia.rhoelements.plugins;

import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.PluginSetting;

/**
 * A plugin of the core: it takes settings under its module name and gets the page events and
 * the activity's pause and resume.
 */
public abstract class Plugin {

	public abstract void onSetting(PluginSetting setting);

	public abstract void onShutdown();

	public void onPause() {
	}

	public void onResume() {
	}

	public void onPageStarted(String url) {
	}

	public void onPageFinished(String url) {
	}

	/**
	 * Hands a URL (or "javascript:" script) to the core, which loads it into the web view.
	 */
	protected void navigate(String url) {
		// Goes through the core's UI-thread navigation, so the core must have been created first.
		Common.getElementsCore().navigate(url);
	}
}
