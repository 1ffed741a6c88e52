/*
 * Forwards every TTSInterface call to the shared TTSGmsImplementation, logging some of them. Only
 * one manager is created. The first getManager call decides whether an engine package name is
 * passed on; later calls return the existing manager, whatever package they name.
 */
package com.velmelia.rhoelements.plugins;

import com.cynenix.rhodes.Logger;

import java.util.HashMap;
import java.util.Locale;

public class TTSGmsManager implements TTSInterface{

    private static TTSGmsManager gmsManager = null;
    /**
     * Static field assigned by whichever constructor runs; every method below calls through it.
     */
    private static TTSGmsImplementation gmsImplementation = null;

        private TTSGmsManager() {
                  gmsImplementation =TTSGmsImplementation.getInstance();
        }
        
        private TTSGmsManager(String packageName){
            gmsImplementation = TTSGmsImplementation.getInstance(packageName);    
        }

        public static TTSGmsManager getManager(){
            if(gmsManager == null)
                gmsManager = new TTSGmsManager();

            return gmsManager;
        }

        /**
         * packageName has an effect only while no manager exists yet. Once one does, the argument
         * is ignored and the engine chosen first stays in use.
         */
        public static TTSGmsManager getManager(String packageName){
            if(gmsManager == null)
                gmsManager = new TTSGmsManager(packageName);

            return gmsManager;
        }

        @Override
        public void setLanguage(Locale loc) {
            gmsImplementation.setLanguage(loc);
        }

        @Override
        public void setPitch(float pitch) {
            Logger.T(TAG, "EBVoice setPitch TTSGmsManager value= "+ pitch);
            gmsImplementation.setPitch(pitch);

        }

        @Override
        public void setSpeechRate(float speechRate) {
            gmsImplementation.setSpeechRate(speechRate);

        }

        private String TAG = "W3CTTS " + TTSGmsManager.class.getSimpleName();


    
        /**
         * Text is forwarded as is; the implementation drops null, empty, or pre-initialization
         * input.
         */
        public void synthesizeText(String str) {
                Logger.T(TAG, "AKP inside synthesizeText TTSGMSManager text="+str);
                gmsImplementation.synthesizeText(str);
        }

	public void pause(){
            gmsImplementation.pause();              
	}
	public void resume(){
            gmsImplementation.resume();
	}
	public void cancel(){
            gmsImplementation.cancel(); 
	}
	public void setVolume(float volume){
            gmsImplementation.setVolume(volume);      
	}
	public boolean isSpeaking(){
            return gmsImplementation.isSpeaking(); 
	} 

        /**
         * The returned map goes from each voice's locale display name to its locale string.
         */
        public HashMap<String, String> getVoice() {
            Logger.T(TAG, "getVoice called");
            return gmsImplementation.getVoice();

    }
}
