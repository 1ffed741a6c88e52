/*
 * Maps an id to its API object of type T.
 */
package com.cynenix.rhodes.api;

/**
 * Gives the API object of an id.
 */
public interface IRhoApiFactory<T> {
	T getApiObject(String id);
}
