package com.velmelia.rhoelements.plugins;

import android.webkit.JavascriptInterface;

import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.NavigateException;
import com.velmelia.rhoelements.PluginSetting;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges page JavaScript and one text-to-speech engine. Page calls go to the static engine chosen
 * in getInstance. Engine callbacks arrive through the TTSEventListener methods and are forwarded
 * to handlers under "gms." in the page.
 */
public class TTSSpeechSynthesis extends Plugin implements TTSInterface, TTSEventListener
{
	private static String TAG = "W3CTTS " + TTSSpeechSynthesis.class.getSimpleName(); // for Logging purpose
	private static TTSSpeechSynthesis speechSynthesis; // singleton instace
	private static TTSInterface ttsVoiceManager = null;  // actual TTS object
	
	/**
	 * True between a sent onstart and the matching onend or onerror, so start and end callbacks
	 * reach the page in pairs.
	 */
	private boolean isSpeaking = false; // to check whether the engine is speaking or not.
	private long startTime, endTime;	// used to keep track of start and end time of say. Calculate "elapsedTime" for onEnd event
	/**
	 * Static and set only by resetTTS; nothing in this class clears it, so config.xml values are
	 * applied at most once per process.
	 */
	private static boolean isConfigPropertiesApplied = false; //To keep track whether we already applied properties from "config.xml".
	
	/**
	 * Last attribute strings handed to the engine. They start null and are compared
	 * case-insensitively, so repeated settings are not re-applied.
	 */
	private String pitch,rate,lang,volume;
	
	//constructor
	private TTSSpeechSynthesis()
	{	
	}
	
	// To create singleton instance of TTSSpeechSynthesis class
	public static TTSSpeechSynthesis getInstance()
	{
		try{
		// The engine is chosen only on the first call; later calls return the cached instance even
		// if config.xml has changed since.
		if (speechSynthesis == null)
        {
			// Assigned before config is read, so if the session lookup throws, the catch still
			// returns this instance with no engine.
			speechSynthesis = new TTSSpeechSynthesis();
			
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();

			// TTS is on only when ttsenabled is exactly "1". Any other value or a missing key
			// leaves no engine, and every public call then does nothing.
			if( mConfigData.getStringConfigValue("ttsenabled")!= null && mConfigData.getStringConfigValue("ttsenabled").equals("1") )	
			{
				if(ttsVoiceManager == null){
					String engineType = mConfigData.getStringConfigValue("ttsenginepreference");
					String enginePackage = mConfigData.getStringConfigValue("ttsengine");
					// The engine preference wins over ttsengine: "VoiceWedge" in any letter case
					// selects the VoiceWedge manager even when a package is configured.
					if(engineType != null && engineType.equalsIgnoreCase("VoiceWedge"))
					{
						ttsVoiceManager = TTSVoiceWedgeManager.getManager();
					}
					else
					{
						// An empty ttsengine is treated like a missing one and gets the default
						// manager.
						if(enginePackage != null &&  !enginePackage.equalsIgnoreCase(""))
						{
							Logger.T(TAG, "EBVoice engine found in config= " +enginePackage);
							ttsVoiceManager = TTSGmsManager.getManager(enginePackage);
						}	
						else
						{						
							ttsVoiceManager = TTSGmsManager.getManager();
						}
					}			
				}
				
			}
			else
			{
				ttsVoiceManager = null;
			}
        }
		}catch(Exception e){
			Logger.T(TAG, "Exception found while creating TTS object == " + e);
		}
		return speechSynthesis;
	}
	
	/**
	 * Synthesizes a phrase/string by converting text to audio. 
	 * 1. Parse the JSON object and gets the attributes list if exist  
	 * 2. Applies attributes to TTS engine 
	 * 3. Speaks the phrase.
	 * @param sayObject JSON string which contains the text to be synthesized and the attributes to set to the TTS engine.
	 * @return void
	 */
	@JavascriptInterface
	public void speak(String sayObject) 
	{
		String 	pitch=""; 			//SpeechSynthesisUtterance property: pitch
		String  rate=""; 			//SpeechSynthesisUtterance property: rate
		String  volume=""; 			//SpeechSynthesisUtterance property: volume
		String  lang=""; 			//SpeechSynthesisUtterance property: lang
		String  text=""; 			//SpeechSynthesisUtterance property: text   
		
		if(ttsVoiceManager!=null)
		{
			// config.xml settings are applied lazily and before this call's attributes, so values
			// sent with the utterance override them.
			if(!isConfigPropertiesApplied){
				resetTTS();
			}

			Logger.T(TAG, "EBVoice inside speak complete object == " + sayObject);
			try
			{
				// Each attribute has its own try, so a missing key leaves only that one as "" and
				// the rest still parse. If the whole string is not JSON, all stay "" and the empty
				// text is still passed on below.
				JSONObject obj = new JSONObject(sayObject);				//Parse String to JSON object
				
				// Parsing "text" attribute, if exist
				try {				
					text = obj.getString("text");
					Logger.T(TAG, "EBVoice inside speak speechSynthesis Parsing String  text== " + text);
					} catch (JSONException e) {
					Logger.E(TAG, "Error parsing text value" + e.getMessage());
					   }
				
				// Parsing "pitch" attribute, if exist
	
					try {				
						pitch = obj.getString("pitch");
						Logger.T(TAG, "EBVoice inside speak speechSynthesis Parsing String  pitch== " + pitch);
						} catch (JSONException e) {
						Logger.E(TAG, "Error parsing pitch value" + e.getMessage());
						   }
					
					// Parsing "lang" attribute, if exist
	
					try {				
						lang = obj.getString("lang");
						Logger.T(TAG, "EBVoice inside speak speechSynthesis Parsing String  lang== " + lang);
						} catch (JSONException e) {
						Logger.E(TAG, "Error parsing lang value" + e.getMessage());
						   }
					
					// Parsing "rate" attribute, if exist
	
					try {				
						rate = obj.getString("rate");
						Logger.T(TAG, "EBVoice inside speak speechSynthesis Parsing String  rate== " + rate);
						} catch (JSONException e) {
						Logger.E(TAG, "Error parsing rate value" + e.getMessage());
						   }				
					
					// Parsing "volume" attribute, if exist
	
					try {				
						volume = obj.getString("volume");
						Logger.T(TAG, "EBVoice inside speak speechSynthesis Parsing String  volume== " + volume);
						} catch (JSONException e) {
						Logger.E(TAG, "Error parsing volume value" + e.getMessage());
						   }		
					
					Logger.T(TAG, " Speaking attributes after parsing  values are = " + 
							text + " -  " + pitch + " -  " + lang + " -  " + rate );				
	
			}
			catch(JSONException e)
			{
				Logger.E(TAG, "Object parsing exception" + e.getMessage());
			}
			
			// Empty attributes are skipped, so the engine keeps the pitch, rate, lang and volume
			// from earlier calls or config.xml.
			applyAndSpeak(text, pitch, lang, rate, volume);
		}
	}	
	
	/**
	 * Cancels the synthesizing
	 * @return void
	 */
	@JavascriptInterface
	public void cancel() 
	{
		if(ttsVoiceManager!= null)
			ttsVoiceManager.cancel();
	}
	
	/**
	 * Pause the synthesizing
	 * @return void
	 */
	@JavascriptInterface
	public void pause() 
	{
		Logger.T(TAG, "EBVoice inside TTSSpeechSynthesis pause method" );
		if(ttsVoiceManager!= null)
			ttsVoiceManager.pause();
	}

	/**
	 * Resumes the synthesizing
	 * @return void
	 */
	@JavascriptInterface
	public void resume() 
	{
		Logger.T(TAG, "EBVoice inside TTSSpeechSynthesis resume method" );
		if(ttsVoiceManager!= null)
			ttsVoiceManager.resume();
	}
	
	/**
	 * Returns "true" if speech is hearable, else it returns "false".
	 * @return boolean
	 */
	@JavascriptInterface
	public boolean isSpeaking() 
	{
		Logger.T(TAG, "EBVoice inside isSpeaking  method" );

		// Reports the engine's own state, not the isSpeaking field used to pair events.
		return ttsVoiceManager!= null ? ttsVoiceManager.isSpeaking() : false;
	}
	
	@Override
	public void onSetting(PluginSetting setting) {
		Logger.T(TAG, "Plugin onSetting is not implemented");
	}
	
	@Override
	public void onShutdown()
	{
        Logger.T(TAG, "Plugin onShutdown is not implemented");
	}

	/**
	 * This method called when app get Minimized.
	 * App pause its synthesizing process and wait to resume when re-open happens.
	 * @return void
	 */
	@Override
	public void onPause() 
	{
		// Minimising goes through the same path as a page pause, so it does nothing without an
		// engine.
		pause();
		Logger.T(TAG, "Plugin onPause() is called");
	}

	/**
	 * This method called for resuming synthesizing process, when app is Re-Open.
	 * @return void
	 */
	@Override
	public void onResume() {
		resume();
		Logger.T(TAG, "Plugin onResume() is called");
	
	}
	
	/**
	 * Set the language for TTS synthesizer
	 * @param loc : Locale of the language to be set.
	 * @return void
	 */
	@Override
	public void setLanguage(Locale loc)
	{
		Logger.T(TAG, "TTS setLanguage() is called , loc= "+ loc);
		if(ttsVoiceManager != null)
			ttsVoiceManager.setLanguage(loc);
	}

	/**
	 * Sets pitch to TTS engine
	 * @param pitch
	 * @return void
	 */
	@Override
	public void setPitch(float pitch)
	{
		Logger.T(TAG, "TTS setPitch() is called , pitch= "+ pitch);
		if(ttsVoiceManager != null)
			ttsVoiceManager.setPitch(pitch);
	}
	
	
	/**
	 * Sets volume to TTS engine
	 * @param volume
	 * @return void
	 */
	@Override
	public void setVolume(float volume)
	{
		Logger.T(TAG, "TTS setVolume() is called , volume= "+ volume);
		if(ttsVoiceManager != null)
			ttsVoiceManager.setVolume(volume);
	}

	/**
	 * Returns active voice of a TTS engine on success. If no voice is found, then it  return "null"
	 * 
	 * @return hashmap containing voices information
	 */
	@Override
	public HashMap<String,String> getVoice()
	{
		Logger.T(TAG, "TTS getVoice() is called");
		// null when no engine is chosen; getVoices turns that into "".
		return ttsVoiceManager != null ?  ttsVoiceManager.getVoice() : null;
	}

	
	/**
	 * Sets the speech rate of the TTS engine.
	 * @param speechRate
	 * @return void
	 */
	@Override
	public void setSpeechRate(float speechRate) 
	{
		Logger.T(TAG, "TTS setSpeechRate() is called , rate= "+ speechRate);
		if(ttsVoiceManager != null)
			ttsVoiceManager.setSpeechRate(speechRate);
			
	}

	/**
	 * Speaks out the phrase in the parameter.
	 * @param text
	 * @return void
	 */
	@Override
	public void synthesizeText(String text)
	{
		if(ttsVoiceManager != null)
			ttsVoiceManager.synthesizeText(text);
	}

	/**
	 * This method first applies the attributes to the TTS engine if they differ from the already applied attributes,
	 * then speaks the text.
	 * @param text,pitch,lang,rate,volume. If any of the attributes are null or empty we do not apply them.
	 * @return void
	 */
	private void applyAndSpeak(String text, String pitch, String lang, String rate, String volume)
	{
		applyTTSProperties(pitch , lang , rate, volume);		
		synthesizeText(text);
	}

	/**
	 * We first apply pitch, rate,volume and language to TTS engine if their values are not "null" or "empty''. This is to make sure that they are not set next time if user is not 
	 * sending any new values.
	 * @param pitch,rate,lang,volume. If any of these are null or empty we do not apply them.
	 * @return void
	 */
    private void applyTTSProperties(String pitch, String lang, String rate,String volume)
    {
    	
	    // Null or empty means "no change". The cached field is updated before parsing, so a value
	    // that fails to parse is remembered, and the same string sent again is not retried. The
	    // same holds for rate, lang and volume.
	    if(pitch != null && !pitch.equalsIgnoreCase(""))
    	{
	    	if(!pitch.equalsIgnoreCase(this.pitch))
	    	{
	    		this.pitch = pitch;
		    	try{
			    		setPitch(Float.valueOf(pitch));
			    	}
		    	catch(Exception e)
		    	{
		    		Logger.E(TAG, "Invalid value for pitch, can take only float values" + e.getMessage());
		    	}
	    	}
    	}

	    if(rate != null && !rate.equalsIgnoreCase(""))
    	{
		   	if(!rate.equalsIgnoreCase(this.rate))
	    	{
			   	this.rate = rate;
		    	try{
		    			setSpeechRate(Float.valueOf(rate));	
		    		}
		    	catch(Exception e)
		    	{
		    		Logger.E(TAG, "Invalid value for rate, can take only float values" + e.getMessage());
		    	}
	    	}
    	}
	    
  		if(lang != null && !lang.equalsIgnoreCase(""))
    	{
  			if(!lang.equalsIgnoreCase(this.lang))
  			{
  				this.lang = lang;
  				try
  				{
  					// toLocale returns null for an unrecognised format, and that null is still
  					// passed to setLanguage.
  					setLanguage(toLocale(lang));
  				}
  				catch(Exception e)
  				{
  					Logger.E(TAG, "Invalid value for lang" + e.getMessage());
  				}
  			}
    	}

  		if(volume != null && !volume.equalsIgnoreCase(""))
    	{
  			if(!volume.equalsIgnoreCase(this.volume))
  			{
  				this.volume = volume;
  				try
  				{
  					setVolume(Float.valueOf(volume));
  				}
  				catch(Exception e)
  				{
  					Logger.E(TAG, "Invalid value for volume" + e.getMessage());
  				}
  			}
    	}

    }
    
    /**
     * Applies the TTS related settings from config.xml.
     * @param NA
     * @return void
     */
    protected void resetTTS()
    {
    	// Getting values of TTS properties from config.xml
  		ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
		
  		//apply properties from config.xml
	    applyTTSProperties(mConfigData.getStringConfigValue("ttspitch"),mConfigData.getStringConfigValue("ttslanguage") ,mConfigData.getStringConfigValue("ttsrate"),mConfigData.getStringConfigValue("ttsvolume"));

    	isConfigPropertiesApplied = true; //setting true so that we do not set these value again for the same session time.
    	
    	Logger.T(TAG, "TTS properties value from config.xml = pitch= " +this.pitch + "  rate= " +this.rate + "  lang= " +this.lang + "  volume= " +this.volume);
    }

    // ***************************** Events implementations***************************//
	@Override
	public void onStartEvent() 
	{		
		Logger.T(TAG, "EBVoice Event onStart");
    	startTime = System.currentTimeMillis();  // set for calculating at onEnd event
		try
		{
			// Repeated start callbacks before an end send onstart only once.
			if(! isSpeaking)
				navigate("EBVoice", "onstart");		
			isSpeaking = true;
		}
		catch(Exception e)
		{
			Logger.E(TAG, "Exception in  navigate method" + e.getMessage());
		}
	}

	@Override
	public void onDoneEvent() 
	{		
		Logger.T(TAG, "EBVoice Event onDone");
    	endTime = System.currentTimeMillis();  // set to calculate at onEnd event
        // Seconds since the last start callback, e.g. start at 1000 ms and done at 3500 ms gives
        // "2.5".
        String myString = Float.toString((float)(endTime - startTime)/1000.0f);  // time in second
		try
		{
			String names[] = {"elapsedTime"};
			String values[] = {myString};

			// onend goes out only after an onstart and clears the flag, so the next start is
			// reported again.
			if(isSpeaking)
			{
				navigate("EBVoice", "onend",names,values);
				isSpeaking = false;
			}
		}
		catch(Exception e)
		{
			Logger.E(TAG, "Exception in  navigate method" + e.getMessage());
		}
	} 
	
	@Override
	public void onErrorEvent()
	{		
		Logger.T(TAG, "EBVoice Event onError called");
		try
		{
			// onerror is sent whatever the flag says and clears it, unless navigate throws first.
			navigate("EBVoice", "onerror");
			isSpeaking = false;
		}
		catch(Exception e)
		{
			Logger.E(TAG, "Exception in  navigate method" + e.getMessage());
		}
	}	
	
	
//*********************Event handling methods************************//
	/**
	 * call the event handler function in JS file with event type.
	 * @param  strFunction
	 * @return void
	 */
    @Override
    protected void navigate(String strFunction) 
    {
    	String trimUrl = strFunction;
    	Logger.T("Plugin", "navigate: " + strFunction);
    	
    	// A "url:" prefix forces the rest to be loaded as a URL. Otherwise text that parses as a
    	// URL is loaded as is, and anything else is run as script: "gms.onstart();" has no
    	// protocol, so it becomes "javascript:gms.onstart();".
    	if ( strFunction.startsWith("url:") ) {
    		trimUrl = strFunction.substring(4);
    	} else {
    		//Check for item callback (should be valid URL)
    		try {
    			new URL(trimUrl);
    		} catch (MalformedURLException e) {
    			trimUrl = "javascript:" + trimUrl;
    		}
    	}

	    Common.getElementsCore().navigate(trimUrl);
	}
    
    
   /* The main method to call general purpose callbacks.
    * Parse the string for function name and values .
    * @throws NavigateException 
    */
   protected void navigate(String context, String function) throws NavigateException 
   {	  
   		if (function != null)
   		{
   			Logger.T(TAG, "EBVoice inside navigate function call is =  gms." + function + "();");
   			// Event with no payload, e.g. "onerror" becomes "gms.onerror();".
   			navigate("gms."+function + "();");	
   		}
   }
   
	/**
	 * Constructs the JS object for multiple parameters and call the JS event handler method 
	 * @param function event name 
	 * @param names parameters name
	 * @param values parameters values
	 * @return void
	 */
	protected void navigate(String context, String function, String[] names, String[] values) throws NavigateException
	{
			
		
		if(function != null && names != null && values != null)
		{
			// handle callback with JSON Object 
			if(function.contains("onend") || function.contains("onstart") )
			{

				// Names and values must be non-empty and of equal length; otherwise no event is
				// sent.
				if(names.length <= 0 || values.length <= 0 || names.length != values.length)
					return;

				// Builds a JavaScript object literal with single quotes, not strict JSON. Names
				// {"elapsedTime"} and values {"2.5"} give {'elapsedTime':'2.5'} and the call
				// "gms.onend({'elapsedTime':'2.5'});".
				String jsonString = "{";
				
				for(int i=0; i<names.length; i++)
				{
					// A single null value drops the whole event.
					if(values[i] == null)
						return;
					
					// Values wrapped in square brackets are inserted raw so they stay arrays; any
					// other value is quoted as a string.
					jsonString += "'"+names[i]+ "':";
					
					// Check if JSON string contains array
					if(values[i].startsWith("[") && values[i].endsWith("]"))
						jsonString += values[i];
					else
						jsonString += "'"+ values[i] + "'" ;
					
					if(i < names.length-1) // Not the last element
						jsonString += ",";					
				}
				jsonString += "}";	// closing brace for JS object
				
				Logger.T(TAG, "EBvoice Object created is =" + jsonString);
				navigate("gms."+function + "(" + jsonString + ");");	
			}
		}
		
		// gms.[function]  is the path for  JS functions called for onpause and onresume.
		if (function.contains("onresume") || function.contains("onpause"))
		{
			Logger.T(TAG, "EBVoice inside navigate function call is =  gms." + function + "();");
			navigate("gms."+function + "();");	
		}
		
	}
	
/** 
 * Do the required action when we get onPause() event from engine
 * Call the onPause() event handler in JS file.
 * @return void
 */
	@Override
	public void onPauseEvent()
	{
		Logger.T(TAG, " inside onPauseEvent");
		try
		{
			// Pause and resume are forwarded to the page only while a speech is in progress.
			if(isSpeaking)
			{
				navigate("EBVoice", "onpause");
			}
			
		}
		catch(Exception e)
		{
			Logger.E(TAG, "Exception in  navigate method" + e.getMessage());
		}
	}

/** 
 * Do the required action when we get onResume() event from engine
 * Call the onResume() event handler in JS file.
 * @return void
 */
	@Override
	public void onResumeEvent() 
	{	
		Logger.T(TAG, " inside onResumeEvent");
		try
		{
			if(isSpeaking)
			{
				navigate("EBVoice", "onresume");
			}
			
		}
		catch(Exception e)
		{
			Logger.E(TAG, "Exception in  navigate method" + e.getMessage());
		}
	}

/** 
 * Construct a JSON array object with all the voices information.
 * @return String [containing voices information]
 * [{name:NAME, lang:LANG, voiceURI:URI, localService:SERVICE, default: DEFAULT}]
 * "default" is only filled for the en_US voice.
 */

@JavascriptInterface
	public String getVoices()
	{
	 // iterate through the list of available voices and construct JSON object.
	
		Logger.T(TAG, " inside getVoices()");
        HashMap<String, String> voices =null;
        try {
        	// If getVoice throws or returns null, the page gets "" rather than an empty array.
        	voices = getVoice();
		} catch (Exception e) {
			Logger.E(TAG, "getVoices is not supported  "+ e.getMessage());
			return "";
		}
        if (voices == null) {
        	Logger.E(TAG, "getVoices is not supported  ");
        	return "";
        }
        JSONArray jsonArray = new JSONArray();
        // Each entry maps a voice name to a locale string; voiceURI and localService are always
        // empty.
        Iterator<Map.Entry<String, String>> it = voices.entrySet().iterator();
        while (it.hasNext()) 
        {
            Map.Entry<String, String> pair = it.next();
            JSONObject jsonObject = new JSONObject();
	        try {
	        	// fill name of the language.
				jsonObject.put("name", pair.getKey());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        try {
	        	// fill locale of the language.
				jsonObject.put("lang", pair.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        try {
	        	// fill voiceURI of the language.
				jsonObject.put("voiceURI", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        try {
	        	// fill localService of the language.
				jsonObject.put("localService", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	        // Only an entry whose locale is en_US in any case gets "default", and its value is
	        // that locale string, not a boolean.
	        if(pair.getValue().equalsIgnoreCase("en_US"))
	        {
		        try {
		        	// fill default of the language.
					jsonObject.put("default", pair.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        
	        jsonArray.put(jsonObject);
            // Entries are removed from the map getVoice returned as they are copied, so that map
            // is empty afterwards.
            it.remove(); 
        }
	
        return jsonArray.toString();
	}

    /** 
     * Do the required action when we get onCancel() event from engine
     * Call and navigate the onend event handler in JS file.
     * @return void
     */
	@Override
	public void onCancelEvent() 
	{
		Logger.T(TAG, " inside onCancelEvent()" );
    	// A cancel is reported to the page as onend, with the time since the last start, exactly
    	// like a normal finish.
    	endTime = System.currentTimeMillis();
        String myString = Float.toString((float)(endTime - startTime)/1000.0f);
		try
		{
			String names[] = {"elapsedTime"};
			String values[] = {myString};

			if(isSpeaking)
			{
				navigate("EBVoice", "onend",names,values);
				isSpeaking = false;
			}
		}
		catch(Exception e)
		{
			Logger.E(TAG, "Exception in  navigate method" + e.getMessage());
		}
		
	}
	// Converts String to a Locale object. String is of the form [ll, ll_CC, ll_CC_V, ll__V] (l- language, C- country, V- variant).
	// Returns null if the format is invalid.
    private static Locale toLocale(String str){
        // Lowercase language, optional uppercase country, optional variant: "en" gives (en),
        // "en_US" gives (en, US), "en__POSIX" gives (en, "", POSIX) and "en_US_POSIX" gives (en,
        // US, POSIX).
        if (str == null) 
        	return null;

            Locale locale = null;
            try {
            int len = str.length();
            // Lengths 3, 4 and 6 fit no accepted form; 7 or more means a variant is present.
            if (len != 2 && len != 5 && len < 7) {
                throw new IllegalArgumentException(
                        "Invalid locale format: " + str);
            }
            char ch0 = str.charAt(0);
            char ch1 = str.charAt(1);
            if (ch0 < 'a' || ch0 > 'z' || ch1 < 'a' || ch1 > 'z') {
                throw new IllegalArgumentException(
                        "Invalid locale format: " + str);
            }
            if (len == 2) {
                locale = new Locale(str, "");
            } else {
                if (str.charAt(2) != '_') {
                    throw new IllegalArgumentException(
                            "Invalid locale format: " + str);
                }
                char ch3 = str.charAt(3);
                if (ch3 == '_') {
                    locale = new Locale(str.substring(0, 2), "", str
                            .substring(4));
                } else {
                    char ch4 = str.charAt(4);
                    if (ch3 < 'A' || ch3 > 'Z' || ch4 < 'A' || ch4 > 'Z') {
                        throw new IllegalArgumentException(
                                "Invalid locale format: " + str);
                    }
                    if (len == 5) {
                        locale = new Locale(str.substring(0, 2), str
                                .substring(3, 5));
                    } else {
                        if (str.charAt(5) != '_') {
                            throw new IllegalArgumentException(
                                    "Invalid locale format: " + str);
                        }
                        locale = new Locale(str.substring(0, 2), str
                                .substring(3, 5), str.substring(6));
                    }
                }
            }
        } catch (Exception localException) {
            // Any format or index error yields null instead of an exception.
            locale = null;
        }

        return locale;
    }

	/**
	 * Checks for disablettsduringnavigation configuration and does needful.
	 */
	@Override
	public void onPageStarted(String url) {
		try{
			Logger.T(TAG, "inside TTSSpeechSynthesis onPageStarted");
			String strDisableTTSDuringNavigation = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj().getStringConfigValue("disablettsduringnavigation");
			// Speech is cancelled on navigation only when disablettsduringnavigation is exactly
			// "1". Any exception, such as a missing session or engine, is only logged as a
			// warning.
			if(strDisableTTSDuringNavigation!= null && strDisableTTSDuringNavigation.equals("1"))
			{
				Logger.T(TAG, "inside TTSSpeechSynthesis onPageStarted-disablettsduringnavigation is enabled-before calling canceltts");
				ttsVoiceManager.cancel();
				Logger.T(TAG, "inside TTSSpeechSynthesis onPageStarted-disablettsduringnavigation is enabled-after calling cancelTTS");
			}	
		}
		catch(Exception ex)
		{
			Logger.W(TAG, "Exception inside TTSSpeechSynthesis onPageStarted:- "+ex.getMessage());
		}
	}
}
