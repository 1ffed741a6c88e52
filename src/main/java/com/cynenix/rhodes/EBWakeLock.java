/*
 * Wraps one partial wake lock, created once through getInstance. The lock is acquired directly for
 * common API callers, or when the "rhoelementsext" config's "wakelocktype" entry selects
 * PARTIAL_WAKE_LOCK. wakeLockRelease hands it back. Failures are logged under WakeLockTag rather
 * than thrown.
 */
package com.cynenix.rhodes;

import android.content.Context;
import android.os.PowerManager;

import com.cynenix.rhodes.extmanager.IRhoConfig;
import com.cynenix.rhodes.extmanager.RhoExtManager;

public class EBWakeLock{
 
	public static EBWakeLock wakeLockObject = null;
	public String WakeLockTag = "EBWakeLock";
	private PowerManager pm = null;
	private PowerManager.WakeLock partialWakeLock = null;
	private String wakeLockTypeValue = null;
	
	public EBWakeLock()
	{
		/*creating powermanager object*/
		try {
			// If the service is unavailable or creation throws, the lock stays null and later
			// acquire calls do nothing.
			pm = (PowerManager) RhodesActivity.safeGetInstance().getSystemService(Context.POWER_SERVICE);
			if(pm != null)	/*if power manager object exists*/
				partialWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockTag);
		}
		catch(Exception e) {
			String exceptionMessage = e.toString().concat(" - Failed To Create Wake Lock Object.");
			Logger.E(WakeLockTag, exceptionMessage);
		}
	}
	
	public static EBWakeLock getInstance() {
		if(wakeLockObject == null)
			wakeLockObject = new EBWakeLock();
		
		return wakeLockObject;
	}
	
	public void determineWakeLockLevelAndAcquire(String wakeLockLevelsOrTypeValue) {
		/*Acquire depending on the wakelocktype*/
		try {
			if(pm != null && partialWakeLock != null && wakeLockLevelsOrTypeValue != null && !wakeLockLevelsOrTypeValue.isEmpty()) {
				// Only the exact, case-sensitive text PARTIAL_WAKE_LOCK acquires; any other value
				// is ignored.
				if ((wakeLockLevelsOrTypeValue.compareTo("PARTIAL_WAKE_LOCK") == 0))
					partialWakeLock.acquire();
			}
		}
		catch(Exception e) {
			String exceptionMessage = e.toString().concat(" - Failed To Acquire Wake Lock.");
			Logger.E(WakeLockTag, exceptionMessage);
		}
	}
	
	/*Used for acquiring of wake locks*/
	public void wakeLockAcquire(boolean isCalledViaCommonAPI) {
		try {
			IRhoConfig rhoelementsConfig = RhoExtManager.getInstance().getConfig("rhoelementsext");
			// The direct path skips the config; if the lock is missing, control falls to the
			// config branch, which then finds nothing to acquire.
			if(isCalledViaCommonAPI == true && pm != null && partialWakeLock != null) {
				partialWakeLock.acquire();
			}
			else if (rhoelementsConfig != null)
			{
				if(rhoelementsConfig.isExist("wakelocktype")) {
					wakeLockTypeValue = rhoelementsConfig.getString("wakelocktype");
					determineWakeLockLevelAndAcquire(wakeLockTypeValue);
				}
			}
		}
		catch(Exception e) {
			String exceptionMessage = e.toString().concat(" - Failed To Acquire Wake Lock.");
			Logger.E(WakeLockTag, exceptionMessage);
		}
	}
	
	/*Used for releasing of wake locks*/
	public void wakeLockRelease()
	{
		try {
			// Android wake locks are reference-counted by default, so one release after two
			// acquires leaves the lock held; the isHeld check avoids releasing a lock that is not
			// held.
			if(partialWakeLock.isHeld())
				partialWakeLock.release();
		}
		catch(Exception e) {
			String exceptionMessage = e.toString().concat(" - Failed To Release Wake Lock.");
			Logger.E(WakeLockTag, exceptionMessage);
		}
	}
}
