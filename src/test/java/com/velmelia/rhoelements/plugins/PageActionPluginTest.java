/*
 * Tests the page action plugin, which reads page action blocks from XML and acts when a loaded
 * page matches a block. Each block has an identification, an action and a scope. startWithBlocks
 * writes the blocks, launches the app and then registers a content listener that counts handled
 * pages in pagesSeen. visit loads one page and waits until that count rises, so startWithBlocks
 * must run first or visit waits for a page that is never counted. The @After method resets static
 * state so the next test starts as a fresh process.
 */
package com.velmelia.rhoelements.plugins;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;

import android.view.InputEvent;
import android.view.KeyEvent;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.webview.WebPageCapture;
import com.cynenix.rhodes.webview.WebPageContentListener;
import com.cynenix.rhodes.webview.WebPageHTMLResourceContent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

@RunWith(RobolectricTestRunner.class)
public class PageActionPluginTest {

	/**
	 * The test reads this in waitFor lambdas while the listener updates it, so it is atomic. visit
	 * compares it before and after a page to tell when that page's content has been handled.
	 */
	private final AtomicInteger pagesSeen = new AtomicInteger();

	/**
	 * Static fields of PageActionPlugin, Utility and WebPageCapture outlive a test in the same
	 * JVM. mFirstTimeInit goes back to true and the other statics are cleared so the next launch
	 * does not inherit them.
	 */
	@After
	public void asANewProcessHasThem() throws Exception {
		setStatic(PageActionPlugin.class, "mFirstTimeInit", true);
		clearStatics(Utility.class, "mUtility", "mycustomscriptxml");
		// Without this, the listener registered by a finished test would go on counting into that
		// test's pagesSeen.
		WebPageContentListener.getListeners().clear();
		WebPageCapture.mURLsList.clear();
		WebPageCapture.onLoadResourceURLsList.clear();
	}

	/**
	 * A device's input system, keeping the code of each key pressed in the app; the A key takes a
	 * while.
	 */
	@Implements(className = "android.hardware.input.InputManagerGlobal", isInAndroidSdk = false)
	public static class SlowKeyA extends ShadowInputManagerGlobal {
		/**
		 * Holds key codes in the order injection finished for them. The list is synchronized
		 * because injection may run on another thread than the test, which reads the list. A is
		 * delayed and is still expected first, so the keys must go out one after another rather
		 * than racing.
		 */
		static final List<Integer> keys = Collections.synchronizedList(new ArrayList<Integer>());

		@Implementation
		protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) throws InterruptedException {
			// Only key-down events are recorded, so a press sent as down and up counts once. Every
			// other event is accepted without being recorded.
			if (event instanceof KeyEvent && ((KeyEvent) event).getAction() == KeyEvent.ACTION_DOWN) {
				// 300 ms for KEYCODE_A and no delay for any other key.
				Thread.sleep(((KeyEvent) event).getKeyCode() == KeyEvent.KEYCODE_A ? 300 : 0);
				keys.add(((KeyEvent) event).getKeyCode());
			}
			return true;
		}
	}

	/**
	 * Starts the app with these page action blocks, each as identification, action and scope, in
	 * PageAction.xml beside Config.xml, where the app looks when no other file is set.
	 */
	private void startWithBlocks(String[][] blocks, String... settings) throws Exception {
		// Values are appended as they are, so a block value must not contain a quote, < or &, or
		// the file will not parse.
		StringBuilder xml = new StringBuilder("<PageActions>\n");
		for (String[] block : blocks) {
			xml.append("  <Block><pageIdentification value=\"").append(block[0]).append("\"/><Action value=\"").append(block[1])
					.append("\"/><PageIDScope value=\"").append(block[2]).append("\"/></Block>\n");
		}
		// The file is written before writeConfig and launch, so it is in place when the app
		// starts.
		writeFile(new File(appFolder(), "PageAction.xml"), xml.append("</PageActions>\n").toString());
		writeConfig(settings);
		launch();
		// The listener is registered after launch, so content handled during start-up does not
		// count toward pagesSeen.
		WebPageContentListener.registerWebListener(new WebPageContentListener() {
			@Override
			public void onWebPageHTMLResourceContent(WebPageHTMLResourceContent content) {
				pagesSeen.incrementAndGet();
			}
		});
	}

	/**
	 * Loads a page of this text and waits until the app has handled its content.
	 */
	private void visit(String name, String text) throws Exception {
		// The page is written to the app folder and addressed by its absolute path. playPage gets
		// only the body markup as the page's content.
		String url = "file://" + writeFile(new File(appFolder(), name), "<html><body>" + text + "</body></html>").getAbsolutePath();
		// The count is taken before the page plays, so only content handled after this point ends
		// the wait.
		int seen = pagesSeen.get();
		playPage(url, "<body>" + text + "</body>");
		waitFor(() -> pagesSeen.get() > seen);
		waitFor(() -> true);
	}

	@Test
	public void aMatchingPageIsRedirected() throws Exception {
		// next.html is never written. Only its URL is compared.
		String next = "file://" + new File(appFolder(), "next.html").getAbsolutePath();
		startWithBlocks(new String[][] {{"Welcome", "redirectTo-" + next, "Both"}});
		// The URL in place after launch, kept to show that a page which does not match loads
		// nothing.
		String start = shadowWebView().getLastLoadedUrl();
		// "Hello" does not contain "Welcome", so the block does not match and the last loaded URL
		// stays as it was.
		visit("other.html", "Hello");
		assertEquals(start, shadowWebView().getLastLoadedUrl());
		visit("welcome.html", "Welcome, user");
		waitFor(() -> next.equals(shadowWebView().getLastLoadedUrl()));
	}

	@Test
	@Config(shadows = SlowKeyA.class)
	public void scriptsKeysRefreshBackAndQuitReachTheWebView() throws Exception {
		File scripts = writeFile(new File(appFolder(), "scripts/CustomScript.xml"), "<Scripts><greet>alert(1)</greet></Scripts>");
		// The action chains six steps with "+", and the Content scope matches on the page text.
		// Both files are named in the settings here instead of being found in the default place.
		startWithBlocks(new String[][] {{"Welcome", "runscript-greet+key-29+key-30+refresh+back+quit", "Content"}},
				"customxmlfile=file://" + scripts.getAbsolutePath(), "pageactionxmlfile=file://" + new File(appFolder(), "PageAction.xml"));
		// Gives the back step a history to go back through.
		shadowWebView().setCanGoBack(true);
		visit("welcome.html", "Welcome");
		// "greet" names the script in CustomScript.xml, and its body is what the web view must
		// evaluate.
		waitFor(() -> "alert(1)".equals(shadowWebView().getLastEvaluatedJavascript()));
		waitFor(() -> SlowKeyA.keys.size() == 2);
		// 29 and 30 in the action are KEYCODE_A and KEYCODE_B. A still comes first despite its 300
		// ms delay in SlowKeyA.
		assertEquals(Arrays.asList(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B), SlowKeyA.keys);
		waitFor(() -> shadowWebView().getReloadInvocations() == 1 && shadowWebView().getGoBackInvocations() == 1);
		// The quit step ends the activity.
		assertTrue(RhodesActivity.safeGetInstance().isFinishing());
	}

	@Test
	public void orAndAndScopeRulesDecideTheMatch() throws Exception {
		// On welcome.html with "Welcome Stranger", the OR block matches on "Welcome" and the URL
		// block matches on the address. "Stranger" never matches, because its scope looks only at
		// the URL. The expected result, url.html, comes from the later of the two matching blocks.
		startWithBlocks(new String[][] {
				{"login|Welcome", "redirectTo-file:///or.html", "Both"},
				{"Welcome+Friend", "redirectTo-file:///and.html", "Both"},
				{"welcome.html", "redirectTo-file:///url.html", "URL"},
				{"Stranger", "redirectTo-file:///content.html", "URL"}});
		visit("welcome.html", "Welcome Stranger");
		waitFor(() -> "file:///url.html".equals(shadowWebView().getLastLoadedUrl()));
		// On second.html with "Welcome Friend", the OR block and the AND block both match and the
		// URL block does not. and.html is expected, again from the later matching block.
		visit("second.html", "Welcome Friend");
		waitFor(() -> "file:///and.html".equals(shadowWebView().getLastLoadedUrl()));
	}

	@Test
	public void aBlockWithAnEmptyOrMixedIdentificationIsRejected() throws Exception {
		// An empty identification, one that mixes "|" with "+", and an empty action. Each would
		// fail to act on "a b c", so the start URL must stay in place.
		startWithBlocks(new String[][] {
				{"", "redirectTo-file:///empty.html", "Both"},
				{"a|b+c", "redirectTo-file:///mixed.html", "Both"},
				{"a", "", "Both"}});
		String start = shadowWebView().getLastLoadedUrl();
		visit("page.html", "a b c");
		assertEquals(start, shadowWebView().getLastLoadedUrl());
	}
}
