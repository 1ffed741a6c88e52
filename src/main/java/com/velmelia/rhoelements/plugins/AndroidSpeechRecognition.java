/*
 * Keeps the recognition settings in fields and builds a fresh recognizer intent from them on every
 * start, so a changed setting takes effect at the next start. The recognizer is created, started,
 * cancelled and stopped through the UI thread, and this object is its listener. Final results,
 * partial results when interim results are on, and errors are turned into JSON and run on the page
 * as javascript: URLs through the core. In continuous mode, each final result starts listening
 * again.
 */
package com.velmelia.rhoelements.plugins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.util.PerformOnUiThread;
import com.velmelia.rhoelements.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The default speech engine, over android.speech.SpeechRecognizer. Results reach the page as
 * asr.onresult({transcript, alternatives, isFinal}) and errors as asr.onerror({error}).
 */
public class AndroidSpeechRecognition extends SpeechRecognitionBase implements RecognitionListener {

	private static final String TAG = "EBZASR";
	private SpeechRecognizer mRecognizer = null;
	private String mLanguage = null;
	private String mLanguageModel = RecognizerIntent.LANGUAGE_MODEL_FREE_FORM;
	private String mPrompt = null;
	/**
	 * Stored as a long, but cast to int when the intent is built.
	 */
	private long mMaxAlternatives = 1;
	private boolean mContinuous = false;
	private boolean mInterimResults = false;
	/**
	 * Offline recognition is preferred unless setOfflineMode(false) is called.
	 */
	private boolean mPreferOffline = true;

	@Override
	public boolean initialiseSpeechRecognizer() {
		final Context context = RhodesActivity.getContext();
		// Returns false and creates nothing when the device has no recognition service.
		if (!SpeechRecognizer.isRecognitionAvailable(context)) {
			Logger.W(TAG, "No speech recognition service on this device");
			return false;
		}
		// The recognizer is created and given this listener through PerformOnUiThread, and the
		// start, cancel and stop calls below go the same way.
		PerformOnUiThread.exec(new Runnable() {
			public void run() {
				mRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
				mRecognizer.setRecognitionListener(AndroidSpeechRecognition.this);
			}
		});
		return true;
	}

	@Override
	public void destroySpeechRecognizer() {
		mRecognizer.destroy();
	}

	@Override
	public void setServiceURI(String strServiceURI) {
		// This engine has no service endpoint, so the URI is only logged.
		Logger.T(TAG, "The Android recognizer takes no service URI");
	}

	@Override
	public void setLanguage(String strLanguage) {
		mLanguage = strLanguage;
	}

	@Override
	public void setContinuousMode(boolean bContinuousMode) {
		mContinuous = bContinuousMode;
	}

	@Override
	public void setMaxAlternatives(long maxAlt) {
		mMaxAlternatives = maxAlt;
	}

	@Override
	public void setInterimResults(boolean bInterimResults) {
		mInterimResults = bInterimResults;
	}

	@Override
	public void setLanguageModel(String strLanguageModel) {
		mLanguageModel = strLanguageModel;
	}

	@Override
	public void setOfflineMode(boolean bOfflineModeEnabled) {
		mPreferOffline = bOfflineModeEnabled;
	}

	@Override
	public void setExtraPrompt(String strExtraPrompt) {
		mPrompt = strExtraPrompt;
	}

	@Override
	public void startRecognition() {
		PerformOnUiThread.exec(new Runnable() {
			public void run() {
				mRecognizer.startListening(recognizerIntent());
			}
		});
	}

	@Override
	public void cancelRecognition() {
		PerformOnUiThread.exec(new Runnable() {
			public void run() {
				mRecognizer.cancel();
			}
		});
	}

	@Override
	public void stopRecognition() {
		PerformOnUiThread.exec(new Runnable() {
			public void run() {
				mRecognizer.stopListening();
			}
		});
	}

	private Intent recognizerIntent() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, RhodesActivity.getContext().getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, mLanguageModel);
		// Language and prompt are left out of the intent until they are set.
		if (mLanguage != null) {
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, mLanguage);
		}
		if (mPrompt != null) {
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, mPrompt);
		}
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, (int) mMaxAlternatives);
		// Partial results are requested only when interim results are on, which matches the check
		// in onPartialResults.
		intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, mInterimResults);
		intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, mPreferOffline);
		return intent;
	}

	private void sendToPage(String event, JSONObject data) {
		Common.getElementsCore().navigate("javascript:asr." + event + "(" + data + ");");
	}

	private void sendResult(Bundle results, boolean isFinal) {
		// A bundle without a non-empty RESULTS_RECOGNITION list sends nothing to the page.
		ArrayList<String> alternatives = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (alternatives == null || alternatives.isEmpty()) {
			return;
		}
		try {
			// The first alternative becomes the transcript. For a final ["hi","high"], the page
			// gets asr.onresult with transcript "hi", both alternatives, and isFinal true.
			sendToPage("onresult", new JSONObject().put("transcript", alternatives.get(0))
					.put("alternatives", new JSONArray(alternatives)).put("isFinal", isFinal));
		} catch (Exception e) {
			Logger.E(TAG, "Result not sent: " + e.getMessage());
		}
	}

	@Override
	public void onResults(Bundle results) {
		sendResult(results, true);
		// Continuous mode restarts listening with a freshly built intent after each final result,
		// so settings changed since the last start apply.
		if (mContinuous) {
			mRecognizer.startListening(recognizerIntent());
		}
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		if (mInterimResults) {
			sendResult(partialResults, false);
		}
	}

	@Override
	public void onError(int error) {
		try {
			// The numeric error code is passed to the page unchanged, as the error field.
			sendToPage("onerror", new JSONObject().put("error", error));
		} catch (Exception e) {
			Logger.E(TAG, "Error not sent: " + e.getMessage());
		}
	}

	/**
	 * The remaining listener callbacks are not used.
	 */
	@Override public void onReadyForSpeech(Bundle params) {}
	@Override public void onBeginningOfSpeech() {}
	@Override public void onRmsChanged(float rmsdB) {}
	@Override public void onBufferReceived(byte[] buffer) {}
	@Override public void onEndOfSpeech() {}
	@Override public void onEvent(int eventType, Bundle params) {}
}
