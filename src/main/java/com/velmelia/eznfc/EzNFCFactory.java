/*
 * Holds one EzNFCSingleton in a static field that every factory instance shares, and creates it
 * the first time any method here needs it. getApiSingleton and each of the four lifecycle methods
 * create it if it is missing. getApiSingleton then returns it, and the lifecycle methods pass
 * their activity and intent straight to it.
 */
package com.velmelia.eznfc;

import android.content.Intent;

import com.cynenix.rhodes.RhodesActivity;

public class EzNFCFactory implements IEzNFCFactory {
    /**
     * Because this field is static, a second factory reuses the singleton built by the first.
     */
    static private EzNFCSingleton singleton;

    public EzNFCFactory() {}

    public IEzNFCSingleton getApiSingleton() {
        if (singleton == null) {
            createSingletonInstance();
        }
        return singleton;
    }

    private void createSingletonInstance() {
        singleton = new EzNFCSingleton(this);
    }

    public IEzNFC getApiObject(String id)
    {
        return null;
    }


    public void onResume(RhodesActivity act){
        if (singleton == null) {
            createSingletonInstance();
        }
        singleton.onResume(act);
    }

    public void onCreate(RhodesActivity act, Intent i){
        if (singleton == null) {
            createSingletonInstance();
        }
        singleton.onCreate(act, i);
    }

    public void onPause(RhodesActivity act){
        if (singleton == null) {
            createSingletonInstance();
        }
        singleton.onPause(act);
    }

    public void onNewIntent(RhodesActivity act, Intent i){
        if (singleton == null) {
            createSingletonInstance();
        }
        singleton.onNewIntent(act, i);
    }


}
