package com.velmelia.rhoelements.plugins;

/**
 * Backends must implement the abstract lifecycle and session methods. The language model, offline
 * mode, audio notification and extra prompt setters do nothing here, so a backend that does not
 * override them silently ignores those settings instead of failing.
 */
public abstract class SpeechRecognitionBase {

    // Initialises the speech recogniser.
    abstract public boolean initialiseSpeechRecognizer();
    // Destroys the speech recogniser.
    abstract public void destroySpeechRecognizer();
    // Sets the service uri.
    abstract public void setServiceURI(String strServiceURI);
    // Sets the language.
    abstract public void setLanguage(String strLanguage);
    // Sets continuous recognition mode.
    abstract public void setContinuousMode(boolean bContinuousMode);
    // Sets the maximum number of alternatives.
    abstract public void setMaxAlternatives(long maxAlt);
    // Sets if interim results should be returned.
    abstract public void setInterimResults(boolean bInterimResults);

    // Start speech recognition session.
    abstract public void startRecognition();
    // Cancels speech recognition session.
    abstract public void cancelRecognition();
    // Close speech recognition session.
    abstract public void stopRecognition();

    // Sets the language model used.
    public void setLanguageModel(String strLanguageModel) {

    }
    
    // Sets offline mode of speech recognition session.
    public void setOfflineMode(boolean bOfflineModeEnabled) {

    }

    // Sets if audio notifications should be played.
    public void setAudioNotification(boolean bAudioNotification) {

    }

	// Sets the extra prompt.
	public void setExtraPrompt(String strExtraPrompt)
	{

	}

}
