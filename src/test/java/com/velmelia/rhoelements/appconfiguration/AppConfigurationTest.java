/*
 * Tests the exchange with the configuration utility, which goes both ways through broadcasts. The
 * app announces itself, asks the keyboard service for its layouts, and reports the page URL, the
 * page source and the focused field. When the utility saves a field, the app writes it to the
 * profile file and injects its scripts on the next load. Remote touch commands become delayed
 * taps, swipes, key strings and navigation keys. Every outgoing value is read back from
 * Robolectric's record of sent broadcasts, and incoming ones are delivered by idling the main
 * looper.
 */
package com.velmelia.rhoelements.appconfiguration;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.InputEvent;
import android.view.MotionEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppConfigurationTest {

	/**
	 * The input system, keeping the action of each touch injected into the app; keys pass.
	 */
	@Implements(className = "android.hardware.input.InputManagerGlobal", isInAndroidSdk = false)
	public static class InjectedTouches extends ShadowInputManagerGlobal {
		/**
		 * The list is synchronized because the test reads it while injection may run on another
		 * thread; it is static, so the test clears it itself between steps.
		 */
		static final List<Integer> actions = Collections.synchronizedList(new ArrayList<Integer>());

		@Implementation
		protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
			if (event instanceof MotionEvent) {
				actions.add(((MotionEvent) event).getAction());
			}
			// Returning true for every event, keys included, reports each injection as successful.
			return true;
		}
	}

	/**
	 * Every value the app sent the utility under this key, in order.
	 */
	private static List<String> utilityGot(String key) {
		// The broadcast record covers everything sent since launch, so each call returns the full
		// history for the key, not just the newest value.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> AppConfigurationManager.ACTION_TO_UTILITY.equals(intent.getAction()) && intent.hasExtra(key))
				.map(intent -> intent.getStringExtra(key)).collect(Collectors.toList());
	}

	private static void utilitySends(String key, String value) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.symbol.enterprisebrowser.appconfiguration.FROM_UTILITY").putExtra(key, value));
		// Idling runs the app's receiver before returning, so the test can assert right after
		// sending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the callback shape the keyboard service replies with: a group name and an array of
	 * bundles that each hold one layout name.
	 */
	private static Bundle layoutGroup(String group, String... layouts) {
		Bundle[] names = new Bundle[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			names[i] = new Bundle();
			names[i].putString("LAYOUT_NAME", layouts[i]);
		}
		Bundle bundle = new Bundle();
		bundle.putString("LAYOUT_GROUP", group);
		bundle.putParcelableArray("LAYOUTS", names);
		return bundle;
	}

	private static boolean logged(String text) {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void theUtilityTrainsAFieldThatProductionThenServes() throws Exception {
		writeConfig("appConfigEnabled=1");
		launch();
		assertEquals(List.of("true"), utilityGot("configenabled"));

		utilitySends("onopen", "opened");
		// Opening the utility makes the app announce itself again, next to the announcement sent
		// at launch.
		assertEquals(List.of("true", "true"), utilityGot("configenabled"));

		utilitySends("trainingmode", "URL");
		// URL training mode makes the app ask the keyboard service for its layouts with a
		// PendingIntent, and the test answers by sending that intent.
		Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> "com.symbol.ekb.api.ACTION_GET".equals(intent.getAction())).findFirst().get();
		Bundle layouts = new Bundle();
		layouts.putParcelableArray("AVAILABLE_LAYOUTS", new Parcelable[] {layoutGroup("G", "A", "B")});
		((PendingIntent) ask.getParcelableExtra("CALLBACK_RESPONSE")).send(RuntimeEnvironment.getApplication(), 0, new Intent().putExtras(layouts));
		shadowOf(Looper.getMainLooper()).idle();
		// Each layout is named "group.layout", and the names are joined by the separator: group G
		// with A and B gives "G.A-EB_KB_SEPERATOR-G.B".
		assertEquals(List.of("G.A-EB_KB_SEPERATOR-G.B"), utilityGot("keyboardData"));

		String form = "file://" + writeFile(new File(appFolder(), "form.html"), "<input><input><input>").getAbsolutePath();
		playPage(form, "<input><input><input>");
		InputProfileHandlerTest.pageSendsSource("<input><input><input>");
		assertEquals(List.of(form), utilityGot("pageurl"));
		assertEquals(List.of("<input><input><input>"), utilityGot("pagesource"));
		DIJSInterface di = (DIJSInterface) shadowWebView().getJavascriptInterface("di");
		di.sendOnfocusElementID("2");
		assertEquals(List.of("2"), utilityGot("focusedelement"));

		// A save event is the field index, the separator and the settings. In URL mode the stored
		// entry gets "EBURL-" plus the page URL between the index and the settings.
		utilitySends("saveevent", "2EB_SEPERATOR" + InputProfileHandlerTest.FIELD_SETTINGS);
		File profile = new File(InputProfileHandler.mProfileDefFilePath);
		assertEquals("2EB_SEPERATOREBURL-" + form + "EB_SEPERATOR" + InputProfileHandlerTest.FIELD_SETTINGS,
				new String(Files.readAllBytes(profile.toPath()), StandardCharsets.UTF_8));
		playPage(form, "<input><input><input>");
		List<String> loads = InputProfileHandlerTest.pageSendsSource("<input><input><input>");
		// Loading the trained page again injects the focus handler numbered after the saved field.
		assertTrue(loads.get(0).contains("function myonfocus2(){"));
	}

	@Test
	public void trainingsForTwoPagesAreBothKeptAndPagesCanBeKeyedBySource() throws Exception {
		writeConfig("appConfigEnabled=1");
		launch();
		playPage("file:///one.html", "<input>");
		InputProfileHandlerTest.pageSendsSource("<input>");
		// The first save is keyed by URL. After the switch to source mode, the second save is
		// keyed by the page source "<input>", and both entries are kept, joined by the elements
		// separator.
		utilitySends("saveevent", "0EB_SEPERATOR{}");
		utilitySends("trainingmode", "PAGESRC");
		utilitySends("saveevent", "1EB_SEPERATOR{}");
		assertEquals("0EB_SEPERATOREBURL-file:///one.htmlEB_SEPERATOR{}EB_ELEMENTS_SEPERATOR1EB_SEPERATOR<input>EB_SEPERATOR{}",
				new String(Files.readAllBytes(new File(InputProfileHandler.mProfileDefFilePath).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	@Config(shadows = InjectedTouches.class)
	public void touchCommandsBecomeTapsSwipesKeysAndNavbarKeys() throws Exception {
		writeConfig("appConfigEnabled=1");
		launch();
		// The logged position is twice the one sent, so 10,20 appears as 20.0 and 40.0. The
		// trailing " HTTP/1.1" is part of the command text the app parses.
		utilitySends("swipetouch", "x1=10&y1=20&x2=12&y2=21 HTTP/1.1");
		// The touch is not run in the receiver itself; it fires only after the main looper has
		// moved about 600 ms forward.
		assertFalse(logged("touchNow-posx-  20.0posy:-  40.0"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(logged("touchNow-posx-  20.0posy:-  40.0"));
		// One tap injects two motion events, a down and then an up.
		waitFor(() -> InjectedTouches.actions.size() == 2);

		ShadowLog.clear();
		InjectedTouches.actions.clear();
		utilitySends("swipetouch", "x1=30&y1=40&x2=30&y2=40 HTTP/1.1");
		// Two identical taps sent back to back produce only one logged touch, as counted below.
		utilitySends("swipetouch", "x1=30&y1=40&x2=30&y2=40 HTTP/1.1");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(1, ShadowLog.getLogs().stream().filter(log -> log.msg.contains("touchNow-posx-  60.0posy:-  80.0")).count());
		waitFor(() -> InjectedTouches.actions.size() == 2);
		assertEquals(List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), InjectedTouches.actions);

		// A start and end 190 pixels apart are handled as a swipe rather than a tap.
		utilitySends("swipetouch", "x1=10&y1=20&x2=200&y2=20 HTTP/1.1");
		waitFor(() -> logged("inside TouchEvent swipeNow"));
		// charVal sends the characters as key events instead of a touch, and navbar sends a
		// navigation key.
		utilitySends("swipetouch", "charVal=a HTTP/1.1");
		assertTrue(logged("sendKeyEventString-KeyEventvalue a"));
		utilitySends("swipetouch", "navbar=back HTTP/1.1");
		waitFor(() -> logged("Navbar after sending back key"));
	}
}
