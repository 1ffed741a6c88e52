/*
 * Creates the plugins in a fixed order under the module names that settings refer to, and exposes
 * the current session's web view to them. Page events and activity lifecycle calls go to every
 * plugin in that order. When the input profile handler exists, it is also told of each finished
 * page and given page sources. The constructor reads the current session, so a session must
 * already exist when the core is built. Navigation runs through the UI thread.
 */
package com.velmelia.rhoelements;

import android.webkit.WebView;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.IRhoWebView;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.session.SessionData;
import com.cynenix.rhodes.util.PerformOnUiThread;
import com.velmelia.rhoelements.appconfiguration.DIJSInterface;
import com.velmelia.rhoelements.appconfiguration.InputProfileHandler;
import com.velmelia.rhoelements.plugins.AppConfigurationPlugin;
import com.velmelia.rhoelements.plugins.PageActionPlugin;
import com.velmelia.rhoelements.plugins.Plugin;
import com.velmelia.rhoelements.plugins.SpeechRecognitionPlugin;
import com.velmelia.rhoelements.plugins.TTSSpeechSynthesis;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The plugins' core: it creates the plugins under their module names, adds the page bridges to
 * the web view, hands the plugins page events and lifecycle, and navigates the web view for them.
 */
public class ElementsCore {

	/**
	 * LinkedHashMap keeps insertion order, so plugins get events in the order they are put below.
	 * The keys are the module names that MetaReceiver looks up.
	 */
	private final Map<String, Plugin> mPlugins = new LinkedHashMap<String, Plugin>();
	private InputProfileHandler mInputProfileHandler = null;

	public ElementsCore() {
		mPlugins.put("SpeechSynthesis", TTSSpeechSynthesis.getInstance());
		mPlugins.put("SpeechRecognition", new SpeechRecognitionPlugin());
		mPlugins.put("PageAction", new PageActionPlugin());
		mPlugins.put("AppConfiguration", new AppConfigurationPlugin());

		// The input profile handler is built when its profile file already exists or the config
		// value appConfigEnabled is exactly "1". Otherwise it stays null, and every use below
		// checks for that.
		ConfigData configData = currentSession().getConfigDataObj();
		if (new File(InputProfileHandler.mProfileDefFilePath).exists() || "1".equals(configData.getStringConfigValue("appConfigEnabled"))) {
			mInputProfileHandler = new InputProfileHandler();
		}
		WebView webView = (WebView) getWebViewInstance().getView();
		// The same TTSSpeechSynthesis instance is both the SpeechSynthesis plugin and the page
		// object EBVoice, and the shared meta receiver becomes the page object meta.
		webView.addJavascriptInterface(TTSSpeechSynthesis.getInstance(), "EBVoice");
		webView.addJavascriptInterface(Common.metaReceiver, "meta");
		webView.addJavascriptInterface(new DIJSInterface(), "di");
	}

	private static SessionData currentSession() {
		// The session is looked up by the activity's current id on every call, so each method acts
		// on whichever session is current at that moment.
		return RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId);
	}

	public Plugin getPlugin(String module) {
		return mPlugins.get(module);
	}

	/**
	 * The production input profiles, null when there are none.
	 */
	public InputProfileHandler getInputProfileHandler() {
		return mInputProfileHandler;
	}

	public IRhoWebView getWebViewInstance() {
		return currentSession().getWebviewInstanceObj().getIRhoWebViewObj();
	}

	public void navigate(final String url) {
		// The load runs through PerformOnUiThread, so callers such as recognition callbacks can
		// navigate without being on the UI thread themselves.
		PerformOnUiThread.exec(new Runnable() {
			public void run() {
				getWebViewInstance().loadUrl(url);
			}
		});
	}

	public void browserBack() {
		((WebView) getWebViewInstance().getView()).goBack();
	}

	public void browserForward() {
		((WebView) getWebViewInstance().getView()).goForward();
	}

	public void browserReload() {
		((WebView) getWebViewInstance().getView()).reload();
	}

	public void browserHome() {
		navigate(currentSession().getWebviewInstanceObj().getStartPage());
	}

	public void quit() {
		RhodesActivity.getInstance().finish();
	}

	public void sendWebPageSRCToProd(String webPageSource) {
		if (mInputProfileHandler != null) {
			mInputProfileHandler.handleGetPageSource(webPageSource);
		}
	}

	public void onPageStarted(String url) {
		for (Plugin plugin : plugins()) {
			plugin.onPageStarted(url);
		}
	}

	public void onPageFinished(String url) {
		for (Plugin plugin : plugins()) {
			plugin.onPageFinished(url);
		}
		if (mInputProfileHandler != null) {
			mInputProfileHandler.handleProdOnpageFinished(url);
		}
	}

	public void onPause() {
		for (Plugin plugin : plugins()) {
			plugin.onPause();
		}
	}

	public void onResume() {
		for (Plugin plugin : plugins()) {
			plugin.onResume();
		}
	}

	public void onShutdown() {
		for (Plugin plugin : plugins()) {
			plugin.onShutdown();
		}
	}

	private ArrayList<Plugin> plugins() {
		// Returns a new list on each call, a snapshot of the plugins in insertion order.
		return new ArrayList<Plugin>(mPlugins.values());
	}
}
