/*
 * Holds the app-wide configuration and the latest parsed RSS feed for the rest of the app. On a
 * launch with empty preferences, onCreate stores the config URL from manifest meta-data, copies
 * bundled assets and fonts through InternalStorageHandler, parses the bundled config.json and
 * flattens it into SharedPreferences with setPreferences. Later, refreshFeed calls newConfig,
 * which applies a remote config only when its version number is higher, and then downloads the
 * feed or falls back to the cached copy. The getters read either the flattened preferences or
 * files through InternalStorageHandler, so they return defaults until setPreferences has run.
 */
package si.peldelor.adriamedia.sensa;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.github.droidfu.imageloader.ImageLoader;
import com.github.droidfu.widgets.WebImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import si.peldelor.adriamedia.sensa.handler.ApiHandler;
import si.peldelor.adriamedia.sensa.handler.InternalStorageHandler;
import si.peldelor.adriamedia.sensa.helpers.MCalendar;
import si.peldelor.adriamedia.sensa.rss.RSSFeed;
import si.peldelor.adriamedia.sensa.rss.RSSImage;
import si.peldelor.adriamedia.sensa.rss.RSSVideo;
import si.peldelor.adriamedia.sensa.rss.XMLHandler;

public class AppSensaSi extends Application {
	/**
	 * Last feed parsed by refreshFeed; stays null until a refresh finds either a downloaded or a
	 * cached feed.
	 */
	RSSFeed feed = null;
	/**
	 * Set only on a first launch from the bundled file, or when newConfig accepts a higher
	 * version, so after an ordinary restart it is null even though the preferences hold the
	 * flattened values.
	 */
	JSONObject config = null;
	File appDir = null;
	/**
	 * One preferences file, named by SETTING_SHAREDPREFS, holds the config URL, version, URLs,
	 * splash date and the flattened font and color settings.
	 */
	SharedPreferences sharedPrefs;
	private static final String TAG = "AppSensaSi";
	private static final String APP_DIR = "asset";
	Context context;
	private static final String FILE_FEED = "feed.xml";
	private static final String FILE_CONFIG = "config.json";
	private static final String FILE_LOGO = "logo.png";
	private static final String FILE_LOGO_ARTICLE = "logo_article.png";
	private static final String FILE_ICON_VIDEO = "ic_video.png";
	private static final String FILE_ICON_GALLERY = "ic_gallery.png";
	private static final String FILE_HEADER_BG = "header_bg.png";
	private static final String FILE_HEADER_ARTICLE_BG = "header_article_bg.png";
	private static final String FILE_BUTTON_ABOUT_DEFAULT = "ic_about_default.png";
	private static final String FILE_BUTTON_ABOUT_PRESSED = "ic_about_pressed.png";
	private static final String FILE_BUTTON_REFRESH_DEFAULT = "ic_refresh_default.png";
	private static final String FILE_BUTTON_REFRESH_PRESSED = "ic_refresh_pressed.png";
	private static final String FILE_BUTTON_BACK_DEFAULT = "ic_back_default.png";
	private static final String FILE_BUTTON_BACK_PRESSED = "ic_back_pressed.png";
	private static final String FILE_BUTTON_SHARE_DEFAULT = "ic_share_default.png";
	private static final String FILE_BUTTON_SHARE_PRESSED = "ic_share_pressed.png";
	private static final String FILE_TEMPLATE = "default.html";
	private static final String FILE_TEMPLATE_ABOUT = "about.html";
	private static final String FILE_SPLASH = "splash_screen.png";
	private static final String FILE_BUTTON_VIDEO_PLAY = "ic_video_icon.png";
	/**
	 * Several of these strings serve twice, as a field name in the config JSON and as the
	 * preference key that stores its value.
	 */
	private static final String SETTING_VERSION = "version";
	private static final String SETTING_CONFIGURL = "configurl";
	private static final String SETTING_ADD_URL = "adurl";
	private static final String SETTING_FEEDURL = "feed";
	private static final String SETTING_ALLCATEGORIES = "all";
	private static final String SETTING_ASSET_URL = "asseturl";
	private static final String SETTING_SHAREDPREFS = "config";
	private static final String AD_SPLASH_TIME = "adSplashTime";
	private static final String AD_SPLASH_URL = "sponsoradimg";
	private static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
	private static final String fbAppID = "YOUR_FACEBOOK_APP_ID";
	private static final int TWITT_LEN = 128;
	/**
	 * Group and entry names are concatenated into flat preference keys, e.g.
	 * FONTS+LIST_ITEM_TITLE+SIZE gives "fontslistItemTitlesize" and COLORS+SECTION_TEXT gives
	 * "colorssectionText".
	 */
	private static final String FONTS = "fonts";
	private static final String COLORS = "colors";
	private static final String LIST_ITEM_TITLE = "listItemTitle";
	private static final String NAME = "name";
	private static final String STYLE = "style";
	private static final String SIZE = "size";
	private static final String TRANSF = "transf";
	private static final String LIST_ITEM_SUBTITLE = "listItemSubtitle";
	private static final String LIST_ITEM_DATE = "listItemDate";
	private static final String SECTION_LABEL = "sectionLabel";
	private static final String LIST_ITEM_BACKGROUND = "listItemBackground";
	private static final String SECTION_BACKGROUND = "sectionBackground";
	private static final String SECTION_TEXT = "sectionText";
	private static final String SECTION_TEXT_SELECTED = "sectionTextSelected";
	private static final String BUTTON_ABOUT_BG = "buttonAboutBackground";
	private static final String BUTTON_SHARE_BG = "buttonShareBackground";
	private static final String BUTTON_BACK_BG = "buttonBackBackground";
	private static final String BUTTON_REFRESH_BG = "buttonRefreshBackground";
	private static final String SHOW_SECTION = "showSection";
	private static final String SHOW_DESCRIPTION = "showDescription";

	/**
	 * Setup runs only when the preferences file is empty; every later start skips it, leaving
	 * config and feed null until refreshFeed is called.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		appDir = getDir(APP_DIR, Context.MODE_PRIVATE);
		context = this;

		sharedPrefs = this.getSharedPreferences(SETTING_SHAREDPREFS,
				Context.MODE_PRIVATE);
		Editor ed = sharedPrefs.edit();
		
		if (sharedPrefs.getAll().size() == 0) {
			// zbrisi ad
			clearCacheAd();

			// nastavi shared preference
			
			try {
				ApplicationInfo ai = getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				String cURL = ai.metaData.getString(SETTING_CONFIGURL);

				
				ed.putString(SETTING_CONFIGURL, cURL);
				ed.commit();
			} catch (NameNotFoundException e) {
				// The exception comes before anything is put, so nothing is stored and the next
				// launch sees empty preferences and runs the whole setup again.
				return;
			}

			// zbris da bo visible tipka
			ed.remove(SHOW_SECTION);
			ed.remove(SHOW_DESCRIPTION);

			// zberi dan caserav splash screen
			ed.putString(AD_SPLASH_TIME, new MCalendar().getDateYes());
			ed.commit();

			// kopira ikono za play

			new InternalStorageHandler(this).copy(FILE_BUTTON_VIDEO_PLAY, FILE_BUTTON_VIDEO_PLAY);

			// naredi prvo overwrite assets, sicer se ne zgodi ker nima
			// nastavljenega string-a

			sharedPrefs = this.getSharedPreferences(SETTING_SHAREDPREFS,
					Context.MODE_PRIVATE);
			// At this point the file should hold just the config URL and the splash time; any
			// other count skips the asset copy and the config parsing.
			if (sharedPrefs.getAll().size() == 2) {
				// kopira fonte in vse iz assets v internal storage, fonti
				// zahtevajo full path

				try {
					// list is called again for every index; each file under the asset folder is
					// stored under its bare name, so asset/x.png becomes x.png, the kind of name
					// the image getters ask for.
					for (int i = 0, fileCount = getAssets().list(APP_DIR).length; i < fileCount; i++) {
						String fileName = getAssets().list(APP_DIR)[i];
						new InternalStorageHandler(this).copy(APP_DIR + "/" + fileName, fileName);
					}
					// From the asset root, only names ending in otf or ttf are copied; other root
					// files are skipped.
					for (int i = 0, fileCount = getAssets()
							.list("")
							.length; i < fileCount; i++) {
						String fileName = getAssets()
								.list("")[i];
						if (fileName.endsWith("otf")
								|| fileName.endsWith("ttf")) {
							new InternalStorageHandler(this).copy(fileName, fileName);
						}
					}

				} catch (FileNotFoundException e) {

				} catch (IOException e) {

				}
				// If opening or reading the bundled config fails, jsonConfig stays empty and the
				// parser below receives an empty string.
				String jsonConfig = "";
				try {
					InputStream is = context.getAssets().open(FILE_CONFIG);
					// The config is parsed from the asset stream itself, so parsing does not
					// depend on the copy into internal storage succeeding.
					jsonConfig = (new InternalStorageHandler()).ReadFile(is);

					// to je fora pri overwrite
					// This copies the bundled config into internal storage as well, so a later
					// overwrite has an existing file to replace.
					new InternalStorageHandler(this).copy(FILE_CONFIG, FILE_CONFIG);
				} catch (FileNotFoundException e) {

				} catch (IOException e) {

				}
				// Only a parse failure is caught here; an exception from setPreferences, such as
				// one for a missing fonts or colors entry, is not caught in this method.
				try {
					JSONParser parser = new JSONParser();
					config = (JSONObject) parser.parse(jsonConfig);

					setPreferences();
				} catch (ParseException e) {

				}

			}
		}

	}

	/**
	 * Returns true when the network of the active connection's type is CONNECTED or CONNECTING, so
	 * a connection still being set up counts; with no active network it returns false.
	 */
	public boolean isInternet() {

		boolean isInternet = false;
		ConnectivityManager check = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (check.getActiveNetworkInfo() != null) {
			int networkMode = check.getActiveNetworkInfo().getType();

			isInternet = ((check.getNetworkInfo(networkMode).getState() == NetworkInfo.State.CONNECTED)
					|| (check.getNetworkInfo(networkMode).getState() == NetworkInfo.State.CONNECTING));
		}

		return isInternet;

	}

	/**
	 * Resets a WebImageView built with the ad key string and clears the droid-fu ImageLoader
	 * cache; it is called on a first launch and twice when a new config is applied.
	 */
	private void clearCacheAd() {
		// zbrise ad cache
		WebImageView adView = new WebImageView(this, SETTING_ADD_URL, false);

		adView.reset();
		ImageLoader.clearCache();
	}

	/**
	 * Applies the fetched config only if its version is a higher integer than the stored one:
	 * stored "3" and fetched "4" applies it, while fetched "3" or "2" changes nothing. A stored or
	 * fetched version that is missing or not an integer throws inside the try and is only logged.
	 */
	private void newConfig() {
		Log.i(TAG, "sharedPrefs.getString(SETTING_CONFIGURL = "
				+ sharedPrefs.getString(SETTING_CONFIGURL, ""));
		String result = new ApiHandler().httpRequest(sharedPrefs.getString(
				SETTING_CONFIGURL, ""));
		
		// An empty string from httpRequest is treated as no response, and the stored config is
		// kept.
		if (result.equals("")) {
			Log.d(TAG, "have no result");
		} else {
			try {
				JSONParser parser = new JSONParser();
				JSONObject jo = (JSONObject) parser.parse(result);
				String oldVersion = sharedPrefs.getString(SETTING_VERSION, "");
				if (Integer.parseInt(oldVersion) < Integer
						.parseInt(jo.get(SETTING_VERSION).toString())) {
					clearCacheAd();
					config = jo;
					// The raw response replaces config.json in internal storage before the
					// preferences are rewritten from it.
					new InternalStorageHandler(this).write(FILE_CONFIG, result);
					// setPreferences stores the new version, so the next call compares against
					// this version and does not apply it again, unless the asset zip below fails.
					setPreferences();
					Editor ed = sharedPrefs.edit();
					ed.putString(AD_SPLASH_TIME, new MCalendar().getDateYes());
					ed.commit();

					clearCacheAd();

					// zbrise vse html-je
					// from the end, so a deletion does not shift the next file past the index
					for (int i = fileList().length - 1; i >= 0; i--) {
						// Every stored HTML file is deleted except the two templates default.html
						// and about.html, which the template getters read.
						if ((fileList()[i].endsWith("html"))
								&& !fileList()[i].equals(FILE_TEMPLATE)
								&& !fileList()[i].equals(FILE_TEMPLATE_ABOUT)) {
							deleteFile(fileList()[i]);
						}
					}

					// zbrise tudi splash screen in ikono za video
					deleteFile(FILE_SPLASH);
					deleteFile(FILE_BUTTON_VIDEO_PLAY);

					// kopira novo mapo
					try {
						// This uses the asset URL that setPreferences has just stored from the new
						// config, so it must run after setPreferences.
						new ApiHandler().httpRequestZip(
								sharedPrefs.getString(SETTING_ASSET_URL, ""), this);
					} catch (IOException e) {
						// the old version goes back, so the next call applies this config again
						// and fetches the deleted splash and play icon once more
						sharedPrefs.edit().putString(SETTING_VERSION, oldVersion).commit();
						// The rethrown exception is caught by the outer catch and only logged, so
						// refreshFeed continues with the feed request.
						throw e;
					}
				}

			} catch (Exception e) {
				Log.d(TAG, "Big fat exception ", e);
			}
		}

	}

	/**
	 * newConfig runs first so that a feed URL changed by a newer config is used for this request;
	 * the feed is then fetched from the URL in the preferences.
	 */
	public RSSFeed refreshFeed() {
		newConfig();

		String feedUrl = sharedPrefs.getString(SETTING_FEEDURL, "");

		String rss = new ApiHandler().httpRequest(feedUrl);

		// A non-empty download is cached to feed.xml; an empty one falls back to the cached file,
		// and null is returned when that is empty too.
		if (!rss.equals("")) {
			new InternalStorageHandler(this).write(FILE_FEED, rss);
		} else {
			// Ce nima interneta preberemo stari feed

			rss = new InternalStorageHandler(this).getContent(FILE_FEED);
			if (rss.equals("")) {
				return null;
			}
		}

		// The parse result replaces the feed field, which getFeed and getCategoriesAll then
		// expose.
		XMLHandler parser = new XMLHandler(context);
		feed = parser.parse(rss);

		return feed;
	}

	// setting prefference, da je takoj glabolno
	private void setPreferences() {
		// Top-level values are committed in a first batch, so they are already stored if a later
		// fonts or colors lookup throws; the String casts require those JSON fields to be strings
		// or absent. The all-categories label is written through setAllCategoriesLabelName with
		// its own editor and commit.
		Editor ed = sharedPrefs.edit();
		ed.putString(SETTING_FEEDURL, (String) config.get(SETTING_FEEDURL));
		ed.putString(SETTING_VERSION, (String) config.get(SETTING_VERSION));
		setAllCategoriesLabelName((String) config.get(SETTING_ALLCATEGORIES));
		ed.putString(SETTING_ASSET_URL, (String) config.get(SETTING_ASSET_URL));
		ed.putString(SETTING_ADD_URL, (String) config.get(SETTING_ADD_URL));
		ed.putString(AD_SPLASH_URL, (String) config.get(AD_SPLASH_URL));
		ed.commit();

		// Each font entry needs name, style and size, and the section label needs transf as well;
		// values are trimmed and size is stored as an int, so " 14 " becomes 14.
		JSONObject configFont = (JSONObject) config.get(FONTS);

		ed.putString(FONTS+LIST_ITEM_TITLE+NAME, ((JSONObject) configFont.get(LIST_ITEM_TITLE)).get(NAME).toString().trim());
		ed.putString(FONTS+LIST_ITEM_TITLE+STYLE, ((JSONObject) configFont.get(LIST_ITEM_TITLE)).get(STYLE).toString().trim());
		ed.putInt(FONTS+LIST_ITEM_TITLE+SIZE, Integer.parseInt(((JSONObject) configFont.get(LIST_ITEM_TITLE)).get(SIZE).toString().trim()));

		ed.putString(FONTS+LIST_ITEM_SUBTITLE+NAME, ((JSONObject) configFont.get(LIST_ITEM_SUBTITLE)).get(NAME).toString().trim());
		ed.putString(FONTS+LIST_ITEM_SUBTITLE+STYLE, ((JSONObject) configFont.get(LIST_ITEM_SUBTITLE)).get(STYLE).toString().trim());
		ed.putInt(FONTS+LIST_ITEM_SUBTITLE+SIZE, Integer.parseInt(((JSONObject) configFont.get(LIST_ITEM_SUBTITLE)).get(SIZE).toString().trim()));

		ed.putString(FONTS+SECTION_LABEL+NAME, ((JSONObject) configFont.get(SECTION_LABEL)).get(NAME).toString().trim());
		ed.putString(FONTS+SECTION_LABEL+STYLE, ((JSONObject) configFont.get(SECTION_LABEL)).get(STYLE).toString().trim());
		ed.putInt(FONTS+SECTION_LABEL+SIZE, Integer.parseInt(((JSONObject) configFont.get(SECTION_LABEL)).get(SIZE).toString().trim()));
		ed.putString(FONTS+SECTION_LABEL+TRANSF, ((JSONObject) configFont.get(SECTION_LABEL)).get(TRANSF).toString().trim());

		ed.putString(FONTS+LIST_ITEM_DATE+NAME, ((JSONObject) configFont.get(LIST_ITEM_DATE)).get(NAME).toString().trim());
		ed.putString(FONTS+LIST_ITEM_DATE+STYLE, ((JSONObject) configFont.get(LIST_ITEM_DATE)).get(STYLE).toString().trim());
		ed.putInt(FONTS+LIST_ITEM_DATE+SIZE, Integer.parseInt(((JSONObject) configFont.get(LIST_ITEM_DATE)).get(SIZE).toString().trim()));

		ed.commit();

		// Colors are stored as the trimmed raw strings and are converted only on read, through
		// parseColor.
		JSONObject configColor = (JSONObject) config.get(COLORS);

		ed.putString(COLORS+LIST_ITEM_TITLE, configColor.get(LIST_ITEM_TITLE).toString().trim());
		ed.putString(COLORS+LIST_ITEM_SUBTITLE, configColor.get(LIST_ITEM_SUBTITLE).toString().trim());
		ed.putString(COLORS+LIST_ITEM_DATE, configColor.get(LIST_ITEM_DATE).toString().trim());
		ed.putString(COLORS+LIST_ITEM_BACKGROUND, configColor.get(LIST_ITEM_BACKGROUND).toString().trim());
		ed.putString(COLORS+SECTION_BACKGROUND, configColor.get(SECTION_BACKGROUND).toString().trim());
		ed.putString(COLORS+SECTION_TEXT, configColor.get(SECTION_TEXT).toString().trim());
		ed.putString(COLORS+SECTION_TEXT_SELECTED, configColor.get(SECTION_TEXT_SELECTED).toString().trim());
		ed.putString(COLORS+BUTTON_ABOUT_BG, configColor.get(BUTTON_ABOUT_BG).toString().trim());
		ed.putString(COLORS+BUTTON_SHARE_BG, configColor.get(BUTTON_SHARE_BG).toString().trim());
		ed.putString(COLORS+BUTTON_BACK_BG, configColor.get(BUTTON_BACK_BG).toString().trim());
		ed.putString(COLORS+BUTTON_REFRESH_BG, configColor.get(BUTTON_REFRESH_BG).toString().trim());

		ed.commit();
		// Logs the top-level values just stored, read back from the preferences.
		printPreferencesSettings();
	}

	private void printPreferencesSettings() {
		Log.d(TAG, "customPref, " + SETTING_CONFIGURL + ": "
				+ sharedPrefs.getString(SETTING_CONFIGURL, "")
				+ ", " + SETTING_VERSION + ": "
				+ sharedPrefs.getString(SETTING_VERSION, "") + ", "
				+ SETTING_FEEDURL + ": "
				+ sharedPrefs.getString(SETTING_FEEDURL, "") + ", "
				+ SETTING_ALLCATEGORIES + ": "
				+ sharedPrefs.getString(SETTING_ALLCATEGORIES, "") + ", "
				+ SETTING_ASSET_URL + ": "
				+ sharedPrefs.getString(SETTING_ASSET_URL, "") + ", "
				+ SETTING_ADD_URL + ": "
				+ sharedPrefs.getString(SETTING_ADD_URL, "") + ", "
				+ AD_SPLASH_URL + ": "
				+ sharedPrefs.getString(AD_SPLASH_URL, ""));
	}

	public String getTemplate() {
		File f = new File("file://" + context.getFilesDir().getAbsolutePath()
				+ "/" + FILE_TEMPLATE);
		
		if (f.exists()) {

			return (new InternalStorageHandler(this)).getContent(f
					.getAbsolutePath());

		} else {
			return new InternalStorageHandler(this).getContent(FILE_TEMPLATE);
		}
	}

	public String getTemplateAbout() {
		return new InternalStorageHandler(this).getContent(FILE_TEMPLATE_ABOUT);
	}

	/**
	 * Each image getter creates a new InternalStorageHandler and loads the named file on every
	 * call; this class keeps no bitmap.
	 */
	public Bitmap getSplash() {

		return (new InternalStorageHandler(this)).getImage(FILE_SPLASH);
	}

	/**
	 * Returns only the file name of the play icon, not the image.
	 */
	public String getVideoPlay() {

		return FILE_BUTTON_VIDEO_PLAY;
	}

	public Bitmap getLogo() {

		return (new InternalStorageHandler(this)).getImage(FILE_LOGO);
	}

	public Bitmap getLogoArticle() {

		return (new InternalStorageHandler(this)).getImage(FILE_LOGO_ARTICLE);
	}

	public Bitmap getIconVideo() {

		return (new InternalStorageHandler(this)).getImage(FILE_ICON_VIDEO);
	}

	public Bitmap getIconGallery() {

		return (new InternalStorageHandler(this)).getImage(FILE_ICON_GALLERY);
	}

	public Bitmap getHeaderBackground() {

		return (new InternalStorageHandler(this)).getImage(FILE_HEADER_BG);
	}

	public Bitmap getHeaderArticleBackground() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_HEADER_ARTICLE_BG);
	}

	public Bitmap getButtonAboutDefault() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_ABOUT_DEFAULT);
	}

	public Bitmap getButtonAboutPressed() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_ABOUT_PRESSED);
	}

	public Bitmap getButtonRefreshDefault() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_REFRESH_DEFAULT);
	}

	public Bitmap getButtonRefreshPressed() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_REFRESH_PRESSED);
	}

	public Bitmap getButtonBackDefault() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_BACK_DEFAULT);
	}

	public Bitmap getButtonBackPressed() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_BACK_PRESSED);
	}

	public Bitmap getButtonShareDefault() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_SHARE_DEFAULT);
	}

	public Bitmap getButtonSharePressed() {

		return (new InternalStorageHandler(this))
				.getImage(FILE_BUTTON_SHARE_PRESSED);
	}

	/**
	 * Returns "" until a config has set the label.
	 */
	public String getAllCategoriesLabelName() {
		return sharedPrefs.getString(SETTING_ALLCATEGORIES, "");
	}

	public void setAllCategoriesLabelName(String allCategories) {
		Editor ed = sharedPrefs.edit();
		ed.putString(SETTING_ALLCATEGORIES, allCategories);
		ed.commit();
	}

	/**
	 * The font getters return -1 for a size and "" for a name, style or transf that setPreferences
	 * has not stored.
	 */
	public int getConfigFontListItemTitleSize() {

		return sharedPrefs.getInt(FONTS+LIST_ITEM_TITLE+SIZE, -1);

	}

	public String getConfigFontListItemTitleName() {
		
		return sharedPrefs
				.getString(FONTS+LIST_ITEM_TITLE+NAME, "");

	}

	public String getConfigFontListItemTitleStyle() {

		return sharedPrefs
				.getString(FONTS+LIST_ITEM_TITLE+STYLE, "");

	}

	public int getConfigFontListItemSubtitleSize() {

		return sharedPrefs.getInt(FONTS+LIST_ITEM_SUBTITLE+SIZE, -1);

	}

	public String getConfigFontListItemSubtitleName() {

		return sharedPrefs
				.getString(FONTS+LIST_ITEM_SUBTITLE+NAME, "");

	}

	public String getConfigFontListItemSubtitleStyle() {

		return sharedPrefs
				.getString(FONTS+LIST_ITEM_SUBTITLE+STYLE, "");

	}

	public int getConfigFontListItemDateSize() {

		return sharedPrefs.getInt(FONTS+LIST_ITEM_DATE+SIZE, -1);

	}

	public String getConfigFontListItemDateName() {

		return sharedPrefs
				.getString(FONTS+LIST_ITEM_DATE+NAME, "");

	}

	public String getConfigFontListItemDateStyle() {

		return sharedPrefs
				.getString(FONTS+LIST_ITEM_DATE+STYLE, "");

	}

	public int getConfigFontSectionLabelSize() {

		return sharedPrefs.getInt(FONTS+SECTION_LABEL+SIZE, -1);

	}

	public String getConfigFontSectionLabelName() {

		return sharedPrefs
				.getString(FONTS+SECTION_LABEL+NAME, "");

	}

	public String getConfigFontSectionLabelStyle() {

		return sharedPrefs
				.getString(FONTS+SECTION_LABEL+STYLE, "");

	}

	public String getConfigFontSectionLabelTransf() {

		return sharedPrefs
				.getString(FONTS+SECTION_LABEL+TRANSF, "");

	}

	/**
	 * The color getters pass the stored string through parseColor, so an unset or unparseable
	 * color yields 1.
	 */
	public int getConfigColorsListItemBackground() {

		return parseColor(sharedPrefs
				.getString(COLORS+LIST_ITEM_BACKGROUND, ""));

	}

	public int getConfigColorsListItemTitle() {

		return parseColor(sharedPrefs
				.getString(COLORS+LIST_ITEM_TITLE, ""));

	}

	public int getConfigColorsListItemSubtitle() {

		return parseColor(sharedPrefs
				.getString(COLORS+LIST_ITEM_SUBTITLE, ""));

	}

	public int getConfigColorsListItemDate() {

		return parseColor(sharedPrefs
				.getString(COLORS+LIST_ITEM_DATE, ""));

	}

	public int getConfigColorsSectionBackground() {


		return parseColor(sharedPrefs
				.getString(COLORS+SECTION_BACKGROUND, ""));

	}

	public int getConfigColorsSectionText() {

		return parseColor(sharedPrefs
				.getString(COLORS+SECTION_TEXT, ""));

	}

	public int getConfigColorsSectionTextSelected() {

		return parseColor(sharedPrefs
				.getString(COLORS+SECTION_TEXT_SELECTED, ""));

	}

	public int getConfigColorButtonAboutBackground() {

		return parseColor(sharedPrefs
				.getString(COLORS+BUTTON_ABOUT_BG, ""));
	}

	public int getConfigColorButtonRefreshBackground() {

		return parseColor(sharedPrefs
				.getString(COLORS+BUTTON_REFRESH_BG, ""));

	}

	public int getConfigColorButtonBackBackground() {

		return parseColor(sharedPrefs
				.getString(COLORS+BUTTON_BACK_BG, ""));

	}

	public int getConfigColorButtonShareBackground() {

		return parseColor(sharedPrefs
				.getString(COLORS+BUTTON_SHARE_BG, ""));

	}


	/**
	 * May be null after a restart; see the config field.
	 */
	public JSONObject getConfig() {
		return config;

	}

	public String getConfigVersion() {
		return sharedPrefs.getString(SETTING_VERSION, "");

	}

	public RSSFeed getFeed() {
		return feed;
	}

	/**
	 * Reads the feed field directly, so a refresh must have produced a feed before this is called.
	 */
	public HashMap<String, String> getCategoriesAll() {
		return feed.getCategoriesAll();
	}

	public String getFBAppID() {
		return fbAppID;
	}

	public String getAddURL() {
		return sharedPrefs.getString(SETTING_ADD_URL, "");
	}

	/**
	 * Returns the key name, not the stored date, so other classes can read the splash-time entry
	 * themselves.
	 */
	public String getAdSplashTimePrefName() {
		return AD_SPLASH_TIME;
	}

	/**
	 * Returns the preferences file name so other classes can open the same file this class writes.
	 */
	public String getSharedPrefFileName() {
		return SETTING_SHAREDPREFS;
	}

	public String getAddSplashURL() {
		return sharedPrefs.getString(AD_SPLASH_URL, "");
	}

	// pri debugu - prikaze feed
	public void printFeed() {
		// Logs the feed's metadata, image, items with their image and video URLs, and the category
		// keys; the "all" count is looked up in the category map under the localized R.string.all
		// label.
		Log.d(TAG, "printFeed");

		Log.d(TAG, "META");
		if (feed != null) {
			Log.d(TAG, "meta" + " link = " + feed.getLink());
			Log.d(TAG, "title = " + feed.getTitle());
			Log.d(TAG, "description = " + feed.getDescription());
			Log.e(TAG, "categories = " + feed.getCategoriesAllString());

			if (feed.getImage() != null) {
				Log.d(TAG, "IMAGE");
				Log.d(TAG, "link = " + feed.getImage().getLink());
				Log.d(TAG, "title = " + feed.getImage().getTitle());
				Log.d(TAG, "url = " + feed.getImage().getURL());
			}

			Log.d(TAG, "ITEMS, count = " + feed.getItemCount());
			for (int i = 0; i < feed.getItemCount(); i++) {
				Log.d(TAG, "items (" + i + ")" + ", title = "
						+ feed.getItem(i).getTitle());
				Log.d(TAG,
						"description = "
								+ feed.getItem(i).getDescription());
				Log.d(TAG,
						"date = "
								+ feed.getItem(i).getPubDate());
				Log.d(TAG, "link = "
						+ feed.getItem(i).getLink());
				Log.d(TAG,
						"categories = "
								+ feed.getItem(i).getCategoryAllString());

				Iterator<RSSImage> iterImageURL = feed.getItem(i)
						.getImageURLAll().iterator();
				// print the values
				while (iterImageURL.hasNext()) {
					RSSImage mImageURL = iterImageURL.next();
					Log.d(TAG, "i = " + i + ", imageURL = " + mImageURL.getURL());
				}

				Iterator<RSSVideo> iterVideoURL = feed.getItem(i)
						.getVideoURLAll().iterator();
				// print the values
				while (iterVideoURL.hasNext()) {
					RSSVideo mVideoURL = iterVideoURL.next();
					Log.d(TAG, "i = " + i + ", videoURL = " + mVideoURL.getURL());
				}
			}

			Log.d(TAG, "CATEGORIES");

			Log.d(TAG,
					"distinct categories = " + feed.getCategoriesAll().size());
			Log.d(TAG,
					"items = "
							+ feed.getItemCount()
							+ ", all = "
							+ feed.getCategoriesAll().get(
									context.getString(R.string.all)));
			Iterator<String> iterCategory = feed.getCategoriesAll().keySet()
					.iterator();

			// print the values
			while (iterCategory.hasNext()) {
				String mCategory = iterCategory.next();
				Log.d(TAG, "categories = " + mCategory);
			}

		} else {
			Log.d(TAG, "FEED IS NULL!!");

		}

	}

	/**
	 * Adds a leading "#" when none is present, so "FF0000" becomes "#FF0000" and parses to
	 * 0xFFFF0000; an empty string or a value Color.parseColor rejects, such as "#red", returns 1.
	 */
	private int parseColor(String color) {
		int parsedColor = 1;
		if (!color.equals("")) {
			if (!color.contains("#")) {
				color = "#" + color;
			}

			try {
				parsedColor = Color.parseColor(color);
			} catch (IllegalArgumentException iae) {

			}
		}
		return parsedColor;

	}
	/**
	 * TWITT_LEN and FLURRY_KEY are exposed statically, so callers need no Application instance.
	 */
	public static int getTwittLen(){
		return TWITT_LEN;
	}
	public static String getFlurryKey() {
		return FLURRY_KEY;
	}
}
