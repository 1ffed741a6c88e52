package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's "abort" command.
 */
public class Command_abort extends Command {
	@Override
	String name() {
		return "abort";
	}
}
