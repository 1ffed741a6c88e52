/*
 * Turns text into speech by having an Android TextToSpeech engine write it to a WAV file on
 * external storage, then playing that file through a MediaPlayer. Progress is reported to the
 * TTSSpeechSynthesis singleton. One shared instance is created lazily. Construction starts engine
 * setup, and the engine later calls onInit, which marks the engine ready, attaches the progress
 * listener, reads the welcome text and start delay from the current session's config, and speaks
 * any welcome text. synthesizeText queues the file. When it is finished, onDone loads it into the
 * player, and onPrepared starts playback. Pitch, rate and language act on the engine; pause,
 * resume, cancel, volume and isSpeaking act on the player.
 */
package com.velmelia.rhoelements.plugins;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TTSGmsImplementation extends Activity implements
		TextToSpeech.OnInitListener,TTSInterface {

	/**
	 * Created in the constructor but usable only after onInit; setLanguage, setPitch and the other
	 * engine calls do not check isInitialized.
	 */
	TextToSpeech mTts;
	/**
	 * Overwritten by each synthesizeText call and read in onDone, so only one pending file path is
	 * kept.
	 */
	private String tempDestFile;
	private MediaPlayer mMediaPlayer;

	/* static for getInstance() methods */
	private static TTSGmsImplementation ttsGmsImplementation;
	/**
	 * Used only when the instance is built, so a package name passed after the first getInstance
	 * does not change the engine.
	 */
	private static String packageNameImpl ="";
	private String welcomeText = "";

	private String TAG = "W3CTTS " + TTSGmsImplementation.class.getSimpleName();
	/**
	 * Set only when onInit reports SUCCESS; until then synthesizeText does nothing.
	 */
	boolean isInitialized = false;

	// HashMap to store speech parameters
	HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * Milliseconds handed to Timer.schedule in onPrepared; a value of 0 or less starts playback at
	 * once.
	 */
	int delayAsrToTts = 0;
	/**
	 * Playback position saved by pause.
	 */
	private int length;


	// Constructor to call selected engine while engine selection
	private TTSGmsImplementation() {		
		// An empty package name selects the default engine; otherwise the named engine package is
		// requested.
		if(packageNameImpl == "")
		{
			mTts = new TextToSpeech(RhodesActivity.getContext(), this);
		}else
		{
			mTts = new TextToSpeech(RhodesActivity.getContext(), this, packageNameImpl);
		}
		// One player is reused for every utterance; the reset in onCompletion and in cancel
		// returns it to a state where setDataSource may be called again.
		mMediaPlayer = new MediaPlayer();
	}

	// Get SINGLETON Instance
	public static TTSGmsImplementation getInstance() {
		if (ttsGmsImplementation == null) {
			ttsGmsImplementation = new TTSGmsImplementation();
		}

		return ttsGmsImplementation;
	}
	
	// Get SINGLETON Instance
    public static TTSGmsImplementation getInstance(String packageName) {
        // Stored even when the instance already exists.
        packageNameImpl = packageName;
        if (ttsGmsImplementation == null) {
            ttsGmsImplementation = new TTSGmsImplementation();
        }

        return ttsGmsImplementation;
    }

	/* TTS engine initialization callback method */
	public void onInit(int status) {
		synchronized (this) {			
			
			Logger.T(TAG, "TTS Engine Initialized");
			if (status == TextToSpeech.SUCCESS) {
				Logger.T(TAG, "TTS Engine Initialized Successfully");
				// The params map is filled here, but synthesizeText passes its own map with the
				// text as the utterance id.
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "you_utterance_id");
				mTts.setOnUtteranceProgressListener(utteranceProgressListener);
				isInitialized = true;

			}		

			// Config is read whatever the status. If init failed, the welcome text is still
			// loaded, but synthesizeText drops it because isInitialized stays false.
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(
					RhodesActivity.currentSessionId).getConfigDataObj();
			welcomeText = mConfigData.getStringConfigValue("welcometext");
			delayAsrToTts = mConfigData.getIntegerConfigValue("delayfortts");
			
			if (welcomeText != null && !welcomeText.equalsIgnoreCase("")) {
				TTSSpeechSynthesis.getInstance().resetTTS();
				synthesizeText(welcomeText);
			}
		}

	}
	
	/**
	 * Simple function to check if language is available.
	 * 
	 * @return the same values that TextToSpeech.isLanguageAvailable
	 * would return.
	 */
	public int isLanguageAvailable(Locale language)
	{

		return mTts.isLanguageAvailable(language);
	}

	
	public void setLanguage(Locale language) {
		
		Logger.T(TAG, "language="+language);
		int available=isLanguageAvailable(language);
		// Any other result leaves the current language unchanged and gives the caller no signal.
		if(available==TextToSpeech.LANG_COUNTRY_AVAILABLE || available==TextToSpeech.LANG_AVAILABLE || available==TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE){
		mTts.setLanguage(language);
		}
		

	}

	public Context getContext() {
		return this;
	}

	public void setPitch(float pitch) {
		mTts.setPitch(pitch);
	}

	public void setSpeechRate(float speechRate) {
		mTts.setSpeechRate(speechRate);
	}

	public void synthesizeText(String str) {
		Logger.T(TAG, " inside synthesizeText TTSGMSImplemetation.java="+str);
		// Null or empty text, or a call before a successful onInit, returns without raising any
		// event.
		if(str != null && !str.equalsIgnoreCase("") && isInitialized){
			
			HashMap<String, String> myHashRender = new HashMap<String, String>();
			// The text itself is the utterance id, so the listener callbacks receive the spoken
			// text as utteranceId.
			myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
					str);

			String exStoragePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			File appTmpPath = new File(exStoragePath);
			appTmpPath.mkdirs();
			String tempFilename = "tmpaudio.wav";
			tempDestFile = appTmpPath.getAbsolutePath() + "/" + tempFilename;
			// synthesizeToFile only queues the work; playback begins later in onDone, once the
			// file is written.
			mTts.synthesizeToFile(str, myHashRender, tempDestFile);
			// onStartEvent is raised here when synthesis is queued, and again when the player
			// starts.
			TTSSpeechSynthesis.getInstance().onStartEvent();
		}
		
	}
	

	UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {

		@Override
		public void onStart(String utteranceId) {
			Logger.T(TAG, "Synthesis onStart ( utteranceId :" + utteranceId
					+ " ) ");
		}

		@Override
		public void onError(String utteranceId) {
			Logger.T(TAG, "Synthesis  onError ( utteranceId :" + utteranceId
					+ " ) ");
			TTSSpeechSynthesis.getInstance().onErrorEvent();
		}

		@Override
		public void onDone(String utteranceId) {
			Logger.T(TAG, "Synthesis onDone ( utteranceId :" + utteranceId
					+ " ) ");
			try {
				ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();

				// The match ignores case, so "stream_music" selects STREAM_MUSIC. A missing or
				// unknown value also gives STREAM_MUSIC, so only STREAM_VOICE_CALL changes the
				// stream.
				if (mConfigData.getStringConfigValue("audiostreamtype") != null) {
					if (mConfigData.getStringConfigValue("audiostreamtype").equalsIgnoreCase("STREAM_VOICE_CALL")) {
				
						Logger.T(TAG, "inside TTS Speechsynthesis STREAM_VOICE_CALL");
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
					} else if (mConfigData
							.getStringConfigValue("audiostreamtype")
							.equalsIgnoreCase("STREAM_MUSIC")) {
					
						Logger.T(TAG, "inside TTS Speechsynthesis STREAM_MUSIC");
						mMediaPlayer
								.setAudioStreamType(AudioManager.STREAM_MUSIC);
					} else {
						Logger.T(TAG, "inside TTS Speechsynthesis invalid value stream type");
						mMediaPlayer
								.setAudioStreamType(AudioManager.STREAM_MUSIC);
					}
				} else {
				
					Logger.T(TAG, "inside TTS Speechsynthesis stream type is null");
					mMediaPlayer
							.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}

				// A failure here is logged and skipped; the listeners below are still attached.
				mMediaPlayer.setDataSource(tempDestFile);
				mMediaPlayer.prepareAsync();
			} catch (Exception e) {
				Logger.E(TAG, "Error in mediaplayer release"+e.getMessage());
				e.printStackTrace();
			}
			// Listeners are attached after prepareAsync and replaced on each utterance.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					Logger.T(TAG, "EBVoice Mediaplayer completed");					
					TTSSpeechSynthesis.getInstance().onDoneEvent();
					// stop followed by reset puts the player back into the idle state, ready for
					// the next setDataSource.
					mp.stop();
					mp.reset();
				}
			});

			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(final MediaPlayer mp) {
					Logger.T(TAG, "EBVoice Mediaplayer started");
					if (delayAsrToTts > 0) {
						Logger.T(TAG,"EBVoice Mediaplayer started with delayAsrToTts- "+delayAsrToTts);
						// A new Timer is created for each delayed start, and playback begins on
						// that timer's thread.
						new Timer().schedule(new TimerTask() {
							@Override
							public void run() {
								mp.start();
								TTSSpeechSynthesis.getInstance().onStartEvent();
							}
						}, delayAsrToTts);
					} else {
						Logger.T(TAG,
								"EBVoice Mediaplayer started without any delay ");
						mp.start();
						TTSSpeechSynthesis.getInstance().onStartEvent();
					}					
				}
			});
		}
	};

	@Override
	public void setVolume(float volume) {
		// The same level is applied to both channels; it affects only the player.
		mMediaPlayer.setVolume(volume, volume);

	}

    @Override
    public void pause() {
        Logger.T(TAG, "Inside pause method TTSGMSImplementation");
        try{
        	mMediaPlayer.pause();
        	// The position is saved and sought to so that resume continues from the same point.
        	length = mMediaPlayer.getCurrentPosition();
        	mMediaPlayer.seekTo(length);
        	TTSSpeechSynthesis.getInstance().onPauseEvent();
        }catch(Exception e)
        {
        	Logger.T(TAG, "Exception found while pausing and seeking media player");
        }

    }

    @Override
    public void cancel() {
        Logger.T(TAG, "Inside cancel method TTSGMSImplementation");
        // onCancelEvent is raised only if the player reports it is not playing after the reset.
        mMediaPlayer.reset();
        if (!mMediaPlayer.isPlaying()) {
            TTSSpeechSynthesis.getInstance().onCancelEvent();
        }
}


    @Override
    public void resume() {
        Logger.T(TAG, "Inside resume method TTSGMSImplementation");
        try{
        	// Any exception is logged and no resume event is sent.
        	mMediaPlayer.start();
        	TTSSpeechSynthesis.getInstance().onResumeEvent();
        	
        }catch(Exception e)
        {
        	Logger.T(TAG, "Exception found while starting media player");
        }                

    }

    @Override
    public boolean isSpeaking() {
        // Reports player state only, so it is false while a file is still being synthesized.
        return mMediaPlayer.isPlaying();

    }
    
    @Override
	public HashMap<String, String> getVoice() {
		HashMap<String, String> myMap = new HashMap<String, String>();
		// Keys are locale display names, so voices that share a locale collapse into one entry and
		// the last one wins. For example, two en_US voices yield a single "English (United
		// States)" → "en_US" entry.
		Set<Voice> voices = mTts.getVoices();	
		Iterator<Voice> iter = voices.iterator();
		while(iter.hasNext())
		{
			Voice tempVal = iter.next();
			myMap.put(tempVal.getLocale().getDisplayName(), tempVal.getLocale().toString());
		}
		return myMap;
	}

}
