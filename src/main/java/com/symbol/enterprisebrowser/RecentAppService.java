/*
 * Runs a background thread that checks shared flags on EBLicense and KeyCapturePlugin every 100
 * ms. When those flags show the app paused in the background, and the screen is on and unlocked,
 * it relaunches RhodesActivity. onStartCommand starts the thread once. onDestroy clears the
 * running flag, so the loop ends after its current sleep and then calls stopSelf. The service is
 * only started, never bound.
 */
package com.symbol.enterprisebrowser;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.velmelia.rhoelements.plugins.KeyCapturePlugin;
import com.cynenix.rhodes.RhodesActivity;

public class RecentAppService extends Service {

	private static final long INTERVAL = 100;
	private static final String TAG = RecentAppService.class.getSimpleName();

	private Thread t = null;
	private Context ctx = null;
	/**
	 * Written on the main thread and read by the polling thread, hence volatile; setting it to
	 * false ends the loop.
	 */
	private volatile boolean running = false;
	private boolean appNotInFront = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Stopping service 'RecentAppService'");
		running = false;
		super.onDestroy();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "Starting service 'RecentAppService'");
		// A repeated start finds its thread already polling.
		if (running) {
			return Service.START_NOT_STICKY;
		}
		running = true;
		this.ctx = this;

		// Start a new thread that will run the service
		this.t = new Thread(new Runnable() {
			@Override
			public void run() {
				do {
					handleKioskMode();
					try {
						Thread.sleep(INTERVAL);
					} catch (InterruptedException e) {
						Log.i(TAG, "Thread interrupted: 'RecentAppService'");
					}
				} while (running);

				stopSelf();
			}
		});

		this.t.start();
		return Service.START_NOT_STICKY;
	}

	private void handleKioskMode() {

		// Is the app in the background? Restore app.
		if (isInBackground()) {
			if (true == RhodesActivity.isScreenON() && !RhodesActivity.isScreenLocked()) {

				restoreApp();
			}
			// Cleared whenever the app was judged to be in the background, so the next poll
			// reports foreground unless isPaused is set again.
			EBLicense.isPaused = false;
		}
	}

	/**
	 * Returns false when the pause matches one of three cases: a back-key press with backKeyStatus
	 * "0", a pause without a back press with recentAppStatus "0", or a home-key press with
	 * homeButtonStatus "0". Otherwise it returns isPaused itself.
	 */
	private boolean isInBackground() {
		if (KeyCapturePlugin.backKeyPressFlag && (EBLicense.backKeyStatus.equals("0")) && (EBLicense.isPaused)) {
			appNotInFront = false;
		} else if ((EBLicense.recentAppStatus.equals("0")) && (KeyCapturePlugin.backKeyPressFlag == false) && EBLicense.isPaused) {
			appNotInFront = false;
		} else if (((EBLicense.isHomeKeyPressed) && (EBLicense.homeButtonStatus.equalsIgnoreCase("0"))) && (EBLicense.isPaused)) {
			appNotInFront = false;
		} else {
			appNotInFront = EBLicense.isPaused;
		}

		return appNotInFront;
	}

	private void restoreApp() {

		// Restart activity
		Intent i = new Intent(ctx, RhodesActivity.class);
		// Needed because the service is not an activity and has no task of its own to launch into.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}
}
