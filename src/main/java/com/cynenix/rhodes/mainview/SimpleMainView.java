/*
 * Wraps one IRhoWebView. getView returns that web view's own view, and the index passed to
 * getWebView is ignored.
 */
package com.cynenix.rhodes.mainview;

import android.view.View;

import com.cynenix.rhodes.extmanager.IRhoWebView;

/**
 * A main view of one web view, which every index gives.
 */
public class SimpleMainView implements MainView {

	private final IRhoWebView mWebView;

	public SimpleMainView(IRhoWebView webView) {
		mWebView = webView;
	}

	@Override
	public View getView() {
		return mWebView.getView();
	}

	@Override
	public IRhoWebView getWebView(int index) {
		return mWebView;
	}
}
