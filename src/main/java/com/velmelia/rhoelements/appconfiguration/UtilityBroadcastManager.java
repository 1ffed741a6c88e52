package com.velmelia.rhoelements.appconfiguration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.plugins.AppConfigurationPlugin;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;

public class UtilityBroadcastManager  extends BroadcastReceiver {

	boolean responseFromUtility=false;
	@Override
	public void onReceive(Context context, Intent intent) {

		System.out.println("AKPBROAD , intent reciever inside Enterprisebrowser");
		try {

			String isConfigEnbled = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj().getStringConfigValue("appConfigEnabled");
			if(isConfigEnbled.equalsIgnoreCase("1"))
			{
				//Response is coming
				if(intent.getStringExtra("response")!=null)
				{
					responseFromUtility=true;
				}
				
				if(intent.getStringExtra("onopen")!=null && intent.getStringExtra("onopen").contains("opened") )
				{
					Logger.T("EBZDIT","EBZDIT-inside UtilityBroadcastManager onReceive-Data onopen is called");
					if(!responseFromUtility)
					{
					AppConfigurationManager.sendIntentDataToUtility("configenabled", "true");
					}
				}

				else if(intent.getStringExtra("saveevent")!=null)
				{
					Logger.T("EBZDIT","EBZDIT-inside UtilityBroadcastManager onReceive-Data received-before sending it to plugin");
					AppConfigurationPlugin.mCurrentDatatoBeSaved =intent.getStringExtra("saveevent");
					Common.metaReceiver.setMeta("AppConfiguration", "onsaveevent:"+intent.getStringExtra("saveevent"));
					Logger.T("EBZDIT","EBZDIT-inside UtilityBroadcastManager onReceive-Data received-after sending it to plugin"+intent.getStringExtra("saveevent"));
				}

				else if(intent.getStringExtra("trainingmode")!=null)
				{
					Logger.T("EBZDIT","EBZDIT-inside UtilityBroadcastManager onReceive-Data received-EB_TRAININGMODE");
					Logger.T("EBZDIT","EBZDIT-inside UtilityBroadcastManager onReceive-Data received-EB_TRAININGMODE:-"+intent.getStringExtra("trainingmode"));
					KeyboardDI.sendAvailableKeyboardData();
					AppConfigurationManager.mTrainingType = intent.getStringExtra("trainingmode");
				}
				else if(intent.getStringExtra("swipetouch")!=null)
				{	
		              String swipetouchVal=intent.getStringExtra("swipetouch");
		              ScreenCommWebServer.handleCommand(swipetouchVal);	
				}   
			}
			
		} catch (Exception e) {
			Logger.E("EBZDIT","EBZDIT-Exception found while prcessing intent from UtilityService - "+e);
		}
	}	    
}
