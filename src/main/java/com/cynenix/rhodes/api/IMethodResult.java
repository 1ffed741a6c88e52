/*
 * Each set overload delivers one answer of its type. An error goes through set(Throwable), or
 * through setError with a message.
 */
package com.cynenix.rhodes.api;

import java.util.Map;

/**
 * The answer channel of one API call, handed in by the caller. keepAlive lets it carry several
 * answers; release ends it.
 */
public interface IMethodResult {
	void set(boolean result);
	void set(String result);
	void set(Map<String, Object> result);
	void set(Throwable error);
	void setError(String message);
	void keepAlive();
	void release();
}
