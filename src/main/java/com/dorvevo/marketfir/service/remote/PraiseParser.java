/*
 * Reads the reply to a praise request into a FollowCount. A data element creates the object, and
 * the mark and praise child elements fill it with integers; parsing stops at the closing data tag.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;

import com.dorvevo.marketfir.weibo.FollowCount;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PraiseParser extends BaseXmlParser {
    /**
     * This stays null until a data element has been seen, so getResult returns null for a reply
     * that has none.
     */
    private FollowCount result;

    @Override
    protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals("data")) {
                    result = new FollowCount();
                } else if (parser.getName().equals("mark")) {
                    result.setMark(Integer.parseInt(parser.nextText()));
                } else if (parser.getName().equals("praise")) {
                    result.setPraiseCount(Integer.parseInt(parser.nextText()));
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("data")) {
                break;
            }
            event = parser.next();
        }
    }

    public FollowCount getResult() {
        return result;
    }
}
