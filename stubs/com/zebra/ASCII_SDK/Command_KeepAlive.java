package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's "keepalive" command.
 */
public class Command_KeepAlive extends Command {
	@Override
	String name() {
		return "keepalive";
	}
}
