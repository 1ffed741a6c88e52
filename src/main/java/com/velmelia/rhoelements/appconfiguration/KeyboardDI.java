/*
 * Supplies the keyboard part of per-field configuration and reports which keyboard layouts the
 * device offers. sendAvailableKeyboardData broadcasts an ACTION_GET request for AVAILABLE_LAYOUTS
 * to the enterprise keyboard package, with a PendingIntent that routes the reply to
 * MyBroadcastReceiver. The receiver flattens the reply into group.layout names and forwards them
 * through AppConfigurationManager.sendIntentDataToUtility. getKeyboardDIDomInjectionScript reads a
 * field's KEYBOARD object and returns JavaScript text whose layout values use that same
 * group.layout form. The static keyboardArray is the only shared state.
 */
package com.velmelia.rhoelements.appconfiguration;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.util.ContextFactory;

import java.util.Iterator;

import org.json.JSONObject;

public class KeyboardDI {
	/**
	 * Slash-terminated list of field IDs, such as "f1/f2/". It only grows and nothing here resets
	 * it, so building a script for the same field again appends that field's ID again.
	 */
	static String keyboardArray="";
	/**
	 * Fire-and-forget: the layouts arrive later, asynchronously, in MyBroadcastReceiver.onReceive,
	 * and any failure while building or sending the request is only logged as a warning.
	 */
	public static void sendAvailableKeyboardData()	{
		
		try {
					Logger.T("EBZDIT","EBZDIT Inside sendAvailableKeyboardData");
					Intent myIntent = new Intent();
					myIntent.setAction("com.symbol.ekb.api.ACTION_GET");
					myIntent.setPackage("com.symbol.mxmf.csp.enterprisekeyboard");
					
					String[] propertiesToRetrieve = new String [] {"AVAILABLE_LAYOUTS"} ;
					myIntent.putExtra("PROPERTIES_TO_GET",propertiesToRetrieve);
					Intent responseIntent = new Intent(RhodesActivity.getContext(), KeyboardDI.MyBroadcastReceiver.class);
				    
					PendingIntent piResponse = PendingIntent.getBroadcast(RhodesActivity.safeGetInstance(), 0, responseIntent, 0);
					myIntent.putExtra("CALLBACK_RESPONSE",piResponse);
					
					Logger.T("EBZDIT","EBZDIT Inside sendAvailableKeyboardData-before sending intent:- myIntent- "+myIntent);
					ContextFactory.getAppContext().sendBroadcast(myIntent, null);
		 }
		catch (Exception ex)
		{
					Logger.W("EBZDIT","EBZDIT Exception Inside sendAvailableKeyboardData"+ ex.getMessage());
		}
		
	}
	
	/**
	 * Returns the script built from the KEYBOARD keys, followed by -EBONBLUR- and a reset part.
	 * The KEYBOARD key is looked up case-sensitively, and if it is missing the exception is logged
	 * and an empty string is returned.
	 */
	public static String getKeyboardDIDomInjectionScript(JSONObject mainJSONObject,String strFieldID)
	{
		String ret ="";
		Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript");
		try 
		{	
			Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-before getting kbJsonObject");
			JSONObject kbJsonObject =  mainJSONObject.getJSONObject("KEYBOARD");
			Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-after getting kbJsonObject");
			Iterator<String> iter = kbJsonObject.keys();
			// Read before the keys, as a layoutname entry needs it whatever the key order.
			boolean isKeyboardEnabled = !kbJsonObject.optString("enabled").equalsIgnoreCase("false");
			while (iter.hasNext()) {
				String key = iter.next();
				Object value = kbJsonObject.get(key);
				Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-key:- "+ key);
				Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-value:- "+ value);
				
				// This branch only logs. The real switch is isKeyboardEnabled, which optString
				// fills with "" when the key is absent and with "false" for a JSON false, so the
				// keyboard is off only when enabled is false in any letter case.
				if(key.equalsIgnoreCase("enabled")) {
					if(value.toString().equalsIgnoreCase("false")) {
						Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-inside Keyboard disabled");
					}								
				
				}
				
				else if(key.equalsIgnoreCase("layoutname")) {
					Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-layoutname-:-"+ value.toString());
					// Collect the IDs of fields that carry a keyboard layout.
					keyboardArray  = keyboardArray+strFieldID+"/";
						// With the keyboard off, each layoutname adds a script that disables the
						// input methods and broadcasts SHOW=false instead of setting a layout, and
						// continue skips the split below.
						if(isKeyboardEnabled == false ) {
						
							Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-inside Keyboard disabled-do not set layouts");
							ret = ret + "EB.Sip.disableAllIME(); setTimeout(function() {var bool = new Boolean(false); var data= {'SHOW':bool};var params = new parameters(EB.Intent.BROADCAST, '', 'com.symbol.ekb.api.ACTION_UPDATE', '', '', '', '', '', data);EB.Intent.send(params, null); },10); ";
							continue;					
						}	
						
					try 
					{
						// Layout name is given as "<group>.<layout>"
						String[] SplitString = value.toString().split("\\.");
						// "numeric.pad" gives group numeric and layout pad. A name with no dot
						// makes SplitString[1] throw, which the catch below logs, so no layout
						// script is added even though the field ID is already recorded. Parts
						// after a second dot are ignored.
						String layoutGroupName = SplitString[0];
						String layoutName = SplitString[1];
				    
						// The script resets the input method, then after a short timeout
						// broadcasts the chosen group and layout, followed by a second update with
						// SHOW=true.
						ret = ret + "EB.Sip.resetToDefault();" + "setTimeout(function() {var intentDataForSetLayout= {'CURRENT_LAYOUT_GROUP' : '"+layoutGroupName+"', 'CURRENT_LAYOUT_NAME':'"+layoutName+"'};var params = new parameters(EB.Intent.BROADCAST, '', 'com.symbol.ekb.api.ACTION_UPDATE', '', '', '', '', '', intentDataForSetLayout);EB.Intent.send(params, null);var bool = new Boolean(true); var data= {'SHOW':bool};var params = new parameters(EB.Intent.BROADCAST, '', 'com.symbol.ekb.api.ACTION_UPDATE', '', '', '', '', '', data);EB.Intent.send(params, null);} , 10);  ";
						
						Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript final-"+ ret);
						
					}
					catch (Exception e) 
					{
						Logger.W("EBZDIT","EBZDIT Exception Inside getKeyboardDIDomInjectionScript-while split layoutname-:-"+ e.getMessage());
					}						
				}
			 	
					
				
				
			}
			// Both branches append the -EBONBLUR- marker and a part that disables the input
			// methods; only the enabled branch also schedules a RESET_LAYOUT broadcast.
			if(isKeyboardEnabled == true ) {
				Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-isKeyboardEnabled true-before adding onblur script");	
				ret = ret + "-EBONBLUR-";
				
				ret = ret + "EB.Sip.disableAllIME();"+ "setTimeout(function() {var bool = new Boolean(true);var data= {'RESET_LAYOUT':bool};var params = new parameters(EB.Intent.BROADCAST, '', 'com.symbol.ekb.api.ACTION_DO', '', '', '', '','', data);EB.Intent.send(params, null);}, 20); ";
				
			}	
			
			else {
				Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-isKeyboardEnabled false-before adding onfocus and onblur script");				
				ret = ret + "-EBONBLUR-";
				ret = ret + "EB.Sip.disableAllIME();";
			}
		}
		catch (Exception ex )
		{
			Logger.T("EBZDIT","EBZDIT Exception Inside getKeyboardDIDomInjectionScript-:- "+ ex.getMessage());
		}
		Logger.T("EBZDIT","EBZDIT Inside getKeyboardDIDomInjectionScript-before return ret= " + ret);
		
		return ret;
	}
	
	
	/**
	 * Handles the keyboard's reply to sendAvailableKeyboardData and forwards the layout list as
	 * keyboardData; RESULT_CODE and RESULT_MESSAGE are only logged.
	 */
	public static class MyBroadcastReceiver extends BroadcastReceiver {
	    private static final String TAG = "EBZDIT";

	    @Override
	    public void onReceive(Context context, Intent intent) {		    	
	    	try 
	    	{
	    			Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive");
	    			
	    			String layoutnamelist =""; 
	    			String result = "";
	    			String msg = "";
	    			Bundle myBundle = intent.getExtras();
	    			result = myBundle.getString("RESULT_CODE");
	    			msg = myBundle.getString("RESULT_MESSAGE");
	    			Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-result:- "+ result);
	    			Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-msg:- "+ msg);
	    			// Each AVAILABLE_LAYOUTS entry is a Bundle with a LAYOUT_GROUP name and a
	    			// LAYOUTS array of Bundles that hold LAYOUT_NAME. A group G with layouts A and
	    			// B yields "G.A-EB_KB_SEPERATOR-G.B". If the key is absent, the empty list is
	    			// still sent.
	    			if (myBundle.get("AVAILABLE_LAYOUTS") != null)
	    			{
	    					Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-AVAILABLE_LAYOUTS not null");
		    				Object[] respObj = myBundle.getParcelableArray("AVAILABLE_LAYOUTS");		    				
		    				for (int i=0; i<respObj.length; i++)
		    				{
		    					Bundle temp=(Bundle)respObj[i];		    					
		    					String layoutGroupName = temp.getString("LAYOUT_GROUP");		    		    
		    					Object[] layoutNamesBundle = (Object[])temp.get("LAYOUTS");
		    					Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-LayoutGroupName:- "+ layoutGroupName);
		    					Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-number of custom layouts:- "+ layoutNamesBundle.length);
		    					for(int j=0 ;j<layoutNamesBundle.length;j++) 
		    					{
		    						Bundle tmpLayoutName=(Bundle)layoutNamesBundle[j];	
		    						String layoutName = tmpLayoutName.getString("LAYOUT_NAME");
		    						Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-layoutName:- "+ layoutName);
		    						String layoutabsoluteNameWithGroup =layoutGroupName+"."+layoutName;
		    						// This == test compares references. It is true only while
		    						// layoutnamelist is still the initial literal, which stays so
		    						// until the first name is added, because every added name
		    						// contains a dot.
		    						if(layoutnamelist=="")
		    						{
		    							layoutnamelist=layoutabsoluteNameWithGroup;
		    						}
		    						else
		    						{
		    							layoutnamelist=layoutnamelist+"-EB_KB_SEPERATOR-"+layoutabsoluteNameWithGroup;	
		    						}
		    					}
		    				}	 				
	    			}
	    			else 
	    			{
	    				Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-AVAILABLE_LAYOUTS  null");
	    			}
	    			Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-layoutnamelist:- "+ layoutnamelist);	    						    			
		    		Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-AppWebSocketServer not null before send" + layoutnamelist);
		    	 	AppConfigurationManager.sendIntentDataToUtility("keyboardData", layoutnamelist);
		    		Logger.T("EBZDIT","EBZDIT Inside KeyboardDI BroadcastReceiver onReceive-AppWebSocketServer not null after send");		    		
	    	}
	    	catch(Exception e) 
	    	{
	    		Logger.E("EBZDIT", e.getMessage());
	    	}
	    }
	}

}
