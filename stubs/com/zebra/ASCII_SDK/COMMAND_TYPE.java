package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's command types.
 */
public enum COMMAND_TYPE {
	COMMAND_SETREGULATORY("setregulatory");

	final String text;

	COMMAND_TYPE(String text) {
		this.text = text;
	}
}
