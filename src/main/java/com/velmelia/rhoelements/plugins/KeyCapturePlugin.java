/*
 * A single static flag shared by the whole process, starting false.
 */
package com.velmelia.rhoelements.plugins;

/**
 * Key capture state: set when the back key is pressed, cleared when the app resumes.
 */
public class KeyCapturePlugin {
	public static boolean backKeyPressFlag = false;
}
