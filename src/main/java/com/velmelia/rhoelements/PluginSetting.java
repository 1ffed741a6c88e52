/*
 * An immutable pair of strings, built by MetaReceiver from a "name:value" string and read by the
 * plugin's onSetting.
 */
package com.velmelia.rhoelements;

/**
 * One setting sent to a plugin: a name and its value.
 */
public class PluginSetting {

	private final String mName;
	private final String mValue;

	public PluginSetting(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
