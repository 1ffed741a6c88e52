/*
 * Implements TTSInterface by forwarding each call to the TTSVoiceWedgeImplementation singleton
 * held in a static field, and the manager is itself a lazily created singleton. getManager must
 * run before any forwarding method, because it is what fills that field. isSpeaking calls through
 * but returns false whatever the delegate reports.
 */
package com.velmelia.rhoelements.plugins;

import java.util.HashMap;
import java.util.Locale;

public class TTSVoiceWedgeManager implements TTSInterface{
	
	private static TTSVoiceWedgeManager ttsVoiceWedgeManager;
	static TTSVoiceWedgeImplementation ttsVoiceWedgeImplementation;
	
	private TTSVoiceWedgeManager()
	{
	}
	
	public static TTSVoiceWedgeManager getManager()
	{
		if(ttsVoiceWedgeManager==null)
		{
			ttsVoiceWedgeManager = new TTSVoiceWedgeManager();
		}
		// This runs on every call, not only the first. getInstance hands back the existing object
		// after its first use, so the field keeps pointing at the same instance.
		ttsVoiceWedgeImplementation = TTSVoiceWedgeImplementation.getInstance();
		return ttsVoiceWedgeManager; 
	}

	@Override
	public void setLanguage(Locale loc) { ttsVoiceWedgeImplementation.setLanguage(loc); }
	@Override
	public void setPitch(float pitch) { ttsVoiceWedgeImplementation.setPitch(pitch); }
	@Override
	public void setSpeechRate(float speechRate) { ttsVoiceWedgeImplementation.setSpeechRate(speechRate);}
	@Override
	public void setVolume(float volume) { ttsVoiceWedgeImplementation.setVolume(volume); }

	@Override
	public void cancel() {ttsVoiceWedgeImplementation.cancel(); }
	@Override
	public void pause() {ttsVoiceWedgeImplementation.pause(); }
	@Override
	public void resume() {ttsVoiceWedgeImplementation.resume(); }
	@Override
	public boolean isSpeaking() {
		ttsVoiceWedgeImplementation.isSpeaking();
		return false;
	}
	
	@Override
	public void synthesizeText(String text) { ttsVoiceWedgeImplementation.synthesizeText(text); }

	@Override
	public HashMap<String,String> getVoice() { return ttsVoiceWedgeImplementation.getVoice(); }
	
}
