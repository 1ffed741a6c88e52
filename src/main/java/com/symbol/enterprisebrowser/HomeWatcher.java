/*
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS between startWatch and stopWatch, and calls the listener
 * only when the reason extra is "homekey"; other reasons are ignored.
 */
package com.symbol.enterprisebrowser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the home key: the system closes its dialogs with the reason "homekey".
 */
public class HomeWatcher {

	private final Context mContext;
	private HomePressedListener mListener = null;

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The constant comes first, so a missing extra, which reads as null, gives false.
			if ("homekey".equals(intent.getStringExtra("reason")) && mListener != null) {
				mListener.onHomePressed();
			}
		}
	};

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(HomePressedListener listener) {
		mListener = listener;
	}

	public void startWatch() {
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	/**
	 * Must follow startWatch, since Context.unregisterReceiver throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	public void stopWatch() {
		mContext.unregisterReceiver(mReceiver);
	}
}
