/*
 * An extension registered through RhoExtManager.registerExtension gets onNewConfig during startUp
 * with res set to true, and the manager discards the result.
 */
package com.cynenix.rhodes.extmanager;

/**
 * An extension registered by name; it is handed each config the app reads.
 */
public abstract class AbstractRhoExtension {

	/**
	 * Returns res unchanged unless the extension has its own answer.
	 */
	public boolean onNewConfig(IRhoExtManager extManager, IRhoConfig config, String name, boolean res) {
		return res;
	}
}
