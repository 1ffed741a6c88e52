/*
 * A single launch with debug mode on checks four things. The config was read, and the web view is
 * the activity's main view, placed directly in the content view. The start page was loaded with
 * %INSTALLDIR% resolved to the app folder. The NFC factory and the plugins' core were created.
 */
package com.cynenix.rhodes;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;

import com.velmelia.eznfc.EzNFCFactorySingleton;
import com.velmelia.rhoelements.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RhodesActivityTest {

	@Test
	public void startReadsTheConfigShowsTheWebViewAndStartsTheExtensions() throws Exception {
		writeConfig("DebugModeEnable=1");
		RhodesActivity activity = launch().get();

		assertTrue(config().getDebugModeSettingVal());
		String startPage = "file://" + appFolder().getAbsolutePath() + "/start.html";
		assertSame(webView(), activity.getMainView().getView());
		assertSame(activity.findViewById(android.R.id.content), webView().getParent());
		assertEquals(startPage, shadowWebView().getLastLoadedUrl());
		assertNotNull(EzNFCFactorySingleton.getInstance());
		assertNotNull(Common.elementsCore);
		// Prints what was started to the test log.
		System.out.println("Started: session " + RhodesActivity.currentSessionId + ", start page " + startPage
				+ ", NFC factory " + EzNFCFactorySingleton.getInstance().getClass().getSimpleName()
				+ ", plugins' core " + Common.elementsCore.getClass().getSimpleName());
	}
}
