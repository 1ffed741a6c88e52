/*
 * Snapshots the device's secure input-method settings into private preferences when first built,
 * then turns the EKB keyboard off and on. disableAllIME stores the live default input method in
 * the static mCurrentDefaultInputMethod and, when that value contains EKB_SIP_VALUE, hides the
 * soft keyboard and calls ekbInterface.disableEkb. resetToDefault repairs that field from the
 * saved preference or a fixed fallback, then calls enableEkb on the same match. getInstance builds
 * the one shared instance on its first call.
 */
package com.cynenix.rhodes;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class DisableSIPHandler {
	/**
	 * Name of the private preferences file; its keys are the Settings.Secure constant names
	 * themselves.
	 */
	public static final String mypreference = "mypref";
	public static boolean mAllSIPEnabledWhilePause = true;
	public static String mCurrentEnabledInputMethods = "";
	/**
	 * Set by disableAllIME from the live setting and repaired by resetToDefault; being static,
	 * every instance sees the same value.
	 */
	public static String mCurrentDefaultInputMethod ="";
	public static boolean apiToggleval=false;
	/**
	 * Matched with contains, so any default input method string that includes this component name
	 * counts as EKB.
	 */
	private static final String EKB_SIP_VALUE = 
			"com.symbol.mxmf.csp.enterprisekeyboard/com.android.inputmethod.latin.LatinIME"; 
	/**
	 * Value treated as disabled: the constructor never saves it, and it is never copied into
	 * mCurrentDefaultInputMethod.
	 */
	private static final String INVALID_SIP_VALUE = "a/a";
	public static boolean disableFlag=false;
	public static DisableSIPHandler disableSIPHandler = null;
	
	Context myContext = null;
	View view = null;
	
	private final String TAG = DisableSIPHandler.class.getSimpleName();
	SharedPreferences mSharedPreferences; 
	
	//Constructor- saves the current input method settings
	public DisableSIPHandler(){
		
		Logger.T(TAG, "EBZSP inside DisableSIPHandler cons");
		Context context= RhodesActivity.getContext();
		
		mSharedPreferences = context.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
		// Get the editor
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		
		//Get the current enabledInputMethods and save it to SharedPreference subsequently
		String enabledInputmethods = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS);
		
		// The list is saved only when it is non-empty and free of INVALID_SIP_VALUE, so a disabled
		// state never overwrites an earlier good entry; a list containing it leaves the stored
		// list untouched.
		if(!enabledInputmethods.isEmpty()  && !enabledInputmethods.contains("a/a")){
			Logger.T(TAG, "EBZSP inside DisableSIPHandler cons-enabledInputmethods not empty nd not a/a.Save it. enabledInputmethods:-"+ enabledInputmethods);
			editor.putString(Settings.Secure.ENABLED_INPUT_METHODS, enabledInputmethods);
		}else{
			Logger.T(TAG, "EBZSP inside DisableSIPHandler cons-enabledInputmethods empty or contains a/a.do not Save it");
		}

		//Get the current default input method and Save it
		String default_input_method =  android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// Unlike the list check above, the default is compared by exact equality.
		if(!default_input_method.isEmpty() && !default_input_method.equals("a/a")){
			Logger.T(TAG, "EBZSP inside DisableSIPHandler cons-default_input_method not empty and not a/a.Save it. default_input_method:-"+default_input_method);
			editor.putString(Settings.Secure.DEFAULT_INPUT_METHOD,default_input_method );
			}
		else{
			Logger.T(TAG, "EBZSP inside DisableSIPHandler cons-default_input_method empty or a/a.do not Save it");
			}

		// Commit the edits!
		editor.commit();
	}
	
	
	/**
	 * The getInstance() method returns the singleton object disableSIPHandler
	 */
	public static DisableSIPHandler getInstance() {
		// The first call takes the settings snapshot; later calls return the same object without
		// reading the settings again.
		if(disableSIPHandler==null){
			disableSIPHandler = new DisableSIPHandler();
		}
		return disableSIPHandler;
	}
	
	/**
	 * Stores the context and the main web view in fields now, then asks for the soft keyboard 50
	 * ms later on the UI thread, first with SHOW_IMPLICIT and then with no flags.
	 */
	public void show() {
		Logger.T(TAG, "EBZSP show()+");
		RhodesActivity ra = RhodesActivity
				.safeGetInstance();
		myContext = RhodesActivity.getContext();
		view = ra.getMainView().getWebView(-1).getView();
		view.postDelayed(new Runnable() {
			public void run() {
				 InputMethodManager mgr = (InputMethodManager) myContext
				 .getSystemService(Context.INPUT_METHOD_SERVICE);
				 mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				InputMethodManager imm = (InputMethodManager) myContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, 0);
				Logger.T(TAG, "EBZSP show()-");
			}

		}, 50);

	}
	
	/**
	 * Hides the soft keyboard at once using the main web view's window token; unlike show, nothing
	 * is deferred.
	 */
	public void hide() {
		Logger.T(TAG, "EBZSP hide()+");
		RhodesActivity ra = RhodesActivity
				.safeGetInstance();
		Context ctx = RhodesActivity.getContext();
		View myView = ra.getMainView().getWebView(-1).getView();
		InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(myView.getWindowToken(), 0);
		Logger.T(TAG, "EBZSP hide()-");
	}
	

	
	/**
	 * Picks the default input method in three steps: the in-memory value if valid, else the saved
	 * preference if valid, else a fixed fallback. It then enables EKB only when the result
	 * contains EKB_SIP_VALUE. Example: field "" and saved "x/y" gives "x/y" and no enableEkb call.
	 * No system setting is written.
	 */
	public void resetToDefault(){

		Logger.T(TAG, "EBZSP Inside resetToDefault");
		Logger.T(TAG, "EBZSP Inside resetToDefault-mCurrentEnabledInputMethods:- " + mCurrentEnabledInputMethods );
		Logger.T(TAG, "EBZSP Inside resetToDefault-mCurrentDefaultInputMethod:- " + mCurrentDefaultInputMethod );
		try{
				String savedEnabledMethods = mSharedPreferences.getString(Settings.Secure.ENABLED_INPUT_METHODS,"");
				String savedDefaultmethod = mSharedPreferences.getString(Settings.Secure.DEFAULT_INPUT_METHOD,"");
				Logger.T(TAG, "EBZSP Inside resetToDefault-savedEnabledMethods:- " + savedEnabledMethods );
				Logger.T(TAG, "EBZSP Inside resetToDefault-savedDefaultmethod:- " + savedDefaultmethod );
				
				if(mCurrentDefaultInputMethod.equals(INVALID_SIP_VALUE) || mCurrentDefaultInputMethod.equals("")){
					
					Logger.T(TAG, "EBZSP mCurrentDefaultInputMethod is invalid.");
					if(!savedDefaultmethod.isEmpty()  && !savedDefaultmethod.equals(INVALID_SIP_VALUE)){
						Logger.T(TAG, "EBZSP mCurrentDefaultInputMethod is invalid.-savedDefaultmethod is not empty and not a/a-set the saved method, savedDefaultmethod- " +savedDefaultmethod);
						mCurrentDefaultInputMethod = savedDefaultmethod;
					}else{
						Logger.T(TAG, "EBZSP mCurrentDefaultInputMethod is invalid.-savedDefaultmethod is  empty or  a/a-set method to Google AOSP keyboard");
						// Used when neither the field nor the saved preference holds a usable
						// value.
						mCurrentDefaultInputMethod = "com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME";
					}
				}else{ 
					Logger.T(TAG,"EBZSP mCurrentDefaultInputMethod is valid.");  
				}
					
					// If EKB is the default keyboard, enable EKB
					if (mCurrentDefaultInputMethod.contains(EKB_SIP_VALUE)) {
						Logger.T(TAG, "EBZSP Inside resetToDefault- enabling EKB now");
						RhodesActivity.ekbInterface.enableEkb();
						Logger.T(TAG, "EBZSP inside resetToDefault- After enableEkb Called "); 
					} else {
						Logger.T(TAG, "EBZSP inside resetToDefault, inside Else Disable IMEs, The EKB is not set as Default Keyboard ");
					}

		}catch(Exception e){
			Logger.E(TAG, "EBZSP Exception in resetToDefault :-"+ e.getMessage());
		}

	}
	
	public void disableAllIME(){
		Logger.T(TAG, "EBZSP Inside disableAllIME");
		Logger.T(TAG, "EBZSP Inside disableAllIME-mCurrentEnabledInputMethods " + mCurrentEnabledInputMethods );
		Logger.T(TAG, "EBZSP Inside disableAllIME-mCurrentDefaultInputMethod " + mCurrentDefaultInputMethod );
		try{
				Context context= RhodesActivity.getContext();
				Logger.T(TAG,"EBZSP before getting default_input_method");
				String default_input_method_local =  android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
				Logger.T(TAG,"EBZSP after getting default_input_method default_input_method_local:-" +default_input_method_local);
				
				//if the current default keyboard is not disabled, only then save the default-keyboard-return value
				if(default_input_method_local.equals(INVALID_SIP_VALUE)){
					Logger.T(TAG, "EBZSP current default input method is disabled-do not save default_input_method_local");
				}else{
					Logger.T(TAG, "EBZSP current default input method is valid save current mCurrentDefaultInputMethod");
					mCurrentDefaultInputMethod = default_input_method_local;
				}

				// If EKB is the default keyboard, then disable EKB
				if (mCurrentDefaultInputMethod.contains(EKB_SIP_VALUE)) {
					Logger.T(TAG, "EBZSP inside disableAllIME- disabling EKB now");
					hide();
					RhodesActivity.ekbInterface.disableEkb();
					Logger.T(TAG, "EBZSP inside disableAllIME- After disableEkb Called ");
				} else {
					Logger.T(TAG, "EBZSP inside disableAllIME, inside Else Disable IMEs, The EKB is not set as Default Keyboard ");
				}

			} catch (Exception e) {
				Logger.E(TAG, "EBZSP Exception in disableAllIME :-"+ e.getMessage());
			}

	}
}
