/*
 * Reads one user's profile reply into a WeiboInfo. Its WeiboDetail is created and attached when
 * the data element opens, so later relation, verification, tag and text values land in that
 * detail. Location and description are set on the WeiboInfo itself, and parsing stops at the
 * closing data tag.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;

import com.dorvevo.marketfir.weibo.WeiboDetail;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeiboInfoParser extends BaseXmlParser {
    /**
     * This stays null until a data tag is seen, so getWeiboInfo returns null for a reply that has
     * none.
     */
    private WeiboInfo weiboInfo;
    private WeiboDetail relation;

    public WeiboInfo getWeiboInfo() {
        return weiboInfo;
    }

    @Override
    protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals("data")) {
                    weiboInfo = new WeiboInfo();
                    relation = new WeiboDetail();
                    weiboInfo.setWeiboDetail(relation);
                } else if (parser.getName().equals("location")) {
                    String location = parser.nextText();
                    // A null location is stored as an empty string, so the location is non-null
                    // whenever the tag is present.
                    if (location == null) {
                        location = "";
                    }
                    weiboInfo.setLocation(location);
                } else if (parser.getName().equals("description")) {
                    weiboInfo.setDescription(parser.nextText());
                } else if (parser.getName().equals("relation")) {
                    // Integer.valueOf throws NumberFormatException on a non-numeric relation
                    // value, and that exception leaves parseData.
                    relation.setRelation(Integer.valueOf(parser.nextText()));
                } else if (parser.getName().equals("vrifiedinfo")) {
                    relation.setVerifiedInfo(parser.nextText());
                } else if (parser.getName().equals("tags")) {
                    relation.setTags(parser.nextText());
                } else if (parser.getName().equals("text")) {
                    relation.setText(parser.nextText());
                }
            } else if (event == XmlPullParser.END_TAG && parser.getName().equals("data")) {
                break;
            }
            event = parser.next();
        }
    }
}
