package com.velmelia.screenorientation;

import com.cynenix.rhodes.api.IRhoApiObject;

/**
 * Marker interface for the screen orientation API object.
 */
public interface IScreenOrientation extends IRhoApiObject {
}
