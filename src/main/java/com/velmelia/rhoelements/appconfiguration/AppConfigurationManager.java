/*
 * Sends page data to the configuration utility as broadcasts that each hold one key=value extra,
 * and appends the utility's saved field settings to the input profile file. A save is keyed by the
 * current page URL or page source already recorded in AppConfigurationPlugin. After a successful
 * write, the core's input profile handler, if there is one, initialises again so that it reads the
 * new record.
 */
package com.velmelia.rhoelements.appconfiguration;

import android.content.Intent;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.util.ContextFactory;
import com.symbol.enterprisebrowser.Manifest;
import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.plugins.AppConfigurationPlugin;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/**
 * Training with the configuration utility: sends the utility the page, the focused field and
 * the app's state, and stores the field settings it saves in the input profile file.
 */
public class AppConfigurationManager {

	private static final String TAG = "EBZDIT";
	public static final String ACTION_TO_UTILITY = "com.symbol.enterprisebrowser.appconfiguration.TO_UTILITY";
	/**
	 * How trained pages are keyed: "URL", or "PAGESRC" for the page source.
	 */
	public static String mTrainingType = "URL";

	/**
	 * Broadcasts key=value to the utility; only holders of the utility permission receive it.
	 */
	public static void sendIntentDataToUtility(String key, String value) {
		Intent intent = new Intent(ACTION_TO_UTILITY);
		intent.putExtra(key, value);
		ContextFactory.getAppContext().sendBroadcast(intent, Manifest.permission.APPCONFIGURATION_UTILITY);
	}

	public void handleGetPageSource(String webPageSource) {
		// Records the web view's last URL as the current page before sending it, so that a later
		// save is keyed by this page.
		AppConfigurationPlugin.mCurrentPageURL = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId)
				.getWebviewInstanceObj().getWebViewLastEnd();
		sendIntentDataToUtility("pageurl", AppConfigurationPlugin.mCurrentPageURL);
		sendIntentDataToUtility("pagesource", webPageSource);
	}

	public void handleOnFocusEvent(String elementID) {
		sendIntentDataToUtility("focusedelement", elementID);
	}

	/**
	 * Stores one field's training, "fieldIDEB_SEPERATORsettings", for the current page and has the
	 * production handler read the file again.
	 */
	public void handleSaveFile(String fieldData) {
		// Splits at the first separator only, so the settings part may itself contain the
		// separator. fieldData must contain at least one separator for field[1] to exist.
		String[] field = fieldData.split("EB_SEPERATOR", 2);
		String page = "PAGESRC".equalsIgnoreCase(mTrainingType) ? AppConfigurationPlugin.mCurrentWebPageSrc
				: "EBURL-" + AppConfigurationPlugin.mCurrentPageURL;
		String record = field[0] + "EB_SEPERATOR" + page + "EB_SEPERATOR" + field[1];
		File file = new File(InputProfileHandler.mProfileDefFilePath);
		try (Writer writer = new FileWriter(file, true)) {
			// The file length is checked before anything is written, so EB_ELEMENTS_SEPERATOR goes
			// only between records and never before the first one.
			if (file.length() > 0) {
				writer.write("EB_ELEMENTS_SEPERATOR");
			}
			writer.write(record);
		} catch (Exception e) {
			// When the write fails, the handler is not initialised again.
			Logger.E(TAG, "Training not saved: " + e.getMessage());
			return;
		}
		if (Common.elementsCore.getInputProfileHandler() != null) {
			Common.elementsCore.getInputProfileHandler().initialise();
		}
	}
}
