/*
 * Holds one parsed channel: its title, link, description, optional image and items in document
 * order. XMLHandler fills it directly through the package-private fields. It also counts articles
 * per category.
 */
package si.peldelor.adriamedia.sensa.rss;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RSSFeed {
	String title = "";
	String link = "";
	String description = "";
	RSSImage image = null;
	List<RSSItem> items = new ArrayList<RSSItem>();
	// lokaliziran naziv za vse kategorije (R.string.all)
	String allLabel;

	RSSFeed(String allLabel) {
		this.allLabel = allLabel;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public RSSImage getImage() {
		return image;
	}

	public int getItemCount() {
		return items.size();
	}

	public RSSItem getItem(int i) {
		return items.get(i);
	}

	// kategorija -> stevilo clankov, pod allLabel vsi clanki
	public HashMap<String, String> getCategoriesAll() {
		// A LinkedHashMap keeps categories in first-seen order with allLabel last. If an item
		// already has a category named like allLabel, that entry is overwritten in place with the
		// total.
		HashMap<String, String> categories = new LinkedHashMap<String, String>();
		for (RSSItem item : items) {
			for (String category : item.categories) {
				String count = categories.get(category);
				// Counts are stored as strings, so each step parses and rewrites: two items tagged
				// "Zdravje" give "1" and then "2".
				categories.put(category, String.valueOf(count == null ? 1 : Integer.parseInt(count) + 1));
			}
		}
		categories.put(allLabel, String.valueOf(items.size()));
		return categories;
	}

	public String getCategoriesAllString() {
		return TextUtils.join(", ", getCategoriesAll().keySet());
	}
}
