package com.zebra.rfid.api3;

import android.content.Context;

/**
 * Stand-in for the reader driver's reader list: it keeps the context the driver works in.
 */
public class Readers {
	public static Context m_scontext = null;
}
