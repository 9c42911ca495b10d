/*
 * Turns an RSS document into an RSSFeed in a single SAX pass, with the handler itself as the
 * callback. parse creates a fresh feed and runs the parser. startElement clears the text buffer
 * and opens items, the channel image and enclosures; characters gathers text. endElement files the
 * trimmed text into the open item, the open image or the channel. The item and image fields are
 * the state that decides which object a title or link belongs to.
 */
package si.peldelor.adriamedia.sensa.rss;

import android.content.Context;
import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import si.peldelor.adriamedia.sensa.R;

// bere RSS 2.0 v RSSFeed
public class XMLHandler extends DefaultHandler {
	private static final String TAG = "XMLHandler";
	Context context;
	RSSFeed feed;
	RSSItem item;
	RSSImage image;
	/**
	 * Cleared at every start tag, so at a close tag it holds only the text since the last opening
	 * tag: for <title>A</title> it holds "A".
	 */
	StringBuilder text = new StringBuilder();

	public XMLHandler(Context context) {
		this.context = context;
	}

	// null ko XML ni berljiv
	public RSSFeed parse(String rss) {
		feed = new RSSFeed(context.getString(R.string.all));
		try {
			SAXParserFactory.newInstance().newSAXParser()
					.parse(new InputSource(new StringReader(rss)), this);
		} catch (Exception e) {
			Log.e(TAG, "parse", e);
			return null;
		}
		return feed;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
		if (qName.equals("item")) {
			item = new RSSItem();
		} else if (qName.equals("image") && item == null) {
			image = new RSSImage();
		} else if (qName.equals("enclosure") && item != null) {
			// String.valueOf turns a missing type attribute into "null", which matches neither
			// prefix, so such an enclosure is dropped.
			String type = String.valueOf(attributes.getValue("type"));
			if (type.startsWith("image/")) {
				RSSImage enclosure = new RSSImage();
				enclosure.url = attributes.getValue("url");
				item.images.add(enclosure);
			} else if (type.startsWith("video/")) {
				RSSVideo enclosure = new RSSVideo();
				enclosure.url = attributes.getValue("url");
				item.videos.add(enclosure);
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		// An open item wins over an open image, and channel fields are set only when neither is
		// open, so an item's title never replaces the feed's.
		if (item != null) {
			if (qName.equals("title")) {
				item.title = value;
			} else if (qName.equals("description")) {
				item.description = value;
			} else if (qName.equals("pubDate")) {
				item.pubDate = value;
			} else if (qName.equals("link")) {
				item.link = value;
			} else if (qName.equals("category")) {
				item.categories.add(value);
			} else if (qName.equals("item")) {
				feed.items.add(item);
				item = null;
			}
		} else if (image != null) {
			if (qName.equals("title")) {
				image.title = value;
			} else if (qName.equals("link")) {
				image.link = value;
			} else if (qName.equals("url")) {
				image.url = value;
			} else if (qName.equals("image")) {
				feed.image = image;
				image = null;
			}
		} else if (qName.equals("title")) {
			feed.title = value;
		} else if (qName.equals("link")) {
			feed.link = value;
		} else if (qName.equals("description")) {
			feed.description = value;
		}
	}
}
