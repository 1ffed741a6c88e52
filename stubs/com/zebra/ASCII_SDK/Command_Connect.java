package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's "connect" command.
 */
public class Command_Connect extends Command {
	@Override
	String name() {
		return "connect";
	}
}
