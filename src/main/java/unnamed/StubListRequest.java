/*
 * Requests the stub list for a set of slot indices and parses the XML reply into IconStub objects.
 * The indices come from getIndices, and getUrl adds the session key and one idx parameter per
 * index. parseStream walks the XML with a pull parser, builds one stub per content element and
 * starts its icon fetch as soon as that element closes.
 */
package unnamed;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * ICON情報を取得するリクエスト。
 * 
 */
final class StubListRequest extends HttpLoader<IconStub[]> {
	/**
	 * The checks below run only when assertions are enabled for IconLoader's class.
	 */
	private static final boolean assertionsDisabled = !IconLoader.class
			.desiredAssertionStatus();

	protected final IconStub[] parseStream(final InputStream input) {
		return parseStubs(input);
	}

	protected StubListRequest(final int[] indices, final String mediaCode) {
		if (!assertionsDisabled && indices == null) {
			throw new AssertionError("indices is not set");
		}
		if (!assertionsDisabled && indices.length <= 0) {
			throw new AssertionError("indices is empty");
		}
		this.indices = indices;
		this.mediaCode = mediaCode;
	}

	private final int[] indices;
	private String mediaCode;

	public final String getUrl() {
		// Example: indices {3, 57} append "&idx=3&idx=57"; six characters per index only sets the
		// initial capacity.
		final StringBuilder urlBuilder = new StringBuilder(indices.length * 6);
		for (int i = 0; i < indices.length; i++) {
			urlBuilder.append("&idx=").append(indices[i]);
		}
		return baseUrl + mediaCode + "/mbget.cgi?size=73x75&ucd="
				+ IconLoader.sessionKey + urlBuilder.toString();
	}

	private IconStub[] parseStubs(final InputStream input) {
		int contentIndex = 0;
		final XmlPullParser xpp = Xml.newPullParser();

		// Holds at most one stub per requested index; contentIndex counts the completed ones.
		IconStub[] results = new IconStub[indices.length];
		try {
			xpp.setInput(input, "UTF-8");
			// Stack of open tag names indexed by depth, where -1 means outside the root element.
			String[] currentTag = new String[8];
			int depth = -1;
	
			IconStub content = null;
			String imgBase = null;

			int eventType = xpp.getEventType();
			for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xpp
					.next()) {
				if (AppConfig.logLevel > 2) {
					Log.v("mrd", "xml eventType:" + eventType);
				}
				switch (eventType) {
				case XmlPullParser.START_TAG:
					currentTag[++depth] = xpp.getName();
					if (currentTag[depth].equals("content")) {
						// A content start tag seen while a stub is open is ignored; idx must be
						// numeric, or parseInt throws and the whole parse yields no stubs.
						if (content == null) {
							content = new IconStub();
							content.index = Integer.parseInt(getAttribute(xpp,
									"idx"));
							content.key = getAttribute(xpp, "key");
							if (AppConfig.logLevel > 0) {
								Log.v("mrd",
										" new content key:" + content.key
												+ ",idx:" + content.index);
							}
						}
					} else if (currentTag[depth].equals("imgbase")) {
						imgBase = getAttribute(xpp, "href");
					}
					break;
				case XmlPullParser.END_TAG:
					// On the content end tag, the stub is stored and its fetch starts at once,
					// before later elements are parsed.
					if (currentTag[depth].equals("content") && content != null) {
						results[contentIndex] = content;
						content.start();
						contentIndex++;
						content = null;
					}
					currentTag[depth--] = null;
					break;
				case XmlPullParser.TEXT:
					if (depth >= 0) {
						if (currentTag[depth].equals("path")) {
							final String uri = xpp.getText();
							// Absolute http or https paths are kept as they are; other paths are
							// appended to the last imgbase href, so imgbase must come before path.
							if (uri.indexOf("http://") == 0
									|| uri.indexOf("https://") == 0) {
								content.iconUrl = uri;
							} else {
								content.iconUrl = imgBase + uri;
							}
							if (AppConfig.logLevel > 0) {
								Log.v("mrd",
										"iconURL:" + content.iconUrl);
							}
						} else if (currentTag[depth].equals("text")) {
							content.text = xpp.getText();
						}
					}
					break;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Any error, including more content elements than indices or nesting deeper than 8,
			// discards everything: contentIndex 0 gives an empty array.
			contentIndex = 0;
		}
		IconStub[] iconStubs;
		// Example: with 3 indices but 2 parsed stubs, a 2-element copy is returned.
		if (results.length > contentIndex) {
			iconStubs = new IconStub[contentIndex];
			System.arraycopy(results, 0, iconStubs, 0, contentIndex);
		} else {
			iconStubs = results;
		}
		return iconStubs;
	}

	private static String getAttribute(final XmlPullParser xpp,
			final String key) {
		// Searches the attributes by name in order; a missing attribute gives null.
		final int count = xpp.getAttributeCount();
		for (int i = 0; i < count; i++) {
			if (key.equals(xpp.getAttributeName(i))) {
				return xpp.getAttributeValue(i);
			}
		}
		return null;
	}
}
