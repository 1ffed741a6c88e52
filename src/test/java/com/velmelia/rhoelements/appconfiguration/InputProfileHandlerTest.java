/*
 * Covers how a trained input profile becomes JavaScript injected into a page. Each test writes a
 * profile file of numbered fields, launches the app, plays a page and has the page send its source
 * through the "di" bridge. It then collects each javascript: URL the web view loads while the main
 * looper drains. The matched field gets a focus and blur script built from its TTS, scanner,
 * keyboard, printer and formatting settings, followed by a keyboard script that carries the field
 * index. Unmatched pages get only the keyboard script, with an empty index.
 */
package com.velmelia.rhoelements.appconfiguration;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputProfileHandlerTest {

	/**
	 * Field settings for every feature: TTS text "hi", scanner SCN1 with code128, keyboard layout
	 * "G.L", a USB printer and autotab. The assertions look for pieces of the script built from
	 * these values.
	 */
	static final String FIELD_SETTINGS = "{\"TTS\":{\"enabled\":\"true\",\"text\":\"hi\"},\"Scanner\":{\"scannertype\":\"SCN1\",\"enabled\":\"true\","
			+ "\"code128\":\"true\"},\"KEYBOARD\":{\"layoutname\":\"G.L\"},\"PRINTER\":{\"enabled\":\"true\",\"printerType\":\"usb\",\"printScript\":\"'^XA^XZ'\"},"
			+ "\"InputFormatting\":{\"enabled\":\"true\",\"autotab\":\"true\"}}";

	private static String formUrl() {
		return "file://" + new File(appFolder(), "form.html").getAbsolutePath();
	}

	/**
	 * Starts the app with one trained field on each of these pages, numbered from 0.
	 */
	private static void startWithProfile(String... pages) throws Exception {
		StringBuilder profile = new StringBuilder();
		for (int i = 0; i < pages.length; i++) {
			// Each entry is index, separator, page key and separator, then the settings, and
			// entries are joined by the elements separator. With two pages the text starts
			// "0EB_SEPERATOR" and the second entry starts "EB_ELEMENTS_SEPERATOR1EB_SEPERATOR".
			profile.append(i == 0 ? "" : "EB_ELEMENTS_SEPERATOR").append(i).append("EB_SEPERATOR").append(pages[i]).append("EB_SEPERATOR").append(FIELD_SETTINGS);
		}
		// The profile is written before launch so the app reads it at startup.
		writeFile(new File(appFolder(), "appconfiguration.txt"), profile.toString());
		writeConfig();
		launch();
	}

	/**
	 * The page hands its source to the "di" bridge (on the bridge's own thread, as a web view
	 * calls it); returns each URL the web view then loads, in order.
	 */
	static List<String> pageSendsSource(String source) throws Exception {
		DIJSInterface di = (DIJSInterface) shadowWebView().getJavascriptInterface("di");
		// The bridge runs on its own thread as it would under a web view. Joining it first ensures
		// all the work it posts is already queued on the main looper.
		Thread bridge = new Thread(() -> di.sendWebPageSource(source));
		bridge.start();
		bridge.join();
		List<String> loads = new ArrayList<String>();
		String last = shadowWebView().getLastLoadedUrl();
		// Tasks run one at a time and each change of the last-loaded URL is recorded, so a load
		// that a later one in the same drain would overwrite is still seen.
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			if (!shadowWebView().getLastLoadedUrl().equals(last)) {
				last = shadowWebView().getLastLoadedUrl();
				loads.add(last);
			}
		}
		return loads;
	}

	@Test
	public void aTrainedFieldGetsItsScriptsWhenItsPageLoads() throws Exception {
		startWithProfile("EBURL-" + formUrl());
		playPage(formUrl(), "<input>");
		// Once the page finishes, the app loads a script ending in a call that sends the page
		// source back to the bridge, which drives the rest of the flow.
		assertTrue(shadowWebView().getLastLoadedUrl().endsWith("di.sendWebPageSource(webPageSrc);"));

		List<String> loads = pageSendsSource("<input>");
		// A matched page loads the field script first and then the keyboard script, which carries
		// the field index.
		assertEquals(2, loads.size());
		String field = loads.get(0);
		assertTrue(field.startsWith("javascript:var myASRobj;"));
		assertTrue(field.contains("function myonfocus0(){"));
		assertTrue(field.contains("utterThis.text='hi';"));
		assertTrue(field.contains("friendlyName=='SCN1'"));
		assertTrue(field.contains("mySCANNERobj.code128=true;"));
		// The layout name "G.L" is split at the dot into group G and layout L.
		assertTrue(field.contains("{'CURRENT_LAYOUT_GROUP' : 'G', 'CURRENT_LAYOUT_NAME':'L'}"));
		assertTrue(field.contains("autotab0=true;"));
		assertTrue(field.contains("function myonblur0(){"));
		assertTrue(field.contains("console.log('printer onblur');autoenter0= false;"));
		assertTrue(loads.get(1).startsWith("javascript:var str= '0' ; "));
	}

	@Test
	public void anotherPageGetsOnlyTheKeyboardScript() throws Exception {
		startWithProfile("EBURL-" + formUrl());
		playPage("file:///other.html", "<input>");
		List<String> loads = pageSendsSource("<input>");
		assertEquals(1, loads.size());
		// A page with no trained field still gets the keyboard script, with an empty index.
		assertTrue(loads.get(0).startsWith("javascript:var str= '' ; "));
	}

	@Test
	public void aPageKeyedBySourceMatchesItsCleanedSource() throws Exception {
		startWithProfile("<input id=\"a\">");
		playPage("file:///any.html", "<input id=\"a\">");
		// A trailing newline and a non-breaking space are stripped before the source is compared
		// with the trained key, so this page still matches.
		List<String> loads = pageSendsSource("<input id=\"a\">\n\u00a0");
		assertEquals(2, loads.size());
		assertTrue(loads.get(0).contains("function myonfocus0(){"));
	}

	@Test
	public void aProfileMixingUrlAndSourcePagesMatchesEach() throws Exception {
		startWithProfile("EBURL-" + formUrl(), "<input id=\"a\">");
		playPage(formUrl(), "<input>");
		// The first entry is matched by URL and the second by source, so each page gets the
		// handler numbered after its own entry.
		assertTrue(pageSendsSource("<input>").get(0).contains("function myonfocus0(){"));
		playPage("file:///any.html", "<input id=\"a\">");
		assertTrue(pageSendsSource("<input id=\"a\">").get(0).contains("function myonfocus1(){"));
	}

	@Test
	public void focusAndBlurScriptsMergeAndNoneStaysOut() throws Exception {
		startWithProfile("EBURL-" + formUrl());
		InputProfileHandler handler = new InputProfileHandler();
		// Each script is split at -EBONBLUR-. The focus part is appended before -EBMAINONBLUR- and
		// the blur part after it, and a part reading NONE is skipped. After the three calls the
		// result is "a();b();-EBMAINONBLUR-c();d();".
		String all = handler.getOnFocusBlurScipts("a();-EBONBLUR-NONE", "");
		all = handler.getOnFocusBlurScipts("b();-EBONBLUR-c();", all);
		all = handler.getOnFocusBlurScipts("NONE-EBONBLUR-d();", all);
		assertEquals("a();b();-EBMAINONBLUR-c();d();", all);
		// A script without the marker leaves the accumulated text unchanged.
		assertEquals(all, handler.getOnFocusBlurScipts("no marker", all));
	}

	@Test
	public void scannerAndKeyboardScriptsFollowTheirSettings() throws Exception {
		startWithProfile("EBURL-" + formUrl());
		// A disabled scanner still emits its decoder settings but no enable code. A profile with
		// no Scanner key yields an empty string, and one with no KEYBOARD key does too.
		String scanner = ScannerDI.getScannerDomInjectionScript(new JSONObject("{\"Scanner\":{\"enabled\":\"false\",\"code39\":\"false\"}}"), "3");
		assertEquals("mySCANNERobj.code39=false;", scanner);
		assertEquals("", ScannerDI.getScannerDomInjectionScript(new JSONObject("{}"), "3"));
		assertEquals("", KeyboardDI.getKeyboardDIDomInjectionScript(new JSONObject("{}"), "3"));

		// Both key orders are tried, so the result must not depend on where "enabled" appears. A
		// disabled keyboard shuts off every IME on focus and on blur and never selects a layout.
		for (String keyboard : new String[] {"{\"enabled\":\"false\",\"layoutname\":\"G.L\"}", "{\"layoutname\":\"G.L\",\"enabled\":\"false\"}"}) {
			String disabled = KeyboardDI.getKeyboardDIDomInjectionScript(new JSONObject("{\"KEYBOARD\":" + keyboard + "}"), "4");
			assertTrue(disabled.startsWith("EB.Sip.disableAllIME(); setTimeout("));
			assertFalse(disabled.contains("CURRENT_LAYOUT_NAME"));
			assertTrue(disabled.endsWith("-EBONBLUR-EB.Sip.disableAllIME();"));
		}
	}

	@Test
	public void sapPathsAndStylesAreTrimmedFromTheSource() {
		// A path made of "/sap(...)" and the segment after it becomes EBSAPREPLACED, and style
		// attributes are removed entirely.
		assertEquals("<a href=\"EBSAPREPLACED\">x</a><p>y</p>",
				new DIJSInterface().trimSAP("<a href=\"/sap(abc)/x\">x</a><p style=\"color:red\">y</p>"));
	}
}
