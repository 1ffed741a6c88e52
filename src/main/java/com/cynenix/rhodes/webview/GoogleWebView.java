/*
 * Wraps one android.webkit.WebView, set up from the current session's ConfigData when it is built.
 * Its client records each page's start and end URL on whichever session is current at that moment,
 * and forwards them to Common.elementsCore when the core exists. It feeds every resource URL to
 * WebPageCapture. On page end it asks the page for its HTML asynchronously and captures it, and
 * also takes a screenshot when capture is on.
 */
package com.cynenix.rhodes.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.IRhoWebView;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.session.SessionData;
import com.cynenix.rhodes.util.PerformOnUiThread;
import com.velmelia.rhoelements.Common;

import org.json.JSONTokener;

/**
 * A session's web view over android.webkit.WebView. Its client hands page starts and finishes to
 * the plugins' core and resource loads and page content to WebPageCapture.
 */
public class GoogleWebView implements IRhoWebView {

	private static final String TAG = GoogleWebView.class.getSimpleName();
	private static final String PAGE_HTML_SCRIPT = "document.documentElement.innerHTML";
	private final WebView mWebView;

	public GoogleWebView(Activity activity) {
		mWebView = new WebView(activity);
		// A session must exist at currentSessionId before construction, or this lookup fails.
		ConfigData configData = currentSession().getConfigDataObj();
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(configData.getJavascriptEnabledVal());
		settings.setDomStorageEnabled(configData.getDomStorageEnabledVal());
		settings.setUserAgentString(configData.getUserAgent());
		// A value of -1 leaves the WebView's own cache mode in place.
		if (configData.getWebSetCacheModeVal() != -1) {
			settings.setCacheMode(configData.getWebSetCacheModeVal());
		}
		mWebView.setWebViewClient(new Client());
	}

	private static SessionData currentSession() {
		return RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId);
	}

	@Override
	public View getView() {
		return mWebView;
	}

	@Override
	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}

	/**
	 * Runs the script in the page; a leading "javascript:" is dropped.
	 */
	@Override
	public void evaluateJavascript(String script) {
		// Example: "javascript:alert(1)" runs as "alert(1)". The result is dropped, since no
		// callback is given.
		mWebView.evaluateJavascript(script.startsWith("javascript:") ? script.substring("javascript:".length()) : script, null);
	}

	@Override
	public void forceStopLoading() {
		mWebView.stopLoading();
	}

	@Override
	public void loadEmptyUrl() {
		mWebView.loadUrl("about:blank");
	}

	/**
	 * Drops the cache, history, form data, cookies and web storage.
	 */
	@Override
	public void clearWebData() {
		// WebView calls must run on the UI thread. When called from another thread, this returns
		// before the data is cleared.
		PerformOnUiThread.exec(new Runnable() {
			public void run() {
				mWebView.clearCache(true);
				mWebView.clearHistory();
				mWebView.clearFormData();
				// CookieManager and WebStorage are app-wide singletons, so this clears every web
				// view's cookies and web storage, not only this one's.
				CookieManager.getInstance().removeAllCookies(null);
				WebStorage.getInstance().deleteAllData();
			}
		});
	}

	/**
	 * Static, so it holds no view. Each callback looks the session up anew, which means events go
	 * to whatever session is current when they arrive.
	 */
	private static class Client extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The start is recorded before the core is told.
			currentSession().getWebviewInstanceObj().setWebViewLastStart(url);
			if (Common.elementsCore != null) {
				Common.elementsCore.onPageStarted(url);
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			WebPageCapture.setLoadResourceURLsList(url);
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			currentSession().getWebviewInstanceObj().setWebViewLastEnd(url);
			if (Common.elementsCore != null) {
				Common.elementsCore.onPageFinished(url);
			}
			// getInstance throws if no activity has been created.
			final WebPageCapture capture = RhodesActivity.getInstance().getWebPageCapture();
			// The HTML arrives later on the UI thread, so the source capture can finish after the
			// screen capture below.
			view.evaluateJavascript(PAGE_HTML_SCRIPT, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String html) {
					capture.doCaptureWebPageSource(view, url, pageHtml(html));
				}
			});
			if (currentSession().getConfigDataObj().getWebPageCaptureSettingVal()) {
				capture.doScreenCapture(view, url);
			}
		}

		/**
		 * The script's result comes as a JSON value: the page's HTML as a JSON string.
		 */
		private static String pageHtml(String result) {
			try {
				// Example: a result of "\"<p>x</p>\"" decodes to <p>x</p>. A result of "null"
				// decodes to JSONObject.NULL, which is not a String, so the method gives "".
				Object value = new JSONTokener(result).nextValue();
				return value instanceof String ? (String) value : "";
			} catch (Exception e) {
				Logger.W(TAG, "Page HTML not readable: " + e.getMessage());
				return "";
			}
		}
	}
}
