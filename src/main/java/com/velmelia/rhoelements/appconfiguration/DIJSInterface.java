/*
 * Receives the page source and the focused element's ID from page JavaScript through the two
 * @JavascriptInterface methods, and passes them to the rest of the program. sendWebPageSource
 * removes newlines and runs trimSAP to rewrite /sap( paths and drop inline style attributes. It
 * then stores the result in AppConfigurationPlugin.mCurrentWebPageSrc before passing it to
 * Common.metaReceiver and Common.elementsCore. Both methods log and swallow any exception, so the
 * page script never sees an error.
 */
package com.velmelia.rhoelements.appconfiguration;

import android.webkit.JavascriptInterface;

import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.plugins.AppConfigurationPlugin;
import com.cynenix.rhodes.Logger;

public class DIJSInterface {

	/**
	 * Called from page JavaScript with the whole source text; an empty string is logged and then
	 * dropped by the check further down.
	 */
	@JavascriptInterface
	public void sendWebPageSource( String currentWebPageSource){
		try {
			Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-currentWebPageSource:-  "+currentWebPageSource);
			Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-currentWebPageSource length:-  "+currentWebPageSource.length());
			int maxLogSize = 1000;
			Logger.T("EBZDIT", "EBZDIT currentWebPageSource before trim length-> " + currentWebPageSource.length());
			// Log the source in chunks so long pages are not truncated
			for (int i = 0; i <= currentWebPageSource.length() / maxLogSize; i++) {
					// Each pass logs one slice of at most maxLogSize characters: for a length of
					// 2500 the loop runs i = 0..2 and logs [0,1000), [1000,2000) and [2000,2500),
					// while a length of exactly 2000 adds a third, empty slice.
					int start = i * maxLogSize;
					int end = (i + 1) * maxLogSize;
					end = end > currentWebPageSource.length() ? currentWebPageSource.length() : end;
					 Logger.T("EBZDIT", "EBZDIT currentWebPageSource before trim -> " + currentWebPageSource.substring(start, end));
			}
			if((currentWebPageSource!=null)&&(!currentWebPageSource.equals(""))) {

				
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-currentWebPageSource valid");
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-after replacing for SAP-currentWebPageSource before slash-n:-  "+currentWebPageSource);
				// Newlines are removed before trimSAP because '.' in its patterns does not match a
				// newline, so a /sap( path or style value that spans lines would otherwise be left
				// unchanged.
				String currentWebPageSource_no_slash_n = currentWebPageSource.replace("\n","");
				maxLogSize = 1000;
				for (int i = 0; i <= currentWebPageSource_no_slash_n.length() / maxLogSize; i++) {
						int start = i * maxLogSize;
						int end = (i + 1) * maxLogSize;
						end = end > currentWebPageSource_no_slash_n.length() ? currentWebPageSource_no_slash_n.length() : end;
						 Logger.T("EBZDIT", "EBZDIT currentWebPageSource after just removing slash -> " + currentWebPageSource_no_slash_n.substring(start, end));
				}
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-after replacing for SAP-currentWebPageSource after slash-n:-  "+currentWebPageSource_no_slash_n);
				currentWebPageSource =currentWebPageSource_no_slash_n;
				currentWebPageSource= trimSAP(currentWebPageSource);
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-after replacing for SAP-currentWebPageSource:-  "+currentWebPageSource);
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-after replacing for SAP-currentWebPageSource length:-  "+currentWebPageSource.length());
				System.out.println("currentWebPageSource after trim length-> " + currentWebPageSource.length());
				maxLogSize = 1000;
				for (int i = 0; i <= currentWebPageSource.length() / maxLogSize; i++) {
						int start = i * maxLogSize;
						int end = (i + 1) * maxLogSize;
						end = end > currentWebPageSource.length() ? currentWebPageSource.length() : end;
						 Logger.T("EBZDIT", "EBZDIT currentWebPageSource after trim -> " + currentWebPageSource.substring(start, end));
				}		
				
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-before sending to training");
				// The trimmed source is stored on the plugin first and then sent twice: to the
				// meta receiver with a currentwebpagesource: prefix, and without a prefix to
				// sendWebPageSRCToProd.
				AppConfigurationPlugin.mCurrentWebPageSrc = currentWebPageSource;
				Common.metaReceiver.setMeta("AppConfiguration","currentwebpagesource:"+currentWebPageSource);	
				
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-after sending to training");
							
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-before sending to production");	
				Common.elementsCore.sendWebPageSRCToProd(currentWebPageSource);
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-after sending to production");
		
			}
		} 		
		catch (Exception ex )
		{
			Logger.T("EBZDIT","EBZDIT Exception Inside  DIJSInterface sendWebPageSource-"+ ex.getMessage());
		}
	
	}
	
	/**
	 * Applies two regex rewrites in turn and returns the result; if either throws, for example on
	 * a null argument, the empty string set up below is returned instead.
	 */
	public String  trimSAP(String webpageSRC){
		Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface trimSAP");
		
		String ret = "";
		
		try {
			Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface trimSAP-before replaceAll /sap");	
			// The lazy match runs from /sap( to the first double quote after it, so
			// src="/sap(abc)/page.htm" becomes src="EBSAPREPLACED"; the replacement puts back the
			// quote that the match consumed.
			ret = webpageSRC.replaceAll("\\/sap\\(.*?\"","EBSAPREPLACED\"");
			// Removes a space-led style attribute up to its closing quote, so <td
			// style="width:10px" id="a"> becomes <td id="a">.
			ret = ret.replaceAll(" style\\=\\\".*?\\\"","");
			Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface trimSAP-after replaceAllret: /sap"+ ret);	
		}
		catch (Exception ex ){
			Logger.T("EBZDIT","EBZDIT Exception Inside  DIJSInterface trimSAP-"+ ex.getMessage());
		}
		return ret;
	}
	
	
	@JavascriptInterface
	public void sendOnfocusElementID( String currentElementID){
		try {
			Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendOnfocusElementID-currentElementID:-  "+currentElementID);
			// A null or empty ID sends nothing; any other ID goes to the meta receiver with an
			// onfocusevent: prefix.
			if((currentElementID!=null)&&(!currentElementID.equals(""))) {				
				Logger.T("EBZDIT","EBZDIT Inside  DIJSInterface sendWebPageSource-currentElementID valid");
				Common.metaReceiver.setMeta("AppConfiguration","onfocusevent:"+currentElementID);				
			}		
		} 
		catch (Exception ex )
		{
			Logger.T("EBZDIT","EBZDIT Exception Inside  DIJSInterface sendWebPageSource-"+ ex.getMessage());
		}
		
	}
	
}
