/*
 * Keeps the state of one web view within a session: its numeric id, page title, last start and end
 * URLs, start page, flags, settings provider and page-load timer. The two create methods each
 * fetch the current activity, ask the extension manager's implementation to build a web view for
 * this id and wrap it in a SimpleMainView. Only createWebviewInstance also installs that view on
 * the activity. Exceptions in either method are logged as warnings and not rethrown, so a failure
 * partway can leave the web view set without a matching main view.
 */
package com.cynenix.rhodes.session;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.IRhoWebView;
import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.cynenix.rhodes.mainview.MainView;
import com.cynenix.rhodes.mainview.SimpleMainView;
import com.cynenix.rhodes.webview.WebSettingsProviderBase;

import java.util.Timer;

public class WebviewInstance {
	
	private static final String TAG = WebviewInstance.class.getSimpleName();
	private RhodesActivity activity;
	private MainView view;
	/**
	 * Passed to the extension manager when the web view is built; it stays 0 if the no-argument
	 * constructor is used.
	 */
	private int webviewId;
	private String webViewTitle = "";
	private String webViewLastStart = "";
	private String webViewLastEnd = "";
	private String StartPage = "";
	private IRhoWebView iRhoWebViewObj;
	private boolean googleWebviewInit = false;
	private WebSettingsProviderBase webSettingsProviderBase;
	/**
	 * Only stored and returned here; this class never schedules or cancels the timer.
	 */
	private Timer pageLoadTimer;
	/**
	 * These boxed flags start false, but their setters accept null, so unboxing a getter's result
	 * can throw.
	 */
	private Boolean shouldInjectDOM = false;
	private Boolean domElementsAdded = false;
	
	public WebviewInstance() {
		
	}
	
	public WebviewInstance(int id) {
		webviewId = id;
	}
	
	public String getWebViewTitle() {
		return webViewTitle;
	}
	
	public void setWebViewTitle(String viewTitle) {
		webViewTitle = viewTitle;
	}
	
	public String getWebViewLastStart() {
		return webViewLastStart;
	}
	
	public void setWebViewLastStart(String lastStart) {
		webViewLastStart = lastStart;
	}
	
	public String getWebViewLastEnd() {
		return webViewLastEnd;
	}
	
	public void setWebViewLastEnd(String lastEnd) {
		webViewLastEnd = lastEnd;
	}
	
	public String getStartPage() {
		return StartPage;
	}
	
	public void setStartPage(String url) {
		StartPage = url;
	}

	public MainView getMainViewFromWebviewData() {
		return view;
	}

	public void setMainViewFromWebviewData(MainView viewObj) {
		view = viewObj;
	}
	
	public int getWebviewId() {
		return webviewId;
	}
	
	public IRhoWebView getIRhoWebViewObj() {
		return iRhoWebViewObj;
	}
	
	public void setIRhoWebViewObj(IRhoWebView rhoWebviewObj) {
		iRhoWebViewObj = rhoWebviewObj;
	}
	
	public boolean isGoogleWebviewInit() {
		return googleWebviewInit;
	}

	public void setGoogleWebviewInit(boolean googleWebviewInitialized) {
		googleWebviewInit = googleWebviewInitialized;
	}
	
	public WebSettingsProviderBase getWebSettingsProviderBase() {
		return webSettingsProviderBase;
	}
	
	public void setWebSettingsProviderBase(WebSettingsProviderBase webSettingsProviderBase) {
		this.webSettingsProviderBase = webSettingsProviderBase;
	}
	
	public Timer getPageLoadTimer() {
		return pageLoadTimer;
	}
	
	public void setPageLoadTimer(Timer pageLoadTimer) {
		this.pageLoadTimer = pageLoadTimer;
	}
	
	/**
	 * If no activity instance is available, this only traces a message; the activity field is
	 * still overwritten with null, and the web view fields are left unchanged.
	 */
	public void createWebviewInstance() {
		try {
			activity = RhodesActivity.safeGetInstance();
			if (activity != null) {
				System.out.println(TAG + "EBMSession Inside createWebviewInstance, webviewId- " + webviewId);
				iRhoWebViewObj = RhoExtManager.getImplementationInstance().createWebView(activity, webviewId);
				view = new SimpleMainView(iRhoWebViewObj);
				// Installing the view here makes it the one the activity shows; createWebView
				// skips this step.
				activity.setMainView(view);
			} else {
				Logger.T(TAG,"EBMSession Inside createWebviewInstance, activity is null");
			}
		} catch (Exception ex) {
			Logger.W(TAG,"EBMSession Inside createWebviewInstance, Exception-"+ ex.getMessage());
		}
	}
	
	/**
	 * Builds the same web view and SimpleMainView as createWebviewInstance but does not install
	 * the view on the activity, and it calls the extension manager without checking whether an
	 * activity was found.
	 */
	public void createWebView() {
		try {
			activity = RhodesActivity.safeGetInstance();
			System.out.println("EBSession Inside createWebviewInstance, create createWebView..." + webviewId);
			iRhoWebViewObj = RhoExtManager.getImplementationInstance().createWebView(activity, webviewId);
			view = new SimpleMainView(iRhoWebViewObj);
		} catch (Exception ex) {
			Logger.W(TAG,"EBMSession Inside createWebviewInstance, Exception-"+ ex.getMessage());
		}
	}

	public Boolean getShouldInjectDOM() {
		return shouldInjectDOM;
	}

	public void setShouldInjectDOM(Boolean shouldInjectDOM) {
		this.shouldInjectDOM = shouldInjectDOM;
	}
	
	public Boolean getDomElementsAdded() {
		return domElementsAdded;
	}
	
	public void setDomElementsAdded(Boolean domElementsAdded) {
		this.domElementsAdded = domElementsAdded;
	}
}
