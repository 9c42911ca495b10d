/*
 * Moves bytes between streams, bundled assets and the app's private files, using UTF-8 for text.
 * Every instance method except ReadFile goes through the context, so those need the Context
 * constructor. The write and copy methods log IO errors and swallow them, while getContent and
 * getImage turn them into "" and null.
 */
package si.peldelor.adriamedia.sensa.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InternalStorageHandler {
	private static final String TAG = "InternalStorageHandler";
	Context context;

	public InternalStorageHandler() {
	}

	public InternalStorageHandler(Context context) {
		this.context = context;
	}

	// kopira asset v internal storage pod imenom fileName
	public void copy(String assetPath, String fileName) {
		try {
			InputStream is = context.getAssets().open(assetPath);
			// MODE_PRIVATE replaces any existing file of that name rather than appending to it.
			OutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			pipe(is, os);
			os.close();
			is.close();
		} catch (IOException e) {
			Log.d(TAG, "copy " + assetPath, e);
		}
	}

	public String ReadFile(InputStream is) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		pipe(is, content);
		is.close();
		return content.toString("UTF-8");
	}

	public void write(String fileName, String content) {
		try {
			OutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			os.write(content.getBytes("UTF-8"));
			os.close();
		} catch (IOException e) {
			Log.d(TAG, "write " + fileName, e);
		}
	}

	// "" ko datoteke ni
	public String getContent(String fileName) {
		try {
			return ReadFile(context.openFileInput(fileName));
		} catch (IOException e) {
			return "";
		}
	}

	// null ko slike ni
	public Bitmap getImage(String fileName) {
		try (InputStream is = context.openFileInput(fileName)) {
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * ApiHandler uses this too. It copies in 8192-byte chunks until read returns -1, and it closes
	 * neither stream, so callers must close both.
	 */
	static void pipe(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = is.read(buffer)) > 0;) {
			os.write(buffer, 0, n);
		}
	}
}
