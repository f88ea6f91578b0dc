/*
 * Reads the first item of the data element into one CachedFile: id as a long timestamp, time as
 * the local path, title as the remote URL and des as the checksum.
 */
package com.dorvevo.marketmob.service.parser;

import java.io.IOException;

import com.dorvevo.marketmob.data.CachedFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CachedFileParser extends BaseXmlParser {

	private CachedFile cachedFile;

	public CachedFile getCachedFile() {
		return cachedFile;
	}

	protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
		int event = parser.getEventType();
		// The raw numbers are XmlPullParser event codes: 1 is END_DOCUMENT, 2 is START_TAG and 3
		// is END_TAG.
		while (event != 1) {
			if (event == 2) {
				if (parser.getName().equals("item"))
					cachedFile = new CachedFile();
				else if (parser.getName().equals("id"))
					cachedFile.setTimestamp(Long.parseLong(parser.nextText()));
				else if (parser.getName().equals("time"))
					cachedFile.setLocalPath(parser.nextText());
				else if (parser.getName().equals("title"))
					cachedFile.setRemoteUrl(parser.nextText());
				else if (parser.getName().equals("des"))
					cachedFile.setChecksum(parser.nextText());
			} else if (event == 3 && parser.getName().equals("item"))
				break;
			event = parser.next();
		}
	}
}
