package com.zebra.ASCII_SDK;

import java.util.Locale;

/**
 * Stand-in for the command SDK's processor: turns commands into the reader's text lines.
 */
public class ASCIIProcessor {

	public static String getCommandString(Command command) {
		return command.toAscii();
	}

	/**
	 * The line that asks for a command's configuration, e.g. "setregulatory .config current".
	 */
	public static String getCommandConfig(COMMAND_TYPE command, CONFIG_TYPE config) {
		return command.text + " .config " + config.name().toLowerCase(Locale.ROOT);
	}
}
