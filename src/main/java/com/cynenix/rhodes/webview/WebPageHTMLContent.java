/*
 * Holds the main page URL and its captured HTML text.
 */
package com.cynenix.rhodes.webview;

public class WebPageHTMLContent {

	public String url;

	public String urlContent;
	
}
