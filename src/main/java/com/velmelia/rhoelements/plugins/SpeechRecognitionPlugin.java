/*
 * Connects configuration and runtime settings to a speech-recognition engine behind
 * SpeechRecognitionBase. The constructor reads the current session's config and creates an Android
 * or VoiceWedge engine only when asrenabled is "1". initialiseSpeechRecognition then asks that
 * engine whether it can run and pushes the config defaults into it. After that, onSetting, onPause
 * and onShutdown forward commands to the engine only when it exists and isRecognitionAvailable is
 * true, while onPageStarted can cancel recognition on navigation. The engine reference and the
 * availability flag are the only state these methods share.
 */
package com.velmelia.rhoelements.plugins;

import com.velmelia.rhoelements.PluginSetting;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.session.ConfigData;

public class SpeechRecognitionPlugin extends Plugin {
	/**
	 * Engine chosen by the constructor. It stays null when asrenabled is missing or is not exactly
	 * "1", which is why onPause, onResume, onSetting, onShutdown and initialiseSpeechRecognition
	 * test it for null first.
	 */
	SpeechRecognitionBase mySpeechRecognition = null;
	/**
	 * Set only by initialiseSpeechRecognition, from the engine's initialiseSpeechRecognizer
	 * result. While it is false, the lifecycle and setting callbacks return without touching the
	 * engine, so an engine that reported itself unavailable is never started, cancelled or
	 * destroyed through them.
	 */
	private boolean isRecognitionAvailable = false;

	/**
	 * The whole setup runs at construction time, so the engine choice reflects the session that is
	 * current when the plugin is built. Nothing in this class reads asrenabled or asrengine again
	 * later.
	 */
	public SpeechRecognitionPlugin() {
		// Config is looked up through the current session's entry in the shared session array. The
		// same lookup is repeated in initialiseSpeechRecognition and onPageStarted, so each of
		// them sees whichever session is current at the time of its call.
		ConfigData mConfigData = RhodesActivity.mSessionDataArray
				.get(RhodesActivity.currentSessionId).getConfigDataObj();
		
		Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-before getting asrenabled");
		String strAsrenabled = mConfigData.getStringConfigValue("asrenabled");
		Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-asrenabled set from config:- " + strAsrenabled);
		
		
		// A missing asrenabled key leaves the engine null and isRecognitionAvailable false, which
		// makes the guarded callbacks do nothing.
		if(strAsrenabled == null)
		{
			Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-ASR is not enabled from config.return");
			return;
		}
		else
		{
			// Only the exact string "1" enables recognition. Values such as "true", "yes" or " 1"
			// fall into the final else and behave like a missing key.
			if(strAsrenabled.equals("1"))
			{
				Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-ASR is enabled");
				Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-before getting asrengine");
				String strASREngine = mConfigData.getStringConfigValue("asrengine");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-asrengine set from config:- " + strASREngine);
				
				// Engine selection ignores letter case and falls back to Android. For example,
				// "VOICEWEDGE" picks the VoiceWedge engine, while a null, empty or misspelt value
				// picks AndroidSpeechRecognition.
				if (strASREngine == null || !strASREngine.equalsIgnoreCase("Voicewedge")) {
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-Engine not mentioned.Default to Android implementation");
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-before creating ANdroid implementation object");
					mySpeechRecognition = new AndroidSpeechRecognition();
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-after creating ANdroid implementation object");
				} 
				else 
				{
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-before calling Voicewedge constructor");
					mySpeechRecognition = new VoiceWedgeSpeechRecognition();
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-after calling Voicewedge constructor");
				}
				
				if(mySpeechRecognition == null)
				{
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-mySpeechRecognition null-return");
					return;
				}
				else
				{
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-before calling initialiseSpeechRecognition");
					// Initialisation has to follow engine creation because it both decides
					// availability and applies the config defaults. Until it runs,
					// isRecognitionAvailable stays false and every setting is ignored.
					initialiseSpeechRecognition();
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-after calling initialiseSpeechRecognition");
					Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor end");
				}
				
			}
			else
			{
				// Any asrenabled value other than "1" ends here with no engine, the same result as
				// a missing key.
				Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin constructor-ASR is not enabled from config.return");
			}
		}
	}

	/**
	 * Pausing cancels any recognition in progress rather than stopping it. onResume does not
	 * restart it, so a new start setting is needed to listen again.
	 */
	@Override
	public void onPause() {
		Logger.I("EBZASR", "EBZASR-inside onPause");
		// Exceptions from the engine are logged and swallowed here, so a failing cancel cannot
		// disturb the pause callback.
		try
		{
			if (mySpeechRecognition == null || !isRecognitionAvailable)
			{
				Logger.T("EBZASR", "EBZASR-inside onPause -SpeechRecognition not avaiable return.");
				return;
			}
			else
			{
				Logger.T("EBZASR", "EBZASR-inside onPause-before calling cancelRecognition");
				mySpeechRecognition.cancelRecognition();
				Logger.T("EBZASR", "EBZASR-inside onPause-after calling cancelRecognition");
			}
		}
		catch(Exception ex)
		{
			Logger.T("EBZASR", "EBZASR-exception inside onPause-" + ex.getMessage());
		}
	}

	/**
	 * Resuming only checks availability and logs. Any recognition cancelled in onPause is not
	 * restarted.
	 */
	@Override
	public void onResume() {
		Logger.I("EBZASR", "EBZASR-inside onResume");
		try
		{
			if (mySpeechRecognition == null || !isRecognitionAvailable)
			{
				Logger.T("EBZASR", "EBZASR-inside onResume -SpeechRecognition not avaiable return.");
				return;
			}
		}
		catch(Exception ex)
		{
			Logger.T("EBZASR", "EBZASR-exception inside onResume-" + ex.getMessage());
		}
	}

	/**
	 * Dispatches one runtime setting by its name, ignoring letter case. Settings that arrive while
	 * ASR is disabled or before the engine reported itself available are dropped, not queued, so a
	 * later successful initialisation does not apply them.
	 */
	@Override
	public void onSetting(PluginSetting setting) {
		Logger.I("EBZASR", "EBZASR-inside onSetting Key:- " + setting.getName() + " Value:- " + setting.getValue());
		if (mySpeechRecognition == null || !isRecognitionAvailable)
		{
			Logger.T("EBZASR", "EBZASR-inside onSetting -SpeechRecognition not avaiable return.");
			return;
		}
		else
		{	
			// Any exception from the engine or from parsing inside this block is caught and logged
			// at error level, so the caller never sees it.
			try
			{
				// start, stop and abort map to startRecognition, stopRecognition and
				// cancelRecognition, and the setting's value is ignored for these three.
				if (setting.getName().equalsIgnoreCase("start")) {
					Logger.T("EBZASR", "EBZASR-key name start-before calling startRecognition");
					mySpeechRecognition.startRecognition();
					Logger.T("EBZASR", "EBZASR-key name start-after calling startRecognition");
				} else if (setting.getName().equalsIgnoreCase("stop")) {
					Logger.T("EBZASR", "EBZASR-key name stop-before calling stopRecognition");				
					mySpeechRecognition.stopRecognition();
					Logger.T("EBZASR", "EBZASR-key name stop-after calling stopRecognition");				
				}
				else if (setting.getName().equalsIgnoreCase("abort")) {
					Logger.T("EBZASR", "EBZASR-key name abort-before calling cancelRecognition");
					mySpeechRecognition.cancelRecognition();
					Logger.T("EBZASR", "EBZASR-key name abort-after calling cancelRecognition");
				} else if (setting.getName().equalsIgnoreCase("continuous")) {							
					Logger.T("EBZASR", "EBZASR-key name continuous-before getting boolean value");
					String strContinuous = setting.getValue();
					boolean bContinuous = false;
					try
					{
						// Boolean.valueOf does not throw. It returns true only for "true" in any
						// letter case and false for anything else, including null, so for example
						// "1" gives false.
						bContinuous = Boolean.valueOf(strContinuous);
					}
					catch(Exception ex)
					{
						Logger.W("EBZASR", "EBZASR-key name continuous-Exception:- " + ex.getMessage());
					}
					Logger.T("EBZASR", "EBZASR-key name continuous-before calling setContinuousMode with value "+bContinuous);
					mySpeechRecognition.setContinuousMode(bContinuous);
					Logger.T("EBZASR", "EBZASR-key name continuous-after calling setContinuousMode");
				} else if (setting.getName().equalsIgnoreCase("audionotificationenabled")) {					
					Logger.T("EBZASR", "EBZASR-key name audionotificationenabled-before getting boolean value");
					String strAudioNotification = setting.getValue();
					boolean bAudioNotification  = true;
					try
					{
						// The initial true is always replaced, because Boolean.valueOf yields
						// false for any value other than "true". So "1" or an empty value turns
						// audio notification off here, whereas in the config path only "0" does.
						bAudioNotification = Boolean.valueOf(strAudioNotification);
					}
					catch(Exception ex)
					{
						Logger.W("EBZASR", "EBZASR-key name audionotificationenabled-Exception:- " + ex.getMessage());
					}
					Logger.T("EBZASR", "EBZASR-key name continuous-before calling setAudioNotification with value "+bAudioNotification);
					mySpeechRecognition.setAudioNotification(bAudioNotification);
					Logger.T("EBZASR", "EBZASR-key name continuous-after calling setAudioNotification");
				} else if (setting.getName().equalsIgnoreCase("lang")) {					
					Logger.T("EBZASR", "EBZASR-key name lang-before getting lang value");
					String strLanguageNametoBeSet = setting.getValue();
					Logger.T("EBZASR", "EBZASR-key name lang-after getting lang value:- "+strLanguageNametoBeSet);
					Logger.T("EBZASR", "EBZASR-key name lang-before setting lang to:- "+strLanguageNametoBeSet);
					// The language string is passed to the engine as given. Unlike
					// initialiseSpeechRecognition, this path makes no null or empty check.
					mySpeechRecognition.setLanguage(strLanguageNametoBeSet);
					Logger.T("EBZASR", "EBZASR-key name lang-after setting lang to:- "+strLanguageNametoBeSet);
				} else if (setting.getName().equalsIgnoreCase("maxalternatives")) {					
					Logger.T("EBZASR", "EBZASR-key name maxalternatives-before getting maxalternatives value");
					String strMaxalternatives = setting.getValue();
					long lMaxalternatives = 1;//DEFAULT
					try
					{
						// Long.valueOf throws NumberFormatException for null, empty or non-numeric
						// text, which keeps the default of 1. For example, "3" gives 3, while
						// "abc" or "2.5" gives 1.
						lMaxalternatives = Long.valueOf(strMaxalternatives);
					}
					catch(Exception ex)
					{
						Logger.T("EBZASR", "EBZASR-key name maxalternatives-Exception while getting integer value of lMaxalternatives:- "+ex.getMessage());
					}
					Logger.T("EBZASR", "EBZASR-key name maxalternatives-after getting iMaxalternatives value:- "+lMaxalternatives);
					Logger.T("EBZASR", "EBZASR-key name maxalternatives-before setting maxalternative to:- "+lMaxalternatives);
					mySpeechRecognition.setMaxAlternatives(lMaxalternatives);					
					Logger.T("EBZASR", "EBZASR-key name maxalternatives-after setting maxalternative to:- "+lMaxalternatives);
				} 
				else if (setting.getName().equalsIgnoreCase("interimResults"))
				{
					// The name matches interimResults in any letter case. The value is parsed the
					// same way as continuous: false unless it reads "true".
					Logger.T("EBZASR", "EBZASR-key name interimResults-before getting boolean valueof " +setting.getValue());
					String strInterimResults = setting.getValue();
					boolean bInterimResults = false;
					try
					{
						bInterimResults = Boolean.valueOf(strInterimResults);
					}
					catch(Exception ex)
					{
						Logger.W("EBZASR", "EBZASR-key name interimResults-Exception:- " + ex.getMessage());
					}
					Logger.T("EBZASR", "EBZASR-key name interimResults-before calling setInterimResults with value "+bInterimResults);
					mySpeechRecognition.setInterimResults(bInterimResults);
					Logger.T("EBZASR", "EBZASR-key name interimResults-after calling setInterimResults");
				}
				else
				{
					// Unknown names are only logged at warning level, and no exception reaches the
					// caller.
					Logger.W("EBZASR", "EBZASR-key name not found");
				}
			}
			catch(Exception e)
			{
				Logger.E("EBZASR", "EBZASR-exception inside onSetting:- " + e.getMessage());
			}
		}
	}

	/**
	 * Unlike onPause, onResume and onSetting, this method has no try/catch, so an exception from
	 * destroySpeechRecognizer propagates to the caller.
	 */
	@Override
	public void onShutdown() {
		if (mySpeechRecognition == null || !isRecognitionAvailable)
		{
			Logger.T("EBZASR", "EBZASR-inside onShutdown -Speechrecognition not available-return");
			return;
		}
		else
		{
			Logger.T("EBZASR", "EBZASR-inside onShutdown-before destroySpeechRecognizer");
			mySpeechRecognition.destroySpeechRecognizer();
			Logger.T("EBZASR", "EBZASR-inside onShutdown-after destroySpeechRecognizer");			
		}
	}

	/**
	 * Public, so it can run again after construction. Each call asks the engine for availability
	 * again and reapplies every config value, overwriting anything set earlier through onSetting.
	 * Config values are pushed only when the engine reports it is available.
	 */
	public void initialiseSpeechRecognition() {

		if (mySpeechRecognition == null)
		{
			Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition -mySpeechRecognition null-return");
			return;
		}
		else
		{	
			Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-before initialiseSpeechRecognizer");
			// The engine's return value is the only source of availability. A false here makes all
			// guarded callbacks ignore the engine until a later call returns true.
			isRecognitionAvailable = mySpeechRecognition
					.initialiseSpeechRecognizer();
			Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-after calling initialiseSpeechRecognizer" +"isRecognitionAvailable= "+isRecognitionAvailable);
			if (!isRecognitionAvailable)
			{
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-SpeechRecognition not avaiable return.");
				return;
			}
			else
			{
				ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
				//Setting Language	
				String strAsrlanguage = mConfigData.getStringConfigValue("asrlanguage");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Asrlanguage set from config:- " + strAsrlanguage);
				// Language, language model and extra prompt are each set only when non-empty, so
				// otherwise the engine keeps whatever it already had.
				if(strAsrlanguage==null || strAsrlanguage.equals(""))				
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASR language not set from config.use default");
				}
				else
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRanguage from config is valid.before setting language to: "+strAsrlanguage);
					mySpeechRecognition.setLanguage(strAsrlanguage);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRanguage from config is valid.after setting");
				}

				//Setting language model
				String strAsrlanguageModel = mConfigData.getStringConfigValue("asrlanguagemodel");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASR language Model set from config:- " + strAsrlanguageModel);
				if(strAsrlanguageModel==null || strAsrlanguageModel.equals(""))				
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASR language model not set from config.use default");
				}
				else
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRanguage from config is valid.before setting language model to: "+strAsrlanguageModel);
					mySpeechRecognition.setLanguageModel(strAsrlanguageModel);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRanguage model from config is valid.after setting");
				}

				//Setting offline Mode
				String strPreferOffline=mConfigData.getStringConfigValue("asrpreferoffline");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASR prefer offline set from config:- " + strPreferOffline);
				// Offline preference defaults to true. A missing or empty value gives true, only
				// the exact "0" gives false, and any other text, such as "no" or "false", also
				// gives true.
				if (strPreferOffline == null || strPreferOffline.equals(""))
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Prefer_offline not set from config.set offline to true");
					mySpeechRecognition.setOfflineMode(true);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Prefer_offline not set from config.after set offline to true");
				}
				else
				{
					if(strPreferOffline.equals("0"))
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-asrpreferoffline from config is 0.before setting prefer_offline to false");
						mySpeechRecognition.setOfflineMode(false);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-asrpreferoffline from config is 0.after setting prefer_offline to false");
					}
					else
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-asrpreferoffline from config is not 0.before setting prefer_offline to true");
						mySpeechRecognition.setOfflineMode(true);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-asrpreferoffline from config is not 0.after setting prefer_offline to true");	
					}
				}
				
				//Setting Audio Notification
				String strAudionotificationenabled= mConfigData.getStringConfigValue("audionotificationenabled");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASR audionotificationenabled set from config:- " + strAudionotificationenabled);
				// Audio notification follows the same rule as offline mode: it is on unless the
				// value is exactly "0".
				if (strAudionotificationenabled == null || strAudionotificationenabled.equals(""))
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-audionotificationenabled not set from config.set audionotificationenabled to true");
					mySpeechRecognition.setAudioNotification(true);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-audionotificationenabled not set from config.after set audionotificationenabled to true");
				}
				else
				{
					if(strAudionotificationenabled.equals("0"))
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-audionotificationenabled from config is 0.before setting audionotificationenabled to false");
						mySpeechRecognition.setAudioNotification(false);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-audionotificationenabled from config is 0.after setting audionotificationenabled to false");
					}
					else
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-audionotificationenabled from config is not 0.before setting audionotificationenabled to true");
						mySpeechRecognition.setAudioNotification(true);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-audionotificationenabled from config is not 0.after setting audionotificationenabled to true");	
					}
				}
				
				//Setting Interim Mode
				String strAsrPartialmodeenabled= mConfigData.getStringConfigValue("asrpartialmodeenabled");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled  set from config:- " + strAsrPartialmodeenabled);
				// Partial results use the opposite rule to the two above: they are off unless the
				// value is exactly "1", so "true" leaves them off.
				if (strAsrPartialmodeenabled == null || strAsrPartialmodeenabled.equals(""))
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled not set from config.set ASRpartialmodeenabled to false");
					mySpeechRecognition.setInterimResults(false);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled not set from config.after set ASRpartialmodeenabled to false");
				}
				else
				{
					if(strAsrPartialmodeenabled.equals("1"))
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled from config is 1.before setting ASRpartialmodeenabled to true");
						mySpeechRecognition.setInterimResults(true);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled from config is 1.after setting ASRpartialmodeenabled to true");
					}
					else
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled from config is not 1.before setting ASRpartialmodeenabled to false");
						mySpeechRecognition.setInterimResults(false);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled from config is not 1.after setting ASRpartialmodeenabled to false");	
					}
				}
				
				//Setting Continuous Mode
				String strAsrContinuousmodeenabled= mConfigData.getStringConfigValue("asrcontinuousmodeenabled");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRContinuousmodeenabled  set from config:- " + strAsrContinuousmodeenabled);
				// Continuous mode follows the same rule as partial results: only "1" turns it on.
				if (strAsrContinuousmodeenabled == null || strAsrContinuousmodeenabled.equals(""))
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled not set from config.set ASRContinuousmodeenabled to false");
					mySpeechRecognition.setContinuousMode(false);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRpartialmodeenabled not set from config.after set ASRContinuousmodeenabled to false");
				}
				else
				{
					if(strAsrContinuousmodeenabled.equals("1"))
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRContinuousmodeenabled from config is 1.before setting ASRContinuousmodeenabled to true");
						mySpeechRecognition.setContinuousMode(true);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRContinuousmodeenabled from config is 1.after setting ASRContinuousmodeenabled to true");
					}
					else
					{
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRContinuousmodeenabled from config is not 1.before setting ASRContinuousmodeenabled to false");
						mySpeechRecognition.setContinuousMode(false);
						Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-ASRContinuousmodeenabled from config is not 1.after setting ASRContinuousmodeenabled to false");	
					}
				}
				
				//Setting Extra Prompt
				String strAsrextraprompt = mConfigData.getStringConfigValue("asrextraprompt");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Extra_Prompt set from config:- " + strAsrextraprompt);
				// The extra prompt is pushed only when non-empty, just like language and language
				// model.
				if(strAsrextraprompt==null || strAsrextraprompt.equals(""))				
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Extra_Prompt not set from config.use default");
				}
				else
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Extra_Prompt from config is valid.before setting language to: "+strAsrextraprompt);
					mySpeechRecognition.setExtraPrompt(strAsrextraprompt);
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Extra_Prompt from config is valid.after setting");
				}
				
				//Setting Max Alternatives
				String strmaxAlternatives  = mConfigData.getStringConfigValue("asrmaxalternatives");
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-strmaxAlternatives set from config:- " + strmaxAlternatives);
				// Unlike the optional string keys, max alternatives is always pushed to the
				// engine. A missing key makes Long.valueOf throw, so the default 1 is sent, while
				// "5" sends 5.
				long lMaxAlternatives = 1;//DEFAULT
				
				try
				{
					lMaxAlternatives =Long.valueOf(strmaxAlternatives);
				}
				catch(Exception ex)
				{
					Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-Exception while getting lMaxAlternatives" + ex.getMessage());
				}
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-before setting maxAlternative to: "+lMaxAlternatives);
				mySpeechRecognition.setMaxAlternatives(lMaxAlternatives);
				Logger.T("EBZASR", "EBZASR-inside initialiseSpeechRecognition-before setting maxAlternative");
			}// isRecognitionAvailable
		}
	}
	
	/**
	 * disableasrduringnavigation is read on every navigation, so a change in the current session's
	 * config takes effect on the next page load without re-initialising.
	 */
	@Override
	public void onPageStarted(String url) {
		try
		{
			Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin onPageStarted");
			
			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
			
			String strDisableASRDuringNavigation = mConfigData.getStringConfigValue("disableasrduringnavigation");
			
			// Only the exact "1" cancels recognition, and the availability flag is not consulted.
			// Any exception on this path is caught below and logged as a warning, so the page load
			// continues.
			if (strDisableASRDuringNavigation !=null && strDisableASRDuringNavigation.equals("1"))
			{
				Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin onPageStarted-disableasrduringnavigation is enabled-before calling cancelRecognition");
				mySpeechRecognition.cancelRecognition();
				Logger.T("EBZASR", "EBZASR-inside SpeechRecognitionPlugin onPageStarted-disableasrduringnavigation is enabled-after calling cancelRecognition");
			}
		}
		catch(Exception ex)
		{
			Logger.W("EBZASR", "EBZASR-Exception inside SpeechRecognitionPlugin onPageStarted:- " + ex.getMessage());
		}
	}
	
	/**
	 * Nothing runs when a page finishes loading, so recognition cancelled in onPageStarted is not
	 * restarted here.
	 */
	@Override
	public void onPageFinished(String url) {
	}
}
