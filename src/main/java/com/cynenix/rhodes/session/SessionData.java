/*
 * Holds one session's integer id with its config data and webview instance through plain getters
 * and setters; the id starts at 0 and both objects stay null until set.
 */
package com.cynenix.rhodes.session;

public class SessionData {
	
	private int sessionId = 0;
	private ConfigData mConfigData = null;
	private WebviewInstance mWebviewInstance = null;
	
	public int getSessionId() {
		return sessionId;
	}
	public ConfigData getConfigDataObj() {
		return mConfigData;
	}
	public WebviewInstance getWebviewInstanceObj(){
		return mWebviewInstance;
	}
	public void setSessionId(int value){
		sessionId = value;
	}
	public void setConfigDataObj(ConfigData configDataObj){
		mConfigData = configDataObj;
	}
	public void setWebviewInstance(WebviewInstance WebviewInstanceObj){
		mWebviewInstance = WebviewInstanceObj;
	}
}
