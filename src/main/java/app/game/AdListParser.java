/*
 * Parses a small XML asset with the platform pull parser into four parallel lists, so index i of
 * each list describes the same ad. All the work happens in the constructor; the getters only hand
 * out the filled lists.
 */
package app.game;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the ad list assets/folder/fileName once: one entry per &lt;ad image="" package=""
 * blackberry="" title=""/&gt;, in order; a missing attribute reads as "". A missing or bad file
 * gives empty lists.
 */
public class AdListParser {

	private final ArrayList<String> imageFiles = new ArrayList<String>();
	private final ArrayList<String> packageNames = new ArrayList<String>();
	private final ArrayList<String> blackBerryIds = new ArrayList<String>();
	private final ArrayList<String> titles = new ArrayList<String>();

	public AdListParser(Context context, String folder, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(folder + File.separator + fileName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			// Walks every event to the end of the document; only start tags count, so nesting and
			// text are ignored.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Every attribute is added for each ad tag, even when it is empty, which keeps the
				// four lists the same length.
				if (event == XmlPullParser.START_TAG && "ad".equals(parser.getName())) {
					imageFiles.add(attribute(parser, "image"));
					packageNames.add(attribute(parser, "package"));
					blackBerryIds.add(attribute(parser, "blackberry"));
					titles.add(attribute(parser, "title"));
				}
			}
		} catch (Exception e) {
			Logger.error("ad list " + folder + File.separator + fileName + ": " + e);
			// Drops entries read before the error, so a half-parsed file never yields a partial
			// list.
			imageFiles.clear();
			packageNames.clear();
			blackBerryIds.clear();
			titles.clear();
		} finally {
			AdConfig.closeQuietly(in);
		}
	}

	/**
	 * Looks the attribute up with no namespace, so only plain attribute names match.
	 */
	private static String attribute(XmlPullParser parser, String name) {
		String value = parser.getAttributeValue(null, name);
		return value == null ? "" : value;
	}

	/**
	 * Returns the list itself rather than a copy, so changes made by a caller are seen by every
	 * later getter call.
	 */
	public ArrayList<String> getImageFiles() {
		return imageFiles;
	}

	public ArrayList<String> getPackageNames() {
		return packageNames;
	}

	public ArrayList<String> getBlackBerryIds() {
		return blackBerryIds;
	}

	public ArrayList<String> getTitles() {
		return titles;
	}
}
