package com.zebra.rfid.api3;

/**
 * Stand-in for the reader driver's constants.
 */
public class Constants {
	public static final String EXTRA_DEVICE = "device";
}
