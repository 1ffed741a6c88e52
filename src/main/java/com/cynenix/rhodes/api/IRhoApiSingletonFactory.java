/*
 * Takes no id; callers get the single instance of T.
 */
package com.cynenix.rhodes.api;

/**
 * Gives the one API singleton of an extension.
 */
public interface IRhoApiSingletonFactory<T> {
	T getApiSingleton();
}
