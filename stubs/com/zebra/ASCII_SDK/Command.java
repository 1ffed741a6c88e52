package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK: a reader command as one line of text, its name then its options.
 */
public abstract class Command {

	abstract String name();

	String options() {
		return "";
	}

	String toAscii() {
		return name() + options();
	}
}
