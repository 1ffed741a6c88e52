package com.cynenix.rhodes.webview;

/**
 * The type under which a web view instance keeps its settings provider; this app sets the web
 * view's settings itself, in GoogleWebView.
 */
public abstract class WebSettingsProviderBase {
}
