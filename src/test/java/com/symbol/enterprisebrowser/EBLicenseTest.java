/*
 * Drives the app's license screen and its device lockdown through a launched activity. The first
 * test runs with no device management service installed; the others install it at version "9.1"
 * and read what the stub framework service recorded. The tests cover refused license queries, UI
 * settings sent on resume and undone on pause, the restart path through RecentAppService after the
 * service disconnects, and a home press followed by resume. In that last case the web view is
 * reset to the start page with its cache cleared.
 */
package com.symbol.enterprisebrowser;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynenix.rhodes.RhodesActivity;
import com.cynenix.rhodes.extmanager.AbstractRhoListener;
import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.velmelia.rhoelements.plugins.KeyCapturePlugin;
import com.symbol.mxmf.MxFrameworkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class EBLicenseTest {

	/**
	 * A web view that refuses calls off the main thread, as a device's does.
	 */
	@Implements(WebView.class)
	public static class MainThreadWebView extends ShadowWebView {
		@Implementation
		@Override
		protected void clearCache(boolean includeDiskFiles) {
			// If the app clears the cache from a worker thread, the home-press test fails with
			// this exception instead of passing on the more lenient default web view.
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new IllegalStateException("A WebView method was called on thread " + Thread.currentThread().getName());
			}
			super.clearCache(includeDiskFiles);
		}
	}

	private static int id(String name) {
		// The view ids are resolved by name in this package's resources; an unknown name yields 0,
		// so findViewById then returns null.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.symbol.enterprisebrowser");
	}

	private static boolean startedService(Class<?> service) {
		// Each call removes one intent from the queue of started services, so the loop drains it.
		// After a true result, later calls see only services started afterwards, and an empty
		// queue returns false.
		for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			if (started.getComponent().getClassName().equals(service.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void withoutTheServiceTheUnlicensedPageShowsAndATapHidesIt() throws Exception {
		writeConfig();
		RhodesActivity activity = launch().get();

		assertEquals(View.VISIBLE, activity.findViewById(id("eb_license_unlicensed_info")).getVisibility());
		assertEquals(View.GONE, activity.findViewById(id("eb_license_licensed_info")).getVisibility());
		// The version text is expected with a leading space before the number.
		assertEquals(" 2.5.0.2", ((TextView) activity.findViewById(id("eb_splash_version"))).getText().toString());
		// A one-element array lets the anonymous listener set a flag that the test reads after the
		// click.
		boolean[] hidden = {false};
		RhoExtManager.getImplementationInstance().addRhoListener(new AbstractRhoListener() {
			@Override
			public void onEBLicenseHidden() {
				hidden[0] = true;
			}
		});
		// A single click on the dialog hides the whole license layout, not just the info panel,
		// and notifies registered listeners.
		activity.findViewById(id("eb_license_dialog")).performClick();
		assertEquals(View.GONE, activity.findViewById(id("eb_license_layout")).getVisibility());
		assertTrue(hidden[0]);
	}

	@Test
	public void withTheServiceEveryLicenceQueryIsRefusedAndTheUnlicensedPageShows() throws Exception {
		writeConfig();
		installDeviceManagement("9.1");
		RhodesActivity activity = launch().get();

		// The view may not be inflated yet while the service answers arrive, so it is null-checked
		// on every poll.
		waitFor(() -> activity.findViewById(id("eb_license_unlicensed_info")) != null
				&& activity.findViewById(id("eb_license_unlicensed_info")).getVisibility() == View.VISIBLE);
		// Every request sent to the stub service is kept, and five of them must be license queries
		// before the unlicensed panel is shown.
		assertEquals(5, MxFrameworkService.received.stream().filter(xml -> xml.contains("QueryLicenseInfo")).count());
		assertEquals(View.GONE, activity.findViewById(id("eb_license_licensed_info")).getVisibility());
	}

	@Test
	public void lockdownIsSentOnResumeAndUndoneOnPause() throws Exception {
		writeConfig("sethomekeydisable=1", "setstatusbardisable=1", "hidesystembar=1", "settruekioskmode=0", "setrecentappdisable=1");
		installDeviceManagement("9.1");
		ActivityController<RhodesActivity> controller = launch();

		// Enabled lockdown shows up as "2" for each UI setting while resumed; the pause below must
		// turn each back to "1".
		waitFor(() -> "2".equals(MxFrameworkService.uiSettings.get("HomeKeyUsage")));
		waitFor(() -> "2".equals(MxFrameworkService.uiSettings.get("NavigationBarUsage")));
		assertEquals("2", MxFrameworkService.uiSettings.get("NotificationPullDown"));
		waitFor(() -> startedService(RecentAppService.class));

		controller.pause();
		waitFor(() -> "1".equals(MxFrameworkService.uiSettings.get("HomeKeyUsage"))
				&& "1".equals(MxFrameworkService.uiSettings.get("NavigationBarUsage"))
				&& "1".equals(MxFrameworkService.uiSettings.get("NotificationPullDown")));

		// The service is started here by hand, and its start command is expected to relaunch
		// RhodesActivity.
		ServiceController<RecentAppService> service = Robolectric.buildService(RecentAppService.class).create().startCommand(0, 1);
		waitFor(() -> {
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return started != null && started.getComponent().getClassName().equals(RhodesActivity.class.getName());
		});
		service.destroy();

		// The service's process dies once; each connection the app made to it hears so.
		for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections()) {
			connection.onServiceDisconnected(null);
		}
		// After the disconnect, resuming must reconnect and send the home key lockdown again, or
		// this wait never ends.
		controller.resume();
		waitFor(() -> "2".equals(MxFrameworkService.uiSettings.get("HomeKeyUsage")));
	}

	@Test
	@Config(shadows = MainThreadWebView.class)
	public void aHomePressThenResumeGoesHomeWithCleanWebData() throws Exception {
		writeConfig("sethomekeydisable=0", "settruekioskmode=0", "navigatetohomepage=1", "clearwebdata=1");
		installDeviceManagement("9.1");
		ActivityController<RhodesActivity> controller = launch();
		String startPage = shadowWebView().getLastLoadedUrl();

		// The back key is pressed first so the test can check that resume clears the back-press
		// flag as well.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(KeyCapturePlugin.backKeyPressFlag);
		// A close-system-dialogs broadcast with reason "homekey" is how the app learns that the
		// home key was pressed.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		waitFor(() -> EBLicense.isHomeKeyPressed);
		controller.pause();
		// A pause after a home press empties the page by loading about:blank.
		waitFor(() -> "about:blank".equals(shadowWebView().getLastLoadedUrl()));
		controller.resume();
		// The start page was recorded at launch, and resume must load it again and clear the cache
		// on the main thread.
		waitFor(() -> startPage.equals(shadowWebView().getLastLoadedUrl()));
		assertTrue(shadowWebView().wasClearCacheCalled());
		assertFalse(EBLicense.isHomeKeyPressed);
		assertFalse(KeyCapturePlugin.backKeyPressFlag);
	}
}
