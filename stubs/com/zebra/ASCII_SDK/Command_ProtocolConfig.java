package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's protocol configuration command.
 */
public class Command_ProtocolConfig extends Command {

	private boolean echoOff = false;

	public void setEchoOff(boolean echoOff) {
		this.echoOff = echoOff;
	}

	@Override
	String name() {
		return "protocolconfig";
	}

	@Override
	String options() {
		return echoOff ? " .echo off" : " .echo on";
	}
}
