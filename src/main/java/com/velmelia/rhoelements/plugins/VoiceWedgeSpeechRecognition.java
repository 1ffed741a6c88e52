/*
 * Voice-wedge implementation of SpeechRecognitionBase in which every operation only writes a trace
 * log entry and has no other effect. Settings such as language, service URI or continuous mode are
 * discarded, and start, stop and cancel do nothing.
 */
package com.velmelia.rhoelements.plugins;

import com.cynenix.rhodes.Logger;

public class VoiceWedgeSpeechRecognition extends SpeechRecognitionBase {

	public VoiceWedgeSpeechRecognition()
	{
		Logger.T("EBZASR", "EBZASR-inside VoiceWedgeSpeechRecognition constructor");

	}
	@Override
	public void startRecognition() {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge startRecognition-Not Implemented");
		
	}

	@Override
	public void stopRecognition() {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge stopRecognition-Not Implemented");
		
	}

	@Override
	public void cancelRecognition() {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge cancelRecognition-Not Implemented");
		
	}

	@Override
	public void setLanguage(String strLanguage) {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge setLanguage-Not Implemented");
		
	}

	@Override
	public boolean initialiseSpeechRecognizer() {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge initialiseSpeechRecognizer-Not Implemented");
		return false;
	}

	@Override
	public void setInterimResults(boolean bInterimResultsEnabled) {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge setInterimResults-Not Implemented");
		
	}

	@Override
	public void destroySpeechRecognizer() {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge destroySpeechRecognizer-Not Implemented");
		
	}

	@Override
	public void setMaxAlternatives(long lMaxAlternatives) {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge setMaxAlternatives-Not Implemented");
		
	}

	@Override
	public void setServiceURI(String strServiceURI) {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge setServiceURI-Not Implemented");
		
	}

	@Override
	public void setContinuousMode(boolean bContinuous) {
		Logger.T("EBZASR", "EBZASR-inside VoiceWedge setContinuousMode-Not Implemented");
		
	}

}
