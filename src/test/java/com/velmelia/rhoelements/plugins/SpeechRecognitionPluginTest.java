/*
 * Tests speech recognition that a page drives through the "meta" JavaScript interface under the
 * key "SpeechRecognition". Config settings and page settings choose the language, the number of
 * alternatives, interim results and continuous listening. The tests check these in the intent
 * given to the newest SpeechRecognizer. Results and errors that the shadow recognizer triggers
 * must come back to the page as javascript: URLs calling asr.onresult or asr.onerror. Other
 * effects are checked through messages logged under the tag EBZASR.
 */
package com.velmelia.rhoelements.plugins;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.velmelia.rhoelements.MetaReceiver;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionPluginTest {

	@Before
	public void deviceWithARecognitionService() {
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "com.example.recognizer";
		service.serviceInfo.name = "com.example.recognizer.Service";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
	}

	/**
	 * A page's setting, through the "meta" bridge.
	 */
	private static void pageSets(String meta) {
		((MetaReceiver) shadowWebView().getJavascriptInterface("meta")).setMeta("SpeechRecognition", meta);
	}

	/**
	 * The intent last passed to the newest recognizer. It is null until recognition has started,
	 * which the waitFor calls rely on.
	 */
	private static Intent listening() {
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent();
	}

	/**
	 * Builds the bundle that onResults and onPartialResults carry, with the alternatives in the
	 * given order under RESULTS_RECOGNITION.
	 */
	private static Bundle heard(String... alternatives) {
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(alternatives)));
		return results;
	}

	/**
	 * Matches on a substring of each captured message under the EBZASR tag, so a fragment of a
	 * longer message is enough.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("EBZASR").stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void aPageStartsListeningAndGetsTheResult() throws Exception {
		writeConfig("asrenabled=1", "asrlanguage=en-US", "asrmaxalternatives=3");
		launch();
		pageSets("start");
		waitFor(() -> listening() != null);
		assertEquals("en-US", listening().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		assertEquals(3, listening().getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
		// The default given to each getter is the opposite of the expected value, so an extra that
		// was never set fails the check.
		assertFalse(listening().getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true));
		assertTrue(listening().getBooleanExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, false));

		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("hello world", "yellow world"));
		// The transcript is the first alternative, every alternative is listed, and a final result
		// has isFinal true.
		waitFor(() -> ("javascript:asr.onresult({\"transcript\":\"hello world\",\"alternatives\":[\"hello world\",\"yellow world\"],"
				+ "\"isFinal\":true});").equals(shadowWebView().getLastLoadedUrl()));
	}

	@Test
	public void settingsFromThePageActOnTheEngine() throws Exception {
		writeConfig("asrenabled=1");
		launch();
		pageSets("lang:de-DE");
		// "abc" is not a number, and the intent at 236 shows 1 result in its place.
		pageSets("maxalternatives:abc");
		pageSets("interimResults:true");
		pageSets("continuous:true");
		pageSets("start");
		waitFor(() -> listening() != null);
		Intent first = listening();
		assertEquals("de-DE", first.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		assertEquals(1, first.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
		assertTrue(first.getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));

		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(heard("hel"));
		// With interimResults on, a partial result reaches the page with isFinal false.
		waitFor(() -> shadowWebView().getLastLoadedUrl().contains("\"isFinal\":false"));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("hello"));
		// With continuous on, a final result starts a new listen with a new intent object, so the
		// test compares identity against the first intent.
		waitFor(() -> listening() != first);

		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		// ERROR_NO_MATCH is 7, and the page gets that code as is.
		waitFor(() -> "javascript:asr.onerror({\"error\":7});".equals(shadowWebView().getLastLoadedUrl()));
		// Stop and abort are sent from another thread, as calls through a page's JavaScript bridge
		// arrive off the main thread. join then waits until both calls have returned.
		Thread page = new Thread(() -> {
			pageSets("stop");
			pageSets("abort");
		});
		page.start();
		page.join();
		// Runs whatever the plugin posted to the main looper, so the log checks see the stop and
		// the cancel.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("after calling stopRecognition"));
		assertTrue(logged("abort-after calling cancelRecognition"));
	}

	@Test
	public void theVoiceWedgeEngineLeavesRecognitionOff() throws Exception {
		writeConfig("asrenabled=1", "asrengine=VoiceWedge");
		launch();
		pageSets("start");
		// With the VoiceWedge engine no SpeechRecognizer is ever created, even after start.
		assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		assertTrue(logged("onSetting -SpeechRecognition not avaiable return."));
	}

	@Test
	public void aPageStartCancelsListeningWhenConfigured() throws Exception {
		writeConfig("asrenabled=1", "disableasrduringnavigation=1");
		launch();
		pageSets("start");
		// The WebViewClient callback is called directly to stand for the start of a navigation.
		// With disableasrduringnavigation set, that must cancel recognition.
		shadowWebView().getWebViewClient().onPageStarted(webView(), "file:///next.html", null);
		assertTrue(logged("disableasrduringnavigation is enabled-after calling cancelRecognition"));
	}
}
