package si.peldelor.adriamedia.sensa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import si.peldelor.adriamedia.sensa.rss.RSSFeed;

@RunWith(RobolectricTestRunner.class)
public class AppSensaSiTest {
	/**
	 * This is the same yyyy-MM-dd form the app stores for the splash: LocalDate.toString gives ISO
	 * dates.
	 */
	private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
	private AppSensaSi app;
	private SharedPreferences prefs;
	private String manifestConfigUrl;
	private HttpServer server;
	private String base;
	// what the test server answers, by path: the content-server stand-in's files, pointed at it
	private final Map<String, byte[]> served = new HashMap<String, byte[]>();

	@Before
	public void setUp() throws IOException {
		app = (AppSensaSi) RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Port 0 lets the system choose a free port, which is then read back into base.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		base = "http://localhost:" + server.getAddress().getPort();
		for (String name : new String[] {"config.json", "feed.xml", "asset.zip"}) {
			// The path is relative to the working directory, so the tests must run from the module
			// root.
			byte[] file = Files.readAllBytes(new File("stubs/server", name).toPath());
			// Zips are served unchanged; text files get the base URL swapped in, so links in the
			// feed and config reach this server.
			served.put(name, name.endsWith(".zip") ? file : serve(new String(file, StandardCharsets.UTF_8)));
		}
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath().substring(1));
			// An unknown path answers 404. An empty body is sent with length -1, which HttpServer
			// treats as no body, so the app gets an empty answer.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		// This is read before the override, so it holds what the app stored from its bundled
		// config at startup.
		manifestConfigUrl = prefs.getString("configurl", "");
		prefs.edit().putString("configurl", base + "/config.json").commit();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private byte[] serve(String text) {
		return text.replace("http://localhost:8765", base).getBytes(StandardCharsets.UTF_8);
	}

	private String stored(String fileName) throws IOException {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), fileName).toPath()), StandardCharsets.UTF_8);
	}

	private String asset(String path) throws IOException {
		return new String(app.getAssets().open(path).readAllBytes(), StandardCharsets.UTF_8);
	}

	private List<String> log() {
		// Only messages under the app's own tag are kept, without tags or levels.
		return ShadowLog.getLogsForTag("AppSensaSi").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Checks the state left by startup alone, with no refresh: config from the asset, assets
	 * copied to private files, and the splash date set.
	 */
	@Test
	public void firstLaunchStoresConfigAndCopiesAssets() throws IOException {
		// The stored URL still names port 8765, which shows the store was filled from the bundled
		// asset.
		assertEquals("http://localhost:8765/config.json", manifestConfigUrl);
		assertEquals("1", app.getConfigVersion());
		assertEquals("http://localhost:8765/feed.xml", prefs.getString("feed", ""));
		assertEquals(YESTERDAY, prefs.getString("adSplashTime", ""));
		for (String name : app.getAssets().list("asset")) {
			assertTrue(name, new File(app.getFilesDir(), name).exists());
		}
		assertTrue(new File(app.getFilesDir(), "ic_video_icon.png").exists());
		assertTrue(new File(app.getFilesDir(), "DejaVuSans.ttf").exists());
		assertEquals(asset("config.json"), stored("config.json"));

		// a second launch finds a store that is not empty and leaves it and the files alone
		prefs.edit().putString("version", "0").commit();
		app.deleteFile("logo.png");
		app.onCreate();
		assertEquals("0", app.getConfigVersion());
		assertNull(app.getLogo());
	}

	@Test
	public void isInternetFollowsActiveNetwork() {
		assertTrue(app.isInternet());
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(app.isInternet());
	}

	@Test
	public void refreshAppliesHigherConfigVersion() throws IOException {
		// many cached articles, so that some lie next to each other in the file list
		for (int i = 0; i < 20; i++) {
			app.openFileOutput("article" + i + ".html", Context.MODE_PRIVATE).close();
		}
		// An old date lets the assertion below show that the refresh resets it to yesterday.
		prefs.edit().putString("adSplashTime", "2000-01-01").commit();

		app.refreshFeed();

		assertEquals("2", app.getConfigVersion());
		assertEquals(base + "/feed.xml", prefs.getString("feed", ""));
		assertEquals(Color.parseColor("#c0392b"), app.getConfigColorsListItemTitle());
		assertEquals(YESTERDAY, prefs.getString("adSplashTime", ""));
		assertEquals(new String(served.get("config.json"), StandardCharsets.UTF_8), stored("config.json"));
		// After the refresh only the two templates remain among the html files, so all twenty
		// article files were removed.
		assertEquals(List.of("about.html", "default.html"),
				Arrays.stream(app.fileList()).filter(name -> name.endsWith("html")).sorted().collect(Collectors.toList()));
		// the zip's splash and play icon replace the bundled ones
		assertEquals(120, app.getSplash().getWidth());
		assertTrue(new File(app.getFilesDir(), app.getVideoPlay()).exists());

		// a zip that then fails keeps the old version, so the next refresh fetches the zip again
		prefs.edit().putString("version", "1").commit();
		served.remove("asset.zip");
		app.refreshFeed();
		assertEquals("1", app.getConfigVersion());
	}

	@Test
	public void refreshKeepsConfigOnEqualVersionOrNoAnswer() throws IOException {
		// Same version but a different colour: the colour must not change.
		served.put("config.json", serve(asset("config.json").replace("#1f3a93", "#c0392b")));
		app.refreshFeed();
		assertEquals(Color.parseColor("#1f3a93"), app.getConfigColorsListItemTitle());

		// An empty body and then a 404 must both leave the stored config and the splash untouched.
		served.put("config.json", new byte[0]);
		app.refreshFeed();
		served.remove("config.json");
		app.refreshFeed();
		assertEquals("1", app.getConfigVersion());
		assertEquals(asset("config.json"), stored("config.json"));
		assertEquals(160, app.getSplash().getWidth());
	}

	@Test
	public void refreshFeedParsesAndSavesFeed() throws IOException {
		RSSFeed feed = app.refreshFeed();

		assertEquals(new String(served.get("feed.xml"), StandardCharsets.UTF_8), stored("feed.xml"));
		assertEquals("Sensa", feed.getTitle());
		assertEquals("Novice", feed.getDescription());
		assertEquals(base + "/logo.png", feed.getImage().getURL());
		// The fixture has three items, and the third has no image enclosure.
		assertEquals(3, feed.getItemCount());
		assertEquals("Drugi clanek", feed.getItem(1).getTitle());
		assertEquals("<p>Prvi opis</p>", feed.getItem(0).getDescription());
		assertEquals(base + "/2.html", feed.getItem(1).getLink());
		assertEquals("Zdravje, Lepota", feed.getItem(1).getCategoryAllString());
		assertEquals(base + "/2.jpg", feed.getItem(1).getImageURLAll().get(0).getURL());
		assertEquals(base + "/2.mp4", feed.getItem(1).getVideoURLAll().get(0).getURL());
		assertEquals(0, feed.getItem(2).getImageURLAll().size());
		Map<String, String> categories = app.getCategoriesAll();
		// Three keys: the two categories plus the localized all label, whose count equals the item
		// total.
		assertEquals(3, categories.size());
		assertEquals("2", categories.get("Zdravje"));
		assertEquals("2", categories.get("Lepota"));
		assertEquals("3", categories.get(app.getString(R.string.all)));
	}

	@Test
	public void refreshFeedFallsBackToSavedFeedThenNull() {
		app.refreshFeed();
		served.remove("feed.xml");
		// With the feed gone from the server, this falls back to the feed.xml saved by the first
		// call.
		assertEquals(3, app.refreshFeed().getItemCount());

		app.deleteFile("feed.xml");
		// With neither the server nor a saved copy, the result is null.
		assertNull(app.refreshFeed());

		// The truncated document cannot be parsed, so the result is null even though the server
		// answers.
		served.put("feed.xml", serve("<rss><channel><title>"));
		assertNull(app.refreshFeed());
	}

	@Test
	public void stylingComesFromConfig() {
		assertEquals("DejaVuSans.ttf", app.getConfigFontListItemTitleName());
		assertEquals("bold", app.getConfigFontListItemTitleStyle());
		assertEquals(16, app.getConfigFontListItemTitleSize());
		assertEquals(13, app.getConfigFontListItemSubtitleSize());
		assertEquals("uppercase", app.getConfigFontSectionLabelTransf());
		assertEquals("Vse novice", app.getAllCategoriesLabelName());
		assertEquals("1", app.getConfig().get("version"));
		assertEquals(Color.parseColor("#ffffff"), app.getConfigColorsListItemBackground());
	}

	@Test
	public void parseColorAddsHashAndGivesOneOnBadValue() {
		// the bundled listItemDate colour has no "#"
		assertEquals(Color.parseColor("#888888"), app.getConfigColorsListItemDate());
		// An empty value and one with "#" in the middle are both unparseable, and the getters then
		// give 1.
		prefs.edit().putString("colorslistItemDate", "").putString("colorslistItemTitle", "1f#3a93").commit();
		assertEquals(1, app.getConfigColorsListItemDate());
		assertEquals(1, app.getConfigColorsListItemTitle());
	}

	@Test
	public void lookComesFromCopiedAssets() throws IOException {
		assertEquals(asset("asset/default.html"), app.getTemplate());
		assertEquals(asset("asset/about.html"), app.getTemplateAbout());
		assertEquals(200, app.getLogo().getWidth());
		assertEquals(50, app.getLogo().getHeight());
		assertEquals(72, app.getButtonSharePressed().getWidth());
	}

	@Test
	public void adSettingsComeFromConfig() {
		// Both URLs keep port 8765 because no refresh ran, so they come from the bundled config.
		assertEquals("http://localhost:8765/ad.html", app.getAddURL());
		assertEquals("http://localhost:8765/sponsor.png", app.getAddSplashURL());
		// The file and key names the app exposes lead to the date set at first launch.
		SharedPreferences shared = app.getSharedPreferences(app.getSharedPrefFileName(), Context.MODE_PRIVATE);
		assertEquals(YESTERDAY, shared.getString(app.getAdSplashTimePrefName(), ""));
	}

	@Test
	public void printFeedLogsItems() {
		app.printFeed();
		// No refresh has run yet, so there is no feed to print.
		assertTrue(log().contains("FEED IS NULL!!"));

		app.refreshFeed();
		app.printFeed();
		List<String> log = log();
		// These strings must match printFeed's log lines exactly, so any change to its format
		// breaks the checks; index 2 is the third item.
		assertTrue(log.contains("items (2), title = Tretji clanek"));
		assertTrue(log.contains("i = 0, imageURL = " + base + "/1.jpg"));
		assertTrue(log.contains("i = 2, videoURL = " + base + "/3.mp4"));
		assertTrue(log.contains("items = 3, all = 3"));
	}
}
