/*
 * Checks how the session's config data reads settings, both from the app's Config.xml at launch
 * and from a session file read later with readConfigPath. Names are matched without regard to
 * case, booleans accept only "1" and "0", filter lists are split at ';', and bad entries are
 * either dropped or left at their defaults. The parse helper builds a standalone Config from
 * inline XML for testing the boolean reader.
 */
package com.cynenix.rhodes.session;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;

import android.util.Log;
import android.webkit.WebSettings;

import com.cynenix.rhodes.extmanager.IRhoConfig;
import com.cynenix.rhodes.extmanager.RhoExtManager;
import com.cynenix.rhodes.util.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

	private static Config parse(String settings) throws Exception {
		Config config = new Config();
		// Wraps the given elements in a Configuration root so that they parse as one document.
		config.load(new ByteArrayInputStream(("<Configuration>" + settings + "</Configuration>").getBytes("UTF-8")), "/folder");
		return config;
	}

	@Test
	public void theAppReadsItsConfigAtStartAndASessionsOwnFile() throws Exception {
		writeConfig("hideSystemBar=1", "SetCacheMode=LOAD_NO_CACHE", "navtimeout=45000");
		launch();
		ConfigData configData = config();
		assertEquals("1", configData.getHideSystemBarVal());
		// hideSystemBar in the file is found under the lower-case name hidesystembar.
		assertEquals("1", configData.getStringConfigValue("hidesystembar"));
		assertEquals(WebSettings.LOAD_NO_CACHE, configData.getWebSetCacheModeVal());
		assertEquals(45000, configData.getNavigationTimeout());
		assertEquals(Config.USER_AGENT_DEF, configData.getUserAgent());
		IRhoConfig extConfig = RhoExtManager.getInstance().getConfig("rhoelementsext");
		// The extension config sees the same settings under upper-case names, while wakelocktype,
		// which is not in the file, is absent.
		assertTrue(extConfig.isExist("NAVTIMEOUT"));
		assertFalse(extConfig.isExist("wakelocktype"));

		File own = writeFile(new File(appFolder(), "session/Config.xml"),
				"<Configuration><usewideviewport value=\"1\"/><viewportwidth value=\"device-width\"/><badlinkuri value=\"file://%INSTALLDIR%/bad.html\"/>"
				+ "<navtimeout value=\"\"/><splashscreenduration value=\"3000\"/></Configuration>");
		configData.readConfigPath(own.getAbsolutePath());
		assertTrue(configData.getUseWideViewPortVal());
		// In a session file, %INSTALLDIR% resolves to that file's own folder rather than the app
		// folder.
		assertEquals("file://" + own.getParent() + "/bad.html", configData.getBadlinkUri());
		// An empty navtimeout value reads as 0, replacing the 45000 from Config.xml.
		assertEquals(0, configData.getNavigationTimeout());
		assertEquals(3000, configData.getSplashScreenDuration());
	}

	@Test
	public void boolSettingsReadOneAsTrueZeroAsFalseAndElseKeepTheDefault() throws Exception {
		launch();
		ConfigData configData = config();
		Config config = parse("<a value=\"1\"/><b value=\"0\"/><c value=\"\"/><d value=\"yes\"/>");
		// "1" gives true over a false default and "0" gives false over a true default. "" and
		// "yes" keep the true default, and an absent name keeps the false one.
		assertTrue(configData.getBoolConfigValue("A", config, false));
		assertFalse(configData.getBoolConfigValue("b", config, true));
		assertTrue(configData.getBoolConfigValue("c", config, true));
		assertTrue(configData.getBoolConfigValue("d", config, true));
		assertFalse(configData.getBoolConfigValue("absent", config, false));
	}

	@Test
	public void webFilteringKeepsTheWhitelistOverTheBlacklist() throws Exception {
		writeConfig("webfilteringenabled=1", "whitelistingurls=.*intranet.*;[bad", "blacklistingurls=.*ads.*");
		launch();
		assertTrue(config().getWebFilteringSettingEnabledVal());
		assertTrue(config().getWhiteListPrioritizedVal());
		// The whitelist entry "[bad" is not a valid pattern and is dropped. With the whitelist
		// given priority, the blacklist is left empty.
		assertEquals(Arrays.asList(".*intranet.*"), config().getWhiteListUrls());
		assertTrue(config().getBlackListUrls().isEmpty());
	}

	@Test
	public void blacklistedUrlsAndMetatagsAreKeptEach() throws Exception {
		writeConfig("webfilteringenabled=1", "blacklistingurls=.*ads.*;.*track.*", "metatagfilteringenabled=1",
				"blacklistingmetatags=Name~Robots;NoIndex+Viewport+name~author");
		launch();
		assertFalse(config().getWhiteListPrioritizedVal());
		assertEquals(Arrays.asList(".*ads.*", ".*track.*"), config().getBlackListUrls());
		// Names and values come back lower-cased: name holds robots, noindex and author, and
		// viewport maps to an empty list.
		assertEquals(Arrays.asList("robots", "noindex", "author"), config().getBlackListMetatags().get("name"));
		assertEquals(Collections.emptyList(), config().getBlackListMetatags().get("viewport"));
		assertFalse(config().getWhiteListMetatagPrioritizedVal());
	}

	@Test
	public void whitelistedMetatagsWinOverBlacklistedOnes() throws Exception {
		writeConfig("metatagfilteringenabled=1", "whitelistingmetatags=http-equiv~refresh", "blacklistingmetatags=name~x");
		launch();
		assertTrue(config().getWhiteListMetatagPrioritizedVal());
		assertEquals(Arrays.asList("refresh"), config().getWhiteListMetatags().get("http-equiv"));
		// Whitelisted metatags take priority, and the blacklist is then left empty.
		assertTrue(config().getBlackListMetatags().isEmpty());
	}

	@Test
	public void theViewportScriptHoldsTheSetPartsOnly() throws Exception {
		writeConfig("usewideviewport=1", "viewportwidth=device-width", "viewportuserscalable=no");
		launch();
		// Only width and user-scalable are set, so the script's content holds just those two
		// parts, joined by a comma.
		assertEquals("var metaTag=document.createElement('meta'); metaTag.name = \"viewport\"; metaTag.content = \"width=device-width,"
				+ "user-scalable=no\"; document.getElementsByTagName('head')[0].appendChild(metaTag);", config().getInjectViewPortContentVal());

		config().readConfigPath(writeFile(new File(appFolder(), "wide.xml"), "<C><usewideviewport value=\"1\"/></C>").getAbsolutePath());
		// After reading a file that sets only usewideviewport, the script is empty, so the earlier
		// parts do not carry over.
		assertEquals("", config().getInjectViewPortContentVal());
	}

	@Test
	public void anUnknownCacheModeLeavesTheCacheModeUnset() throws Exception {
		writeConfig("setcachemode=LOAD_SOMETIMES");
		launch();
		// An unknown cache mode name gives -1 rather than a WebSettings constant.
		assertEquals(-1, config().getWebSetCacheModeVal());
	}

	@Test
	public void theConfigVersionIsCheckedAgainstTheApp() throws Exception {
		writeFile(new File(appFolder(), "Config.xml"), "<Configuration><EB_VERSION value=\"2.4\"/></Configuration>");
		launch();
		// A version that differs from the app's is logged as a warning under the ConfigData tag. A
		// matching version, read and checked again, is logged as info.
		assertTrue(ShadowLog.getLogsForTag("ConfigData").stream().anyMatch(
				log -> log.type == Log.WARN && log.msg.startsWith("Config.xml version (v2.4) is not matching")));

		ShadowLog.clear();
		config().readConfigPath(writeFile(new File(appFolder(), "v.xml"), "<C><EB_VERSION value=\"2.5.0.2\"/></C>").getAbsolutePath());
		config().checkEBConfigVersionDetail();
		assertTrue(ShadowLog.getLogsForTag("ConfigData").stream().anyMatch(log -> log.type == Log.INFO && log.msg.contains("is matching")));
	}
}
