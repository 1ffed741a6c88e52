/*
 * Checks whether the device holds one of several browser licenses by sending provisioning XML
 * queries to the MX framework service. It shows a splash overlay that reflects the result, and it
 * also applies kiosk-style lockdown settings from the configuration through the same service.
 * Configuration arrives in onNewConfig, which reads the lockdown tags and, through init, binds a
 * dedicated license connection; that connection's callback runs performLicenseValidation on a
 * worker thread, whose result lands in the shared LicenseInfo and decides which splash page
 * appears and what a tap on it does. A failed check is retried every five minutes, and a valid
 * trial or subscription license is checked again every 24 hours. Each resume binds another
 * connection that disables the home key, status bar, navigation bar and soft keyboard as
 * configured, and each pause binds a third that turns them back on. Much of this state is static
 * or shared between the UI thread, worker threads and Handler callbacks.
 */
package com.symbol.enterprisebrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmelia.rhoelements.Common;
import com.velmelia.rhoelements.plugins.KeyCapturePlugin;
import com.cynenix.rhodes.DisableSIPHandler;
import com.cynenix.rhodes.Logger;
import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.RhodesService;
import com.cynenix.rhodes.extmanager.AbstractRhoExtension;
import com.cynenix.rhodes.extmanager.IRhoConfig;
import com.cynenix.rhodes.extmanager.IRhoExtManager;
import com.cynenix.rhodes.extmanager.IRhoListener;
import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.cynenix.rhodes.session.ConfigData;
import com.symbol.mxmf.IMxFrameworkService;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EBLicense extends AbstractRhoExtension implements IRhoListener
{
	private static final String TAG = "License";
	/**
	 * These hold the raw config values of sethomekeydisable, setrecentappdisable and
	 * setbackkeydisable, and they stay empty until those tags are read. They are static, so they
	 * keep their values across instances. Recent-app and back are compared with "1" to decide
	 * whether RecentAppService is started or stopped. Home is compared with "0" on pause and
	 * resume to decide whether to load an empty page or navigate home.
	 */
	public static String homeButtonStatus = "";
	public static String recentAppStatus = "";
	public static String backKeyStatus = "";
	public static String volumeButtonStatus = "";
	/**
	 * Set to true by the pause connection and to false by doHomeBackRecentappMXcall on resume. It
	 * starts as true, so it reads as paused until the first resume has reached the MX service.
	 */
	public static boolean isPaused = true;
	/**
	 * Set only by the HomeWatcher listener registered in onStart. It is read on pause to blank the
	 * WebView and on resume to clear web data or go home. doHomeBackRecentappMXcall clears it
	 * again once that handling is done.
	 */
	public static boolean isHomeKeyPressed = false;
	/**
	 * The raw disableallime value. When it equals "1", onNewConfig sets readFromConfigFlag, and
	 * from then on every resume and pause runs the keyboard disable or reset choice even if no API
	 * call asked for it.
	 */
	public static String disableAllIME = null;
	public static DisableSIPHandler mDisableSIPHandler = null;
	/**
	 * The lowest MX major version, as returned by getMXVersion, at which the soft keyboard is
	 * switched through the UiMgr ShowVirtualKeyBoard parm instead of through DisableSIPHandler.
	 * For example, a versionName of "9.1" gives 9, which is at or above 8.
	 */
	public static int MX_VERSION = 8;
	public static boolean readFromConfigFlag = false;
	
    /**
     * A Build.MODEL that contains either entry, compared in lower case, marks the device
     * PreLicensed in init. No license query is made for it, and every splash switch falls through
     * without showing a page.
     */
    private static final String[] exemptDevices =
    {
        "mc18",
        "ps20j"
    };

/**
 * In isProductLicensed the product name is placed directly between this prefix and
 * productQueryXMLSuffix, inside the LicenseInfoQueryFilter attribute value, so the name must not
 * contain a double quote.
 */
public static String productQueryXMLPrefix=
"<wap-provisioningdoc><characteristic type=\"LicenseMgr\"><characteristic type=\"LicenseZebra\"><characteristic-query type=\"QueryLicenseInfo\"><parm name=\"LicenseInfoQueryFilter\"value=\"";
public static String productQueryXMLSuffix = "\"/></characteristic-query></characteristic></characteristic></wap-provisioningdoc>";
public static String queryXML = "<wap-provisioningdoc><characteristic type=\"LicenseMgr\"><characteristic type=\"LicenseZebra\"><characteristic-query type=\"AIDListDetailsQuery\"/></characteristic></characteristic></wap-provisioningdoc>";
/**
 * doLicenceCheck queries these names in this order. Each is also compared exactly, case included,
 * with the ProductName parm in MX's answer before that answer is accepted.
 */
public static String ebAndroidPerpetual="Enterprise Browser Android Device License";
public static String ebAndroidPerpetualEL="Enterprise Browser Android (Enterprise-Limited) License";
public static String ebAndroidPerpetualEW="Enterprise Browser Android (Enterprise-Wide) License";
public static String ebAndroidTrial="Enterprise Browser Android Device License EVAL";
public static String ebAndroidTrialEL="Enterprise Browser Android (Enterprise-Limited) License EVAL";
public static String featureAcquireQueryPrefix = "<wap-provisioningdoc><characteristic type=\"LicenseMgr\" version=\"7.2\" ><parm name=\"LicenseChoice\" value=\"zebra\"/>"
                                                        +"<characteristic type=\"LicenseZebra\">"
                                                        +"<parm name=\"LicenseActionZebra\" value=\"acquirefeature\"/>"
                                                        +"<characteristic type=\"AcquireFeatureZebra\">"
                                                        +"<parm name=\"FeatureToAcquire\" value=\"";
public static String featureAcquireQuerySuffix1="\"/><parm name=\"AcquireFeatureVersion\" value=\"";
public static String featureAcquireQuerySuffix2= "\"/><parm name=\"AcquireFeatureCount\" value=\"1\"/>"
                                                        +"</characteristic>"
                                                        +"</characteristic>"
                                                        +"</characteristic>"
                                                        +"</wap-provisioningdoc>";


    /**
     * The size of pageArray and its fixed slot indices. Each slot holds one sibling layout inside
     * the license overlay, and a status shows exactly one of them.
     */
    private final int licensePageCount = 6;
    private final int LICENCED_PAGE = 0;
    private final int UNLICENCED_PAGE = 1;
    private final int TRIAL_LICENCED_PAGE = 2;
    private final int CLOCK_RESET_PAGE = 3;
    private final int LICENSE_EXPIRED_PAGE = 4;
    private final int SUBSCRIPTION_LICENSED_PAGE = 5;

    /**
     * Slot indices into the three-element outputsArray. Slots 1 and 2 are filled from different
     * view ids depending on the license type.
     */
    private final int VERSION_COMPONENT = 0;
    private final int LICENSE_NAME = 1;
    private final int LICENSE_EXPIRES_ON = 2;

    /**
     * Times in milliseconds before the licensed splash is removed by LicenseFlexeraTimerTask: 3 s
     * for perpetual and subscription, 5 s for trial.
     */
    private final int perpetualLicesnceSplashTime = 3000;
    private final int trialLicenseSplashTime = 5000;
    /**
     * Also in milliseconds. The first is the 5-minute wait before a dismissed unlicensed overlay
     * reappears, the second is the 24-hour wait before a trial or subscription license is checked
     * again, and the third is the 5-minute wait between failed check attempts.
     */
    private final int isNotLicensedDelay= 300000;
    private final long watchDogTimerFrequency = 86400000;
    private final long licenseCheckdelay=300000;
    /**
     * Becomes true after the first failed check has been rescheduled. From then on, a later check
     * that finds a Licensed status skips the splash.
     */
    private static boolean isLicenseCheckDelayed=false;
    /**
     * Counts the rescheduled retries. A failure while it is 0, 1 or 2 reschedules and increments
     * it, and a failure while it is 3 draws the splash instead, so at most four checks are made
     * before the unlicensed page appears.
     */
    private static int licenseCheckCounter=0;
    /**
     * Set when the 24-hour recheck is scheduled, so that the next check skips the splash if the
     * license is still Licensed. That check then clears it.
     */
    private static boolean isRequestToMonitorLicenseWatchDog=false;
    /**
     * Becomes true when showlicenseconfirmation is "0". It suppresses the splash only for a
     * Licensed perpetual license; trial and subscription splashes still appear.
     */
    private boolean hideLicenseScreen = false;
    /**
     * hideSystemBar is the raw hidesystembar value, and hideSystemBarMXValue is its translation
     * into the NavigationBarUsage value. Only the MX value "2" makes non-MC18 devices send the
     * navigation bar parm.
     */
    private String hideSystemBar = "";
    private String hideSystemBarMXValue = "";

    /**
     * A daemon timer thread that runs LicenseFlexeraTimerTask. The task then hands its UI work
     * back to the activity's UI thread.
     */
    private Timer licenseTimer = new Timer(true);
    /**
     * Each Handler attaches to the Looper of the thread that constructs this object. Their posted
     * runnables run there and only start a bind, which itself runs on a new thread.
     */
    private Handler LicenseFlexeraWatchDogTimerHandler = new Handler();
    private Handler LicenseFlexeraDelayedCheckTimerHandler = new Handler();
    private Handler LicenseFlexeraUnlicensedTimerHandler = new Handler();
    /**
     * True from the start of the first scaling pass until that pass finishes without an exception.
     * While it is true, onConfigurationChanged does not rescale.
     */
    private boolean licenseScreenSetupDone = false;

    /**
     * Filled by setupFlexeraSplash and set back to null by hideLicensedFlexeraPage. After that
     * point, any path that indexes them needs setupFlexeraSplash to run again first.
     */
    private View[] pageArray;
    private TextView[] outputsArray;
    private Button[] buttonArray;
    /**
     * Ensures that init starts the license check once per instance, even though onNewConfig is
     * called once for each configuration name.
     */
    private boolean isSetup = false;
    
    /**
     * MX UiMgr values: "1" allows the home key or the notification pull-down, and "2" disables it.
     * The two value fields start at "1" and are changed only by the kiosk and home or status-bar
     * tags in onNewConfig.
     */
    private String HomeKeyUsageString = "HomeKeyUsage";
    private String HomeKeyValueString = "1";
    private String statusBarXML = "";
    private String statusBarKeyUsageString = "NotificationPullDown";
    private String statusBarValueString = "1";
    private String combineProcessXML = "";
    /**
     * "1" turns on the full kiosk lockdown in onNewConfig. The value is also written to the
     * TrueKioskPreference shared preferences on every resume.
     */
    private String trueKioskModeStatus = "0";
    private String statusBarStatus = "";
    private String systemBarstatus = "";
    /**
     * Set by the start thread only after it has decided to launch RecentAppService, and cleared by
     * the stop thread, so repeated resumes skip the start attempt while the service is running.
     */
    private boolean backgroundServiceStarted = false;
    private boolean MXBindingFlag = false;

    private static final String FRAMEWORK_PKG = "com.symbol.mxmf";
    private static final String FRAMEWORK_SERVICE_CLS = "com.symbol.mxmf.MxFrameworkService";
    /**
     * The shared buffer between the prepare methods and submitXML. A prepare call must come
     * directly before submitXML, because the next prepare call overwrites it.
     */
    private String mxXML;
    private String UIMgr = "UiMgr";

    SharedPreferences prefs = null;
	SharedPreferences.Editor editor = null;
    
    /**
     * Records whether the MX framework package is installed. It is set only in onNewConfig, and
     * every MX path checks it first, so before the first config arrives all of them are no-ops.
     */
    private boolean isMXServiceAvailable = false;
    
    Resources res = null;
    Configuration conf = null;

    /**
     * Holds one parsed license answer. The constructor sets the status to Unlicensed, and eType
     * stays null until a LicenseModel parm or setLicenseAttributes sets it.
     */
    class CLicenseInfo{
        public eLicenseStatus eStatus;
        public eLicenseType eType;
        public String LicensedToCompany;
        public String startDate;
        public String ExpireOn;
        public String productName;

        public CLicenseInfo()
        {
            eStatus = eLicenseStatus.Unlicensed;
        };
    };

    /**
     * The single live license state that the splash, dismiss and watchdog logic read. Only
     * setLicenseAttributes and the exempt-device check in init write to it.
     */
    private CLicenseInfo LicenseInfo = new CLicenseInfo();

    /**
     * PreLicensed comes only from the exempt-device list. ClockReset comes from a Clock-Windback
     * parm of "true", and Expired from a negative day count in getDDMMYYY.
     */
    enum eLicenseStatus{
        Unlicensed, ClockReset, Licensed, PreLicensed, Expired
    };

    enum eLicenseType{
        Perpetual, Subscription, Trial
    };

    /**
     * MxNotReady means MX answered without the text "version". doLicenceCheck treats that answer
     * from the first query as a failed check to retry.
     */
    enum eMxLicenseQueryResult
    {
        MxNotReady, LicenseFound, LicenseNotFound
    };

    /**
     * Two separate bindings are used. mFrameworkService serves the lockdown XML on resume and
     * pause, and mxLicenseInterface serves only the license queries, so unbinding one does not cut
     * off the other.
     */
    private IMxFrameworkService mFrameworkService = null;
    private IMxFrameworkService mxLicenseInterface = null; /* a dedicated connection for license check is needed */

    /**
     * Registers the extension under "eb-license" and as a listener for activity and license
     * events. Any failure is only logged, so the object may exist without being registered.
     */
    public EBLicense()
    {
        try{
            Logger.D(TAG, "License+");
            RhoExtManager.getImplementationInstance().registerExtension("eb-license", this);
            RhoExtManager.getImplementationInstance().addRhoListener(this);
            Logger.D(TAG, "License-");
            
        }catch(Exception e)
        {
        	Logger.E(TAG,"Exception found in EBLicense()= "+e.toString());
        }
    }

    /**
     * Called once for each configuration name. It returns the incoming res unchanged, so it never
     * changes how the caller decides on the configuration.
     */
    @Override
    public boolean onNewConfig(IRhoExtManager extManager, IRhoConfig config, String name, boolean res)
    {
    	try
    	{
    		// Without the MX package no license query is possible, so the splash is built at once
    		// from the default Unlicensed status and shows the unlicensed page.
    		isMXServiceAvailable=RhodesActivity.isApplicationInstalled(FRAMEWORK_PKG);
    		Logger.T(TAG, "EBZSP isMX Service available = "+ isMXServiceAvailable);
    		
    		if(!isMXServiceAvailable)
    		{
    			Logger.T(TAG, " MXService is not Available inside onNewConfig= ");
    			setupFlexeraSplash();    		
    		}
    		else
    		{
    			Logger.T(TAG, " MXService is Available inside onNewConfig= ");
    			// The config of the current session is used for both the license setup and the
    			// lockdown tags below.
    			ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();

        		// init runs before the name check, but its license check starts only on the first
        		// call, guarded by isSetup.
        		init(mConfigData,name);
                // The lockdown tags are read only for the rhoelementsext configuration.
                if (name.equalsIgnoreCase("rhoelementsext"))
                {
                    if (mConfigData.isExist("hidesystembar"))
                    {
                    	hideSystemBar = mConfigData.getStringConfigValue("hidesystembar");
                    	
                    	// Maps the config convention (0 shows the bar, 1 hides it) onto the MX
                    	// NavigationBarUsage values, where "2" hides it. Any other value, such as
                    	// "yes", becomes "1" and does nothing.
                    	if (hideSystemBar.equalsIgnoreCase("0")) 
                    	{
                    		hideSystemBarMXValue = "1"; //configTag 0 is MXvalue 1
                    	}
                    	else if(hideSystemBar.equalsIgnoreCase("1"))
                    	{
                    		hideSystemBarMXValue = "2"; //configTag 1 is MXvalue 2
                    	}
                    	else
                    	{
                    		hideSystemBarMXValue = "1"; //Default value is 1
                    	}
                    }
                    
                    if (mConfigData.isExist("settruekioskmode"))
                    {
                    	trueKioskModeStatus = mConfigData.getStringConfigValue("settruekioskmode");
                    }
                    
                    //trueKioskMode (if enabled) will overwrite other key value if it is in disable mode
                    if(trueKioskModeStatus != null && trueKioskModeStatus.equalsIgnoreCase("1"))
            		{
            			HomeKeyValueString = "2";	//Disable Home Key
            			statusBarValueString = "2"; //Disable StatusBar Pull Down
            			
            			recentAppStatus = "1"; //Disbaling Recent App Button
                        backKeyStatus = "1";   //Disabling Back Key
            		}
            		else if( trueKioskModeStatus != null && trueKioskModeStatus.equalsIgnoreCase("0"))
            		{
            			// Unlike the status bar, homeButtonStatus keeps the raw text. Pause and
            			// resume compare it with "0" to decide on the navigate-home behaviour.
            			if (mConfigData.isExist("sethomekeydisable"))
                        {
            				homeButtonStatus = mConfigData.getStringConfigValue("sethomekeydisable");
            				
            				if ( homeButtonStatus.equalsIgnoreCase("0"))
                        	{
                                HomeKeyValueString = "1"; //Allow Home Key
                        	}
                        	else if( homeButtonStatus.equalsIgnoreCase("1"))
                        	{
                                HomeKeyValueString = "2";//Disable Home Key
                        	}
            				else
            				{
            					HomeKeyValueString = "1";//Default value is 1
            				}
                        }
            			
            			if (mConfigData.isExist("setstatusbardisable"))
                        {
            				statusBarStatus = mConfigData.getStringConfigValue("setstatusbardisable");
            				
            				if ( statusBarStatus.equalsIgnoreCase("0"))
                        	{
                                statusBarValueString = "1"; //Allow StatusBar Pull Down
                        	}
                        	else if( statusBarStatus.equalsIgnoreCase("1"))
                        	{
                                statusBarValueString = "2";//Disable StatusBar Pull Down
                        	}
            				else
            				{
            					statusBarValueString = "1";//Default value is 1
            				}
                        }
            			
            			if (mConfigData.isExist("setrecentappdisable"))
                        {
            				recentAppStatus = mConfigData.getStringConfigValue("setrecentappdisable");
            				
            				
            				// An empty tag counts as "0", which is not enabled, so
            				// RecentAppService is not started for it.
            				if(recentAppStatus.equals(""))
            				{
            					recentAppStatus = "0"; //Default value is 0
            				}
                        }
            			if (mConfigData.isExist("setbackkeydisable"))
            			{
            				backKeyStatus = mConfigData.getStringConfigValue("setbackkeydisable");
							if(backKeyStatus.equals(""))
							{
								backKeyStatus = "0";//Default value is 0
							}
            			}
            			
            			if (mConfigData.isExist("setsystembardisable"))
            			{
            				systemBarstatus = mConfigData.getStringConfigValue("setsystembardisable");
            			}  
            		}
            		
                    
              	    // The handler instance is stored statically so that chooseDisableAllIMEI and
              	    // chooseResetToDefault can fall back to it when MX cannot control the
              	    // keyboard.
              	    mDisableSIPHandler = DisableSIPHandler.getInstance();
       
       			  /*
       			   *  This code block looks for disableAllIME tag in config.xml
       			   *  If set to 1 then it will reset to default on Pause and any 
       			   *  existing disable SIP will be undone
       			   */
       			  if(mConfigData.isExist("disableallime")) 
       			  {
       				  disableAllIME = mConfigData.getStringConfigValue("disableallime");	   			  		  
       				  if(disableAllIME.equalsIgnoreCase("1")) 
       				  {
       					  Logger.T(TAG,"EBZSP inside onNewConfig disableAllIME inside if, disableAllIME: "+disableAllIME);
       					  readFromConfigFlag = true;
       					  Logger.T(TAG,"EBZSP SIP Config Value of disableAllIME ");
       				  }       			  
       			  }              
       			  
                }
    		}
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in onNewConfig= "+e.toString());
    	}
        
        return res;
    }

    /**
     * The overlay must be added before the pages are looked up, because findViewById returns null
     * for ids that are not yet in the activity. Selecting the page comes last because it needs
     * pageArray and outputsArray. Any exception leaves the overlay in whatever state it reached.
     */
    private void setupFlexeraSplash()
    {
    	try
    	{
	    	addFlexeraLicenseView();
	
	        Activity rhodesActivity = RhodesActivity.safeGetInstance();
	        pageArray = new View[licensePageCount];
	        pageArray[LICENCED_PAGE] = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_licensed_info"));
	        pageArray[UNLICENCED_PAGE] = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_unlicensed_info"));
	        pageArray[TRIAL_LICENCED_PAGE] = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_trial_license_layout"));
	        pageArray[CLOCK_RESET_PAGE] = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_clock_reset_layout"));
	        pageArray[LICENSE_EXPIRED_PAGE] = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_expired_layout"));
	        pageArray[SUBSCRIPTION_LICENSED_PAGE] = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_subscription_licensed_info"));
	        outputsArray = new TextView[3];
	        outputsArray[VERSION_COMPONENT] = (TextView) rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_splash_version"));
	        outputsArray[VERSION_COMPONENT].setText(" " + getVersion());
	
	        setFlexeraScreenTapHandler();
	
	        //call this method at last if all elements are loaded
	        setFlexeraSplashScreen();
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in setupFlexeraSplash = "+e.toString());
    	}        
    }
    
    /**
     * The entry point for the first layout pass. Its flag blocks orientation-change rescaling
     * until the pass completes.
     */
    private void scaleContents(View rootView, View container) 
    {
    	licenseScreenSetupDone = true;
        scaleContents(rootView, container, null);
    }

    /**
     * Scales the dialog so that it fits inside the full-screen container while keeping its aspect
     * ratio. For example, a container of 1080x1920 and content of 540x800 give x 2.0 and y 2.4, so
     * the scale is 2.0.
     */
    private void scaleContents(View rootView, View container, Configuration newConfig) 
    {
    	if(rootView!=null && container!=null)
    	{
	        float scale;
    	    try 
	    	{
	    	    // When the new orientation does not yet match the container's measured shape, the
	    	    // container still has the old dimensions, so the content's width and height are
	    	    // swapped before dividing.
	    	    if(newConfig!=null && ((newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE && container.getHeight()>container.getWidth()) || (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT && container.getHeight()<container.getWidth()))) 
	    	    {
	    	        final float xScale = (float) container.getWidth() / rootView.getHeight();
	    	        final float yScale = (float) container.getHeight() / rootView.getWidth();
	    	        scale = Math.min(xScale, yScale);
	    	    } 
	    	    else 
	    	    {
	    	        final float xScale = (float) container.getWidth() / rootView.getWidth();
	    	        final float yScale = (float) container.getHeight() / rootView.getHeight();
	    	        scale = Math.min(xScale, yScale);
	    	    }
	
	    	    // Layout sizes, margins, padding and text sizes are all multiplied, so text stays
	    	    // in proportion to its box.
	    	    scaleViewAndChildren(rootView, scale);
	    	    
	    	    // The flag is cleared only on success; if scaling throws, it stays set and later
	    	    // orientation changes are not rescaled.
	    	    licenseScreenSetupDone = false;
    	    }catch(Exception e)
        	{
        		Logger.E(TAG,"Exception found in scaleContents= "+e.toString());
        	}       	    
    	}
    }

    /**
     * Applies one scale factor to a view and then, depth-first, to all of its descendants. An
     * exception stops the walk for that subtree only and is logged.
     */
    public static void scaleViewAndChildren(View root, float scale) 
    {
    	try
    	{
	        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
	
	        // MATCH_PARENT and WRAP_CONTENT are negative sentinel values, so they are left alone;
	        // only explicit pixel sizes are scaled.
	        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) 
	        {
	            // The compound assignment truncates to int, so a width of 101 scaled by 1.5
	            // becomes 151.
	            layoutParams.width *= scale;
	        }
	
	        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) 
	        {
	            layoutParams.height *= scale;
	        }
	
	        // Only layout params that carry margins have their margins scaled.
	        if (layoutParams instanceof ViewGroup.MarginLayoutParams) 
	        {
	            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
	            marginParams.leftMargin *= scale;
	            marginParams.rightMargin *= scale;
	            marginParams.topMargin *= scale;
	            marginParams.bottomMargin *= scale;
	        }
	
	        root.setLayoutParams(layoutParams);
	
	        // Padding is read from the view rather than from the layout params and is truncated
	        // after multiplying.
	        root.setPadding(
	                (int) (root.getPaddingLeft() *scale),
	                (int) (root.getPaddingTop() *scale),
	                (int) (root.getPaddingRight() *scale),
	                (int) (root.getPaddingBottom() *scale)
	        );
	
	        // getTextSize is in pixels, so the new size is set with COMPLEX_UNIT_PX to avoid a
	        // second density conversion.
	        if (root instanceof TextView)
	        {
	            final TextView textView = (TextView) root;
	            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textView.getTextSize()*scale);
	        }
	
	        if (root instanceof ViewGroup) 
	        {
	            final ViewGroup groupView = (ViewGroup) root;
	            for (int cnt = 0; cnt < groupView.getChildCount(); cnt++)
	            {
	                scaleViewAndChildren(groupView.getChildAt(cnt), scale);
	            }
	        }
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found= "+e.toString());
    	}        
    }

    /**
     * Fills the company and expiry fields for the current license type, makes the matching page
     * visible and schedules its automatic removal. The expiry text already carries the days-left
     * suffix from getDDMMYYY.
     */
    private void setupLicensedFlexeraSplash()
    {
		try
		{
			if(!isMXServiceAvailable)
			{
				Logger.T(TAG, " MXService is not Available inside setupLicensedFlexeraSplash ");
			}
			else
			{
				Logger.T(TAG, " MXService is Available inside setupLicensedFlexeraSplash");
	    		int splashTime = perpetualLicesnceSplashTime;
	    		
	    		// Only trial licenses get the longer 5-second display; subscriptions keep the
	    		// perpetual time.
	    		if (LicenseInfo.eType == eLicenseType.Trial)
	    		{
	    			outputsArray[1] = (TextView) RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_trial_company_name"));
	    			outputsArray[1].setText(LicenseInfo.LicensedToCompany);
	    			outputsArray[2] = (TextView) RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_expires_on_value"));
	    			outputsArray[2].setText(LicenseInfo.ExpireOn);
	    			pageArray[TRIAL_LICENCED_PAGE].setVisibility(View.VISIBLE);
	    			splashTime = trialLicenseSplashTime;
	    		}
	    		else if (LicenseInfo.eType == eLicenseType.Subscription)
	    		{
	    			outputsArray[1] = (TextView) RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_subscription_company_name"));
	    			outputsArray[1].setText(LicenseInfo.LicensedToCompany);
	    			outputsArray[2] = (TextView) RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_subscription_expires_on_value"));
	    			outputsArray[2].setText(LicenseInfo.ExpireOn);
	    			pageArray[SUBSCRIPTION_LICENSED_PAGE].setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			// Perpetual, or any type that is neither trial nor subscription, shows only
	    			// the company name.
	    			outputsArray[1] = (TextView) RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_name"));
	    			outputsArray[1].setText(LicenseInfo.LicensedToCompany);
	    			pageArray[LICENCED_PAGE].setVisibility(View.VISIBLE);
	    		}
	        
	    		// The task runs on the daemon timer thread. With true it removes the whole overlay
	    		// rather than hiding it, so a tap before the timeout and the timeout itself both
	    		// end in hideLicensedFlexeraPage.
	    		LicenseFlexeraTimerTask timertask= new LicenseFlexeraTimerTask(true);
	    		licenseTimer.schedule(timertask, splashTime);
			}			        
		}catch(Exception e)
		{
			Logger.E(TAG,"Exception found in  setupLicensedFlexeraSplash" + e);
		}
    }

    /**
     * These pages stay visible until a tap, because setFlexeraSplashScreen schedules no timer for
     * them.
     */
    private void setupLicenseExpiredFlexeraSplash()
    {
        pageArray[LICENSE_EXPIRED_PAGE].setVisibility(View.VISIBLE);
    }

    private void setupClockResetFlexeraSplash()
    {
        pageArray[CLOCK_RESET_PAGE].setVisibility(View.VISIBLE);
    }

    private void setupUnLicensedFlexeraSplash()
    {
        pageArray[UNLICENCED_PAGE].setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the overlay at most once. If the layout id is already in the activity, it is reused
     * as it is, including any earlier scaling.
     */
    private void addFlexeraLicenseView() 
    {
    	try
    	{
    		Activity rhodesActivity = RhodesActivity.safeGetInstance();
	        View licenseView =  rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
	
				if (licenseView == null)
				{
					Logger.T(TAG, "addLicenseView +");
					// The overlay is added on top of the existing content with full-screen params,
					// so it covers the browser view.
					licenseView = RhodesActivity.safeGetInstance().getLayoutInflater().inflate(RhoExtManager.getResourceId("layout", "eb_license"), null);
					RhodesActivity.safeGetInstance().addContentView(licenseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					// Scaling needs measured sizes, so it waits for the first global layout. The
					// listener removes itself afterwards, so that later layouts do not scale the
					// views a second time.
					RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_layout")).getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() 
					{
					   @Override
					   public void onGlobalLayout()
					   {
					      View container = RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
					      View content = RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_dialog"));
					      
					      scaleContents(content, container);
					      
					      RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_layout")).getViewTreeObserver().removeOnGlobalLayoutListener(this);
					   }
					});
					 
					
					Logger.T(TAG, "addLicenseView +");
				}
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in  addFlexeraLicenseView " + e);
    	}        
    }

    /**
     * Runs when the dialog is tapped. A licensed overlay is removed for good, while the
     * unlicensed, clock-reset and expired overlays are only hidden and come back later.
     */
    private void dismissFlexeraSplash()
    {
    	try
    	{
	        switch (LicenseInfo.eStatus)
	        {
		        case Licensed:
		            hideLicensedFlexeraPage();
		            break;
		        case Unlicensed:
		        case ClockReset:
		        case Expired:
		            hideUnLicensedFlexeraPage();
		            break;
		        // PreLicensed falls through to default and leaves the overlay as it is.
		        case PreLicensed:
		
		        default:
		            break;
	        }
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in  dismissFlexeraSplash " + e);
    	}        
    }

    /**
     * Shows exactly one page, chosen by the current status. Only the licensed branch schedules an
     * automatic dismissal.
     */
    private void setFlexeraSplashScreen()
    {
    	try
    	{
	        switch (LicenseInfo.eStatus)
	        {
	        	case Licensed:
	        		setupLicensedFlexeraSplash();
		            break;
	            case Unlicensed:
	                setupUnLicensedFlexeraSplash();
	                break;
	            case ClockReset:
	                setupClockResetFlexeraSplash();
	                break;
	            case Expired:
	                setupLicenseExpiredFlexeraSplash();
	                break;
	            case PreLicensed:
	
	            default:
	                break;
	        }
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in  setFlexeraSplashScreen " + e);
    	}
    }

    /**
     * A one-shot tap listener: it clears itself after the first tap, and
     * showUnlicensedSplashSreenBehaviour adds it again each time the overlay comes back.
     */
    private void setFlexeraScreenTapHandler()
    {
    	try
    	{
	        Activity rhodesActivity = RhodesActivity.safeGetInstance();
	        View l1 = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_dialog"));
	        l1.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v) {
	                Logger.D(TAG, "Clicked Page");
	                dismissFlexeraSplash();
	                v.setOnClickListener(null);
	            }
	        });
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in  setFlexeraScreenTapHandler " + e);
    	}    	
    }

    /**
     * Hides the overlay but keeps it attached, so it can be shown again without being inflated
     * again.
     */
    private void hideUnLicensedFlexeraPage()
    {	
    	try
    	{
	    	Activity rhodesActivity = RhodesActivity.safeGetInstance();
	        View licenseView = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
	        licenseView.setVisibility(View.GONE);
	
	        fireLicenseHiddenEvent();
	        
	        if(!isMXServiceAvailable)
			{
				Logger.T(TAG, " MXService is not Available inside hideUnLicensedFlexeraPage ");
			}
			else
			{
				Logger.T(TAG, " MXService is Available inside hideUnLicensedFlexeraPage ");
			
		        Runnable r = new Runnable()
		        {
		            @Override
		            public void run()
		            {
		                showUnlicensedSplashSreenBehaviour();
		            }
		        };
		        // After five minutes the same overlay returns, and each later tap schedules the
		        // next return, so an unlicensed device keeps seeing it every five minutes.
		        LicenseFlexeraUnlicensedTimerHandler.postDelayed(r,isNotLicensedDelay);
			}	        
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in  hideUnLicensedFlexeraPage " + e);
    	}
    	
    }

    /**
     * Called from a Handler thread, so the view work is sent to the UI thread. It makes the hidden
     * overlay visible again, puts it above its siblings, and tells listeners that it is visible.
     */
    private void showUnlicensedSplashSreenBehaviour()
    {
        final Activity rhodesActivity = RhodesActivity.safeGetInstance();
        rhodesActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                View licenseView = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
                licenseView.setVisibility(View.VISIBLE);
                licenseView.bringToFront();
                setFlexeraScreenTapHandler();
                View licenseParent = (View) licenseView.getParent();
                // bringToFront changes the child order, so the parent is asked for a new layout
                // and a redraw to show the overlay on top.
                licenseParent.requestLayout();
                licenseParent.invalidate();
                fireLicenseVisibleEvent();
            }
        });
    }

	/**
	 * Binding is started from a new thread. Its result arrives later in
	 * mxServiceConnectionLicenseCheck.onServiceConnected, which starts the actual validation.
	 */
	private void bindMXForLicenseCheck()
	{
		Thread thread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Intent bindServiceIntent = new Intent();
					bindServiceIntent.setComponent(new ComponentName(
							FRAMEWORK_PKG,
							FRAMEWORK_SERVICE_CLS));
					// With BIND_AUTO_CREATE the service starts if it is not running.
					// performLicenseValidation unbinds this connection after each check, so every
					// check binds it again.
					RhodesActivity.getInstance().bindService(bindServiceIntent,
							mxServiceConnectionLicenseCheck,
							Context.BIND_AUTO_CREATE);
					Logger.T(TAG, "EBZSP inside EBLicense.java after bindService for license check");
				} catch (Exception e)
				{
					Logger.T(TAG, "Exception: " + e.getMessage());
				}
			}
		});

		thread.start();
	}
	
    private static int getMajorVersion() 
    {
    	return 2;
    }

    private static String getVersion() 
    {
        return "2.5.0.2";
    }

    /**
     * Synchronized because both the timer task and the tap handler can remove the licensed
     * overlay. A second call finds no view and only fires the destroyed event again.
     */
    public synchronized void hideLicensedFlexeraPage()
    {
        try
        {
            Activity rhodesActivity = RhodesActivity.safeGetInstance();
            View licenseView = rhodesActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
            // The overlay was added through addContentView, so its parent is cast to FrameLayout
            // before it is removed.
            if(licenseView!=null)
            {
	            FrameLayout parent = (FrameLayout) licenseView.getParent();
	            parent.removeView(licenseView);
            }
            fireLicenseDestroyedEvent();
            // Setting the arrays to null means the next setupFlexeraSplash has to rebuild them
            // after inflating the overlay again.
            outputsArray = null;
	        pageArray = null;
        } catch (Exception e)
        {
            Logger.T(TAG, "Exception inside hideLicensedFlexeraPage, Error Message- " + e.getMessage());
        }
    }
    
    /**
     * Only a Licensed trial or subscription license is watched. Because this runs after every
     * successful check, each recheck schedules the next one 24 hours later.
     */
    private void startFlexeraWatchDogTimer()
    {
    	try
    	{
	    	if(eLicenseStatus.Licensed==LicenseInfo.eStatus)
	        {
	    		if( (eLicenseType.Trial==LicenseInfo.eType) || (eLicenseType.Subscription==LicenseInfo.eType))
	    		{
	    			 Runnable r = new Runnable()
				        {
				            @Override
				            public void run()
				            {
				            	bindMXForLicenseCheck();
				            }
				        };
				        // After 24 hours the license connection is bound again, which runs a full
				        // validation. The flag makes that validation skip the splash if the
				        // license is still valid.
				        LicenseFlexeraWatchDogTimerHandler.postDelayed(r,watchDogTimerFrequency);
				        isRequestToMonitorLicenseWatchDog=true;
	    		}
	        }
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"Exception found in  startFlexeraWatchDogTimer " + e);
    	}        
    }

    /**
     * Runs when the splash time runs out. With true it removes the licensed overlay; with false it
     * shows the overlay again, as showUnlicensedSplashSreenBehaviour does.
     */
    private class LicenseFlexeraTimerTask extends TimerTask
    {
        private boolean isLicensed;

        public LicenseFlexeraTimerTask(boolean isLicensed)
        {
            super();
            this.isLicensed = isLicensed;
        }

        /**
         * TimerTask runs on the timer's own thread, so all view work is posted to the activity's
         * UI thread.
         */
        public void run()
        {
            Activity rhodesActivity = RhodesActivity.safeGetInstance();
            final Activity tempActivity = rhodesActivity;
            
            rhodesActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                	if(!isMXServiceAvailable)
        			{
        				Logger.T(TAG, "Inside LicenseFlexeraTimerTask, MXService is not Available inside hideUnLicensedFlexeraPage ");
        			}
        			else
        			{
        				Logger.T(TAG, "Inside LicenseFlexeraTimerTask, MXService is Available inside hideUnLicensedFlexeraPage ");
		                if (isLicensed)
		                    hideLicensedFlexeraPage();
		                else
		                {
		                    View licenseView = tempActivity.findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
		                    licenseView.setVisibility(View.VISIBLE);
		                    licenseView.bringToFront();
		                    setFlexeraScreenTapHandler();
		                    View licenseParent = (View) licenseView.getParent();
		                    licenseParent.requestLayout();
		                    licenseParent.invalidate();
		                    fireLicenseVisibleEvent();
		                }
        			}
                }
            });
        }
    }

    /**
     * These three forward the overlay's state changes through the extension manager. The overrides
     * of the same callbacks further down in this class are empty.
     */
    private void fireLicenseVisibleEvent()
    {
        Logger.D(TAG, "fireLicenseVisibleEvent +");
        RhoExtManager.getImplementationInstance().onEBLicenseVisible();
        Logger.D(TAG, "fireLicenseVisibleEvent -");
    }

    private void fireLicenseHiddenEvent()
    {
        Logger.D(TAG, "fireLicenseHiddenEvent +");
        RhoExtManager.getImplementationInstance().onEBLicenseHidden();
        Logger.D(TAG, "fireLicenseHiddenEvent -");
    }

    private void fireLicenseDestroyedEvent()
    {
        Logger.D(TAG, "fireLicenseDestroyedEvent +");
        RhoExtManager.getImplementationInstance().onEBLicenseDestroyed();
        Logger.D(TAG, "fireLicenseDestroyedEvent -");
    }

    @Override
    public void onCreate(RhodesActivity activity, Intent intent)
    {
    }

    @SuppressWarnings("unused")
	private boolean isFeaturePresent(String featureName, String featureVersion)
    {
       String aquireFeatureQuery;
       String returnValueFromFramework = null;
       boolean retVal = false;
       
       if(!isMXServiceAvailable)
       {
    	   Logger.T(TAG, " MXService is not Available inside isFeaturePresent ");
       }
       else
       {
    	   Logger.T(TAG, " MXService is Available inside isFeaturePresent ");	   
    	   
	       /* send feature acquire query */
	       aquireFeatureQuery = featureAcquireQueryPrefix + featureName + featureAcquireQuerySuffix1 + featureVersion + featureAcquireQuerySuffix2;
	      
	       try
	       {
	           if (isMXServiceAvailable && mFrameworkService != null)
	           {
	        	   returnValueFromFramework = mFrameworkService.processXML(aquireFeatureQuery);
	        	   Logger.T(TAG, "RECEIVED RESPONSE FROM MX in license module");
	           }
	           if (returnValueFromFramework != null && (!returnValueFromFramework.isEmpty()))
	           {
	        	   Logger.T(TAG,"onServiceConnected: Mx response xml is not empty from license module");
	               Logger.T(TAG,returnValueFromFramework);
	               /*
	                * a detected clock wind back or an expired feature also counts as present
	                */
	               if((returnValueFromFramework.contains("ACQUIRE_FEATURE_SUCCESSFUL") 
	            		   || returnValueFromFramework.contains("CLOCK_WIND_BACK_DETECTED") 
	            		   || returnValueFromFramework.contains("FEATURE_EXPIRED")))
	               {
	            	   retVal = true;
	               }
	           }
	       }catch(Exception e)
 	       {
 	    	   retVal = false;
 	    	   Logger.T(TAG,"exception while trying to deal with MX query in license manager");
 	    	   Logger.W(TAG, "Exception is found in isFeaturePresent method "+ e.toString());
 	       }
       }
       	return retVal;
    } 

    /**
     * Sends one product query and reports the result. If MX answers with a license for exactly
     * that product, LicenseInfo is updated as a side effect. A missing interface, an empty answer
     * or an exception all give LicenseNotFound.
     */
    private eMxLicenseQueryResult isProductLicensed(String productName)
    {
    	
    	String returnValueFromFramework = null;
        eMxLicenseQueryResult returnValue = null;

        if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside isProductLicensed ");
     	   returnValue = eMxLicenseQueryResult.LicenseNotFound;
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside isProductLicensed ");
     	   returnValue = eMxLicenseQueryResult.LicenseNotFound;
     	   
     	   String productQuery;

            try
            {
            	Logger.T(TAG, "SENDING REQUEST TO MX in license module");
            	final StringBuilder strB1 = new StringBuilder(productQueryXMLPrefix);
     	        strB1.append(productName);
     	        strB1.append(productQueryXMLSuffix);
     	        productQuery = strB1.toString();
     	        Logger.T(TAG, productQuery);
            	
            	// If mxLicenseInterface is null, no query is sent and the null answer below gives
            	// LicenseNotFound.
            	if (isMXServiceAvailable && mxLicenseInterface != null)
                {
                    returnValueFromFramework = mxLicenseInterface.processXML(productQuery);
                    Logger.T(TAG, "RECEIVED RESPONSE FROM MX in license module");
                }

                if (returnValueFromFramework != null && (!returnValueFromFramework.isEmpty()))
                {
                    // The check is case-insensitive. An answer without any "version" text counts
                    // as the service not being ready yet, which lets doLicenceCheck retry.
                    if (!returnValueFromFramework.toLowerCase().contains("version"))
                    {
                        Logger.T(TAG, "onServiceConnected: Mx not ready");
                        returnValue = eMxLicenseQueryResult.MxNotReady;
                    }
                    else
                    {
                        Logger.T(TAG, "onServiceConnected: Mx response xml is not empty from license module");

                        // These marker strings show that no license was found. They leave
                        // returnValue at LicenseNotFound without parsing.
                        if (returnValueFromFramework.contains("Feature is not licensed")
                                || returnValueFromFramework.contains("return value is null")
                                || returnValueFromFramework.contains("NO_LICENSES_ACTIVATED")) 
                        {
                            Logger.T(TAG, "License info not available: inside license manager when requested from EB");
                        }
                        else 
                        {
                            CLicenseInfo tempInfo = new CLicenseInfo();
                            // Parsing goes into a temporary object, so a partial or mismatched
                            // answer never touches LicenseInfo.
                            if (getLicenseInfoFromXML(returnValueFromFramework, tempInfo)) 
                            {
                                //check if product bought is what EB is looking for
                                if(isProductNameValid(productName, tempInfo.productName))
                                {
                                    setLicenseAttributes(tempInfo);
                                    returnValue = eMxLicenseQueryResult.LicenseFound;
                                }
                            } 
                            else 
                            {
                                Logger.T(TAG, "error in setting license variables or invalid attribs");
                            }
                        }

                        // Answers that did not give a license are logged through
                        // LogMxReturnedValue.
                        if(returnValue != eMxLicenseQueryResult.LicenseFound)
                        {
                        	LogMxReturnedValue(returnValueFromFramework);
                        }
                    }
                } 
                else 
                {
                    Logger.T(TAG, "MX response XML is empty or null in license module");
                }
            }catch(Exception e)
            {
            	Logger.T(TAG,"exception while trying to deal with MX query in license manager");
            	Logger.T(TAG,e.getMessage());
            }
            
            return returnValue;
        }
        
        return returnValue;
    }

    /**
     * Before logging, removes 53 characters starting at each occurrence of the AID attribute text.
     * The loop searches again after each removal until there is none left.
     */
    private void LogMxReturnedValue(String mxVal)
    {
        //Log only needful part
        int index = mxVal.indexOf("\"AID\" value=");
        while(-1 != index)
        {
            mxVal = mxVal.substring(0, index) + mxVal.substring(index+53);
            index = mxVal.indexOf("\"AID\" value=");
        }
        Logger.T(TAG, mxVal);
    }

    /**
     * Runs the check on a worker thread, because the MX calls block, and then decides whether to
     * draw the splash, schedule a retry, or both skip and arm the 24-hour watchdog.
     */
    public void performLicenseValidation()
    {
    	Logger.T(TAG, "performLicenseValidation called");
        Thread thread = new Thread(new Runnable() {
            public void run()
            {
                try
                {
                    boolean licneseCheckStatus = doLicenceCheck();
                    // The license connection is released straight after the check, so the retry
                    // and watchdog paths must bind it again before the next check.
                    RhodesActivity.getInstance().unbindService(mxServiceConnectionLicenseCheck);
                    Logger.T(TAG,"onServiceConnected: after unbindservice called from license ceck thread");
                    if(true==licneseCheckStatus)
                    {
                    	Logger.T(TAG,"licensecheck was success and before forming screen");
                    	// The first branch that matches wins. After a retried check, after
                    	// suppression by config for perpetual licenses, or on a watchdog recheck,
                    	// a valid license shows no splash.
                    	if((true == isLicenseCheckDelayed) && (eLicenseStatus.Licensed==LicenseInfo.eStatus))
                        {
                            Logger.T(TAG,"skip license screen on reboot scenario");
                        }
                        else if(hideLicenseScreen && (eLicenseStatus.Licensed==LicenseInfo.eStatus) && (eLicenseType.Perpetual == LicenseInfo.eType))
                        {
                        	Logger.T(TAG, "hideLicenseScreen configTag is set inside config file;");
                        }
                        else if(isRequestToMonitorLicenseWatchDog && (eLicenseStatus.Licensed==LicenseInfo.eStatus))
                        {
                             Logger.T(TAG, "A license check scheduled at 24th hour as EB uses trial license;do not show splash if license valid;");
                             isRequestToMonitorLicenseWatchDog=false;
                        }
                        else
                        {
                            drawSplashScreen();
                        }     
                        // Also called when the splash was skipped, so the 24-hour recheck stays
                        // armed for trial and subscription licenses.
                        startFlexeraWatchDogTimer();
                    }
                    else
                    {
                    	Logger.T(TAG,"license check failed; ");
                    	// The counter is static, so the attempt limit holds across instances and
                    	// is never reset here.
                    	if(3==licenseCheckCounter)
                        {
                    		Logger.T(TAG,"license check failed; mazimum attempt reached; show unlicensed screen");
                    		drawSplashScreen();	                            
                        }
                    	else
                    	{
                    		Logger.T(TAG,"license check failed; reschedule check for 5 minutes");
                    		
                    		 Runnable r = new Runnable()
             		        {
             		            @Override
             		            public void run()
             		            {
             		            	bindMXForLicenseCheck();
             		            }
             		        };
             		       // The posted runnable only binds the service, and the new connection's
             		       // callback calls performLicenseValidation again.
             		       LicenseFlexeraDelayedCheckTimerHandler.postDelayed(r,licenseCheckdelay);
             		       isLicenseCheckDelayed=true;
                    		licenseCheckCounter++;
                    	}
                    }
                }catch(Exception e)
                {
                	Logger.T(TAG,"Exception: "+ e.getMessage());
                }                    
            }
        });

        thread.start();
    }
    
    /**
     * Checks run on worker threads, so the splash setup is posted to the activity's UI thread.
     */
    private void drawSplashScreen()
	{
		final Activity rhodesActivity = RhodesActivity.safeGetInstance();

		rhodesActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				setupFlexeraSplash();
			}
		});
	}
    
    /**
     * Returns false only when MX is missing, when the license interface is null, or when the first
     * query finds MX not ready. The false result leads to a retry.
     */
    public boolean doLicenceCheck()
    {
    	boolean licenseCheckStatus = false;
    	
    	try
    	{
    		if(!isMXServiceAvailable)
            {
         	   Logger.T(TAG, " MXService is not Available inside doLicenceCheck ");
         	   licenseCheckStatus = false;
            }
            else
            {
         	   Logger.T(TAG, " MXService is Available inside doLicenceCheck ");
         	   
         	  if(mxLicenseInterface == null)
              {
                  Logger.T(TAG, "onServiceConnected: Mx framework object is null from license module; validation will fail");
              }
              else
              {
                  Logger.T(TAG,"onServiceConnected: Mx framework service is connected from license module");
                  Logger.T(TAG, "License check starts here, note-timestamp");
                  // The names are tried in a fixed order, perpetual first. A find in a later query
                  // updates LicenseInfo inside isProductLicensed, and the remaining names are not
                  // queried.
                  eMxLicenseQueryResult eQueryResult = isProductLicensed(ebAndroidPerpetual);
                  //check for other kind of license if the first query fails
                  if (eMxLicenseQueryResult.LicenseNotFound == eQueryResult)
                  {
                      if (eMxLicenseQueryResult.LicenseNotFound == isProductLicensed(ebAndroidPerpetualEL))
                      {
                          if (eMxLicenseQueryResult.LicenseNotFound == isProductLicensed(ebAndroidPerpetualEW))
                          {
                              if (eMxLicenseQueryResult.LicenseNotFound == isProductLicensed(ebAndroidTrial))
                              {
                                  if (eMxLicenseQueryResult.LicenseNotFound == isProductLicensed(ebAndroidTrialEL))
                                  {

                                  }
                              }
                          }
                      }
                      // When the first query finds nothing, the check counts as complete whatever
                      // the later queries return. If none of them found a license, LicenseInfo
                      // keeps its Unlicensed default and the unlicensed page is drawn.
                      licenseCheckStatus= true;
                  }
                  else
                  {
                	  eMxLicenseQueryResult result = eMxLicenseQueryResult.LicenseNotFound;
                      // Only a not-ready answer to the first query triggers a retry. Not-ready
                      // answers to the later queries fall into the LicenseNotFound comparisons
                      // above.
                      if(eMxLicenseQueryResult.MxNotReady == eQueryResult)
                      {
                          /*
                           * Mx is not ready; the check is to be repeated later
                           */
                      	licenseCheckStatus = false;
                      }
                      else
                      {
                          /*
                           * a valid license was returned by MX
                           */
                      	licenseCheckStatus = true;
                      }
                  }
                  Logger.T(TAG, "License Check ends here, note-timestamp");    
              }
            }
    	}catch(Exception e)
    	{
    		Logger.T(TAG, "Exception found in doLicenceCheck()" + e);
    	}
    	
    	return licenseCheckStatus;
    }

    /**
     * Copies a verified answer into LicenseInfo and works out the status. A trial or subscription
     * expiry is changed into the "dd/MM/yyyy(N days left)" form, and a minus sign in it marks the
     * license Expired.
     */
    private void setLicenseAttributes(CLicenseInfo testInfo)
    {
    	if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside setLicenseAttributes ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside setLicenseAttributes ");
     	 
     	    // A clock wind-back status from the parser takes priority over the expiry date.
     	    if(testInfo.eType == eLicenseType.Trial)
            {
                LicenseInfo.eType = eLicenseType.Trial;
                LicenseInfo.ExpireOn = getDDMMYYY(testInfo.ExpireOn);

                if(eLicenseStatus.ClockReset==testInfo.eStatus)
                {
                    LicenseInfo.eStatus = eLicenseStatus.ClockReset;
                }
                else
                {
                    /*
                     * since we update ExpiryDate, we need to check status here whether we bought valid license
                     * or expired license; a negative count of days left means the license has expired
                     */
                    if(LicenseInfo.ExpireOn.contains("-"))
                    {
                        LicenseInfo.eStatus = eLicenseStatus.Expired;
                    }
                    else
                    {
                        LicenseInfo.eStatus = eLicenseStatus.Licensed;
                    }
                }
            }
            else if(testInfo.eType == eLicenseType.Subscription)
            {
                LicenseInfo.eType = eLicenseType.Subscription;
                LicenseInfo.ExpireOn = getDDMMYYY(testInfo.ExpireOn);
                if(eLicenseStatus.ClockReset==testInfo.eStatus)
                {
                    LicenseInfo.eStatus = eLicenseStatus.ClockReset;
                }
                else
                {
                    /*
                     * since we update ExpiryDate, we need to check status here whether we bought valid license
                     * or expired license; a negative count of days left means the license has expired
                     */
                    if(LicenseInfo.ExpireOn.contains("-"))
                    {
                        LicenseInfo.eStatus = eLicenseStatus.Expired;
                    }
                    else
                    {
                        LicenseInfo.eStatus = eLicenseStatus.Licensed;
                    }
                }
            }
            else
            {
                // Any other model, including a null eType when no LicenseModel parm was parsed,
                // counts as a valid perpetual license, and its expiry is not looked at.
                LicenseInfo.eType = eLicenseType.Perpetual;
                LicenseInfo.eStatus = eLicenseStatus.Licensed;
            }

            LicenseInfo.LicensedToCompany = testInfo.LicensedToCompany;
        }
    }

    /**
     * The comparison is exact and case-sensitive, so "...License EVAL" does not match
     * "...License".
     */
    private boolean isProductNameValid(final String queriedProductName, final String resultedProduct)
    {
        boolean retVal = false;

        if(queriedProductName.equals(resultedProduct))
        {
            retVal = true;
        }

        return retVal;
    }

    private boolean isLicenseModelValid(final String licenseModel)
    {
        return false;
    }

    /**
     * Reads license details from the parm elements of an MX answer, taking the first attribute as
     * the key and the second as the value. It returns true once a ProductName parm has been seen,
     * and false on parse errors or when MX is unavailable.
     */
    private boolean getLicenseInfoFromXML(final String inputXML, final CLicenseInfo outLicenseInfo)
    {
        boolean z = false;
        
        if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside getLicenseInfoFromXML ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside getLicenseInfoFromXML ");
     	   
	        try
	        {
	            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	            factory.setNamespaceAware(true);
	            final XmlPullParser xpp = factory.newPullParser();
	            xpp.setInput(new StringReader(inputXML));
	            int eventType;
	            eventType = xpp.getEventType();
	            Integer attribCode = -1;
	            final Map<String, Integer> attribKeyCode = new HashMap<String, Integer>();
	            final int ClockWindBackCode = 0;
	            final int ExpiryDateCode = 1;
	            final int IssueDateCode = 2;
	            final int PurchasedByCode = 3;
	            final int LicenseModelCode = 4;
	            final int ProductNameCode = 5;
	            attribKeyCode.put("Clock-Windback", ClockWindBackCode);
	            attribKeyCode.put("ExpiryDate", ExpiryDateCode);
	            attribKeyCode.put("IssueDate", IssueDateCode);
	            attribKeyCode.put("PurchasedBy", PurchasedByCode);
	            attribKeyCode.put("LicenseModel", LicenseModelCode);
	            attribKeyCode.put("ProductName", ProductNameCode);
	            boolean isOkToStopProcessing = false;
	            while (eventType != XmlPullParser.END_DOCUMENT)
	            {
	                Logger.T(TAG,"inside xml parser of license module");
	                // Only parm start tags that have attributes are looked at. The tag name is
	                // compared case-insensitively, and all other elements are skipped.
	                if ((eventType == XmlPullParser.START_TAG) && (xpp.getAttributeCount() > 0) && (xpp.getName().equalsIgnoreCase("parm")))
	                {
	                    // The attributes are read by position, so this depends on MX putting the
	                    // name attribute before the value attribute.
	                    final String attribName = xpp.getAttributeValue(0);
	                    if ((attribCode = attribKeyCode.get(attribName)) != null)
	                    {
	                        Logger.T(TAG,"inside node" + attribName + ":  " + attribCode);
	
	                        switch (attribCode)
	                        {
	                            case ClockWindBackCode:
	                                Logger.T(TAG,"inside clock reset node" + xpp.getAttributeValue(1));
	
	                                // Any value other than "true", in any case, leaves the status
	                                // as it was, which by default is Unlicensed.
	                                if (xpp.getAttributeValue(1).equalsIgnoreCase("true"))
	                                {
	                                    outLicenseInfo.eStatus = eLicenseStatus.ClockReset;
	                                }
	                                Logger.T(TAG,"inside xml parser " + xpp.getAttributeValue(1));
	                                break;
	                            case ExpiryDateCode:
	                                outLicenseInfo.ExpireOn = xpp.getAttributeValue(1);
	                                Logger.T(TAG,"expiry date is" + outLicenseInfo.ExpireOn);
	                                break;
	                            case IssueDateCode:
	                                outLicenseInfo.startDate = xpp.getAttributeValue(1);
	                                Logger.T(TAG,"start date is" + outLicenseInfo.startDate);
	                                break;
	                            case PurchasedByCode:
	                                outLicenseInfo.LicensedToCompany = xpp.getAttributeValue(1);
	                                Logger.T(TAG,"company name is" + outLicenseInfo.LicensedToCompany);
	                                break;
	                            case LicenseModelCode:
	                                // The match is a substring check in lower case, tested in
	                                // order, so a model containing both "trial" and "subscription"
	                                // becomes Trial.
	                                if (xpp.getAttributeValue(1).toLowerCase().contains("trial"))
	                                {
	                                    outLicenseInfo.eType = eLicenseType.Trial;
	                                }
	                                else if (xpp.getAttributeValue(1).toLowerCase().contains("subscription"))
	                                {
	                                    outLicenseInfo.eType = eLicenseType.Subscription;
	                                }
	                                else 
	                                {
	                                    outLicenseInfo.eType = eLicenseType.Perpetual;
	                                }
	                                Logger.T(TAG,"license model is" + xpp.getAttributeValue(1));
	                                break;
	                            case ProductNameCode:
	                                Logger.T(TAG,"ProductName name is" + xpp.getAttributeValue(1));
	                                // Parsing stops at the ProductName parm unless the type is
	                                // already Subscription, so for non-subscription answers only
	                                // the parms that come before ProductName are captured.
	                                outLicenseInfo.productName = xpp.getAttributeValue(1);
	                                /*
	                                 * parsing goes on for subscription licenses
	                                 */
	                                if(outLicenseInfo.eType != eLicenseType.Subscription)
	                                {
	                                	isOkToStopProcessing = true;
	                                }
	                                z = true;
	                                break;
	                            default:
	                                break;
	                        }
	                    }
	                }
	                // The early return keeps later parms, which may describe other licenses, from
	                // overwriting what has been captured.
	                if(isOkToStopProcessing)
	                {
	                      return z;
	                }
	                eventType = xpp.next();
	            }
	        }
	        catch (final Exception ex)
	        {
	            Logger.T(TAG,"exception while parsing MX xml in license module.");
	            Logger.T(TAG,ex.getMessage());
	        }
        }
        
        return z;
    }

    private void initializeLicenseInfo(CLicenseInfo info)
    {
        info.eStatus = eLicenseStatus.Unlicensed;
        info.ExpireOn = "";
        info.startDate = "";
    }

    /**
     * Changes an expiry in the form shown below into "dd/MM/yyyy(N days left)", where N can be
     * negative. If parsing fails, the input is returned unchanged and has no suffix.
     */
    private String getDDMMYYY(final String licenseExpiry)
    {
        //E.g., Sun Jun 02 23:59:59 IST 2013
        String expiryDateResult = licenseExpiry;
        // The pattern uses the default locale, so English day and month names parse only where the
        // default locale accepts them.
        final SimpleDateFormat parseFormat= new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");

        try{
        final Date expiryDate = parseFormat.parse(licenseExpiry);
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
        expiryDateResult = myFormat.format(expiryDate);

        final Date currentDate = new Date();
        final String currentDateResult = myFormat.format(currentDate);
        
        // Both dates go through dd/MM/yyyy and back, which sets them to midnight, so the
        // difference is counted in calendar days. An expiry of 02/06 checked on 05/06 gives
        // "02/06/2013(-3 days left)".
        final Date Current = myFormat.parse(currentDateResult);
        final Date Expiry = myFormat.parse(expiryDateResult);
        
        final long timeDifference=Expiry.getTime()-Current.getTime();
        // TimeUnit.convert truncates toward zero, so a difference that is slightly under a whole
        // day counts as one day fewer.
        final long daysDifference=TimeUnit.DAYS.convert(timeDifference,TimeUnit.MILLISECONDS);
        expiryDateResult += "("+daysDifference + " days left)";
        } catch(final Exception e) {
        Logger.T(TAG,e.getMessage());
        }

        return expiryDateResult;
    }
   
    /**
     * Runs the exempt-device check and starts the license check, once per instance. The binding
     * that follows calls back into performLicenseValidation later, not inside this call.
     */
    private void init(final ConfigData config, final String name)
    {
    	if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside init ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside init ");

	        if(!isSetup)
	        {
	            isSetup = true;
	            // The model is lower-cased before the substring match, so "MC18N0" matches "mc18".
	            for(final String exemptDevice : exemptDevices)
	            {
	                if (Build.MODEL.toLowerCase().contains(exemptDevice))
	                {
	                    LicenseInfo.eStatus = eLicenseStatus.PreLicensed;
	                    break;
	                }
	            }
	
	            if (eLicenseStatus.PreLicensed != LicenseInfo.eStatus)
	            {
	                // Only the rhoelementsext configuration can hide the confirmation. Because of
	                // isSetup, this is read only if that configuration is the first one to reach
	                // init.
	                if (config.isExist("showlicenseconfirmation") && name.equalsIgnoreCase("rhoelementsext"))
	                {
	                    if (config.getStringConfigValue("showlicenseconfirmation").equalsIgnoreCase("0"))
	                    {
	                        hideLicenseScreen = true;
	                    }
	                }
	               // Exempt devices never reach this point, so no MX license query is made for
	               // them.
	               bindMXForLicenseCheck();
	            }
	        }
        }
    }

    /**
     * Binds the connection used for lockdown on resume. The work itself starts in
     * mFrameworkServiceConnection.onServiceConnected.
     */
    private void bindMxService()
    {
    	try
    	{
    		if(!isMXServiceAvailable)
            {
         	   Logger.T(TAG, " MXService is not Available inside bindMxService ");
            }
            else
            {
         	   Logger.T(TAG, " MXService is Available inside bindMxService ");
	           Intent bindServiceIntent = new Intent();
	           bindServiceIntent.setComponent(new ComponentName(FRAMEWORK_PKG, FRAMEWORK_SERVICE_CLS));
	           RhodesActivity.getInstance().bindService(bindServiceIntent, mFrameworkServiceConnection, Context.BIND_AUTO_CREATE);
	           Logger.T(TAG, "EBZSP inside EBLicense.java after bindService");
           }
    	}catch(Exception e)
    	{
    		Logger.E(TAG,"EBZSP bindMxService exception found "+ e);
    	}    	
    }

    /**
     * On connection, the resume-time MX calls run on a new thread because processXML blocks. The
     * connection is then unbound, so each resume makes one short-lived binding.
     */
    private ServiceConnection mFrameworkServiceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName className, IBinder service)
        {
        	if(!isMXServiceAvailable)
            {
         	   Logger.T(TAG, " MXService is not Available inside mFrameworkServiceConnection ");
            }
        	else
        	{
        		Logger.T(TAG, " MXService is Available inside mFrameworkServiceConnection ");
        		
	        	mFrameworkService = IMxFrameworkService.Stub.asInterface(service);
	        	Logger.T(TAG, "EBZSP inside EBLicense.java onServiceConnected");
	        	
	        	Thread t = new Thread(new Runnable() 
				{
				public void run()
					{
						doRestOnresumeCalls();
						// The field is always set when this runs, so the unbind happens every
						// time. If onPause has already unbound it, the call throws inside the
						// thread and the thread ends.
						if (mFrameworkServiceConnection != null)
			        	{
			        		RhodesActivity.getInstance().unbindService(mFrameworkServiceConnection);
							Logger.T(TAG, "onServiceConnected: unbindService");
				        }
					}
				});
	        	
	        	t.start();
        	}
        }

        public void onServiceDisconnected(ComponentName className)
        {
        	mFrameworkService = null;
        	
			Log.e(TAG, "onServiceDisconnected");
        }
    };
    
    /**
     * Used only for license checks. Every connect starts a full validation, so the retry and
     * watchdog paths only need to bind it.
     */
    private ServiceConnection mxServiceConnectionLicenseCheck = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className,
				IBinder service)
		{
			mxLicenseInterface = IMxFrameworkService.Stub.asInterface(service);
			Logger.T(TAG, "new service connected for license check; going to perform license validation");
			performLicenseValidation();
		}

		public void onServiceDisconnected(ComponentName className)
		{
			mxLicenseInterface = null;
			Log.e(TAG, "onServiceDisconnected");
		}
	};
	
    /**
     * Created in onStart and stopped in onStop; its listener only marks that the home key was
     * pressed.
     */
    private HomeWatcher mHomeWatcher;

    @Override
	public void onStart(RhodesActivity activity) {
		mHomeWatcher = new HomeWatcher(RhodesActivity.getInstance());
		mHomeWatcher.setOnHomePressedListener(new HomePressedListener() {
			@Override
		    public void onHomePressed() { isHomeKeyPressed=true; }
		});
		mHomeWatcher.startWatch();
	}
    
    /**
     * Only starts the binding. The lockdown settings are applied later, in the connection's
     * callback thread.
     */
    @Override
    public void onResume(RhodesActivity activity)
    {
    	
	    //Prepare for mx calls in background thread
		if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside onResume ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside onResume ");
     	   
     	   bindMxService();
        }
    }
        
	/**
	 * First releases the resume binding, which may already be unbound and makes the exception
	 * handler log it, and then binds a separate pause connection that undoes the lockdown.
	 */
	@Override
	public void onPause(RhodesActivity activity) 
	{	
		try
		{
			if (mFrameworkServiceConnection != null)
	        {
	        	RhodesActivity.getInstance().unbindService(mFrameworkServiceConnection);
	        }
		}catch(Exception e)
		{
			Logger.T(TAG," MXService Exception found when unbinding in onPause");
		}
		
		
		try 
		{
			if(!isMXServiceAvailable)
	        {
	     	   Logger.T(TAG, " MXService is not Available inside onPause ");
	        }
	        else
	        {
	     	   Logger.T(TAG, " MXService is Available inside onPause ");
	     	  Logger.T(TAG, "EBZSP inside EBLicense onpause onServiceConnected is called");
		      Intent bindServiceIntent = new Intent();
		      bindServiceIntent.setComponent(new ComponentName(FRAMEWORK_PKG, FRAMEWORK_SERVICE_CLS));
		      RhodesActivity.getInstance().bindService(bindServiceIntent, mFrameworkServiceConnectionForPause, Context.BIND_AUTO_CREATE);
		      Logger.T(TAG, "EBZSP inside EBLicense.java after bindService ");
	        }
		}catch(Exception e){
			Logger.E(TAG,"EBZSP inside EBLicense bindMxService exception found "+ e);
		}
	}
	  
	/**
	 * Turns the lockdown back off while the app is in the background and then unbinds itself. Any
	 * exception stops the rest of the steps and also skips the unbind.
	 */
	private ServiceConnection mFrameworkServiceConnectionForPause = new ServiceConnection() 
	{
		public void onServiceConnected(ComponentName className, IBinder service) 
		{
		   try
		     { 
		    	if(!isMXServiceAvailable)
		        {
		     	   Logger.T(TAG, "EBZSP inside EBLicense MXService is not Available inside mFrameworkServiceConnectionForPause ");
		        }
		        else
		        {
		     	   Logger.T(TAG, "EBZSP inside EBLicense MXService is Available inside mFrameworkServiceConnectionForPause ");
		     	   
		     	   Logger.T(TAG, "EBZSP inside EBLicense onServiceConnected is called inside mFrameworkServiceConnectionForPause ");
		     	   mFrameworkService = IMxFrameworkService.Stub.asInterface(service);
			       
		     	  // Models containing "mc18n0" show the system bar through a broadcast intent,
		     	  // while other models re-enable the navigation bar through the MX UiMgr
		     	  // NavigationBarUsage parm.
		     	  if (Build.MODEL.toLowerCase().contains("mc18n0")) //Check if the Device is MC18
					{
			    	  
						if(hideSystemBar != null && hideSystemBar.equalsIgnoreCase("1"))
						{
							Logger.D(TAG, "Mx Mc18 Device onPause Called ");
							showSystemBar();
						}
					}
			       else
			       {
			    		    if(hideSystemBar != null && hideSystemBar.equalsIgnoreCase("1") 
			    		    		&& hideSystemBarMXValue.equalsIgnoreCase("2"))
							{
			    		    	Logger.D(TAG, "Mx other thean Mc18 onPause Called ");
								prepareXMLforMX("UiMgr", "NavigationBarUsage", "1");
								submitXML();
							}						    
			     }
			    	
			    // Re-enables only the home key and status bar that the resume path disabled, so
			    // nothing is sent when neither was set to "2".
			    if(true == prepareHomeKeyAndStatusBarEnableXML())
			    {
			    	submitXML();
			    }
				    
				isPaused = true;
				if((recentAppStatus.equals("0") && MXBindingFlag) || backKeyStatus.equals("0"))
			    {
				    MXBindingFlag = false;
			    }
					// reset WebView to an empty page
					ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
					// When the home key left the app and home navigation is configured, the
					// current WebView is cleared to an empty page. A homeButtonStatus still empty
					// because the tag is missing skips this.
					if (isHomeKeyPressed && homeButtonStatus.equalsIgnoreCase("0") && mConfigData.getNavigateToHomePageVal()) 
					{
						RhodesActivity.safeGetInstance().getMainView().getWebView(-1).forceStopLoading();
						RhodesActivity.safeGetInstance().getMainView().getWebView(-1).loadEmptyUrl();
					}	
							
						// The keyboard is put back to its default state on pause when it was
						// disabled, either through the handler's flag or by the disableallime tag.
						if(DisableSIPHandler.disableFlag || readFromConfigFlag)
						{
							Logger.I(TAG, "EBZSP inside onPause- config TAG reset to Default");
							Logger.I(TAG, "EBZSP inside onPause- Keyboard reset to Show Keyboard");
							chooseResetToDefault();
						}	
					
					RhodesActivity.getInstance().unbindService(mFrameworkServiceConnectionForPause);
		       }
		     }catch(Exception e)
	         {
		      	Logger.W(TAG,"Exception is found in mFrameworkServiceConnectionForPause " + e.toString());
	         }
		     
		}
		public void onServiceDisconnected(ComponentName className) 
		{	
		//Empty body
		}
	};
	
	@Override
	public void onStop(RhodesActivity activity) 
	{
		mHomeWatcher.stopWatch();
	}

	/**
	 * Stops RecentAppService only if it was enabled by configuration, from a new thread.
	 */
	@Override
	public void onDestroy(RhodesActivity activity) 
	{
		stopRecentAppService();
	}

	@Override
	public void onNewIntent(RhodesActivity activity, Intent intent) 
	{
		
	}

	@Override
	public void onNewIntent(RhodesService service, Intent intent) 
	{
		 
	}

	@Override
	public void onActivityResult(RhodesActivity activity, int requestCode, int resultCode, Intent intent) 
	{
		
	}

	@Override
	public Dialog onCreateDialog(RhodesActivity activity, int id) 
	{
		return null;
	}
	
	/**
	 * Rescales the overlay after rotation, but only when the app's orientation is not locked to
	 * landscape or portrait and no first scaling pass is still in progress.
	 */
	@Override
    public void onConfigurationChanged(RhodesActivity activity, Configuration newConfig)
    {
        try {
            View container = RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_layout"));
            View content = RhodesActivity.safeGetInstance().findViewById(RhoExtManager.getResourceId("id", "eb_license_dialog"));
            ConfigData myConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
            // If the overlay has been removed, the lookups return null, and scaleContents does
            // nothing.
            if(!myConfigData.getConfigOrientationValue().equalsIgnoreCase(ConfigData.appLandscapeMode) 
                    && !myConfigData.getConfigOrientationValue().equalsIgnoreCase(ConfigData.appPortraitMode) 
                    && !licenseScreenSetupDone)
            {
                scaleContents(content, container, newConfig);
            }
        } catch (Exception e) 
        {
            Logger.W(TAG, "Exception is found in onConfigurationChanged method "+ e.toString());
        }
    }

	@Override
	public void onCreateApplication(IRhoExtManager extManager) 
	{
		
	}
	
	@Override
	public boolean onKey(int keyCode, KeyEvent event) 
	{
		return false;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		
	}
	
	@Override
	public void onEBLicenseVisible()
	{
	   
	}
	@Override
	public void onEBLicenseHidden()
	{

	}
	@Override
	public void onEBLicenseDestroyed()
	{
		
	}
	
	/**
	 * Both methods send the same broadcast action and differ only in the boolean visibility extra.
	 * They are used only on models containing "mc18n0".
	 */
	public void hideSystemBar()
    {
		try 
		{
	    	Logger.T(TAG,"inside hideSystemBar, passing intent to hide systemBar in MC18L");
	
	    	final Intent hideSystemBarIntent = new Intent();
	    	hideSystemBarIntent.setAction("com.symbol.intent.action.systembarvisibility");
	    	hideSystemBarIntent.putExtra("visibility",false);
			RhodesActivity.safeGetInstance().sendBroadcast(hideSystemBarIntent);
		}catch(Exception e) 
		{
			Logger.W(TAG, "Exception is found in hideSystemBar method "+ e.toString());	
		}
    }
    
    public void showSystemBar()
    {
    	Logger.T(TAG,"inside showSystemBar, passing intent to show systemBar in MC18L");
    	try {
    		
			final Intent showSystemBarIntent = new Intent();
			showSystemBarIntent.setAction("com.symbol.intent.action.systembarvisibility");
			showSystemBarIntent.putExtra("visibility",true);
			RhodesActivity.safeGetInstance().sendBroadcast(showSystemBarIntent);
		} catch(Exception e) 
		{
			Logger.W(TAG, "Exception is found in showSystemBar method "+ e.toString());	
		}	
    }
    
    /**
     * Builds a single-parm document in mxXML. The values are joined in without escaping, and
     * submitXML must come next to send it.
     */
    public void prepareXMLforMX(final String type,final String paramName, final String value)
    {	
    	mxXML = "<wap-provisioningdoc><characteristic type=\""+type+"\"><parm name=\""+paramName+"\" value=\""+value+"\"/></characteristic></wap-provisioningdoc>";
    	         
    }
    
    /**
     * Builds one UiMgr document that disables the home key, the status-bar pull-down or both,
     * depending on which is set to "2". It returns false and leaves mxXML empty when neither is.
     * With only home set, the document contains just the HomeKeyUsage parm with value "2".
     */
    public boolean prepareHomeKeyAndStatusBarDisableXML()
	{
		boolean mxXMLPrepared = false;
		String mxCommandStart = "<wap-provisioningdoc><characteristic type=\""+UIMgr+"\">";
		final String mxCommandEnd = "</characteristic></wap-provisioningdoc>";
			
		mxXML = "";		
		
		if(HomeKeyValueString.equalsIgnoreCase("2") ||  statusBarValueString.equalsIgnoreCase("2"))
		{
			if(HomeKeyValueString.equalsIgnoreCase("2"))
			{
				final String homeKeyCommand = "<parm name=\""+HomeKeyUsageString+"\" value=\""+HomeKeyValueString+"\"/>";					
				mxCommandStart = mxCommandStart + homeKeyCommand;
			}
			
			if(statusBarValueString.equalsIgnoreCase("2"))
			{
				final String statusBarCommand = "<parm name=\""+statusBarKeyUsageString+"\" value=\""+statusBarValueString+"\"/>";
				mxCommandStart = mxCommandStart + statusBarCommand;
			}
			
			mxXML = mxCommandStart + mxCommandEnd;
			mxXMLPrepared = true;
		}
		
		return mxXMLPrepared;
	}
    
    /**
     * The counterpart used on pause: the same conditions select the parms, but every value is
     * written as "1", which turns back on exactly what the disable document turned off.
     */
    public boolean prepareHomeKeyAndStatusBarEnableXML()
   	{
   		boolean mxXMLPrepared = false;
   		String mxCommandStart = "<wap-provisioningdoc><characteristic type=\""+UIMgr+"\">";
   		final String mxCommandEnd = "</characteristic></wap-provisioningdoc>";
   			
   		mxXML = "";		
   		
   		if(HomeKeyValueString.equalsIgnoreCase("2") || statusBarValueString.equalsIgnoreCase("2"))
   		{
   			if(HomeKeyValueString.equalsIgnoreCase("2"))
   			{
   				final String homeKeyCommand = "<parm name=\""+HomeKeyUsageString+"\" value=\"1\"/>";					
   				mxCommandStart = mxCommandStart + homeKeyCommand;
   			}
   			
   			if(statusBarValueString.equalsIgnoreCase("2"))
   			{
   				final String statusBarCommand = "<parm name=\""+statusBarKeyUsageString+"\" value=\"1\"/>";
   				mxCommandStart = mxCommandStart + statusBarCommand;
   			}
   			
   			mxXML = mxCommandStart + mxCommandEnd;
   			mxXMLPrepared = true;
   		}
   		
   		return mxXMLPrepared;
   	}
    
    /**
     * Sends whatever mxXML currently holds through the resume or pause connection. If
     * mFrameworkService is null, the resulting NullPointerException is caught and only logged, so
     * nothing is applied.
     */
    public void submitXML()
    {		
    	if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside submitXML ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside submitXML ");
     	   try{
    		Logger.T(TAG, "EBZSP submitXML() is called");
			mFrameworkService.processXML(mxXML);
		  }catch(Exception e){
		    Logger.W(TAG,"Exception is found in submitXML method " + e.toString());
	      }         	
         }
    }
    
	/**
	 * Runs on the resume connection's worker thread. The order is system bar, then home, back and
	 * recent-app settings, then the soft keyboard, and all three use the same mFrameworkService
	 * binding.
	 */
	public void doRestOnresumeCalls()
    {
        Logger.T(TAG, "EBZSP inside EBLicense doRestOnresumeCalls, EBLicense unbind started-- >");
        
        if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, "EBZSP inside EBLicense doRestOnresumeCalls, MXService is not Available  ");
        }
        else
        {
     	   Logger.T(TAG, "EBZSP inside EBLicense doRestOnresumeCalls, MXService is Available ");
            
           doHidesystembarMXcall();
            
           doHomeBackRecentappMXcall();         
            
           doSIPMxCall();
        }       
    }
	
	/**
	 * Hides the system bar only when hidesystembar was "1". MC18 devices use a broadcast, and
	 * other devices use NavigationBarUsage "2".
	 */
	public void doHidesystembarMXcall()
	{		
		if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside doHidesystembarMXcall ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside doHidesystembarMXcall ");
     	   
     	   if ( Build.MODEL.toLowerCase().contains("mc18n0")) //Check if the Device is MC18
	    	{
				if(hideSystemBar != null && hideSystemBar.equalsIgnoreCase("1"))
				{
					Logger.D(TAG, "Mx Mc18 onResume Called ");
				    hideSystemBar();
				}
			}
					
            else
			{	
				if(hideSystemBar != null && hideSystemBar.equalsIgnoreCase("1"))
				{
					if( hideSystemBarMXValue.equalsIgnoreCase("2"))
					{
						Logger.T(TAG, "EBZSP other than Mc18 onResume Called ");
						prepareXMLforMX("UiMgr", "NavigationBarUsage", hideSystemBarMXValue);
						submitXML();
					}	
				}
				
			}
        }
	}
	
	/**
	 * Handles the effects of returning from a home-key press, makes sure RecentAppService is
	 * running, saves the kiosk state to preferences, and then disables the home key and status bar
	 * as configured.
	 */
	public void doHomeBackRecentappMXcall()
	{
		if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside doHomeBackRecentappMXcall ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside doHomeBackRecentappMXcall ");
	        try
			{		      
				 // A home press is handled once: web data is cleared and the home page loaded only
				 // when home was allowed ("0"), and the flag is then cleared.
				 if(isHomeKeyPressed)
				 {
					 if (homeButtonStatus.equalsIgnoreCase("0"))
					 {
						 ConfigData mConfigData = RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
						 if (mConfigData.getClearWebDataVal()) 
						 {
							 RhodesActivity.safeGetInstance().getMainView().getWebView(-1).clearWebData();
						 }
						 if(mConfigData.getNavigateToHomePageVal())
						 {
							 Common.elementsCore.browserHome();							
						 }							 
					 }
					 isHomeKeyPressed = false;
				 }
				 isPaused = false;
				 KeyCapturePlugin.backKeyPressFlag = false;
				
			    // The flag is set inside the start thread after a one-second delay, so a resume
			    // that comes before then can start another attempt.
			    if(!backgroundServiceStarted)
			 	{
					startRecentAppService();
			 	}		    
				// The value is stored as the text "true" or "false" under TrueKioskStatus in
				// TrueKioskPreference, so it can be read outside this class.
				prefs = RhodesActivity.getContext().getSharedPreferences("TrueKioskPreference",
						Context.MODE_PRIVATE);
				editor = prefs.edit();
				if (trueKioskModeStatus.equalsIgnoreCase("1"))
				{
					editor.putString("TrueKioskStatus", "true");
					editor.commit();			
				} else
				{
					editor.putString("TrueKioskStatus", "false");
					editor.commit();
				}
					
		    }catch(Exception e) 
		    {
		    	Logger.T(TAG,"Exception: "+ e.getMessage());
		    }   
		    // This runs even if the steps above threw, so the home key and status bar are still
		    // disabled.
		    if(true == prepareHomeKeyAndStatusBarDisableXML())
			{
				submitXML();
			}
        }
	}
	
	/**
	 * If disableallime came from config, the API toggle decides between resetting and disabling.
	 * Otherwise the keyboard is disabled again only if the handler's disableFlag is set.
	 */
	public void doSIPMxCall()
	{
		
		if(!isMXServiceAvailable)
        {
     	   Logger.T(TAG, " MXService is not Available inside doSIPMxCall ");
        }
        else
        {
     	   Logger.T(TAG, " MXService is Available inside doSIPMxCall ");	
     	   
		    if(readFromConfigFlag)
	    	{
				Logger.I(TAG, "EBZSP inside onResume- Config TAG Value");
				if(DisableSIPHandler.apiToggleval) 
				{
					Logger.I(TAG, "EBZSP inside onResume- config TAG reset to Default");
					chooseResetToDefault();
				}
				else
				{
					Logger.I(TAG, "EBZSP inside onResume- disable All IMEI");
					chooseDisableAllIMEI();
				}							
	    	}
			else if(DisableSIPHandler.disableFlag) 
		    {
				chooseDisableAllIMEI();
				Logger.I(TAG, "EBZSP inside onResume- Keyboard reset to hide soft Keyboard");
		    }
        }
	}
  	
	/**
	 * Starts the service only if recent-app, back or kiosk lockdown is "1". The one-second sleep
	 * runs on the new thread, so the calling thread is not blocked.
	 */
	public void startRecentAppService()
	{
		Thread thread = new Thread(new Runnable()
	     {
			  public void run()
			  {
			     try
				 {
				    Thread.sleep(1000);
				    if(recentAppStatus.equals("1") || backKeyStatus.equals("1") || trueKioskModeStatus.equals("1"))
				    {
				    	backgroundServiceStarted = true;
				    	RhodesActivity.getInstance().startService(new Intent(RhodesActivity.getInstance(), RecentAppService.class));
				    }
				} catch (Exception e)
					{   
						Logger.T(TAG,"Exception: "+ e.getMessage());
			 	    }	
			 }
		}); 	
		thread.start();
	}
	
	/**
	 * Uses the same condition as the start method, so a service started under one config is
	 * stopped only if the condition still holds.
	 */
	public void stopRecentAppService()
	{
		Thread thread = new Thread(new Runnable()
	     {
			  public void run()
			  {
			     try
				 {
			    	   if(recentAppStatus.equals("1") || backKeyStatus.equals("1") || trueKioskModeStatus.equals("1"))
					   {
						   RhodesActivity.getInstance().stopService(new Intent(RhodesActivity.getInstance(), RecentAppService.class));
						   backgroundServiceStarted = false;
					   }
				 }catch (Exception e)
			 		{   
			 			Logger.T(TAG,"Exception: "+ e.getMessage());
			 	 	}	
			 }
		}); 	
		thread.start();		
	}
	
	/* Utility API */
    public int getMXVersion(){
    	// Returns 0 when MX is missing or its package cannot be found, -1 when the first part of
    	// the version is not a number, and otherwise the major version: "9.1.2" gives 9.
    	int i = 0;
    	if(isMXServiceAvailable){
    		try
    		{
    			final PackageInfo pInfo = RhodesActivity.safeGetInstance().getPackageManager().getPackageInfo(FRAMEWORK_PKG, 0);
    			if(pInfo != null)
    			{
					// split takes a regex, so the dot is escaped. split never returns null, but it
					// throws if versionName is null.
					String[] verNames = pInfo.versionName.split("\\.");
					if(verNames != null)
					{
						i = -1;
						try{
							i = Integer.parseInt(verNames[0]);
					    	}catch(NumberFormatException e){
					    		Logger.T(TAG,"Exception: "+ e.getMessage());
					    	}
					}
					
    			}
    		} catch (PackageManager.NameNotFoundException e) {
    			Logger.T(TAG,"Exception: "+ e.getMessage());
    		}
    	}
		
		return i;
    }
    
  //get device configuration
    public boolean isDeviceHasHWKeyboard(){
    	// Caches the system configuration in the res and conf fields. It returns true only when a
    	// hardware keyboard exists and is not reported as hidden.
    	res = Resources.getSystem();
    	conf = res.getConfiguration();
    	return !(conf.keyboard == Configuration.KEYBOARD_NOKEYS) && (conf.hardKeyboardHidden != Configuration.HARDKEYBOARDHIDDEN_YES);
    }
    
  //Based on MX Version either MX API's or local enterprise browser API's are called
    public void chooseDisableAllIMEI()
    {
    	try
    	{
    		// Nothing is done when MX is not installed, even if the DisableSIPHandler fallback is
    		// present.
    		if(isMXServiceAvailable)
    		{
    			// The MX parm is used only on MX 8 or later with a visible hardware keyboard.
    			// Otherwise the DisableSIPHandler captured in onNewConfig is used, and if
    			// onNewConfig never reached that point the call is skipped.
    			if((getMXVersion() >= MX_VERSION) && isDeviceHasHWKeyboard())
    			{
    				Logger.T(TAG,"EBZSP MX version is 8 and above");
    				prepareXMLforMX("UiMgr", "ShowVirtualKeyBoard", "2");
    				submitXML();
    			}
    			else
    			{
    				Logger.T(TAG,"EBZSP MX version is less than 8");
    				if(mDisableSIPHandler != null)
    				{
    					Logger.T(TAG,"EBZSP inside EBLicense chooseDisableAllIMEI- mDisableSIPHandler is not NULL, call disableAllIME");
    					mDisableSIPHandler.disableAllIME();
    				}    				
    			}    			
    		}
    	}catch(Exception e) 
		{
			Logger.W(TAG, "Exception is found in chooseDisableAllIMEI method "+ e.toString());	
		}    	
    }
    
  //Based on MX Version either MX API's or local enterprise browser API's are called
    public void chooseResetToDefault()
    {
    	try
    	{
    		// Mirrors chooseDisableAllIMEI with the same conditions, but sends ShowVirtualKeyBoard
    		// "1" or calls resetToDefault to restore the keyboard.
    		if(isMXServiceAvailable)
    		{
    			if((getMXVersion() >= MX_VERSION) && isDeviceHasHWKeyboard())
    			{
    				Logger.T(TAG,"EBZSP inside EBLicense MX version is 8 and above");
    				prepareXMLforMX("UiMgr", "ShowVirtualKeyBoard", "1");
    				submitXML();
    			}
    			else
    			{
    				Logger.T(TAG,"EBZSP inside EBLicense chooseResetToDefault- MX version is less than 8 and !isDeviceHasHWKeyboard");
    				if(mDisableSIPHandler != null)
    				{
    					Logger.T(TAG,"EBZSP inside EBLicense chooseResetToDefault- mDisableSIPHandler is not NULL, call resetToDefault");
    					mDisableSIPHandler.resetToDefault();
    				}    				
    			}    			
    		}
    	}catch(Exception e) 
		{
			Logger.W(TAG, "Exception is found in chooseResetToDefault method "+ e.toString());	
		}    	
    }
}
