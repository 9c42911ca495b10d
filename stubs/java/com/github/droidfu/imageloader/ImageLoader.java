// Stand-in for droid-fu's ImageLoader, which no registry served here has: only the call the app
// makes. It keeps downloaded images in memory; clearCache() empties that cache.
package com.github.droidfu.imageloader;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
	private static final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static void clearCache() {
		cache.clear();
	}
}
