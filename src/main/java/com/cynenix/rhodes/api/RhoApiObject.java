/*
 * Base API object. Its constructor takes an id but keeps nothing.
 */
package com.cynenix.rhodes.api;

public class RhoApiObject implements IRhoApiObject {

	public RhoApiObject(String id) {
	}
}
