/*
 * Loads a key/value configuration and turns its tag strings into typed settings with defaults for
 * the app's web view, keys, kiosk, cache, filtering and certificate behaviour. Loading comes
 * first: readRhoElementsConfig picks a Config.xml on external storage or a bundled raw resource,
 * and readConfigPath loads an explicit path. Either one then runs initConfigParams followed by
 * initWebviewConfig. Those two copy tag values into fields, push a few into RhoConf, and hand the
 * Config to the activity for its own layout and page-capture settings. Getters expose the results,
 * and a set of setters lets other code override them. Some fields are static, so every instance
 * shares them.
 */
package com.cynenix.rhodes.session;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.webkit.WebSettings;

import com.cynenix.rhodes.EBAppVersion;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhoConf;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.cynenix.rhodes.util.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Most fields are reloaded with their current value as the fallback, so loading a second config
 * that lacks a tag keeps the value from the previous load rather than returning to the declared
 * default.
 */
public class ConfigData 
{
	/**
	 * Prefix for every Logger and System.out message from this class.
	 */
	private String TAG = ConfigData.class.getSimpleName();
	/**
	 * Static, so every instance shares it. It is read from "enablewebplugins" and falls back to
	 * its last value, unlike the instance field enableWebPlugins, which initWebviewConfig reads
	 * from "enableWebPlugins" with a fallback of true.
	 */
	public static boolean enableWebPluginsSettings = false;
	/**
	 * Static and shared across instances. It is set from "thirdpartycookies" and its last value is
	 * kept when the tag is absent.
	 */
	public static boolean thirdPartyCookies = false;
	/**
	 * Backing store for every lookup. getStringConfigValue, isExist, getDoubleConfigValue and the
	 * one-argument getIntegerConfigValue always read this field, even when another Config was
	 * passed to the init methods.
	 */
	private Config	config = new Config();

	/**
	 * Static. It is overwritten on every initConfigParams run and stays null when the EB_VERSION
	 * tag is absent; checkEBConfigVersionDetail treats that case as an older config.
	 */
	private static String configEBVersionTagValue = null;
	/**
	 * These string settings start as "" and initConfigParams turns a null lookup back into "", so
	 * their getters return non-null text. The exception is sMixedContentMode, which takes the
	 * lookup result as it is.
	 */
	private String resizeonbuttonbar = "";
	private String buttonbarheight = "";
	private String onHardwarekeypress = "";
	private String onFocus = "";
	private String keyboardVisibility="";
	private String hideSystemBar = "";
	private String sMixedContentMode = "";
	private String kioskExitPassword = "";
	private String ClientCertName = "";
	/**
	 * Holds "" when lockorientation is absent. A value of "auto" is replaced by appLandscapeMode
	 * or appPortraitMode, and any other text is kept as written.
	 */
	private String configOrientationValue = "";
	/**
	 * This field and the next four viewport fields are filled only when usewideviewport resolves
	 * to true; otherwise they keep their earlier values.
	 */
	private String mViewPortWidth = "";
	private String mViewPortInitialScale ="";
	private String mViewPortMaximumScale ="";
	private String injectViewPortContent ="";
	private String mViewPortUserScalable ="";
	private String setBackgroundColor ="";

	/**
	 * Public and mutable. These are the resolved values that lockorientation "auto" maps to.
	 */
	public static String appLandscapeMode = "LANDSCAPE";
	public static String appPortraitMode = "PORTRAIT";
	/**
	 * Captured once when the instance is built, so "auto" orientation resolves against the device
	 * state at construction, not at load time.
	 */
	public boolean isDeviceLandScape = RhodesActivity.isLandScapeDevice();
	private boolean isAutoroateEnabledFromConfig = false; //to store autorotate tag value 
	private boolean injectEBJSLibraries = false;
	private boolean webFilteringSettingEnabled = false;
	private boolean isWhiteListPrioritized = false;
	/**
	 * Read from "isWindowsKey" and also writable through setIsWindowKeyVal.
	 */
	private boolean IS_WINDOWS_KEY = false;
	private boolean backKeyLongPressEnabled = true;
	private boolean enterpriseBridgeEnabled = false;
	private boolean isJavascriptEnabled = true;
	/**
	 * Never read from the config; only setBoolZoom1 changes it.
	 */
	private boolean boolZoom1 = true;
	private boolean webDeleteCacheOnLaunch = false;
	private boolean webDeleteCacheOnExit = false;
	private boolean webPageCaptureSetting = false;
	private boolean isTrueKioskEnable = false;
	private boolean setVolumeButtonDisable  = false;
	private boolean doClearWebData = false;
	private boolean isNavigateToHomePage  = false;


	private boolean debugModeSetting               = false;
	private boolean deleteCookiesOnLaunch = false;  
	private boolean deleteCookiesOnExit = false;
	private boolean isDatabaseEnabled        =   true;
	private boolean isDomStorageEnabled         =   true;
	private boolean isGeoLocationEnabled         =   false;
	private boolean isFormDataSavingReqd          =   false;
	/**
	 * Cookies default to on; only a value containing "0" and no "1" turns them off.
	 */
	private boolean cookies    = true;

	//Web History settings
	private boolean webclearHistoryOnLaunch = false;

	//Web Cache settings
	private boolean webApplicationCacheEnabled = true;
	private boolean webClearApplicationCacheOnLaunch = false;
	private boolean webClearApplicationCacheOnExit = false;
	private boolean disableHWAcceleration = false; //to disable whole app hardware acceleration 
	private boolean isHWAccelerationReqd = false; //to enable hardware acceleration only on webview


	//Bandwidth settings
	private boolean blockNetworkImage = false;
	private boolean blockNetworkLoads = false;

	//Viewport settings
	private boolean useWideViewPort = false;

	//SSL Certificate settings
	private boolean VerifyClientCertificate = true;



	//WebView Settings
	private int webSetCacheMode = -1;
	/**
	 * This field and the next three are reset by every initWebviewConfig call, which uses true
	 * rather than the current value as the fallback.
	 */
	private boolean enablePageLoadingIndication = false;
	private boolean enableWebPlugins = false;
	private boolean enableZoom = false;
	private boolean enableCache = false;
	/**
	 * Always greater than zero after initWebviewConfig, because a missing, unparsable or
	 * non-positive pageZoom becomes 1.0.
	 */
	private double pageZoom;
	private String splashScreenPath = "";
	/**
	 * Starts from RhoConf "useragent", but initWebviewConfig replaces it with the config value or
	 * Config.USER_AGENT_DEF. The RhoConf value therefore survives only until the first load.
	 */
	private String userAgent = RhoConf.getString("useragent");
	/**
	 * Never negative after loading, because negative values and absent values (-1) are clamped to
	 * 0.
	 */
	private long splashScreenDuration;
	private String badlinkUri = "";
	private String authUserName = "";
	private String authPassword = "";
	/**
	 * Changes only when a navtimeout tag exists. Unparsable text sets it to 0.
	 */
	private long navigationTimeout;
	/**
	 * This field and the fields down to httpsProxy are never read from the config here; they
	 * change only through their setters.
	 */
	private String lowBatteryScan;
	private int    useDWforScanning;
	private int    autoPlayMediaElements ;
	private String httpProxy = "";
	private String httpsProxy = "";

	/**
	 * Set by both read methods. initConfigParams calls methods on it, so it must be non-null
	 * before that method runs. If it is null, the resulting exception is caught by the Throwable
	 * handler and every later tag in that method is skipped.
	 */
	private RhodesActivity rhodesActivity;

	/**
	 * Patterns are appended on each load with filtering enabled, and nothing in this class clears
	 * these lists.
	 */
	private List<String>  whiteListUrls = new ArrayList<String>();
	private List<String>  blackListUrls = new ArrayList<String>();

	/**
	 * The function-key and A-key values below are never loaded here. They are held for callers
	 * that set and read them through the accessors.
	 */
	private int      functionKeysCapturable;
	private int      enableFunctionKeyF1;
	private int      enableFunctionKeyF2;
	private int      enableFunctionKeyF3;
	private int      enableFunctionKeyF4;
	private int      enableFunctionKeyF5;
	private int      enableFunctionKeyF6;
	private int      enableFunctionKeyF7;
	private int      enableFunctionKeyF8;
	private int      enableFunctionKeyF9;
	private int      enableFunctionKeyF10;
	private int      enableFunctionKeyF11;
	private int      enableFunctionKeyF12;
	private int      enableFunctionKeyA1;
	private int      enableFunctionKeyA2;
	private int      enableFunctionKeyA3;
	private int      enableFunctionKeyA4;
	private int      enableFunctionKeyA5;
	private int      enableFunctionKeyA6;
	private int      enableFunctionKeyA7;
	private int      enableFunctionKeyA8;
	private int      enableFunctionKeyA9;
	private int      enableFunctionKeyA10;
	private int      enableFunctionKeyA11;
	private int      enableFunctionKeyA12;
	private int      enableFunctionKeyA13;
	private int      enableFunctionKeyA14;
	private int      enableFunctionKeyA15;
	private int      enableFunctionKeyA16;
	/**
	 * After initWebviewConfig this is either the parsed non-negative value or
	 * Config.DISABLE_SCANNER_ON_NAVIGATION_DEFAULT.
	 */
	private int disableScannerOnNavigation ;

	private int resizeOnSIP;
	private int resizeOnButtonbar;
	private int  zoomInKey;
	private int  zoomOutKey;
	private boolean  zoomKeyEnable;
	/**
	 * Changes only when the VerifyPeerCertificate tag exists, and it is true only for the exact
	 * text "1".
	 */
	private boolean sslVerifyPeerCertificate;
	private String fontFamily;



	/**
	 * Maps a lowercased metatag category to its allowed values. An empty list means the category
	 * was given with no values.
	 */
	private Map<String, List<String>> whiteListMetatagsMap = new HashMap<String, List<String>>(); 
	private Map<String, List<String>> blackListMetatagsMap = new HashMap<String, List<String>>();
	/**
	 * Set true when metatag filtering is enabled. It is cleared only when parsing throws.
	 */
	private boolean metaTagFilteringEnabled = false;
	private boolean isWhiteListMetaTagPrioritized = false;

	/**
	 * Does nothing but log when no activity instance exists, which leaves all settings at their
	 * current values. Otherwise it loads the config, then runs initConfigParams and
	 * initWebviewConfig in that order, and always closes the stream it opened.
	 */
	public void readRhoElementsConfig()
	{
		rhodesActivity = RhodesActivity.safeGetInstance();
		if(rhodesActivity != null) 
		{
			InputStream in = null;
			try{
				//Load config into Hashmap
				ApplicationInfo appInfo = rhodesActivity.getAppInfo();	
				// Builds "<external storage>/Android/data/<packageName>". A Config.xml placed
				// there takes precedence over the one bundled with the app.
				String externalSharedPath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data/" + appInfo.packageName;
				System.out.println(TAG + "EBMSession Inside readRhoElementsConfig, externalSharedPath- " + externalSharedPath);
				String chPath = new File(externalSharedPath, "Config.xml").getAbsolutePath();
				File file = new File(chPath);
				// With no external file, the bundled raw resource named "config" is loaded
				// instead. The shared directory is still passed as the second argument.
				if(!file.exists()){
					in = rhodesActivity.getApplicationContext().getResources().openRawResource(RhoExtManager.getResourceId("raw", "config"));
					config.load(in, externalSharedPath);
				}
				else {
					in = new FileInputStream(file);
					// The file's own directory is passed, which is the same external directory
					// built above.
					config.load(in, file.getParent());
				}
				// initConfigParams must run first because it records the activity-dependent and
				// filtering settings. initWebviewConfig needs no activity.
				initConfigParams(config);
				initWebviewConfig(config);
			}catch(Exception e){
				Logger.E(TAG, "EBMSession Inside readRhoElementsConfig, Exception:" +e.getMessage());
			}
			finally{
				// Runs for both the resource stream and the file stream. A failure while closing
				// is logged and not rethrown.
				if(in != null){
					try{
						in.close();
					}
					catch(Exception exp){
						Logger.E(TAG, "EBMSession Inside readRhoElementsConfig, Error occur in FileInputStream close method, Exception:" +exp.getMessage());
					}
				}
			}
		}
		else
		{
			Logger.T(TAG, "EBMSession Inside readRhoElementsConfig, RhodesActivity is null");
		}
	}

	/**
	 * Replaces the config contents from the given path before checking for the activity. With no
	 * activity, the Config object is updated but no fields are refreshed from it.
	 */
	public void readConfigPath(String path){
		System.out.println(TAG+" EBMSession Inside readConfigPath, config file loaded, Init config settings, config path: "+path);
		config.loadConfig(path);
		rhodesActivity = RhodesActivity.safeGetInstance();
		// The activity must exist because initConfigParams calls it. Both init methods are skipped
		// together, so the fields stay consistent with the previous load.
		if(rhodesActivity != null) 
		{
			System.out.println(TAG+" EBMSession Inside readConfigPath, before initConfigParams --START");
			initConfigParams(config);
			initWebviewConfig(config);
			System.out.println(TAG+" EBMSession Inside readConfigPath, After initWebviewConfig --END");
		}
	}
	/**
	 * Copies general tags into fields in a fixed order. The whole body sits in one Throwable
	 * catch, so a failure part way leaves the earlier fields updated and the later ones untouched.
	 * Separate inner try blocks around some string tags keep a failed lookup there from stopping
	 * the rest.
	 */
	public void initConfigParams(Config config) {
		try
		{
			// Stored as returned, which may be null; the version check relies on that.
			configEBVersionTagValue = config.getValue("EB_VERSION");
			resizeonbuttonbar = config.getValue("resizeonbuttonbar");
			if(resizeonbuttonbar == null){
				resizeonbuttonbar = "";
			}
			buttonbarheight = config.getValue("buttonbarmaxheight");
			if(buttonbarheight == null){
				buttonbarheight = "";
			}
			// The activity is called here. If rhodesActivity is null, the exception lands in the
			// catch at the end and no later tag is read.
			rhodesActivity.getNavigationbarHeight();
			rhodesActivity.checkForDefaultButtonbarHeight();
			onHardwarekeypress = config.getValue("onhardwarekeypress");
			if(onHardwarekeypress == null){
				onHardwarekeypress = "";
			}
			onFocus = config.getValue("onfocus");
			if(onFocus == null){
				onFocus = ""; 
			}
			keyboardVisibility = config.getValue("keyboardvisibility");
			if(keyboardVisibility == null){
				keyboardVisibility = "";
			}
			hideSystemBar = config.getValue("hideSystemBar");
			if(hideSystemBar == null){
				hideSystemBar = ""; 
			}

			// Filtering lists are parsed before the boolean tags, so their log output comes first;
			// each has its own catch and cannot abort this method.
			readWebFilteringConfigData(config);
			readMetatagFilteringConfigData(config);
			// getBoolConfigValue returns the passed fallback when the tag is absent or unclear.
			// Passing the field keeps its previous value.
			injectEBJSLibraries = getBoolConfigValue("jslibraries", config, injectEBJSLibraries);
			// Uses false rather than the field, so each load turns autorotate off unless the tag
			// enables it.
			isAutoroateEnabledFromConfig = getBoolConfigValue("autorotate", config, false);
			// The activity receives the same Config to read its own layout tags.
			rhodesActivity.getWebviewLayoutFromConfig(config);
			IS_WINDOWS_KEY = getBoolConfigValue("isWindowsKey", config, IS_WINDOWS_KEY);
			backKeyLongPressEnabled = getBoolConfigValue("backkeylongpressenabled", config, backKeyLongPressEnabled);
			enterpriseBridgeEnabled = getBoolConfigValue("enterprisebridgeenabled", config, enterpriseBridgeEnabled);

			// Only non-empty values are pushed to RhoConf. An absent or empty CAFile or CAPath
			// leaves RhoConf's current setting in place.
			String CAFile = config.getValue("CAFile");
			if(CAFile != null && CAFile.length() > 0){
				RhoConf.setString("CAFile", CAFile);
			}
			String CAPath = config.getValue("CAPath");
			if(CAPath != null && CAPath.length() > 0){
				RhoConf.setString("CAPath", CAPath);
			}
			// isExist is true even for an empty value, which getBooleanConfigSetting then reads as
			// false because only the exact text "1" is true.
			if(isExist("VerifyPeerCertificate")){
				sslVerifyPeerCertificate = getBooleanConfigSetting("VerifyPeerCertificate");
			}

			// Stays null if the lookup throws, which leaves full_screen in RhoConf unchanged.
			String sFullScreen = null;
			try{
				sFullScreen = config.getValue("FullScreen");
			}catch(Exception e){
				Logger.E(TAG, "Inside initConfigParams, inappropriate FullScreen value, Exception: "+e.getMessage());
			}

			if(sFullScreen != null && sFullScreen.length() > 0){
				// This differs from getBoolConfigValue: any non-empty value without "1" sets
				// full_screen to false. For example "yes" gives false, whereas getBoolConfigValue
				// would keep its fallback.
				if(sFullScreen.contains("1")){
					RhoConf.setBoolean("full_screen", true);
				}
				else{
					RhoConf.setBoolean("full_screen", false);
				}
			}

			isJavascriptEnabled = getBoolConfigValue("javascriptenabled", config, isJavascriptEnabled);
			isDatabaseEnabled = getBoolConfigValue("databaseenabled", config, isDatabaseEnabled);
			isDomStorageEnabled = getBoolConfigValue("domstorageenabled", config, isDomStorageEnabled);
			isGeoLocationEnabled = getBoolConfigValue("geolocationenabled", config, isGeoLocationEnabled);
			isFormDataSavingReqd =  getBoolConfigValue("saveformdata", config, isFormDataSavingReqd);
			debugModeSetting = getBoolConfigValue("debugmodeenable", config, debugModeSetting);
			deleteCookiesOnLaunch = getBoolConfigValue("deletecookiesonlaunch", config, deleteCookiesOnLaunch);
			deleteCookiesOnExit = getBoolConfigValue("deletecookiesonexit", config, deleteCookiesOnExit);
			cookies   = getBoolConfigValue("cookies", config, cookies);
			// Writes the static field, which changes the value for every instance.
			thirdPartyCookies   = getBoolConfigValue("thirdpartycookies", config, thirdPartyCookies);
			// Assigned without null handling, so getsMixedContentModeVal can return null.
			sMixedContentMode = config.getValue("mixedcontentmode");

			// The cache tags are read here. The activity then reads its page-capture data from the
			// same config, and webpagecapture falls back to the current field value through its
			// getter.
			readCacheDataFromConfig(config);
			rhodesActivity.initWebPageCaptureData(config);
			webPageCaptureSetting = getBoolConfigValue("webpagecapture", config,getWebPageCaptureSettingVal());

			enableWebPluginsSettings = getBoolConfigValue("enablewebplugins", config, enableWebPluginsSettings);

			disableHWAcceleration = getBoolConfigValue("disablehardwareacceleration", config, disableHWAcceleration);
			// Two spellings are accepted, and a 1-containing value in either one yields true. For
			// example, with the field false, "enablehwacceleration=1" gives false || true, which
			// is true.
			isHWAccelerationReqd = (getBoolConfigValue("enablehwaccelearation", config, isHWAccelerationReqd) || getBoolConfigValue("enablehwacceleration", config, isHWAccelerationReqd));

			isTrueKioskEnable = getBoolConfigValue("settruekioskmode", config, isTrueKioskEnable);

			// Each string tag has its own catch, so a failing lookup only logs. The field keeps
			// its old value and the remaining tags are still read.
			try{
				kioskExitPassword = config.getValue("kioskExitPassword");
				if(kioskExitPassword == null){
					kioskExitPassword = "";
				}
			}catch(Exception e){
				Logger.E(TAG, "Inside initConfigParams, inappropriate kioskExitPassword value, Exception: "+e.getMessage());
			}



			try{
				ClientCertName = config.getValue("ClientCertificate");
				if(ClientCertName == null){
					ClientCertName = "";
				}
			}catch(Exception e){
				Logger.E(TAG, "Inside initConfigParams, inappropriate ClientCertificate value, Exception: "+e.getMessage());
			}

			// Accepts the tag spelled with either one or two "t"s. True if either resolves to
			// true.
			setVolumeButtonDisable = (getBoolConfigValue("setvolumebutondisable", config, setVolumeButtonDisable) || getBoolConfigValue("setvolumebuttondisable", config, setVolumeButtonDisable));
			blockNetworkImage = getBoolConfigValue("blocknetworkimage", config, blockNetworkImage);
			blockNetworkLoads = getBoolConfigValue("blocknetworkloads", config, blockNetworkLoads);
			useWideViewPort = getBoolConfigValue("usewideviewport", config, useWideViewPort);
			// The viewport script is rebuilt only when wide viewport is on; otherwise
			// injectViewPortContent keeps whatever it held before.
			if(useWideViewPort){
				captureViewPortConfigDetail(config);
			}
			VerifyClientCertificate = getBoolConfigValue("verifyclientcertificate", config, VerifyClientCertificate);
			doClearWebData = getBoolConfigValue("clearwebdata", config, doClearWebData);
			isNavigateToHomePage = getBoolConfigValue("navigatetohomepage", config, isNavigateToHomePage);

			try{
				configOrientationValue = config.getValue("lockorientation");
				if(configOrientationValue == null){
					configOrientationValue = "";
				}
				else if(configOrientationValue.equalsIgnoreCase("auto")){
					if(isDeviceLandScape){
						configOrientationValue = appLandscapeMode;
					}
					else{
						configOrientationValue = appPortraitMode;
					}
				}
			}catch(Exception e){
				Logger.E(TAG, "Inside initConfigParams, inappropriate lockorientation value, Exception: "+e.getMessage());
			}


			try{
				setBackgroundColor = config.getValue("backgroundcolor");
				if(setBackgroundColor == null){
					setBackgroundColor = "";
				}
			}catch(Exception e){
				Logger.E(TAG, "Inside initConfigParams, inappropriate backgroundcolor value, Exception: "+e.getMessage());
			}

		} catch(Throwable e) {
			Logger.W(TAG, "Error loading RhoElements configuraiton (" + e.getClass().getSimpleName() + "): " + e.getMessage());
		}

	}

	/**
	 * Reads web-view display settings. Its boolean and integer tags come from the argument, but
	 * its double and string tags, and the isExist checks, come from the config field. Callers pass
	 * the field, so both sources agree.
	 */
	public void initWebviewConfig(Config config) {
		// The fallback is true, not the field, so an absent tag resets these four flags to true on
		// every load.
		enablePageLoadingIndication = getBoolConfigValue("enablePageLoadingIndication", config, true);
		enableWebPlugins = getBoolConfigValue("enableWebPlugins", config, true);
		enableZoom = getBoolConfigValue("enableZoom", config, true);
		enableCache = getBoolConfigValue("enableCache", config, true);
		// getDoubleConfigValue returns -1 when the tag is absent or unparsable.
		Double tempZoomVal = getDoubleConfigValue("pageZoom");
		// For example "1.5" gives 1.5, while "0", "-2", "abc" or an absent tag all give 1.0.
		pageZoom = (tempZoomVal > 0) ? tempZoomVal : 1.0;

		splashScreenPath = getStringConfigValue("splashscreenpath");
		if (splashScreenPath == null || splashScreenPath.isEmpty()) {
			// A relative path used whenever the tag is absent or empty.
			splashScreenPath = "apps/app/loading.png";
		}

		userAgent = getStringConfigValue("useragent");
		if (userAgent == null || userAgent.isEmpty()) {
			// A missing or empty useragent tag falls back to the Config class default, not to the
			// RhoConf value held before.
			userAgent = Config.USER_AGENT_DEF;
		}

		badlinkUri = getStringConfigValue("badlinkuri");
		if (badlinkUri == null || badlinkUri.isEmpty()) {
			// The default bad-link page is a hard-coded file under the external storage directory.
			badlinkUri = Environment.getExternalStorageDirectory()
					+ "/Android/data/com.symbol.enterprisebrowser/badlink.html";
		}
		// An absent tag keeps the previous timeout. A tag that is present but empty makes
		// parseLong("") throw, so the timeout becomes 0.
		if(isExist("navtimeout")){
			String navTimeoutStr = getStringConfigValue("navtimeout");
			try{
				navigationTimeout = Long.parseLong(navTimeoutStr);
			}catch(NumberFormatException e){
				Logger.E(TAG, "Inside initWebviewConfig, inappropriate navtimeout value, Exception: "+e.getMessage());
				navigationTimeout = 0;
			}
		}

		// The username and password are overwritten only when their tags exist. Because isExist
		// checked for non-null, the stored values are non-null but may be empty.
		if(isExist("username")){
			authUserName = getStringConfigValue("username");
		}

		if(isExist("password")){
			authPassword = getStringConfigValue("password");
		}
		// The int result is widened to long. For example "3000" gives 3000, while an absent tag or
		// "abc" gives -1, which is clamped to 0.
		long tempDuration = getIntegerConfigValue(
				"splashscreenduration", config);
		if (tempDuration <= 0) {
			tempDuration = 0;
		}
		splashScreenDuration = tempDuration;


		// Any negative result, including the -1 returned when the tag is missing or invalid,
		// becomes the Config default.
		int tempDisScanner = getIntegerConfigValue(
				Config.DISABLE_SCANNER_ON_NAVIGATION,config);
		if (tempDisScanner < 0) {
			tempDisScanner = Config.DISABLE_SCANNER_ON_NAVIGATION_DEFAULT;
		}
		disableScannerOnNavigation = tempDisScanner;


		// An absent or invalid tag gives -1, which becomes 1. An explicit "0" is kept as 0.
		int tempMediaPlay = getIntegerConfigValue(
				"autoplaymediaelements", config);
		if (tempMediaPlay < 0) {
			tempMediaPlay = 1;// by default autoplay true
		}
		autoPlayMediaElements = tempMediaPlay;

	}

	/**
	 * The "1" check runs before the "0" check and both use contains, so "10" gives true, "0" gives
	 * false, and text such as "true" or "off" returns the fallback unchanged. An exception during
	 * lookup also returns the fallback.
	 */
	public boolean getBoolConfigValue(String tagName, Config config, boolean defaultTagValue) 
	{
		try {
			String configTagValue = config.getValue(tagName);
			if (configTagValue != null && configTagValue.length() > 0) 
			{
				if (configTagValue.contains("1")) 
				{
					defaultTagValue = true;
				} 
				else if (configTagValue.contains("0")) 
				{
					defaultTagValue = false;
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			Logger.D(TAG, "getBoolConfigValue related error!!");
		}
		return defaultTagValue;
	}

	/**
	 * Reads from the Config argument. It returns -1 for an absent, empty or unparsable value, so a
	 * configured "-1" cannot be told apart from a missing tag. parseInt also rejects surrounding
	 * spaces, so " 5" gives -1.
	 */
	private int getIntegerConfigValue(String tagName, Config config) {
		try {
			String configTagValue = config.getValue(tagName);
			if (configTagValue != null && !configTagValue.isEmpty()) {
				return Integer.parseInt(configTagValue);
			}

		} catch (Exception e) {
			Logger.E(TAG, "Exception::inside getIntegerConfigValue " + e.getMessage());
		}
		return -1;
	}

	/**
	 * Same -1 convention as the private overload, but it always reads the config field.
	 */
	public int getIntegerConfigValue(String tagName) {
		try {
			String configTagValue = config.getValue(tagName);
			if (configTagValue != null && !configTagValue.isEmpty()) {
				return Integer.parseInt(configTagValue);
			}

		} catch (Exception e) {
			Logger.E(TAG, "Exception::inside getIntegerConfigValue " + e.getMessage());
		}
		return -1;
	}
	/**
	 * Returns -1 as the sentinel for an absent, empty or unparsable tag. Callers decide what a
	 * non-positive result means.
	 */
	public double getDoubleConfigValue(String tagName) {
		try {
			String configTagValue = config.getValue(tagName);
			if (configTagValue != null && !configTagValue.isEmpty()) {
				return Double.parseDouble(configTagValue);
			}

		} catch (Exception e) {
			Logger.E(TAG, "Exception::inside getDoubleConfigValue " + e.getMessage());
		}
		return -1;
	}

	/**
	 * Only the exact text "1" gives true; "01" or " 1" give false. A null value makes equals
	 * throw, and the catch logs it and returns false.
	 */
	public boolean getBooleanConfigSetting(String name) {
		boolean configVal = false;
		try {
			if (getStringConfigValue(name).equals("1")) {
				configVal = true;
			} else {
				configVal = false;
			}
		} catch (Exception e) {
			Logger.T(TAG, "inside getBooleanConfigSetting, Error Message-"+e.getMessage());
		}
		return configVal;
	}

	public String getStringConfigValue(String name) {
		return config.getValue(name);

	}

	/**
	 * The name argument is ignored; the config's default metatag list is returned for every call.
	 */
	public ArrayList<String> getDefaultMetaTagValue(String name) {
		return config.getDefaultMetaTag();
	}

	/**
	 * Returns the same Config instance this object reads from, so changes a caller makes to it are
	 * seen here too.
	 */
	public Config getConfigObj(){
		return	config;
	}


	/**
	 * Maps setcachemode text, ignoring case, to the matching WebSettings constant. Unrecognised
	 * text leaves webSetCacheMode unchanged, which stays -1 if nothing was ever matched. The other
	 * cache flags keep their previous values when absent.
	 */
	private void readCacheDataFromConfig(Config config) 
	{
		Logger.T(TAG, "Inside readCacheDataFromConfig");
		try{
			String cacheModeData = config.getValue("setcachemode"); 
			if (cacheModeData != null && cacheModeData.length() > 0)
			{
				if (cacheModeData.equalsIgnoreCase("LOAD_DEFAULT"))
				{
					webSetCacheMode = WebSettings.LOAD_DEFAULT;
				}
				else if(cacheModeData.equalsIgnoreCase("LOAD_NO_CACHE"))
				{
					webSetCacheMode = WebSettings.LOAD_NO_CACHE;
				}
				else if(cacheModeData.equalsIgnoreCase("LOAD_CACHE_ELSE_NETWORK"))
				{
					webSetCacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
				}
				else if(cacheModeData.equalsIgnoreCase("LOAD_CACHE_ONLY"))
				{
					webSetCacheMode = WebSettings.LOAD_CACHE_ONLY;
				}
			}
			Logger.T(TAG, "SetCacheMode:"+webSetCacheMode);

			webclearHistoryOnLaunch = getBoolConfigValue("clearhistoryonlaunch", config, webclearHistoryOnLaunch);
			Logger.T(TAG, "ClearHistoryOnLaunch:"+webclearHistoryOnLaunch);

			webApplicationCacheEnabled = getBoolConfigValue("applicationcacheenabled", config, webApplicationCacheEnabled);
			Logger.T(TAG, "ApplicationCacheEnabled:"+webApplicationCacheEnabled);

			webClearApplicationCacheOnLaunch = getBoolConfigValue("clearapplicationcacheonlaunch", config, webClearApplicationCacheOnLaunch);
			Logger.T(TAG, "ClearApplicationCacheOnLaunch:"+webClearApplicationCacheOnLaunch);

			// Either tag name can enable clearing the application cache on exit. If either
			// resolves to true, the result is true.
			webClearApplicationCacheOnExit = (getBoolConfigValue("applicationcacheonexit", config, webClearApplicationCacheOnExit) || getBoolConfigValue("clearapplicationcacheonexit", config, webClearApplicationCacheOnExit));
			Logger.T(TAG, "ClearApplicationCacheOnExit:"+webClearApplicationCacheOnExit);




			webDeleteCacheOnLaunch = getBoolConfigValue("deletecacheonlaunch", config, webDeleteCacheOnLaunch);
			Logger.T(TAG, "DeleteCacheOnLaunch:"+webDeleteCacheOnLaunch);

			webDeleteCacheOnExit = getBoolConfigValue("deletecacheonexit", config, webDeleteCacheOnExit);
			Logger.T(TAG, "DeleteCacheOnExit:"+webDeleteCacheOnExit);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Logger.D(TAG, "readCacheDataFromConfig releated error!!");
		}

	}

	/**
	 * Runs only when webfilteringenabled resolves to true. A non-empty whitelist takes precedence
	 * and the blacklist text is then ignored completely. A load with filtering off leaves the
	 * enabled flag as it was.
	 */
	private void readWebFilteringConfigData(Config config)
	{
		try
		{
			if(getBoolConfigValue("webfilteringenabled", config, false))
			{
				webFilteringSettingEnabled = true; // true means web filtering setting is enabled

				String whiteListURL = config.getValue("whitelistingurls");
				String blackListURL = config.getValue("blacklistingurls");

				if(whiteListURL != null && whiteListURL.length() > 0 ){

					// Entries are separated by ";". Each one is checked by compiling its lowercase
					// form, but the original text is stored. For example "A.*;[b" stores "A.*" and
					// logs and drops "[b".
					String [] arrSplit = whiteListURL.split(";");
					for(int i =0 ; i < arrSplit.length; i++)
					{
						try {
							// The compiled Pattern is discarded; the call serves only to reject
							// invalid syntax through the exception.
							Pattern.compile(arrSplit[i].toLowerCase());
							whiteListUrls.add(arrSplit[i]);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.T(TAG, "The pattern[" + arrSplit[i]
									+ "] is not valid and will not be added to WhiteList URL's list. The URL of this pattern will be blocked during navigation.");        			
						}
					}
					// Marks that the whitelist, not the blacklist, governs filtering. It is set
					// even if every entry was rejected.
					isWhiteListPrioritized = true;	    					
				}
				else if(blackListURL != null && blackListURL.length() > 0 ){

					String[] arrSplit = blackListURL.split(";");
					for(int i =0 ; i <arrSplit.length; i++)
					{
						try {
							Pattern.compile(arrSplit[i].toLowerCase());
							blackListUrls.add(arrSplit[i]);
						} catch (Exception e) {
							e.printStackTrace();
							Logger.T(TAG, "The pattern[" + arrSplit[i]
									+ "] is not valid and will not be added to BlackList URL's list. The URL of this pattern will not be blocked during navigation.");                   
						}
					}
					// Marks that the blacklist governs filtering. This branch is reached only when
					// the whitelist text is absent or empty.
					isWhiteListPrioritized = false;
				}         		 
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Logger.D(TAG, "Inside readWebFilteringConfigData::something went wrong while reading data from config related to Web Filtering. WebFiltering check will be discarded.");
			// Any failure outside the per-pattern catch turns web filtering off, although patterns
			// already added stay in the lists.
			webFilteringSettingEnabled = false;
		}
	}

	// reads the metatag filter settings from the config field, not from the argument
	private void readMetatagFilteringConfigData(Config configParam)
	{
		try
		{
			// When enabled, the whitelist text wins over the blacklist. The text is lowercased and
			// split on "+". Each entry "cat~v1;v2" maps cat to [v1, v2], an entry with no "~" maps
			// to an empty list, and a repeated category appends. For example
			// "Name~A;B+author+name~c" gives name [a, b, c] and author [].
			if(getBoolConfigValue("metatagfilteringenabled", config, false))
			{    
                Logger.T(TAG, "Inside metatag filter node");
                metaTagFilteringEnabled = true;  // true means metatag filtering setting is enabled
                String whiteListMetatag = config.getValue("whitelistingmetatags");
                String blackListMetatag = config.getValue("blacklistingmetatags");
                Logger.T(TAG, "White list metatags " + whiteListMetatag + "black list metatags " + blackListMetatag);
                if(whiteListMetatag != null && whiteListMetatag.length() > 0 )
				{    


					whiteListMetatag = whiteListMetatag.toLowerCase();
					Logger.T(TAG, "White list Metatag value is " + whiteListMetatag);
					System.out.println("White list Metatag value is " + whiteListMetatag);
					// "+" is a regex metacharacter, so it is escaped.
					String [] arrSplit = whiteListMetatag.split("\\+");

					Logger.T(TAG, "Splitted array size is " + arrSplit.length);
					System.out.println("Splitted array size is " + arrSplit.length);
					for(int i =0 ; i < arrSplit.length; i++)
					{
						if(arrSplit[i].contains("~") )
						{
							// Only the first two parts are used, so "cat~a~b" is read as category
							// "cat" with value "a". An entry such as "cat~" splits to one part,
							// because trailing empty strings are dropped, and is ignored.
							String [] indiMetatags = arrSplit[i].split("\\~");
							System.out.println("Metatags content is "+indiMetatags.length );
							if(indiMetatags.length > 1)
							{
								
								String metaTagCategory = indiMetatags[0].toLowerCase();
								if (indiMetatags[1].contains(";")){
									System.out.println("metatagValuesArray is " + indiMetatags[1]);
									// Trailing empties are dropped, so "a;" gives ["a"] and ";"
									// gives an empty array, which the length check below skips.
									String [] metatagValuesArray = indiMetatags[1].split("\\;");
									System.out.println("Metatag values length is " + metatagValuesArray.length);
									if(metatagValuesArray.length >0){
										// Copied into an ArrayList because the list from
										// Arrays.asList cannot grow, and a later entry for the
										// same category calls addAll on it.
										List<String> metatagsValues = new ArrayList<String>(Arrays.asList(metatagValuesArray));
										
										if(!whiteListMetatagsMap.containsKey(metaTagCategory)){
											System.out.println("does not contain adding to map " + metatagsValues.size());
											whiteListMetatagsMap.put(metaTagCategory, metatagsValues);
										}
										else{
											
											// Appending keeps values from earlier entries. For
											// example "x~a+x~b" gives x [a, b].
											if(whiteListMetatagsMap.get(metaTagCategory) != null)
												whiteListMetatagsMap.get(metaTagCategory).addAll(metatagsValues);
										}

									}
								}
								else{
									List<String> metatagsValues = new ArrayList<String>();
									metatagsValues.add(indiMetatags[1]);
									if(!whiteListMetatagsMap.containsKey(metaTagCategory)){
										whiteListMetatagsMap.put(metaTagCategory, metatagsValues);
									}
									else{
										if(whiteListMetatagsMap.get(metaTagCategory) != null)
											whiteListMetatagsMap.get(metaTagCategory).addAll(metatagsValues);
									}
								}

							}

						}
						else{
							
							List<String> metatagsValues = new ArrayList<String>();
							
							// put replaces any list already stored, so "x~a+x" leaves x mapped to
							// an empty list.
							whiteListMetatagsMap.put(arrSplit[i],metatagsValues);
						}
					}
					// Records that the whitelist map is in force. It is set even if no entry
					// produced a usable mapping.
					isWhiteListMetaTagPrioritized = true;

				}
                else if(blackListMetatag != null && blackListMetatag.length() > 0 )
				{    
					// Same grammar and merge rules as the whitelist, applied only when the
					// whitelist text is absent or empty.
					blackListMetatag = blackListMetatag.toLowerCase();
					System.out.println("Black list metatag is " + blackListMetatag);
					Logger.T(TAG, "Black list Metatag value is " + blackListMetatag);
					String[] arrSplit = blackListMetatag.split("\\+");
					Logger.T(TAG, "Black listed metatags Splitted array size is " + arrSplit.length);
					for(int i =0 ; i <arrSplit.length; i++)
					{
						if(arrSplit[i].contains("~")){//finding blacklisted metatag combinations

							String [] indiMetatags = arrSplit[i].split("\\~");						
							if(indiMetatags.length > 1)
							{
								String metaTagCategory = indiMetatags[0].toLowerCase();								
								if (indiMetatags[1].contains(";")){
									String [] metatagValuesArray = indiMetatags[1].split("\\;");
									if(metatagValuesArray.length >0){
										List<String> metatagsValues = new ArrayList<String>(Arrays.asList(metatagValuesArray));
										if(!blackListMetatagsMap.containsKey(metaTagCategory)){
											blackListMetatagsMap.put(metaTagCategory, metatagsValues);
										}
										else{
											if(blackListMetatagsMap.get(metaTagCategory) != null)
												blackListMetatagsMap.get(metaTagCategory).addAll(metatagsValues);
										}

									}

								}
								else{
									List<String> metatagsValues = new ArrayList<String>();
									metatagsValues.add(indiMetatags[1]);
									if(!blackListMetatagsMap.containsKey(metaTagCategory)){
										blackListMetatagsMap.put(metaTagCategory, metatagsValues);
									}
									else{
										if(blackListMetatagsMap.get(metaTagCategory) != null)
											blackListMetatagsMap.get(metaTagCategory).addAll(metatagsValues);
									}
								}
							}
						}
						else{
							List<String> metatagsValues = new ArrayList<String>();
							// As with the whitelist, a bare category replaces any values collected
							// for it earlier.
							blackListMetatagsMap.put(arrSplit[i], metatagsValues);
						}                   
					}
					// Records that the blacklist map, not the whitelist, is in force.
					isWhiteListMetaTagPrioritized = false;
				}        		 
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Logger.D(TAG, "Inside readMetatagFilteringConfigData::something went wrong while reading data from config related to Metatag Filtering. Metatag Filtering check will be discarded.");
        	System.out.println("Inside readMetatagFilteringConfigData::something went wrong while reading data");
        	// A parsing failure turns metatag filtering off, but the map entries added before the
        	// failure stay.
        	metaTagFilteringEnabled = false;
        }
    }


	
   /**
    * Builds a JavaScript snippet that adds a viewport meta tag to the page head. Only the tags
    * that are present are joined with commas, always in the order width, initial-scale,
    * maximum-scale, user-scalable. For example width "device-width" and initial scale "1" give
    * content "width=device-width,initial-scale=1". If none are set, the snippet becomes "".
    */
   private void captureViewPortConfigDetail(Config config)
    {
    	boolean isAnyViewPortTagSet = false;
    	try
    	{
    		injectViewPortContent ="";
    		injectViewPortContent ="var metaTag=document.createElement('meta'); "+
    		"metaTag.name = \"viewport\"; ";
    		injectViewPortContent +="metaTag.content = \"";
    		mViewPortWidth = config.getValue("viewportwidth");
    		if(mViewPortWidth != null && mViewPortWidth.length() >0){
    			// Values are inserted as written inside a double-quoted JavaScript string.
    			injectViewPortContent += ("width="+mViewPortWidth);
    			isAnyViewPortTagSet = true;
    		}
    		mViewPortInitialScale = config.getValue("viewportinitialscale"); 
    		if(mViewPortInitialScale != null && mViewPortInitialScale.length() > 0){
    			// The flag decides whether a comma separator is needed, so no leading comma
    			// appears when width is absent.
    			if(isAnyViewPortTagSet){
    				injectViewPortContent += ",";
    			}
    			injectViewPortContent += ("initial-scale="+ mViewPortInitialScale);
    			isAnyViewPortTagSet = true;
    		}
    		mViewPortMaximumScale = config.getValue("viewportmaximumscale");
    		if(mViewPortMaximumScale != null && mViewPortMaximumScale.length() > 0){
    			if(isAnyViewPortTagSet){
    				injectViewPortContent += ",";
    			}
    			injectViewPortContent += ("maximum-scale="+mViewPortMaximumScale);
    			isAnyViewPortTagSet = true;
    		}
    		mViewPortUserScalable = config.getValue("viewportuserscalable");
    		if(mViewPortUserScalable != null && mViewPortUserScalable.length() > 0){
    			if(isAnyViewPortTagSet){
    				injectViewPortContent += ",";
    			}
    			injectViewPortContent += ("user-scalable="+mViewPortUserScalable);
    			isAnyViewPortTagSet = true;
    		}
    		injectViewPortContent +="\"; document.getElementsByTagName('head')[0].appendChild(metaTag);";
    		// Without this, a script setting an empty content attribute would be kept when no
    		// viewport tag is present.
    		if(!isAnyViewPortTagSet)
    			injectViewPortContent = "";
    		Logger.I(TAG, "View Port Content:"+injectViewPortContent);
    	}	
    	catch(Exception e)
    	{
    		Logger.E(TAG, "Exception while getting ViewPort content");
    	}

    }

    /**
     * Compares the EB_VERSION recorded by the last initConfigParams with EBAppVersion.ebVersion as
     * exact strings. It logs info on a match and a warning on a mismatch or a missing value, so it
     * only gives a meaningful result after a load.
     */
    public void checkEBConfigVersionDetail() 
	{
		try
		{
		if(configEBVersionTagValue != null && configEBVersionTagValue.length() > 0)
		{
			// Exact comparison, so "1.0" and "1.0.0" count as different versions.
			if(configEBVersionTagValue.compareTo(EBAppVersion.ebVersion) == 0)
			{
				String logVersionMessage = "Config.xml version (v" + configEBVersionTagValue + ") is matching with the Application version (v" + EBAppVersion.ebVersion + ") running on the device.";
				Logger.I(TAG,logVersionMessage);
			}
			else
			{
				String logVersionMessage = "Config.xml version (v" + configEBVersionTagValue + ") is not matching with the Application version (v" + EBAppVersion.ebVersion + ") running on the device. Please use the associated EB Config.xml which matches with the EB application version i.e. (v" + EBAppVersion.ebVersion + ").";
				Logger.W(TAG, logVersionMessage);
			}
		}
		else if(configEBVersionTagValue == null || (configEBVersionTagValue != null && configEBVersionTagValue.length() == 0))
		{
			String logVersionMessage = "Config.xml version is not matching with the Application version (v" + EBAppVersion.ebVersion + ") running on the device. Probably you are using the older EB Config.xml. Please use the associated EB Config.xml which matches with the EB application version i.e. (v" + EBAppVersion.ebVersion + ").";
			Logger.W(TAG, logVersionMessage);
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Logger.E(TAG,"checkEBConfigVersionDetail::Something went wrong while comparing Config.xml Application version details.");
		}



	}

	/**
	 * True for any value that is present, including "", so callers that parse the value must still
	 * cope with empty text.
	 */
	public boolean isExist(String name)
	{
		if(config.getValue(name) != null)
			return true;
		else
			return false;
	}
	//getter for the config parameter values 
	public static String getConfigEBVersionTagValue(){
		return configEBVersionTagValue;
	}
	public String getResizeonbuttonbarVal(){
		return resizeonbuttonbar;
	}
	public String getButtonbarheightVal(){
		return buttonbarheight;
	}
	/**
	 * Overrides the value read from buttonbarmaxheight until the next initConfigParams call
	 * replaces it.
	 */
	public void setButtonbarheightVal(String val){
		buttonbarheight = val;
	}
	public String getOnHardwarekeypressVal(){
		return onHardwarekeypress;
	}
	public String getOnFocusVal(){
		return onFocus;
	}
	public String getKeyboardVisibilityVal(){
		return keyboardVisibility;
	}
	public String getHideSystemBarVal(){
		return hideSystemBar;
	}
	/**
	 * May return null, because mixedcontentmode is stored without a null check.
	 */
	public String getsMixedContentModeVal(){
		return sMixedContentMode;
	}
	public String getKioskExitPasswordVal(){
		return kioskExitPassword;
	}
	public String getClientCertNameVal(){
		return ClientCertName;
	}
	public String getConfigOrientationValue(){
		return configOrientationValue;
	}
	public String getViewPortWidthVal(){
		return mViewPortWidth;
	}
	public String getViewPortInitialScaleVal(){
		return mViewPortInitialScale;
	}
	public String getViewPortMaximumScaleVal(){
		return mViewPortMaximumScale;
	}
	public String getInjectViewPortContentVal(){
		return injectViewPortContent;
	}
	public String getViewPortUserScalableVal(){
		return mViewPortUserScalable;
	}
	public String getSetBackgroundColorVal(){
		return setBackgroundColor;
	}
	public boolean getAutoroateEnabledFromConfigVal(){
		return isAutoroateEnabledFromConfig;
	}
	public boolean getInjectEBJSLibrariesVal(){
		return injectEBJSLibraries;
	}
	public boolean getWebFilteringSettingEnabledVal(){
		return webFilteringSettingEnabled;
	}
	public boolean getWhiteListPrioritizedVal(){
		return isWhiteListPrioritized;
	}
	public boolean getWhiteListMetatagPrioritizedVal(){
		return isWhiteListMetaTagPrioritized;
	}
	public boolean getIsWindowKeyVal(){
		return IS_WINDOWS_KEY;
	}
	/**
	 * Overrides the isWindowsKey setting until the next load reapplies the tag, with this value as
	 * the fallback.
	 */
	public void setIsWindowKeyVal(boolean isWindowKey){
		IS_WINDOWS_KEY = isWindowKey;
	}
	public boolean getBackKeyLongPressEnabledVal(){
		return backKeyLongPressEnabled;
	}
	public boolean getEnterpriseBridgeEnabledVal(){
		return enterpriseBridgeEnabled;
	}
	public boolean getJavascriptEnabledVal(){
		return isJavascriptEnabled;
	}
	public boolean getDatabaseEnabledVal(){
		return isDatabaseEnabled;
	}
	public boolean getDomStorageEnabledVal(){
		return isDomStorageEnabled;
	}
	public boolean getGeoLocationEnabledVal(){
		return isGeoLocationEnabled;
	}
	public boolean getFormDataSavingReqdVal(){
		return isFormDataSavingReqd;
	}
	public boolean getDebugModeSettingVal(){
		return debugModeSetting;
	}
	public boolean getDeleteCookiesOnLaunchVal(){
		return deleteCookiesOnLaunch;
	}
	public boolean getDeleteCookiesOnExitVal(){
		return deleteCookiesOnExit;
	}
	public boolean getThirdPartyCookiesVal(){
		return thirdPartyCookies;
	}

	public boolean getCookiesVal(){
		return cookies;
	}
	public boolean getWebclearHistoryOnLaunchVal(){
		return webclearHistoryOnLaunch;
	}
	public boolean getWebApplicationCacheEnabledVal(){
		return webApplicationCacheEnabled;
	}
	public boolean getWebClearApplicationCacheOnLaunchVal(){
		return webClearApplicationCacheOnLaunch;
	}
	public boolean getWebClearApplicationCacheOnExitVal(){
		return webClearApplicationCacheOnExit;
	}
	public boolean getWebDeleteCacheOnLaunchVal(){
		return webDeleteCacheOnLaunch;
	}
	public boolean getWebDeleteCacheOnExitVal(){
		return webDeleteCacheOnExit;
	}
	public boolean getWebPageCaptureSettingVal(){
		return webPageCaptureSetting;
	}
	public boolean getEnableWebPluginsSettingsVal(){
		return enableWebPluginsSettings;
	}
	public boolean getDisableHWAccelerationVal(){
		return disableHWAcceleration;
	}
	public boolean getHWAccelerationReqdVal(){
		return isHWAccelerationReqd;
	}
	public boolean getTrueKioskEnableVal(){
		return isTrueKioskEnable;
	}
	public boolean getVolumeButtonDisableVal(){
		return setVolumeButtonDisable;
	}
	public boolean getBlockNetworkImageVal(){
		return blockNetworkImage;
	}
	public boolean getBlockNetworkLoadsVal(){
		return blockNetworkLoads;
	}
	public boolean getUseWideViewPortVal(){
		return useWideViewPort;
	}
	public boolean getVerifyClientCertificateVal(){
		return VerifyClientCertificate;
	}
	public boolean getClearWebDataVal(){
		return doClearWebData;
	}
	public boolean getNavigateToHomePageVal(){
		return isNavigateToHomePage;
	}
	public int getWebSetCacheModeVal(){
		return webSetCacheMode;
	}
	/**
	 * Returns the live list held by this object, so any change a caller makes alters the filtering
	 * data here.
	 */
	public List<String> getWhiteListUrls(){
		return whiteListUrls;
	}
	public List<String> getBlackListUrls(){
		return blackListUrls;
	}
	/**
	 * Returns the live map, whose value lists are shared as well.
	 */
	public Map<String, List<String>> getWhiteListMetatags(){
		return whiteListMetatagsMap;
	}
	public Map<String, List<String>> getBlackListMetatags(){
		return blackListMetatagsMap;
	}
	public boolean getBoolZoom1(){
		return boolZoom1;
	}
	
	//setter for settings which can be reset to some other value
	public void setBoolZoom1(boolean boolZoom){
		boolZoom1 = boolZoom;
	}
	public void setAutoroateEnabledFromConfigVal(boolean autoRotationVal){
		isAutoroateEnabledFromConfig = autoRotationVal;
	}
	public void setDeleteCookiesOnLaunchVal(boolean configInput){
		deleteCookiesOnLaunch = configInput;
	}
	public void setBlockNetworkImageVal(boolean configInput){
		blockNetworkImage = configInput;
	}
	public void setUseWideViewPortVal(boolean configInput){
		useWideViewPort = configInput;
	}
	public void setBlockNetworkLoadsVal(boolean configInput){
		blockNetworkLoads = configInput;
	}
	
	public double getPageZoom() {
		return pageZoom;
	}

	/**
	 * Stores any value as given, including zero or negative ones, without the 1.0 substitution
	 * that initWebviewConfig applies.
	 */
	public void setPageZoom(double pageZoom) {
		this.pageZoom = pageZoom;
	}

	public boolean isEnablePageLoadingIndication() {
		return enablePageLoadingIndication;
	}

	public void setEnablePageLoadingIndication(boolean enablePageLoadingIndication) {
		this.enablePageLoadingIndication = enablePageLoadingIndication;
	}

	public boolean isEnableWebPlugins() {
		return enableWebPlugins;
	}

	public void setEnableWebPlugins(boolean enableWebPlugins) {
		this.enableWebPlugins = enableWebPlugins;
	}

	public boolean isEnableZoom() {
		return enableZoom;
	}

	public void setEnableZoom(boolean enableZoom) {
		this.enableZoom = enableZoom;
	}

	public boolean isEnableCache() {
		return enableCache;
	}

	public void setEnableCache(boolean enableCache) {
		this.enableCache = enableCache;
	}


	public String getSplashScreenPath() {
		return splashScreenPath;
	}

	public void setSplashScreenPath(String splashScreenPath) {
		this.splashScreenPath = splashScreenPath;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getBadlinkUri() {
		return badlinkUri;
	}

	public void setBadlinkUri(String badlinkUri) {
		this.badlinkUri = badlinkUri;
	}

	public long getSplashScreenDuration() {
		return splashScreenDuration;
	}

	/**
	 * Takes an int and stores it without the clamp to zero that loading applies.
	 */
	public void setSplashScreenDuration(int splashScreenDuration) {
		this.splashScreenDuration = splashScreenDuration;
	}
	public int getDisableScannerOnNavigation() {
		return disableScannerOnNavigation;
	}

	public void setDisableScannerOnNavigation(int disablescanneronnavigationVal) {
		// Stored as given; the negative-to-default mapping happens only during loading.
		this.disableScannerOnNavigation = disablescanneronnavigationVal;
	}
	public int getAutoPlayMediaElements(){
		return autoPlayMediaElements;
	}
	public void setAutoPlayMediaElements(int autoPlayMediaElementsVal ){
		this.autoPlayMediaElements = autoPlayMediaElementsVal;
	}

	public String getAuthUserName() {
		return authUserName;
	}
	public void setAuthUserName(String auth_UserName) {
		this.authUserName = auth_UserName;
	}
	public String getAuthPassword() {
		return authPassword;
	}
	public void setAuthPassword(String auth_Password) {
		// Replaces the password read from the password tag until a later load that contains the
		// tag.
		this.authPassword = auth_Password;
	}

	public String getHttpProxy() {
		return httpProxy;
	}
	public void setHttpProxy(String httpProxyVal) {
		this.httpProxy = httpProxyVal;
	}
	public String getHttpsProxy() {
		return httpsProxy;
	}
	public void setHttpsProxy(String httpsProxyVal) {
		this.httpsProxy = httpsProxyVal;
	}

	public int getFunctionKeysCapturable() {
		return functionKeysCapturable;
	}

	public void setFunctionKeysCapturable(int functionkeyscapturable) {
		this.functionKeysCapturable = functionkeyscapturable;
	}

	public int getEnableFunctionKeyF1() {
		return enableFunctionKeyF1;
	}

	public void setEnableFunctionKeyF1(int enableFunctionKeyF1Val) {
		this.enableFunctionKeyF1 = enableFunctionKeyF1Val;
	}

	public int getEnableFunctionKeyF2() {
		return enableFunctionKeyF2;
	}

	public void setEnableFunctionKeyF2(int enableFunctionKeyF2) {
		this.enableFunctionKeyF2 = enableFunctionKeyF2;
	}

	public int getEnableFunctionKeyF3() {
		return enableFunctionKeyF3;
	}

	public void setEnableFunctionKeyF3(int enableFunctionKeyF3) {
		this.enableFunctionKeyF3 = enableFunctionKeyF3;
	}

	public int getEnableFunctionKeyF4() {
		return enableFunctionKeyF4;
	}

	public void setEnableFunctionKeyF4(int enableFunctionKeyF4) {
		this.enableFunctionKeyF4 = enableFunctionKeyF4;
	}

	public int getEnableFunctionKeyF5() {
		return enableFunctionKeyF5;
	}

	public void setEnableFunctionKeyF5(int enableFunctionKeyF5) {
		this.enableFunctionKeyF5 = enableFunctionKeyF5;
	}

	public int getEnableFunctionKeyF6() {
		return enableFunctionKeyF6;
	}

	public void setEnableFunctionKeyF6(int enableFunctionKeyF6) {
		this.enableFunctionKeyF6 = enableFunctionKeyF6;
	}

	public int getEnableFunctionKeyF7() {
		return enableFunctionKeyF7;
	}

	public void setEnableFunctionKeyF7(int enableFunctionKeyF7) {
		this.enableFunctionKeyF7 = enableFunctionKeyF7;
	}

	public int getEnableFunctionKeyF8() {
		return enableFunctionKeyF8;
	}

	public void setEnableFunctionKeyF8(int enableFunctionKeyF8) {
		this.enableFunctionKeyF8 = enableFunctionKeyF8;
	}

	public int getEnableFunctionKeyF9() {
		return enableFunctionKeyF9;
	}

	public void setEnableFunctionKeyF9(int enableFunctionKeyF9) {
		this.enableFunctionKeyF9 = enableFunctionKeyF9;
	}

	public int getEnableFunctionKeyF10() {
		return enableFunctionKeyF10;
	}

	public void setEnableFunctionKeyF10(int enableFunctionKeyF10) {
		this.enableFunctionKeyF10 = enableFunctionKeyF10;
	}

	public int getEnableFunctionKeyF11() {
		return enableFunctionKeyF11;
	}

	public void setEnableFunctionKeyF11(int enableFunctionKeyF11) {
		this.enableFunctionKeyF11 = enableFunctionKeyF11;
	}

	public int getEnableFunctionKeyF12() {
		return enableFunctionKeyF12;
	}

	public void setEnableFunctionKeyF12(int enableFunctionKeyF12) {
		this.enableFunctionKeyF12 = enableFunctionKeyF12;
	}

	public int getEnableFunctionKeyA1() {
		return enableFunctionKeyA1;
	}

	public void setEnableFunctionKeyA1(int enableFunctionKeyA1) {
		this.enableFunctionKeyA1 = enableFunctionKeyA1;
	}

	public int getEnableFunctionKeyA2() {
		return enableFunctionKeyA2;
	}

	public void setEnableFunctionKeyA2(int enableFunctionKeyA2) {
		this.enableFunctionKeyA2 = enableFunctionKeyA2;
	}

	public int getEnableFunctionKeyA3() {
		return enableFunctionKeyA3;
	}

	public void setEnableFunctionKeyA3(int enableFunctionKeyA3) {
		this.enableFunctionKeyA3 = enableFunctionKeyA3;
	}

	public int getEnableFunctionKeyA4() {
		return enableFunctionKeyA4;
	}

	public void setEnableFunctionKeyA4(int enableFunctionKeyA4) {
		this.enableFunctionKeyA4 = enableFunctionKeyA4;
	}

	public int getEnableFunctionKeyA5() {
		return enableFunctionKeyA5;
	}

	public void setEnableFunctionKeyA5(int enableFunctionKeyA5) {
		this.enableFunctionKeyA5 = enableFunctionKeyA5;
	}

	public int getEnableFunctionKeyA6() {
		return enableFunctionKeyA6;
	}

	public void setEnableFunctionKeyA6(int enableFunctionKeyA6) {
		this.enableFunctionKeyA6 = enableFunctionKeyA6;
	}

	public int getEnableFunctionKeyA7() {
		return enableFunctionKeyA7;
	}

	public void setEnableFunctionKeyA7(int enableFunctionKeyA7) {
		this.enableFunctionKeyA7 = enableFunctionKeyA7;
	}

	public int getEnableFunctionKeyA8() {
		return enableFunctionKeyA8;
	}

	public void setEnableFunctionKeyA8(int enableFunctionKeyA8) {
		this.enableFunctionKeyA8 = enableFunctionKeyA8;
	}

	public int getEnableFunctionKeyA9() {
		return enableFunctionKeyA9;
	}

	public void setEnableFunctionKeyA9(int enableFunctionKeyA9) {
		this.enableFunctionKeyA9 = enableFunctionKeyA9;
	}

	public int getEnableFunctionKeyA10() {
		return enableFunctionKeyA10;
	}

	public void setEnableFunctionKeyA10(int enableFunctionKeyA10) {
		this.enableFunctionKeyA10 = enableFunctionKeyA10;
	}

	public int getEnableFunctionKeyA11() {
		return enableFunctionKeyA11;
	}

	public void setEnableFunctionKeyA11(int enableFunctionKeyA11) {
		this.enableFunctionKeyA11 = enableFunctionKeyA11;
	}

	public int getEnableFunctionKeyA12() {
		return enableFunctionKeyA12;
	}

	public void setEnableFunctionKeyA12(int enableFunctionKeyA12) {
		this.enableFunctionKeyA12 = enableFunctionKeyA12;
	}

	public int getEnableFunctionKeyA13() {
		return enableFunctionKeyA13;
	}

	public void setEnableFunctionKeyA13(int enableFunctionKeyA13) {
		this.enableFunctionKeyA13 = enableFunctionKeyA13;
	}

	public int getEnableFunctionKeyA14() {
		return enableFunctionKeyA14;
	}

	public void setEnableFunctionKeyA14(int enableFunctionKeyA14) {
		this.enableFunctionKeyA14 = enableFunctionKeyA14;
	}

	public int getEnableFunctionKeyA15() {
		return enableFunctionKeyA15;
	}

	public void setEnableFunctionKeyA15(int enableFunctionKeyA15) {
		this.enableFunctionKeyA15 = enableFunctionKeyA15;
	}

	public int getEnableFunctionKeyA16() {
		return enableFunctionKeyA16;
	}

	public void setEnableFunctionKeyA16(int enableFunctionKeyA16) {
		this.enableFunctionKeyA16 = enableFunctionKeyA16;
	}



	public int getResizeOnSIP() {
		return resizeOnSIP;
	}

	public void setResizeOnSIP(int resizeOnSIP) {
		this.resizeOnSIP = resizeOnSIP;
	}

	public int getResizeOnButtonbar() {
		return resizeOnButtonbar;
	}

	public void setResizeOnButtonbar(int resizeOnButtonbar) {
		this.resizeOnButtonbar = resizeOnButtonbar;
	}

	public int getZoomInKey() {
		return zoomInKey;
	}
	public void setZoomInKey(int zoomInKey) {
		this.zoomInKey = zoomInKey;
	}
	public int getZoomOutKey() {
		return zoomOutKey;
	}
	public void setZoomOutKey(int zoomOutKey) {
		this.zoomOutKey = zoomOutKey;
	}
	public boolean isZoomKeyEnable() {
		return zoomKeyEnable;
	}
	public void setZoomKeyEnable(boolean zoomKeyEnable) {
		this.zoomKeyEnable = zoomKeyEnable;
	}

	public String getLowBatteryScan() {
		return lowBatteryScan;
	}
	public void setLowBatteryScan(String lowBatteryScan) {
		this.lowBatteryScan = lowBatteryScan;
	}

	public int getUseDWforScanning() {
		return useDWforScanning;
	}
	public void setUseDWforScanning(int useDWforScanning) {
		this.useDWforScanning = useDWforScanning;
	}

	public long getNavigationTimeout() {
		return navigationTimeout;
	}
	public void setNavigationTimeout(long navigationTimeout) {
		// Stored without validation. A load with a navtimeout tag replaces it.
		this.navigationTimeout = navigationTimeout;
	}

	public String getFontFamily() {
		return fontFamily;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}

	public boolean isSslVerifyPeerCertificate() {
		return sslVerifyPeerCertificate;
	}
	public void setSslVerifyPeerCertificate(boolean sslVerifyPeerCert) {
		// Replaces the value from VerifyPeerCertificate. A later load changes it only if that tag
		// exists.
		this.sslVerifyPeerCertificate = sslVerifyPeerCert;
	}

}
