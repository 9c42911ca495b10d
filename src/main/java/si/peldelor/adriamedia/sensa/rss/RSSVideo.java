/*
 * Holds the URL of one video enclosure of an item.
 */
package si.peldelor.adriamedia.sensa.rss;

public class RSSVideo {
	String url = "";

	public String getURL() {
		return url;
	}
}
