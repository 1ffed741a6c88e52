/*
 * Adds no fields or methods of its own, so subclasses get all their behaviour from RhoApiObject,
 * keyed by the id given here.
 */
package com.velmelia.screenorientation;

import com.cynenix.rhodes.api.RhoApiObject;

/**
 * Common base for ScreenOrientation, passing the id to RhoApiObject.
 */
public class ScreenOrientationBase extends RhoApiObject {
	public ScreenOrientationBase(String id) {
		super(id);
	}
}
