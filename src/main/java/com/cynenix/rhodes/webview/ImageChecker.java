/*
 * A FileFilter that matches file names against the extension list without regard to case.
 */
package com.cynenix.rhodes.webview;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts the files whose names end in an image extension.
 */
public class ImageChecker implements FileFilter {

	private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".ico", ".svg"};

	@Override
	public boolean accept(File file) {
		// Example: "LOGO.PNG" becomes "logo.png" and passes, while "a.png.txt" fails. Folders are
		// matched by name too.
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : IMAGE_EXTENSIONS) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}
}
