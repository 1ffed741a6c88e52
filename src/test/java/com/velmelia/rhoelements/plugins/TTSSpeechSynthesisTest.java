/*
 * Tests the page's text-to-speech interface, "EBVoice". speak takes JSON with text, pitch, rate,
 * lang and volume, and the text is synthesized to a file by the shadow TextToSpeech. Speech start
 * and end reach the page as gms.onstart and gms.onend javascript: URLs, and getVoices answers with
 * a JSON array. Before each test, @Before clears the plugin's static singletons so each launch
 * builds them anew. engineReady must run before speech is checked, because the engine counts as
 * started only once its init listener has been called with SUCCESS.
 */
package com.velmelia.rhoelements.plugins;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TTSSpeechSynthesisTest {

	@Before
	public void newProcess() throws Exception {
		// These statics outlive a test in the same JVM. The VoiceWedge test also calls this method
		// part way through, so that its second launch starts from nothing.
		clearStatics(TTSSpeechSynthesis.class, "speechSynthesis", "ttsVoiceManager", "isConfigPropertiesApplied");
		clearStatics(TTSGmsManager.class, "gmsManager", "gmsImplementation");
		clearStatics(TTSGmsImplementation.class, "ttsGmsImplementation");
		clearStatics(TTSVoiceWedgeManager.class, "ttsVoiceWedgeManager");
		clearStatics(TTSVoiceWedgeImplementation.class, "voiceWedgeImplementation");
		// The locales that lang and ttslanguage select in these tests, registered as available to
		// the shadow engine.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
	}

	/**
	 * The engine finishes its start-up, as the TextToSpeech service calls back.
	 */
	private static TextToSpeech engineReady() {
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Calls the listener the plugin gave when it created the engine, with SUCCESS. Configured
		// properties and the welcome text are checked only after this call.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return engine;
	}

	private static Bundle engineParams(TextToSpeech engine) throws Exception {
		// mParams is a private Bundle in TextToSpeech holding pitch and rate. It is read by
		// reflection because there is no public getter.
		Field params = TextToSpeech.class.getDeclaredField("mParams");
		params.setAccessible(true);
		return (Bundle) params.get(engine);
	}

	@Test
	public void aPageSpeaksAndHearsTheStartAndTheEnd() throws Exception {
		writeConfig("ttsenabled=1");
		launch();
		TextToSpeech engine = engineReady();
		TTSSpeechSynthesis page = (TTSSpeechSynthesis) shadowWebView().getJavascriptInterface("EBVoice");

		// Values are JSON strings, and lang uses the underscore form, "en_US", which must come out
		// as Locale.US.
		page.speak("{\"text\":\"hello\",\"pitch\":\"1.5\",\"rate\":\"0.8\",\"lang\":\"en_US\",\"volume\":\"0.5\"}");
		assertEquals("hello", shadowOf(engine).getLastSynthesizeToFileText());
		// Pitch 1.5 shows as 150 and rate 0.8 as 80, because the engine keeps each multiplied by
		// 100.
		assertEquals(150, engineParams(engine).getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(80, engineParams(engine).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
		assertEquals(Locale.US, shadowOf(engine).getCurrentLanguage());
		waitFor(() -> "javascript:gms.onstart();".equals(shadowWebView().getLastLoadedUrl()));

		// Registers the synthesized file with the shadow media player as 1000 ms long with no
		// preparation delay, so playing it can end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shadowOf(engine).getLastSynthesizeToFile().getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// onDone tells the plugin the file for "hello" is written. Idling the main looper for 2 s
		// then lets the 1 s playback finish and the end reach the page.
		shadowOf(engine).getUtteranceProgressListener().onDone("hello");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> shadowWebView().getLastLoadedUrl().startsWith("javascript:gms.onend({'elapsedTime':'"));
	}

	@Test
	public void theWelcomeTextAndConfiguredPropertiesApplyOnceTheEngineIsReady() throws Exception {
		writeConfig("ttsenabled=1", "welcometext=welcome", "ttspitch=0.5", "ttsrate=2", "ttslanguage=fr_FR");
		launch();
		TextToSpeech engine = engineReady();
		// The welcome text is spoken once the engine is ready, with no call from the page.
		assertEquals("welcome", shadowOf(engine).getLastSynthesizeToFileText());
		assertEquals(Locale.FRANCE, shadowOf(engine).getCurrentLanguage());
		// ttspitch 0.5 becomes 50 and ttsrate 2 becomes 200, the same ×100 scale as a page's
		// values.
		assertEquals(50, engineParams(engine).getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(200, engineParams(engine).getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
	}

	@Test
	public void theVoiceWedgePreferenceAndAnAbsentSwitchSpeakThroughNoEngine() throws Exception {
		// With the voicewedge preference no TextToSpeech is created. The page gets false from
		// isSpeaking and an empty string from getVoices.
		writeConfig("ttsenabled=1", "ttsenginepreference=voicewedge");
		launch();
		TTSSpeechSynthesis page = (TTSSpeechSynthesis) shadowWebView().getJavascriptInterface("EBVoice");
		page.speak("{\"text\":\"hello\"}");
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertFalse(page.isSpeaking());
		assertEquals("", page.getVoices());

		newProcess();
		// No settings at all, so ttsenabled is absent. The interface is still exposed, but speak
		// and cancel reach no engine.
		writeConfig();
		launch();
		page = (TTSSpeechSynthesis) shadowWebView().getJavascriptInterface("EBVoice");
		page.speak("{\"text\":\"hello\"}");
		page.cancel();
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("", page.getVoices());
	}

	@Test
	public void aPageStartCancelsSpeechWhenConfigured() throws Exception {
		writeConfig("ttsenabled=1", "disablettsduringnavigation=1");
		launch();
		engineReady();
		TTSSpeechSynthesis page = (TTSSpeechSynthesis) shadowWebView().getJavascriptInterface("EBVoice");
		page.speak("{\"text\":\"hello\"}");
		waitFor(() -> "javascript:gms.onstart();".equals(shadowWebView().getLastLoadedUrl()));

		// Calls the WebViewClient callback directly as the start of a navigation. With
		// disablettsduringnavigation set, the current speech must end and the page gets gms.onend.
		shadowWebView().getWebViewClient().onPageStarted(webView(), "file:///next.html", null);
		waitFor(() -> shadowWebView().getLastLoadedUrl().startsWith("javascript:gms.onend({'elapsedTime':'"));
	}

	@Test
	public void theVoicesComeAsAJsonArray() throws Exception {
		writeConfig("ttsenabled=1");
		launch();
		engineReady();
		// The voice is added after the engine is ready, and getVoices must list it.
		ShadowTextToSpeech.addVoice(new Voice("en-us-x", Locale.US, Voice.QUALITY_HIGH, Voice.LATENCY_LOW, false, null));
		TTSSpeechSynthesis page = (TTSSpeechSynthesis) shadowWebView().getJavascriptInterface("EBVoice");
		JSONArray voices = new JSONArray(page.getVoices());
		assertEquals(1, voices.length());
		// Locale.US appears in its toString form, "en_US", both as the voice's lang and as the
		// default.
		assertEquals("en_US", voices.getJSONObject(0).getString("lang"));
		assertEquals("en_US", voices.getJSONObject(0).getString("default"));
	}
}
