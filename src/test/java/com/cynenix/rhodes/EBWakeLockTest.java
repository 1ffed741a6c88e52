/*
 * Checks that wakelocktype must be exactly PARTIAL_WAKE_LOCK, case included, for a wake lock to be
 * held, and that the lock is released when the activity is destroyed.
 */
package com.cynenix.rhodes;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class EBWakeLockTest {

	@Before
	public void newProcess() {
		// The wake lock holder is static, so it is cleared to act as a new process would.
		EBWakeLock.wakeLockObject = null;
	}

	@Test
	public void aPartialWakeLockIsHeldFromStartToDestroy() throws Exception {
		writeConfig("wakelocktype=PARTIAL_WAKE_LOCK");
		ActivityController<RhodesActivity> controller = launch();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause().stop().destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void anyOtherTypeHoldsNone() throws Exception {
		writeConfig("wakelocktype=partial_wake_lock");
		launch();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
