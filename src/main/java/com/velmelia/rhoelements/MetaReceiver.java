/*
 * Splits each setting string at its first colon and hands the resulting name and value to the
 * plugin registered under the module name in the core.
 */
package com.velmelia.rhoelements;

import android.webkit.JavascriptInterface;

import com.cynenix.rhodes.Logger;
import com.velmelia.rhoelements.plugins.Plugin;

/**
 * Takes settings for the plugins, from the app and from pages (as the JavascriptInterface "meta"):
 * setMeta(module, "name:value") gives the plugin of that module the setting. The name ends at the
 * first colon; the value may hold colons.
 */
public class MetaReceiver {

	private static final String TAG = MetaReceiver.class.getSimpleName();

	@JavascriptInterface
	public void setMeta(String module, String meta) {
		// A setting that arrives before the core exists, or names an unknown module, is logged and
		// dropped.
		Plugin plugin = Common.elementsCore == null ? null : Common.elementsCore.getPlugin(module);
		if (plugin == null) {
			Logger.W(TAG, "No plugin takes module " + module + ", setting " + meta + " dropped");
			return;
		}
		// Example: "rate:1.5:x" gives name "rate" and value "1.5:x", while "mute" with no colon
		// gives name "mute" and an empty value.
		int colon = meta.indexOf(':');
		String name = colon < 0 ? meta : meta.substring(0, colon);
		String value = colon < 0 ? "" : meta.substring(colon + 1);
		plugin.onSetting(new PluginSetting(name, value));
	}
}
