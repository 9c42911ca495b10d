package si.peldelor.adriamedia.sensa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Not a test: the README's start command runs it (the default test run leaves it out).
// Robolectric boots the app from its manifest; it refreshes and prints the feed and shows the log.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// Robolectric has already created the app from the manifest, with the manifest's config
		// url.
		AppSensaSi app = (AppSensaSi) RuntimeEnvironment.getApplication();
		app.refreshFeed();
		app.printFeed();
		// Prints the logs of every tag, not only AppSensaSi, so the start command shows
		// everything.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
