/*
 * Base listener with empty callbacks, so subclasses override only the ones they need, plus a
 * process-wide static registry that WebPageCapture reads. Registration only appends, so a listener
 * added twice is called twice.
 */
package com.cynenix.rhodes.webview;

import java.util.ArrayList;

public abstract class WebPageContentListener implements IWebPageContentListener {
	
	private static ArrayList<IWebPageContentListener> mWebPageListenersArray = new ArrayList<IWebPageContentListener>();
	
	public static ArrayList<IWebPageContentListener> getListeners() {
		return WebPageContentListener.mWebPageListenersArray;
	}
	
	public static void registerWebListener(IWebPageContentListener webPageListener) {
		WebPageContentListener.mWebPageListenersArray.add(webPageListener);
	}
	
	@Override
	public void onWebPageHTMLContent(WebPageHTMLContent webPageHTMLContent) {
		
	}

	@Override
	public void onWebPageHTMLResourceContent(
			WebPageHTMLResourceContent webPageHTMLResourceContent) {
		
	}

}
