/*
 * Hooks the extension into the application lifecycle. When the application is created, it
 * registers itself with the extension manager, builds the factory and publishes it through
 * EzNFCFactorySingleton. After that, each activity callback first runs the superclass handler. It
 * then forwards the activity, and the intent where there is one, to that same factory.
 */
package com.velmelia.eznfc;

import android.content.Intent;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.AbstractRhoListener;
import com.cynenix.rhodes.extmanager.IRhoExtManager;

/**
 * The Class EzNFCListener  is used for initialisation of EzNFC extension
 */
public class EzNFCListener extends AbstractRhoListener 
{
	/**
	 * Static, and null until onCreateApplication has run. The callbacks below skip forwarding
	 * while it is null, so callbacks arriving earlier reach only the superclass handlers.
	 */
	private static EzNFCFactory mfactory = null;

    @Override
    public void onCreateApplication(IRhoExtManager extManager) 
    {
        // Registers this listener with the extension manager so it can receive the activity
        // callbacks below.
        extManager.addRhoListener(this);
        
        mfactory = new EzNFCFactory();
        EzNFCFactorySingleton.setInstance(mfactory);

    }


    @Override
    public void onCreate(RhodesActivity activity, Intent intent) 
    {
        super.onCreate(activity, intent);
        
        if (mfactory != null) {
            mfactory.onCreate(activity, intent);
        }
        
    }
    
    @Override
    public void onResume(RhodesActivity activity) 
    {
        super.onResume(activity);
        
        if (mfactory != null) {
            mfactory.onResume(activity);
        }
    }

    @Override
    public void onPause(RhodesActivity activity) 
    {
        super.onPause(activity);
        
        if (mfactory != null) {
            mfactory.onPause(activity);
        }
    }


	@Override
	public void onNewIntent(RhodesActivity activity, Intent intent) {
        super.onNewIntent(activity, intent);

        if (mfactory != null) {
            mfactory.onNewIntent(activity, intent);
        }
	}
}
