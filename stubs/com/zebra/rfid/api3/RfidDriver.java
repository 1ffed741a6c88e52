package com.zebra.rfid.api3;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;

/**
 * Stand-in for the RFID reader driver: a plain reader in memory. It answers each command it is
 * sent, computed from the command and its own state, into the queue given by setDataQueue; with
 * echo on (as it starts) each command is echoed first. It connects only to the names it knows.
 */
public class RfidDriver {

	static final List<String> KNOWN_READERS = Arrays.asList("RFIDManagerApp", "RFD2000");
	static final String VERSION = "1.0.0";
	static final String REGIONS = "USA,EU,JPN";

	private static BlockingQueue<String> sQueue = null;
	private static String sTransport = "";
	private static boolean sConnected = false;
	private static boolean sEcho = true;
	private static int sPower = 0;
	private static String sRegion = "USA";

	public static synchronized void setTransport(String transport) {
		sTransport = transport;
	}

	public static synchronized void setDataQueue(BlockingQueue<String> queue) {
		sQueue = queue;
	}

	public static synchronized boolean connect(String name) {
		sConnected = KNOWN_READERS.contains(name);
		sEcho = true;
		return sConnected;
	}

	public static synchronized void disconnect() {
		sConnected = false;
	}

	public static synchronized void deInit() {
		sConnected = false;
		sQueue = null;
	}

	public static synchronized int getPowerEnable() {
		return sPower;
	}

	public static synchronized void setPowerEnable(int power) {
		sPower = power;
	}

	public static synchronized void write(String command) throws IOException {
		if (!sConnected || sQueue == null) {
			throw new IOException("reader not connected over " + sTransport);
		}
		if (sEcho) {
			sQueue.add(command);
		}
		sQueue.add(answer(command.trim().toLowerCase(Locale.ROOT)));
	}

	private static String answer(String command) {
		if (command.equals("connect")) {
			return "connected";
		} else if (command.equals("abort")) {
			return "aborted";
		} else if (command.startsWith("protocolconfig")) {
			sEcho = !command.contains(".echo off");
			return "echo " + (sEcho ? "on" : "off");
		} else if (command.equals("getversion")) {
			return "version " + VERSION;
		} else if (command.equals("setregulatory .config current")) {
			return "region " + sRegion;
		} else if (command.equals("keepalive")) {
			return "alive";
		} else if (command.equals("getallsupportedregions")) {
			return "regions " + REGIONS;
		} else if (command.startsWith("getdeviceinfo")) {
			return "power " + (sPower == 1 ? "on" : "off") + (command.contains(".battery") ? ", battery 100%" : "");
		}
		return "error unknown command " + command;
	}

	/**
	 * Takes a readable, non-empty firmware file while connected.
	 */
	public static synchronized boolean updateFirmware(String path) {
		File file = new File(path);
		if (!sConnected || sQueue == null || !file.isFile() || file.length() == 0) {
			return false;
		}
		sQueue.add("firmware updated " + file.length() + " bytes");
		return true;
	}
}
