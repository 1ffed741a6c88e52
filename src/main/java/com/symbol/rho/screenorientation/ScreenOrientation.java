/*
 * Exposes ScreenOrientationBase in this package as an IScreenOrientation and passes the id
 * straight to the base constructor.
 */
package com.symbol.rho.screenorientation;

import com.velmelia.screenorientation.IScreenOrientation;
import com.velmelia.screenorientation.ScreenOrientationBase;

public class ScreenOrientation extends ScreenOrientationBase implements IScreenOrientation {
	public ScreenOrientation(String id) {
		super(id);
	}
}
