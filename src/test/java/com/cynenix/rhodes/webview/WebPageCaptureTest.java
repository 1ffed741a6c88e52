/*
 * Checks that, with page capture on in the config, a newly loaded page is copied with its local
 * image into a folder named after the page, and that a screenshot is written next to it. The page
 * is played into a web view whose drawing cache returns a bitmap, and the test then polls the
 * capture folders on disk. The second half deletes the saved copy and plays the same page again,
 * to show that it is not captured twice.
 */
package com.cynenix.rhodes.webview;

import static com.cynenix.rhodes.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.cynenix.rhodes.RhodesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageCaptureTest {

	/**
	 * The web view as the engine has drawn the page, which Robolectric's web view does not.
	 */
	static class RenderedWebView extends WebView {
		RenderedWebView(Context context) {
			super(context);
		}

		@Override
		public Bitmap getDrawingCache() {
			// A blank 100 by 100 ARGB bitmap is enough for the screenshot step to encode a
			// non-empty JPEG, which the test waits for further down.
			return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		}
	}

	@Test
	public void eachNewPageIsSavedWithItsImageAndAScreenshot() throws Exception {
		writeConfig("webpagecapture=1");
		launch();
		File page = writeFile(new File(appFolder(), "site/page.html"), "<html><body><img src=\"logo.png\">Orders</body></html>");
		File logo = new File(page.getParentFile(), "logo.png");
		try (FileOutputStream out = new FileOutputStream(logo)) {
			// Exactly seven bytes are written, so the copy in the capture folder is recognised by
			// its length of 7 rather than by its content.
			out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		}
		WebView rendered = new RenderedWebView(RhodesActivity.getInstance());
		String url = "file://" + page.getAbsolutePath();
		playPage(rendered, url, "<body>Orders</body>", "file://" + logo.getAbsolutePath());

		File sources = new File(WebPageCapture.mWebPageSourceParentFolderName);
		// One page load must give exactly one capture folder; a second folder here would mean the
		// image or screenshot was saved on its own.
		waitFor(() -> sources.listFiles().length == 1);
		File[] folders = sources.listFiles();
		String name = folders[0].getName();
		// The folder name is the page's file name, then an underscore, eight digits, another
		// underscore and six digits.
		assertTrue(name, name.matches("page\\.html_\\d{8}_\\d{6}"));
		File savedPage = new File(folders[0], "page.html");
		File savedLogo = new File(folders[0], "logo.png");
		// The saved page and the saved image can appear at different times, so both are awaited
		// together before the content check.
		waitFor(() -> savedPage.exists() && savedLogo.length() == 7);
		assertTrue(new String(Files.readAllBytes(savedPage.toPath()), StandardCharsets.UTF_8).contains("Orders"));
		// The screenshot lives in its own folder and takes the capture folder's name plus ".jpg".
		File screenshot = new File(WebPageCapture.mScreenCaptureParentFolderName, name + ".jpg");
		waitFor(() -> screenshot.length() > 0);

		// With the saved copy gone, any new file at this path after the replay could only come
		// from a second capture.
		savedPage.delete();
		playPage(rendered, url, "<body>Orders</body>", "file://" + logo.getAbsolutePath());
		waitFor(() -> WebPageCapture.onLoadResourceURLsList.isEmpty());
		// The resource list empties before the capture work may finish, so this short pause leaves
		// room for a late write before the absence is checked.
		Thread.sleep(200);
		assertFalse(savedPage.exists());
	}
}
