/*
 * Holds the process-wide session table and the current session id, which the extension manager and
 * the web views look sessions up by, and hands every activity callback on to RhoExtManager's
 * listeners. onCreate must register session 0 before anything reads the config or builds a web
 * view. It must start the extension manager before calling its onCreate, so the startup listeners
 * are registered, and it loads the start page last. A web view layout read from the config only
 * takes effect when setMainView next calls setContentView.
 */
package com.cynenix.rhodes;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.cynenix.rhodes.mainview.MainView;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.session.SessionData;
import com.cynenix.rhodes.session.WebviewInstance;
import com.cynenix.rhodes.util.Config;
import com.cynenix.rhodes.webview.WebPageCapture;
import com.velmelia.rhoelements.plugins.KeyCapturePlugin;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one activity. At its start it registers session 0, reads the session's Config.xml,
 * makes the session's web view the main view, starts the extensions of the startup list and
 * loads the start page; every lifecycle call is handed on to the registered listeners.
 */
public class RhodesActivity extends Activity {

	private static final String TAG = RhodesActivity.class.getSimpleName();

	/**
	 * The enterprise keyboard app's switch, set by the listener that talks to that app.
	 */
	public interface EkbInterface {
		void enableEkb();
		void disableEkb();
	}

	/**
	 * Sessions keyed by id. RhoExtManager.getConfig, RhoExtManager.getWebView and GoogleWebView
	 * all read the entry at currentSessionId, so that entry must exist before they run.
	 */
	public static SparseArray<SessionData> mSessionDataArray = new SparseArray<SessionData>();
	public static int currentSessionId = 0;
	public static EkbInterface ekbInterface = null;
	/**
	 * Set in onCreate. Until then getInstance throws IllegalStateException, while safeGetInstance
	 * returns null.
	 */
	private static RhodesActivity sInstance = null;

	private MainView mMainView;
	private WebPageCapture mWebPageCapture;
	private String mWebPageCaptureTimeStamp = "";
	private int mNavigationbarHeight = 0;
	/**
	 * Used only when setMainView calls setContentView. getWebviewLayoutFromConfig replaces it, so
	 * it must run before setMainView for the configured layout to apply.
	 */
	private FrameLayout.LayoutParams mWebviewLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public static RhodesActivity safeGetInstance() {
		return sInstance;
	}

	public static RhodesActivity getInstance() {
		if (sInstance == null) {
			throw new IllegalStateException("RhodesActivity is not created");
		}
		return sInstance;
	}

	public static Context getContext() {
		return getInstance();
	}

	/**
	 * True when the device's screen is wider than high in its natural orientation.
	 */
	public static boolean isLandScapeDevice() {
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return metrics.widthPixels > metrics.heightPixels;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * becomes false.
	 */
	public static boolean isApplicationInstalled(String packageName) {
		try {
			getInstance().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * This and isScreenLocked go through getInstance, so both throw before the activity's onCreate
	 * has run.
	 */
	public static boolean isScreenON() {
		return ((PowerManager) getInstance().getSystemService(Context.POWER_SERVICE)).isInteractive();
	}

	public static boolean isScreenLocked() {
		return ((KeyguardManager) getInstance().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;

		// Session 0 goes into the table and becomes current before the config is read or a web
		// view is made, because GoogleWebView's constructor looks up its settings through
		// currentSessionId.
		SessionData session = new SessionData();
		session.setSessionId(0);
		ConfigData configData = new ConfigData();
		session.setConfigDataObj(configData);
		mSessionDataArray.put(0, session);
		currentSessionId = 0;
		configData.readRhoElementsConfig();
		configData.checkEBConfigVersionDetail();
		mWebPageCapture = new WebPageCapture(mWebPageCaptureTimeStamp);

		WebviewInstance webviewInstance = new WebviewInstance(0);
		session.setWebviewInstance(webviewInstance);
		webviewInstance.createWebviewInstance();
		// The start page comes from the config read just above. When it is null, no page is loaded
		// at the end of onCreate.
		webviewInstance.setStartPage(configData.getStringConfigValue("StartPage"));

		RhoExtManager extManager = RhoExtManager.getImplementationInstance();
		// startUp creates the startup listeners and lets them register, so it has to come before
		// extManager.onCreate, or they would miss the create call.
		extManager.startUp();
		// The wake lock taken here is released in onDestroy.
		EBWakeLock.getInstance().wakeLockAcquire(false);
		extManager.onCreate(this, getIntent());
		if (webviewInstance.getStartPage() != null) {
			webviewInstance.getIRhoWebViewObj().loadUrl(webviewInstance.getStartPage());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		RhoExtManager.getImplementationInstance().onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RhoExtManager.getImplementationInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		// Listeners hear pause, stop and destroy before the framework does. This is the reverse of
		// start and resume, where super runs first.
		RhoExtManager.getImplementationInstance().onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		RhoExtManager.getImplementationInstance().onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		RhoExtManager.getImplementationInstance().onDestroy(this);
		EBWakeLock.getInstance().wakeLockRelease();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// launched the activity.
		setIntent(intent);
		RhoExtManager.getImplementationInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RhoExtManager.getImplementationInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		RhoExtManager.getImplementationInstance().onConfigurationChanged(this, newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		RhoExtManager.getImplementationInstance().onSaveInstanceState(outState);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Null when no listener creates a dialog for the id.
		return RhoExtManager.getImplementationInstance().onCreateDialog(this, id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The flag is set for every back press, before any listener sees the key and whether
			// or not one of them consumes it.
			KeyCapturePlugin.backKeyPressFlag = true;
		}
		// A listener that returns true keeps the key from reaching super.onKeyDown, so the default
		// key handling does not run for a handled key.
		return RhoExtManager.getImplementationInstance().onKey(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	public ApplicationInfo getAppInfo() {
		return getApplicationInfo();
	}

	public MainView getMainView() {
		return mMainView;
	}

	public void setMainView(MainView view) {
		mMainView = view;
		// The view is laid out with mWebviewLayout as it stands at this call.
		setContentView(view.getView(), mWebviewLayout);
	}

	public WebPageCapture getWebPageCapture() {
		return mWebPageCapture;
	}

	public int getNavigationbarHeight() {
		int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		// The system dimen "navigation_bar_height" is looked up by name. When it does not exist
		// the id is 0 and the height is 0. The result is kept for checkForDefaultButtonbarHeight.
		mNavigationbarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
		return mNavigationbarHeight;
	}

	/**
	 * With no button bar height configured, the navigation bar's height is the default.
	 */
	public void checkForDefaultButtonbarHeight() {
		ConfigData configData = mSessionDataArray.get(currentSessionId).getConfigDataObj();
		// Reads the height kept by getNavigationbarHeight, so that method must run first;
		// otherwise the default written is "0". A value that is already configured is never
		// overwritten.
		if (configData.getButtonbarheightVal().isEmpty()) {
			configData.setButtonbarheightVal(String.valueOf(mNavigationbarHeight));
		}
	}

	/**
	 * The web view's position and size in pixels from LayoutLeft, LayoutTop, LayoutWidth and
	 * LayoutHeight; without them it fills the screen.
	 */
	public void getWebviewLayoutFromConfig(Config config) {
		mWebviewLayout = new FrameLayout.LayoutParams(layoutValue(config, "LayoutWidth", ViewGroup.LayoutParams.MATCH_PARENT),
				layoutValue(config, "LayoutHeight", ViewGroup.LayoutParams.MATCH_PARENT));
		// Example: a LayoutLeft of " 20 " trims to 20, while a missing or non-numeric LayoutWidth
		// leaves MATCH_PARENT.
		mWebviewLayout.leftMargin = layoutValue(config, "LayoutLeft", 0);
		mWebviewLayout.topMargin = layoutValue(config, "LayoutTop", 0);
	}

	private static int layoutValue(Config config, String name, int defaultValue) {
		try {
			// A missing name gives null, and calling trim on it throws. That exception and a
			// NumberFormatException both fall back to the default.
			return Integer.parseInt(config.getValue(name).trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Stamps this run's page captures; with capture on, the last run's Diagnostic folder becomes
	 * OldDiagnostic.
	 */
	public void initWebPageCaptureData(Config config) {
		// The stamp is the year, month and day, an underscore, then hours, minutes and seconds on
		// a 24-hour clock. Locale.US keeps the digits ASCII.
		mWebPageCaptureTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
		String capture = config.getValue("webpagecapture");
		File root = new File(WebPageCapture.mWebPageSourceRootFolderName);
		// Any value containing the character 1, such as "1", turns capture on; a null or absent
		// value does not. When the root folder does not exist, nothing is moved.
		if (capture != null && capture.contains("1") && root.exists()) {
			File old = new File(WebPageCapture.mWebPageSourceRootRenamedFolderName);
			// The old copy is removed first, since renameTo generally fails onto an existing
			// folder. A failed rename is only logged.
			WebPageCapture.deleteFolder(old);
			if (!root.renameTo(old)) {
				Logger.W(TAG, "initWebPageCaptureData: the last capture folder stays in place");
			}
		}
	}
}
