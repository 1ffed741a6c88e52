/*
 * The operations the rest of the app uses on a web view, whatever class implements them.
 */
package com.cynenix.rhodes.extmanager;

import android.view.View;

/**
 * One web view of a session.
 */
public interface IRhoWebView {
	View getView();
	void loadUrl(String url);
	void evaluateJavascript(String script);
	void forceStopLoading();
	void loadEmptyUrl();
	void clearWebData();
}
