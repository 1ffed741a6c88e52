package com.symbol.mxmf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the device management service. It keeps the UiMgr settings it is sent and answers
 * as a service that applied them; it refuses every licence query and feature request, as a device
 * with no licence does. received lists every document in the order it came.
 */
public class MxFrameworkService extends Service {

	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	public static final Map<String, String> uiSettings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	private static final Pattern PARM = Pattern.compile("<parm name=\"([^\"]*)\"\\s*value=\"([^\"]*)\"");

	private final IMxFrameworkService.Stub mBinder = new IMxFrameworkService.Stub() {
		@Override
		public String processXML(String xml) {
			received.add(xml);
			if (xml.contains("LicenseMgr")) {
				return "<wap-provisioningdoc><characteristic type=\"LicenseMgr\" version=\"7.2\">"
						+ "<characteristic-error desc=\"Feature is not licensed\"/></characteristic></wap-provisioningdoc>";
			}
			if (xml.contains("\"UiMgr\"")) {
				Matcher parm = PARM.matcher(xml);
				while (parm.find()) {
					uiSettings.put(parm.group(1), parm.group(2));
				}
			}
			return xml;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
