package com.zebra.ASCII_SDK;

/**
 * Stand-in for the command SDK's device information command.
 */
public class Command_GetDeviceInfo extends Command {

	private boolean battery = false;

	public void setbattery(boolean battery) {
		this.battery = battery;
	}

	@Override
	String name() {
		return "getdeviceinfo";
	}

	@Override
	String options() {
		return battery ? " .battery" : "";
	}
}
