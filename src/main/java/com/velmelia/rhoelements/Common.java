/*
 * Holds the shared plugins' core, which is null until something assigns it, and one meta receiver
 * created when the class loads.
 */
package com.velmelia.rhoelements;

/**
 * Where the app's parts find the plugins' core and the meta receiver.
 */
public class Common {

	public static ElementsCore elementsCore = null;
	public static MetaReceiver metaReceiver = new MetaReceiver();

	public static ElementsCore getElementsCore() {
		return elementsCore;
	}
}
