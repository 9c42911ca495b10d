/*
 * Holds one article as XMLHandler fills it. Text fields default to "", categories keep document
 * order, and enclosures are split into image and video lists by MIME type.
 */
package si.peldelor.adriamedia.sensa.rss;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RSSItem {
	String title = "";
	String description = "";
	String pubDate = "";
	String link = "";
	List<String> categories = new ArrayList<String>();
	List<RSSImage> images = new ArrayList<RSSImage>();
	List<RSSVideo> videos = new ArrayList<RSSVideo>();

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getLink() {
		return link;
	}

	public String getCategoryAllString() {
		return TextUtils.join(", ", categories);
	}

	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<RSSImage> getImageURLAll() {
		return images;
	}

	public List<RSSVideo> getVideoURLAll() {
		return videos;
	}
}
