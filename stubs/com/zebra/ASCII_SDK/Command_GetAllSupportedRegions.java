package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's "getallsupportedregions" command.
 */
public class Command_GetAllSupportedRegions extends Command {
	@Override
	String name() {
		return "getallsupportedregions";
	}
}
