package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's "getversion" command.
 */
public class Command_GetVersion extends Command {
	@Override
	String name() {
		return "getversion";
	}
}
