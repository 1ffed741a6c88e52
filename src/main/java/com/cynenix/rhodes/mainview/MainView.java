/*
 * A main view gives the Android view to show and its web views by index.
 */
package com.cynenix.rhodes.mainview;

import android.view.View;

import com.cynenix.rhodes.extmanager.IRhoWebView;

/**
 * The activity's main view. getWebView(-1) gives the web view in front.
 */
public interface MainView {
	View getView();
	IRhoWebView getWebView(int index);
}
