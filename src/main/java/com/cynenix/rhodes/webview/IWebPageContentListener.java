/*
 * Two callbacks: one is given a page's HTML content and one is given a resource's content.
 */
package com.cynenix.rhodes.webview;

/**
 * Receives the content of each loaded page from WebPageCapture.
 */
public interface IWebPageContentListener {
	void onWebPageHTMLContent(WebPageHTMLContent webPageHTMLContent);
	void onWebPageHTMLResourceContent(WebPageHTMLResourceContent webPageHTMLResourceContent);
}
