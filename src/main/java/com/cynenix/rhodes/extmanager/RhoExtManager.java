/*
 * One eagerly made singleton that RhodesActivity drives, reached as IRhoExtManager through
 * getInstance or as this class through getImplementationInstance. startUp makes each named startup
 * class by reflection; a listener registers itself from onCreateApplication through
 * addRhoListener, and after that every registered extension gets onNewConfig. From then on, each
 * activity callback is passed to the listeners in registration order. Web view and config lookups
 * go through RhodesActivity's session table at currentSessionId, so they need a session registered
 * there.
 */
package com.cynenix.rhodes.extmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;
import com.cynenix.rhodes.session.SessionData;
import com.cynenix.rhodes.util.ContextFactory;
import com.cynenix.rhodes.webview.GoogleWebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates the startup listeners, keeps the registered extensions and listeners, hands them the
 * config and every activity call, and gives the current session's web view and settings.
 */
public class RhoExtManager implements IRhoExtManager {

	private static final String TAG = RhoExtManager.class.getSimpleName();
	private static final RhoExtManager instance = new RhoExtManager();

	/**
	 * Insertion order is kept, so extensions get onNewConfig in the order they were registered.
	 * Registering a name again replaces the extension but keeps its first position.
	 */
	private final Map<String, AbstractRhoExtension> extensions = new LinkedHashMap<String, AbstractRhoExtension>();
	/**
	 * Every dispatch calls listeners in this order. addRhoListener keeps each listener only once,
	 * compared by equals.
	 */
	private final List<IRhoListener> listeners = new ArrayList<IRhoListener>();

	public static IRhoExtManager getInstance() {
		return instance;
	}

	public static RhoExtManager getImplementationInstance() {
		return instance;
	}

	/**
	 * The id of an app resource by its type and name, 0 when there is none.
	 */
	public static int getResourceId(String type, String name) {
		// Needs the activity created, since ContextFactory goes through RhodesActivity.getContext.
		// getIdentifier gives 0 when the name is unknown.
		Context context = ContextFactory.getAppContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Creates each class of the startup list that exists (others are logged and skipped), starts
	 * the listeners among them and hands the extensions the config.
	 */
	public void startUp() {
		// Clearing first makes a repeated startUp begin from nothing, so listeners and extensions
		// are not added twice.
		extensions.clear();
		listeners.clear();
		for (String className : RhodesStartupListeners.ourRunnableList) {
			// Empty entries in the list are skipped without a log.
			if (className.isEmpty()) {
				continue;
			}
			try {
				// Each class needs a no-argument constructor it can reach. A missing or private
				// one throws and is logged as a failure, and the loop goes on with the next name.
				Object created = Class.forName(className).getDeclaredConstructor().newInstance();
				if (created instanceof IRhoListener) {
					((IRhoListener) created).onCreateApplication(this);
				}
			} catch (ClassNotFoundException e) {
				Logger.I(TAG, "Startup listener " + className + " is not in this build, skipped");
			} catch (Exception e) {
				Logger.E(TAG, "Startup listener " + className + " failed: " + e);
			}
		}
		// Read after all startup classes have run, so extensions registered during
		// onCreateApplication get it. It is null if no session exists yet.
		IRhoConfig config = getConfig("rhoelementsext");
		// Looping over a copy lets an extension register another one during onNewConfig without a
		// ConcurrentModificationException; the new one is not called in this pass. The boolean
		// each extension returns is discarded.
		for (AbstractRhoExtension extension : new ArrayList<AbstractRhoExtension>(extensions.values())) {
			extension.onNewConfig(this, config, "rhoelementsext", true);
		}
	}

	public void registerExtension(String name, AbstractRhoExtension extension) {
		extensions.put(name, extension);
	}

	@Override
	public void addRhoListener(IRhoListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * The id is not used. Each call makes a new GoogleWebView, which reads its settings from the
	 * current session.
	 */
	public IRhoWebView createWebView(RhodesActivity activity, int id) {
		return new GoogleWebView(activity);
	}

	@Override
	public IRhoWebView getWebView() {
		// Needs a session with a web view instance at currentSessionId.
		return RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getWebviewInstanceObj().getIRhoWebViewObj();
	}

	/**
	 * The current session's settings, whatever the name; null before a session exists.
	 */
	@Override
	public IRhoConfig getConfig(String name) {
		// The name argument is not used, so every name gets the same settings.
		SessionData session = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId);
		if (session == null || session.getConfigDataObj() == null) {
			return null;
		}
		// The returned object holds this ConfigData itself. It sees later changes to that
		// ConfigData, but stays with this session after currentSessionId changes.
		final ConfigData configData = session.getConfigDataObj();
		return new IRhoConfig() {
			@Override
			public boolean isExist(String setting) {
				return configData.isExist(setting);
			}

			@Override
			public String getString(String setting) {
				return configData.getStringConfigValue(setting);
			}
		};
	}

	public void onEBLicenseVisible() {
		// Every dispatch loops over a copy, so a listener may add listeners while it is being
		// called. Those join from the next dispatch on.
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onEBLicenseVisible();
		}
	}

	public void onEBLicenseHidden() {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onEBLicenseHidden();
		}
	}

	public void onEBLicenseDestroyed() {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onEBLicenseDestroyed();
		}
	}

	public void onCreate(RhodesActivity activity, Intent intent) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onCreate(activity, intent);
		}
	}

	public void onStart(RhodesActivity activity) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onStart(activity);
		}
	}

	public void onResume(RhodesActivity activity) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onResume(activity);
		}
	}

	public void onPause(RhodesActivity activity) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onPause(activity);
		}
	}

	public void onStop(RhodesActivity activity) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onStop(activity);
		}
	}

	public void onDestroy(RhodesActivity activity) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onDestroy(activity);
		}
	}

	public void onNewIntent(RhodesActivity activity, Intent intent) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onNewIntent(activity, intent);
		}
	}

	public void onConfigurationChanged(RhodesActivity activity, Configuration newConfig) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onConfigurationChanged(activity, newConfig);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onSaveInstanceState(outState);
		}
	}

	public void onActivityResult(RhodesActivity activity, int requestCode, int resultCode, Intent intent) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			listener.onActivityResult(activity, requestCode, resultCode, intent);
		}
	}

	/**
	 * True when a listener has handled the key.
	 */
	public boolean onKey(int keyCode, KeyEvent event) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			// The first listener to return true wins, and the later listeners never see the key.
			if (listener.onKey(keyCode, event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The first dialog a listener creates for the id.
	 */
	public Dialog onCreateDialog(RhodesActivity activity, int id) {
		for (IRhoListener listener : new ArrayList<IRhoListener>(listeners)) {
			Dialog dialog = listener.onCreateDialog(activity, id);
			// Listeners after the first non-null dialog are not asked.
			if (dialog != null) {
				return dialog;
			}
		}
		return null;
	}
}
