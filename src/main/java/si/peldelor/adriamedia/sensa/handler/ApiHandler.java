/*
 * Fetches remote content through plain URL streams. One method returns a response body as text;
 * the other unpacks a zip archive into the app's private files. Both hand byte copying to
 * InternalStorageHandler.
 */
package si.peldelor.adriamedia.sensa.handler;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ApiHandler {
	private static final String TAG = "ApiHandler";

	// vrne telo odgovora, "" ko ni odgovora
	public String httpRequest(String url) {
		if (url.equals("")) {
			return "";
		}
		try {
			// The no-argument InternalStorageHandler is enough because ReadFile never uses a
			// context. Bad URLs and connection errors both end in the catch.
			return new InternalStorageHandler().ReadFile(new URL(url).openStream());
		} catch (Exception e) {
			Log.d(TAG, "httpRequest " + url, e);
			return "";
		}
	}

	// razpakira zip v internal storage, vsako datoteko pod golim imenom
	public void httpRequestZip(String url, Context context) throws IOException {
		ZipInputStream zip = new ZipInputStream(new URL(url).openStream());
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			if (!entry.isDirectory()) {
				// Only the last path segment is kept, so "img/logo.png" and "logo.png" both become
				// logo.png, and the later entry overwrites the earlier.
				String fileName = new File(entry.getName()).getName();
				Log.d(TAG, "httpRequestZip " + fileName);
				OutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				InternalStorageHandler.pipe(zip, os);
				os.close();
			}
		}
		zip.close();
	}
}
