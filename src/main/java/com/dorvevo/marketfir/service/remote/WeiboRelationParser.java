/*
 * Reads a follow or unfollow reply into one FollowUserResult, which holds two integers from the
 * mark and relation tags. Parsing stops at the closing data tag.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketfir.weibo.FollowUserResult;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

public class WeiboRelationParser extends BaseXmlParser {
  public WeiboRelationParser() {}

  /**
   * Stays null until a data start tag is read, so getRelation returns null for a reply without
   * one.
   */
  private FollowUserResult relation;

  public FollowUserResult getRelation() {
    return relation;
  }

  @Override
  protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
    int type;
    while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (type) {
        case XmlPullParser.START_TAG:
          if (parser.getName().equals("data")) {
            relation = new FollowUserResult();
          } else if (parser.getName().equals("mark")) {
            // Non-numeric text makes parseInt throw NumberFormatException; a mark before any data
            // start throws NullPointerException.
            relation.setMark(Integer.parseInt(parser.nextText()));
          } else if (parser.getName().equals("relation")) {
            relation.setRelation(Integer.parseInt(parser.nextText()));
          }
          break;
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("data")) {
            return;
          }
          break;
      }
      type = parser.next();
    }
  }

}
