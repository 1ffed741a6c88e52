/*
 * Implemented by RhoExtManager. Listeners call addRhoListener from onCreateApplication to get
 * lifecycle calls.
 */
package com.cynenix.rhodes.extmanager;

/**
 * What extensions and listeners may ask of the extension manager.
 */
public interface IRhoExtManager {
	void addRhoListener(IRhoListener listener);
	IRhoConfig getConfig(String name);
	IRhoWebView getWebView();
}
