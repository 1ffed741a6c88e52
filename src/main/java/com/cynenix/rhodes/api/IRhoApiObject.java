package com.cynenix.rhodes.api;

/**
 * An API object known by its id.
 */
public interface IRhoApiObject {
	String getId();
}
