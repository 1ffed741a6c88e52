/*
 * Holds a page URL, its HTML text and fetched sub-resource texts.
 */
package com.cynenix.rhodes.webview;

import java.util.ArrayList;
import java.util.List;

public class WebPageHTMLResourceContent {

	public String url;

	public String urlContent;
	
	public List<String> urlResourcesContent = new ArrayList<String>();
	
}
