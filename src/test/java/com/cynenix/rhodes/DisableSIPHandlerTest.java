/*
 * Starts the activity with disableallime=1 and a chosen default input method, then checks what the
 * app does to the keyboard on resume and pause. Keyboard requests are read back from the
 * broadcasts Robolectric records, and the fake service's uiSettings shows what was asked of it.
 * Each test first resets the handler's statics and the license flag, so that state from an earlier
 * test does not carry over.
 */
package com.cynenix.rhodes;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.symbol.enterprisebrowser.EBLicense;
import com.symbol.mxmf.MxFrameworkService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DisableSIPHandlerTest {

	/**
	 * Input method ids take the form package/class, the same form the secure settings use.
	 */
	private static final String EKB = "com.symbol.mxmf.csp.enterprisekeyboard/com.android.inputmethod.latin.LatinIME";
	private static final String GOOGLE = "com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME";

	@Before
	public void device() throws Exception {
		DisableSIPHandler.disableSIPHandler = null;
		DisableSIPHandler.mCurrentDefaultInputMethod = "";
		EBLicense.readFromConfigFlag = false;
		writeConfig("disableallime=1");
		installDeviceManagement("7.1");
	}

	private static void setDefaultInputMethod(String method) {
		// Both keyboards are listed as enabled, joined by ':', and the given one becomes the
		// default.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, EKB + ":" + GOOGLE);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, method);
	}

	/**
	 * What the enterprise keyboard was asked, in order: true to enable, false to disable.
	 */
	private static List<Boolean> keyboardSwitches() {
		// Only broadcasts with the keyboard update action and an ENABLE extra count. Because the
		// extra is checked to be present, the default value of true is never used.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> "com.symbol.ekb.api.ACTION_UPDATE".equals(intent.getAction()) && intent.hasExtra("ENABLE"))
				.map(intent -> intent.getBooleanExtra("ENABLE", true)).collect(Collectors.toList());
	}

	@Test
	public void theEnterpriseKeyboardIsDisabledOnResumeAndEnabledOnPause() throws Exception {
		setDefaultInputMethod(EKB);
		ActivityController<RhodesActivity> controller = launch();
		// The resume after launch yields one request, to disable. Its package is checked to be the
		// keyboard's.
		waitFor(() -> keyboardSwitches().size() == 1);
		assertEquals(Boolean.FALSE, keyboardSwitches().get(0));
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> intent.hasExtra("ENABLE")).findFirst().get();
		assertEquals("com.symbol.mxmf.csp.enterprisekeyboard", sent.getPackage());

		// Pausing asks for the keyboard to be enabled again, which makes a second request.
		controller.pause();
		waitFor(() -> keyboardSwitches().size() == 2);
		assertEquals(Boolean.TRUE, keyboardSwitches().get(1));
	}

	@Test
	public void withAHardwareKeyboardAndVersion8TheServiceHidesTheKeyboard() throws Exception {
		// Reinstalling the service at 8.0 and adding a hardware keyboard qualifier routes the app
		// through the service's ShowVirtualKeyBoard setting. The test expects "2" after launch,
		// "1" after pause, and no keyboard broadcasts.
		installDeviceManagement("8.0");
		RuntimeEnvironment.setQualifiers("+keysexposed-qwerty");
		setDefaultInputMethod(EKB);
		ActivityController<RhodesActivity> controller = launch();
		waitFor(() -> "2".equals(MxFrameworkService.uiSettings.get("ShowVirtualKeyBoard")));
		controller.pause();
		waitFor(() -> "1".equals(MxFrameworkService.uiSettings.get("ShowVirtualKeyBoard")));
		assertTrue(keyboardSwitches().isEmpty());
	}

	@Test
	public void anotherDefaultKeyboardIsKeptAndLeftAlone() throws Exception {
		setDefaultInputMethod(GOOGLE);
		ActivityController<RhodesActivity> controller = launch();
		// When another keyboard is the default, the handler records it, sends no requests, and
		// leaves it unchanged after pause.
		waitFor(() -> GOOGLE.equals(DisableSIPHandler.mCurrentDefaultInputMethod));
		controller.pause();
		waitFor(() -> EBLicense.isPaused);
		assertEquals(GOOGLE, DisableSIPHandler.mCurrentDefaultInputMethod);
		assertTrue(keyboardSwitches().isEmpty());
	}

	@Test
	public void aDisabledKeyboardAtResumeIsRestoredFromTheSavedOne() throws Exception {
		setDefaultInputMethod(EKB);
		ActivityController<RhodesActivity> controller = Robolectric.buildActivity(RhodesActivity.class).create();
		// The default changes to "a/a" between create and the later lifecycle calls. The pause
		// still enables the keyboard, and the saved method remains the one seen at create.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "a/a");
		controller.start().resume().visible();
		waitFor(() -> EBLicense.isPaused == false);
		controller.pause();
		waitFor(() -> keyboardSwitches().size() == 1);
		assertEquals(Boolean.TRUE, keyboardSwitches().get(0));
		assertEquals(EKB, DisableSIPHandler.mCurrentDefaultInputMethod);
	}

	@Test
	public void withNothingSavedTheGoogleKeyboardIsTheFallback() throws Exception {
		// With no keyboard ever saved and an unknown default, pausing leaves the GOOGLE id as the
		// current method and sends no keyboard broadcast.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, "a/a");
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "a/a");
		ActivityController<RhodesActivity> controller = launch();
		waitFor(() -> EBLicense.isPaused == false);
		controller.pause();
		waitFor(() -> GOOGLE.equals(DisableSIPHandler.mCurrentDefaultInputMethod));
		assertTrue(keyboardSwitches().isEmpty());
	}
}
