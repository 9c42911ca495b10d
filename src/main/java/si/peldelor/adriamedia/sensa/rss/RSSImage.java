/*
 * Holds the channel logo or an item's image enclosure; enclosures set only url.
 */
package si.peldelor.adriamedia.sensa.rss;

public class RSSImage {
	String title = "";
	String link = "";
	String url = "";

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getURL() {
		return url;
	}
}
