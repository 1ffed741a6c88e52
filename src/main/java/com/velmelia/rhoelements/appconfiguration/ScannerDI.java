/*
 * Turns the Scanner object of a field's configuration JSON into JavaScript text that picks a
 * barcode scanner, sets its decoder flags and, when enabled, starts scanning into the field.
 * getScannerDomInjectionScript appends statements for each recognised key in the order the keys
 * are iterated. Only if enabled is true does it then add the enable call, the -EBONBLUR- marker
 * and a part that disables and releases the scanner. The generated code shares one mySCANNERobj
 * variable and uses per-field autotab and autoenter variables named after the field ID.
 */
package com.velmelia.rhoelements.appconfiguration;

import com.cynenix.rhodes.Logger;

import java.util.Iterator;

import org.json.JSONObject;

public class ScannerDI {
	
	
	
	/**
	 * Key names are matched ignoring case, but the Scanner object itself is looked up
	 * case-sensitively; if it is missing, the exception is logged and an empty string is returned.
	 * Unknown keys, and values other than true or false, add nothing.
	 */
	public static String getScannerDomInjectionScript(JSONObject mainJSONObject,String strFieldID)
	{
		String ret ="";
		Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript");
		try 
		{
			
			Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-before getting scannerJsonObject");
			JSONObject scannerJsonObject =  mainJSONObject.getJSONObject("Scanner");
			Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-after getting scannerJsonObject");
			Iterator<String> iter = scannerJsonObject.keys();		
			// Scanning stays off unless an enabled key with value true is present, so a config
			// without that key yields setup statements only, with no -EBONBLUR- marker.
			boolean isScannerEnabled = false;
			while (iter.hasNext()) 
			{
				String key = iter.next();
				
				Object value = scannerJsonObject.get(key);
				Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-key:- "+ key);
				Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-value:- "+ value);
			
					
				
				// The friendlyName test selects the enumerated scanner. Statements follow key
				// iteration order, so assignments from decoder keys reached before scannertype
				// appear ahead of the scanner choice in the script.
				if(key.equalsIgnoreCase("scannertype")) 
				{
					Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside scannerType:- "+ value);									
					
					ret = ret +  "var scannerArray = EB.Barcode.enumerate();";
					ret = ret + "for (count = 0; count < scannerArray.length; count++){if(scannerArray[count].friendlyName=='"+value.toString()+"'){mySCANNERobj =scannerArray[count];}}";
				}
				
				
				else if(key.equalsIgnoreCase("enabled")) 
				{	
					// value.toString() is compared ignoring case, so the JSON boolean true and the
					// strings "true" or "TRUE" all match; the decoder keys below work the same
					// way.
					if(value.toString().equalsIgnoreCase("true")) 
					{	
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside scanner enabled-add scanner enable script");
						isScannerEnabled = true;				
					}
				}
				
				else if(key.equalsIgnoreCase("alldecoder")) 
				{
					Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside alldecoder-:-"+ value.toString());
					if(value.toString().equalsIgnoreCase("true")) 
					{								
						ret = ret + "mySCANNERobj.allDecoders=true;";
						continue;
						
					}
					else if(value.toString().equalsIgnoreCase("false")){								
						ret = ret + "mySCANNERobj.allDecoders=false;";
						
					}
				}						
				
				
				
				else if(key.equalsIgnoreCase("code128")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside code128-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							
							ret = ret + "mySCANNERobj.code128=true;";
							continue;
							
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.code128=false;";
							
						}
				}	
				
				else if(key.equalsIgnoreCase("code39")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside code39-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.code39=true;";
							
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.code39=false;";
						}
				}
				
				
				
				else if(key.equalsIgnoreCase("code93")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside code93-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.code93=true;";
						
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.code93=false;";
						
						}
				}
				
				
				else if(key.equalsIgnoreCase("codabar")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside codabar-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.codabar=true;";
						
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.codabar=false;";
						
						}
				}
				
				
				else if(key.equalsIgnoreCase("ean8")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside ean8-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.ean8=true;";
							
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.ean8=false;";
							
						}
				}
				
				
				 else if(key.equalsIgnoreCase("ean13")) 
				 {
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside ean13-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.ean13=true;";
							
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.ean13=false;";
							
						}
				 }		
				
				else if(key.equalsIgnoreCase("upca")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside upca-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.upca=true;";
						
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.upca=false;";
							
						}
				}
				
					
				
				else if(key.equalsIgnoreCase("upce0")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside upce0-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.upce0=true;";
						
						}
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.upce0=false;";
						
						}
				}		
				else if(key.equalsIgnoreCase("upce1")) 
				{
						Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-inside upce1-:-"+ value.toString());
						if(value.toString().equalsIgnoreCase("true")) 
						{	
							ret = ret + "mySCANNERobj.upce1=true;";
							
						}
						
						else if(value.toString().equalsIgnoreCase("false")){								
							ret = ret + "mySCANNERobj.upce1=false;";
							
						}
				}							
			}
			
			
			
			if(isScannerEnabled) 
			{	
				Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-isScannerEnabled true-after allenable scanner");
				// For strFieldID 12 this emits autotab12=false;autoenter12=false;, and the
				// callback below calls submitText(params.data,12), because the ID is inserted as
				// bare JavaScript rather than as a quoted string.
				ret = ret + "autotab"+strFieldID+"=false;autoenter"+strFieldID+"=false;"; // reset so the first scan triggers no auto tab/enter
				// After submitting the scanned data, the callback simulates key code 66 or 61 when
				// the matching autoenter or autotab flag is set, and clears that flag so it acts
				// on one scan only.
				ret = ret + "mySCANNERobj.enable({},function(params){submitText(params.data,"+strFieldID+"); if(autoenter"+strFieldID+"){EB.Instrumentation.simulate_key_event_code(66);  autoenter"+strFieldID+"= false;};if(autotab"+strFieldID+"){EB.Instrumentation.simulate_key_event_code(61); autotab"+strFieldID+"= false;};});";
			
				Logger.T("EBZDIT","EBZDIT Inside getScannerDomInjectionScript-isScannerEnabled true-before adding onblur script");	
				// The part after the marker stops the scanner and sets mySCANNERobj to null,
				// leaving it unset until a later script's scannertype statements run.
				ret = ret + "-EBONBLUR-";
				ret = ret + "mySCANNERobj.disable();mySCANNERobj=null;";				
			}	
			
			
		}
		catch (Exception ex )
		{
			Logger.T("EBZDIT","EBZDIT Exception Inside getScannerDomInjectionScript-:- "+ ex.getMessage());
		}
		return ret;
	}

}
