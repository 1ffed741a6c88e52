/*
 * RhoExtManager.getConfig returns one bound to a session's ConfigData.
 */
package com.cynenix.rhodes.extmanager;

/**
 * Read access to the current session's Config.xml settings.
 */
public interface IRhoConfig {
	boolean isExist(String name);
	String getString(String name);
}
