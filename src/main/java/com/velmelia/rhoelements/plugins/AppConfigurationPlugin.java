/*
 * Reads the current session's configuration and, only when "appConfigEnabled" is exactly "1",
 * starts a screen communication web server, creates an AppConfigurationManager and sends indicator
 * visibility, position, size and image to the DomUtilityIndicator meta receiver. Later plugin
 * settings are routed by name to that manager. For page source and save events, the handlers read
 * the public static fields as they stand when the setting arrives. If the manager was never
 * created, every setting is dropped.
 */
package com.velmelia.rhoelements.plugins;

import android.util.Log;

import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.PluginSetting;
import com.velmelia.rhoelements.appconfiguration.AppConfigurationManager;
import com.velmelia.rhoelements.appconfiguration.ScreenCommWebServer;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;

public class AppConfigurationPlugin extends Plugin {
	
	/**
	 * These fields are static and start empty. onSetting passes whatever value they hold at the
	 * moment the matching setting arrives.
	 */
	public static String mCurrentWebPageSrc="";
	public static String mCurrentDatatoBeSaved="";
	public static String mCurrentPageURL="";
	/**
	 * This field is set only when indicatorImage is non-empty. Otherwise it keeps its previous
	 * value.
	 */
	public static String strIndicatorImagePath = "";
	/**
	 * The manager stays null when training is not enabled, or when creating the web server throws.
	 * onSetting checks for null before doing anything.
	 */
	AppConfigurationManager mAppConfigurationManager=null;
	
	public AppConfigurationPlugin()
	{
		String strTrainingEnabled,strIndicatorEnabled,strIndicatorLeft,strIndicatorTop,strIndicatorHeight,strIndicatorWidth,strIndicatorImage; 
		Logger.I("EBZDIT", "EBZDIT-inside AppConfigurationPlugin constructor");
		// Values are read once, from the session at currentSessionId when the plugin is
		// constructed.
		ConfigData myConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
		strTrainingEnabled=myConfigData.getStringConfigValue("appConfigEnabled");
		strIndicatorEnabled = myConfigData.getStringConfigValue("indicatorEnabled");
		strIndicatorLeft = myConfigData.getStringConfigValue("indicatorLeft");
		strIndicatorTop = myConfigData.getStringConfigValue("indicatorTop");
		strIndicatorHeight = myConfigData.getStringConfigValue("indicatorHeight");
		strIndicatorWidth = myConfigData.getStringConfigValue("indicatorWidth");
		strIndicatorImage = myConfigData.getStringConfigValue("indicatorImage");
		
		Log.d("EBZEC", "EBZEC-inside AppConfigurationPlugin-trainingenabled set from config:- "+strTrainingEnabled);
		// A null value, or any value other than "1" (for example "true" or "0"), leaves the plugin
		// inactive with no manager.
		if(strTrainingEnabled==null)
		{
			Log.d("EBZEC", "EBZEC-inside AppConfigurationPlugin -Training is not enabled from config.return");
			return;
		}
		if(!strTrainingEnabled.equals("1"))
		{
			Log.d("EBZEC", "EBZEC-inside AppConfigurationPlugin -Training is enabled but not having value 1. return");
			return;
		}
		
		Logger.T("EBZDIT", "EBZDIT-inside AppConfigurationPlugin constructor");
		try
		{
		@SuppressWarnings("unused")
		ScreenCommWebServer myScreenCommWebServer =new ScreenCommWebServer();
			Logger.I("EBZDIT", "EBZDIT-inside AppConfigurationPlugin constructor-before creating AppConfigurationManager object");
			mAppConfigurationManager=new AppConfigurationManager();
		Logger.T("EBZDIT", "EBZDIT-inside AppConfigurationPlugin constructor-after creating AppConfigurationManager object");
		
			// This test always passes here, because the earlier check already required "1". So the
			// utility always receives configenabled=true.
			if(strTrainingEnabled.equalsIgnoreCase("1"))
				AppConfigurationManager.sendIntentDataToUtility("configenabled","true");
			
			// Only an explicit "0" hides the indicator. A missing value or any other value shows
			// it and applies the settings below.
			if (strIndicatorEnabled != null && strIndicatorEnabled.equals("0")) {
				Common.metaReceiver.setMeta("DomUtilityIndicator", "Visibility:hidden"); 
			}
			else {
					Common.metaReceiver.setMeta("DomUtilityIndicator", "Visibility:visible");
					
					if(strIndicatorLeft!=null && !strIndicatorLeft.isEmpty())
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Left:"+(strIndicatorLeft));
					
					if(strIndicatorTop!=null && !strIndicatorTop.isEmpty())
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Top:"+(strIndicatorTop));
					
					// Height and width fall back to 60 when missing or empty; left and top are
					// simply not sent. For example, indicatorWidth "" sends "Width:60".
					if(strIndicatorHeight!=null && !strIndicatorHeight.isEmpty())
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Height:"+(strIndicatorHeight));
					else
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Height:60");
					
					if(strIndicatorWidth!=null && !strIndicatorWidth.isEmpty())
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Width:"+(strIndicatorWidth));
					else
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Width:60");
					
					if(strIndicatorImage!=null && !strIndicatorImage.isEmpty()) {
						strIndicatorImagePath = strIndicatorImage;
						Common.metaReceiver.setMeta("DomUtilityIndicator", "Image:"+strIndicatorImage);
					}
				}
		}
		catch(Exception e)
		{
			// Any failure here is only logged. If it happens after the manager was created,
			// settings are still routed, but the indicator meta may be partly applied.
			Logger.T("EBZDIT", "EBZDIT-Exception while statring webserver for communication- "+e.getMessage());
		}
	}
	

	/**
	 * The lifecycle callbacks only log. Shutdown neither stops the web server nor clears the
	 * static fields.
	 */
	public void onPause()
	{
		Logger.T("EBZDIT", "EBZDIT-inside onPause");
	}
	public void onResume() 
	{
		Logger.T("EBZDIT", "EBZDIT-inside onResume");
	}
	public void onSetting(final PluginSetting setting) 
	{
		try
		{
			Logger.T("EBZDIT", "EBZDIT-inside AppConfigurationPlugin onSetting Key:- "+setting.getName()+" Value:- "+setting.getValue());
			if(mAppConfigurationManager==null)
			{
				Logger.W("EBZDIT", "EBZDIT-inside onSetting -AppConfigurationManager not avaiable return.");
				return;
			}
			// Names match case-insensitively, and names not listed here are ignored.
			if (setting.getName().equalsIgnoreCase("onpagefinished")) {
				// onpagefinished is ignored
			}
			else if (setting.getName().equalsIgnoreCase("currentwebpagesource"))
			{
				Logger.T("EBZDIT", "EBZDIT-key name start-before calling handleGetPageSource-mCurrentWebPageSrc:-"+mCurrentWebPageSrc);
				// The static field is passed here, not the setting's value.
				mAppConfigurationManager.handleGetPageSource(mCurrentWebPageSrc);
				Logger.T("EBZDIT", "EBZDIT-key name start-after calling handleGetPageSource");
			}
			else if (setting.getName().equalsIgnoreCase("onfocusevent"))
			{
				Logger.T("EBZDIT", "EBZDIT-key name start-before calling handleOnFocusEvent");
				// This is the only handler that forwards the setting's own value.
				mAppConfigurationManager.handleOnFocusEvent(setting.getValue());
				Logger.T("EBZDIT", "EBZDIT-key name start-after calling handleOnFocusEvent");
			}
			else if (setting.getName().equalsIgnoreCase("onsaveevent"))
			{
				Logger.T("EBZDIT", "EBZDIT-key name start-before calling handleSaveFile-mCurrentDatatoBeSaved:- "+mCurrentDatatoBeSaved);
				mAppConfigurationManager.handleSaveFile(mCurrentDatatoBeSaved);
				Logger.T("EBZDIT", "EBZDIT-key name start-after calling handleSaveFile");
			}
		}
		catch(Exception e)
		{
			// Exceptions from any handler are logged and not rethrown.
			Logger.E("EBZDIT", "EBZDIT-exception inside onSetting:- "+e.getMessage());
		}
		
		
	}
	public void onShutdown() 
	{
		Logger.T("EBZDIT", "EBZDIT-inside AppConfigurationPlugin onShutdown");
	}
}
