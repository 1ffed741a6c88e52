/*
 * Provides a singleton TTSInterface in which every operation only writes a trace log entry: the
 * setters, pause, resume, cancel and synthesizeText do nothing else, isSpeaking reports false and
 * getVoice yields null. Creating the single instance reads the welcometext setting and passes a
 * non-empty value to synthesizeText, so the welcome phrase goes through the same logging path as
 * any other text.
 */
package com.velmelia.rhoelements.plugins;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;

import java.util.HashMap;
import java.util.Locale;

/**
 * 
 * @category TTS
 * @note This is a singleton class. 
 */
public class TTSVoiceWedgeImplementation implements TTSInterface
{
	private final static String TAG = "W3CTTS " + TTSVoiceWedgeImplementation.class.getSimpleName(); // Log Identifier

	private static TTSVoiceWedgeImplementation voiceWedgeImplementation;
	private String welcomeText = "";
	
	
	/**
	 * Reads the welcome text from the configuration and speaks it if not empty
	 */
	private TTSVoiceWedgeImplementation() 
	{
		
		// The value is read from the config data of the session at
		// RhodesActivity.currentSessionId, so it comes from whichever session is current when
		// getInstance first runs.
		welcomeText = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj().getStringConfigValue("welcometext");
		if(!welcomeText.equalsIgnoreCase(""))
		{
			synthesizeText(welcomeText);
		}
	}
	
	/**
	 * Singleton implementation
	 * @return TTSVoiceWedgeImplementation object
	 */
	public static TTSVoiceWedgeImplementation getInstance()
	{
		// The instance is created lazily on the first call. Later calls return the same object and
		// do not read welcometext again, so the welcome phrase is handled only once.
		if(voiceWedgeImplementation == null)
		{
			voiceWedgeImplementation = new TTSVoiceWedgeImplementation();
		}
		return voiceWedgeImplementation;
	}
	
	@Override
	public void setLanguage(Locale loc) { Logger.T(TAG, "setLanguage is not implemeted"); }
	@Override
	public void setPitch(float pitch) { Logger.T(TAG, "setPitch is not implemeted") ; }
	@Override
	public void setSpeechRate(float speechRate)  { Logger.T(TAG, "setSpeechRate is not implemeted"); }
	@Override
	public void setVolume(float volume) { Logger.T(TAG, "setVolume is not implemeted"); }

	@Override
	public void pause() { Logger.T(TAG, "pause is not implemeted"); }
	@Override
	public void resume() { Logger.T(TAG, "resume is not implemeted"); }
	@Override
	public void cancel() { Logger.T(TAG, "cancel is not implemeted"); }

	@Override
	public boolean isSpeaking() {
		Logger.T(TAG, "isSpeaking is not implemeted");
		return false;
	}
	
	@Override
	public void synthesizeText(String text) { Logger.T(TAG, "synthesizeText is not implemeted"); }

	@Override
	public HashMap<String,String> getVoice() { Logger.T(TAG, "getVoice is not implemeted"); return null; }

}
