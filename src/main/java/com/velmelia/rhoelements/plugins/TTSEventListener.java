/*
 * Six callbacks, one for each engine event, none of which carries any data.
 */
package com.velmelia.rhoelements.plugins;

/**
 * The engine's events, which the speech synthesis plugin passes to the page.
 */
public interface TTSEventListener {
	void onStartEvent();
	void onDoneEvent();
	void onErrorEvent();
	void onPauseEvent();
	void onResumeEvent();
	void onCancelEvent();
}
