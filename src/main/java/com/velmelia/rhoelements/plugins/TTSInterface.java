/*
 * Groups one engine's voice settings, speech control and state queries, so the plugin can drive
 * any engine that implements them. Voice details come back as a string map.
 */
package com.velmelia.rhoelements.plugins;

import java.util.HashMap;
import java.util.Locale;

/**
 * A text-to-speech engine as the speech synthesis plugin drives it.
 */
public interface TTSInterface {
	void setLanguage(Locale loc);
	void setPitch(float pitch);
	void setSpeechRate(float speechRate);
	void setVolume(float volume);
	void synthesizeText(String text);
	void pause();
	void resume();
	void cancel();
	boolean isSpeaking();
	HashMap<String, String> getVoice();
}
