/*
 * Declares a single no-argument callback, onHomePressed, for implementers to handle.
 */
package com.symbol.enterprisebrowser;

public interface HomePressedListener {
	
	public abstract void onHomePressed();
}
