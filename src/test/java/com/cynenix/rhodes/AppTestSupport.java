/*
 * Gives tests one external storage folder per process, emptied whenever a test first asks for it,
 * along with helpers that write the app's files and config into it. It installs a fake device
 * management package and binds its service, launches the activity through Robolectric, and reaches
 * the current session's config and web view through the activity's statics. Page loads are
 * replayed by calling the web view client's callbacks by hand, and waitFor pumps the main looper
 * so that work posted by background threads completes.
 */
package com.cynenix.rhodes;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynenix.rhodes.session.ConfigData;
import com.symbol.mxmf.MxFrameworkService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * What the tests do as a device and a user would: write files into external storage, install the
 * device management service, start the app and wait for its threads.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * External storage stays in one place for the whole test process, as on a device: the app
	 * keeps paths under it in static fields. Each test starts with it empty.
	 */
	private static final File EXTERNAL_STORAGE = new File(System.getProperty("java.io.tmpdir"), "eb-storage-" + ProcessHandle.current().pid());

	public static File appFolder() {
		// When storage does not already point at the folder, as at the start of a test, the folder
		// is emptied and storage is pointed back at it. Later calls in the same test keep their
		// files.
		if (!EXTERNAL_STORAGE.equals(Environment.getExternalStorageDirectory())) {
			deleteTree(EXTERNAL_STORAGE);
			ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE.toPath());
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.symbol.enterprisebrowser");
		folder.mkdirs();
		return folder;
	}

	private static void deleteTree(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children are deleted before their directory so that it is empty when it is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	public static File writeFile(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)) {
			writer.write(text);
		}
		return file;
	}

	/**
	 * Config.xml with a start page and the given settings, each as name=value.
	 */
	public static void writeConfig(String... settings) throws IOException {
		StringBuilder xml = new StringBuilder("<Configuration><EB_VERSION value=\"2.5.0.2\"/><Applications><Application><General>"
				+ "<StartPage value=\"file://%INSTALLDIR%/start.html\"/></General><Settings>");
		for (String setting : settings) {
			int eq = setting.indexOf('=');
			// Each setting becomes an element named by the text before the first '='. For example,
			// "navtimeout=45000" gives <navtimeout value="45000"/>.
			xml.append('<').append(setting, 0, eq).append(" value=\"").append(setting.substring(eq + 1)).append("\"/>");
		}
		writeFile(new File(appFolder(), "Config.xml"), xml.append("</Settings></Application></Applications></Configuration>").toString());
	}

	/**
	 * The device management service installed at this version and bound as the device binds it.
	 */
	public static void installDeviceManagement(String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.symbol.mxmf";
		info.versionName = versionName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
		// The fake service's static records outlive a test, so they are emptied on every install.
		MxFrameworkService.received.clear();
		MxFrameworkService.uiSettings.clear();
		// bindService for this component name is answered with the fake service's binder.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.symbol.mxmf", "com.symbol.mxmf.MxFrameworkService"), new MxFrameworkService().onBind(null));
	}

	public static ActivityController<RhodesActivity> launch() {
		// setup drives the activity through create, start, resume and visible, so it is fully
		// started on return.
		return Robolectric.buildActivity(RhodesActivity.class).setup();
	}

	public static ConfigData config() {
		return RhodesActivity.mSessionDataArray.get(RhodesActivity.currentSessionId).getConfigDataObj();
	}

	public static WebView webView() {
		return (WebView) RhodesActivity.safeGetInstance().getMainView().getWebView(-1).getView();
	}

	public static ShadowWebView shadowWebView() {
		return shadowOf(webView());
	}

	/**
	 * Sets the named static fields back to null (false for a boolean), as a new process has them.
	 */
	public static void clearStatics(Class<?> type, String... fields) throws Exception {
		for (String name : fields) {
			// Boolean fields get FALSE, since a primitive field cannot take null.
			setStatic(type, name, type.getDeclaredField(name).getType() == boolean.class ? Boolean.FALSE : null);
		}
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * The web view engine loading a page: its start, its resources (the page first), its finish
	 * and the page's HTML that the app asks for.
	 */
	public static void playPage(String url, String html, String... resources) throws Exception {
		playPage(webView(), url, html, resources);
	}

	public static void playPage(WebView view, String url, String html, String... resources) throws Exception {
		// This is the client the app installed on the web view, and it is called directly in the
		// order a real load would call it.
		WebViewClient client = shadowWebView().getWebViewClient();
		client.onPageStarted(view, url, null);
		client.onLoadResource(view, url);
		for (String resource : resources) {
			client.onLoadResource(view, resource);
		}
		client.onPageFinished(view, url);
		// Answers the app's last evaluateJavascript call with the HTML quoted as a JSON string,
		// the form in which the engine returns a string result.
		shadowOf(view).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(html));
	}

	/**
	 * Runs the UI thread's tasks until the condition holds, as the app's threads finish; fails
	 * after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling the main looper runs the tasks that background threads posted, which the
			// condition may depend on.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in time");
			}
			// Sleeping between checks gives background threads time to run.
			Thread.sleep(20);
		}
	}
}
