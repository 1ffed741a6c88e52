/*
 * Parses a Config.xml into a flat map. Every element with a value attribute, at any depth, is
 * stored under its lower-cased tag name, so a later element with the same name overwrites an
 * earlier one. The values of MetaTag elements directly under DefaultMetaTags are also collected,
 * in document order. loadConfig passes the file's parent folder as the replacement for
 * %INSTALLDIR%.
 */
package com.cynenix.rhodes.util;

import com.cynenix.rhodes.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The settings of one Config.xml: each element's value attribute under the element's name, looked
 * up without regard to case. "%INSTALLDIR%" in a value stands for the folder the file came from.
 */
public class Config {

	private static final String TAG = Config.class.getSimpleName();
	public static final String USER_AGENT_DEF = "Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36";
	public static final String DISABLE_SCANNER_ON_NAVIGATION = "disablescanneronnavigation";
	public static final int DISABLE_SCANNER_ON_NAVIGATION_DEFAULT = 1;

	private final Map<String, String> values = new HashMap<String, String>();
	private final ArrayList<String> defaultMetaTags = new ArrayList<String>();

	public void load(InputStream in, String folder) throws Exception {
		// Both collections are cleared first, so each load replaces rather than merges. A parse
		// failure after this point leaves them empty.
		values.clear();
		defaultMetaTags.clear();
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (!element.hasAttribute("value")) {
				continue;
			}
			// Example: with the folder /sdcard/eb, the value "%INSTALLDIR%/start.html" becomes
			// "/sdcard/eb/start.html". A null folder is replaced by the empty string.
			String value = element.getAttribute("value").replace("%INSTALLDIR%", folder == null ? "" : folder);
			values.put(element.getNodeName().toLowerCase(Locale.ROOT), value);
			if (element.getNodeName().equalsIgnoreCase("MetaTag")
					&& element.getParentNode().getNodeName().equalsIgnoreCase("DefaultMetaTags")) {
				defaultMetaTags.add(value);
			}
		}
	}

	public void loadConfig(String path) {
		File file = new File(path);
		try (InputStream in = new FileInputStream(file)) {
			load(in, file.getParent());
		} catch (Exception e) {
			// Failures are only logged. If the file cannot be opened, load never runs and the
			// previous values stay.
			Logger.E(TAG, "loadConfig: cannot read " + path + ": " + e.getMessage());
		}
	}

	public String getValue(String name) {
		// The lookup name is lower-cased, so "StartPage" finds "startpage". A name not in the file
		// gives null.
		return values.get(name.toLowerCase(Locale.ROOT));
	}

	public ArrayList<String> getDefaultMetaTag() {
		// Returns the live list, which the next load clears.
		return defaultMetaTags;
	}
}
