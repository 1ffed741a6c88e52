package com.cynenix.rhodes.api;

/**
 * An API object.
 */
public interface IRhoApiObject {
}
