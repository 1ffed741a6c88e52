package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's configuration kinds.
 */
public enum CONFIG_TYPE {
	CURRENT
}
