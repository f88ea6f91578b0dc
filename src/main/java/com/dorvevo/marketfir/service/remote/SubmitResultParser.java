/*
 * Pull-parses a reply, setting result from the text of each share start tag until the closing data
 * tag or the document's end. With several share tags the last one wins. With none, result stays 0.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;

import com.dorvevo.marketmob.service.parser.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the user's new share count (data/share) from the reply to showing or unshowing apps.
 */
public class SubmitResultParser extends BaseXmlParser {
    private int result;

    @Override
    protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("share")) {
                // parseInt throws NumberFormatException on non-numeric text. nextText leaves the
                // parser on the share end tag, so the next call moves past it.
                result = Integer.parseInt(parser.nextText());
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("data")) {
                break;
            }
            event = parser.next();
        }
    }

    public int getResult() {
        return result;
    }
}
