/*
 * Reads a list of users into WeiboInfo entries with id, nick, head image, location, description,
 * registered and invite flags, verified flag and gender. Each item start makes a new user, each
 * item end adds it to the list, and the closing data tag ends parsing.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

public class WeiboUserListParser extends BaseXmlParser {
  public WeiboUserListParser() {}

  /**
   * Stays null until a data start tag is read, so getItems returns null for a reply without one.
   */
  private List items;
  private WeiboInfo weiboUser;

  public List getItems() {
    return items;
  }

  @Override
  protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
    int type;
    while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (type) {
        case XmlPullParser.START_TAG:
          if (parser.getName().equals("data")) {
            items = new ArrayList();
          } else if (parser.getName().equals("item")) {
            weiboUser = new WeiboInfo();
          } else if (parser.getName().equals("weiboid")) {
            weiboUser.setWeiboId(Long.parseLong(parser.nextText()));
          } else if (parser.getName().equals("nick")) {
            weiboUser.setNick(parser.nextText());
          } else if (parser.getName().equals("headimg")) {
            weiboUser.setHeadImg(parser.nextText());
          } else if (parser.getName().equals("location")) {
            weiboUser.setLocation(parser.nextText());
          } else if (parser.getName().equals("description")) {
            weiboUser.setDescription(parser.nextText());
          } else if (parser.getName().equals("reg")) {
            // Boolean.valueOf gives true only for the text "true" in any case; any other text, or
            // null, gives false.
            weiboUser.setRegistered(Boolean.valueOf(parser.nextText()));
          } else if (parser.getName().endsWith("invite")) {
            // The test is endsWith, so any tag whose name ends in "invite" sets this flag.
            weiboUser.setInvite(Boolean.valueOf(parser.nextText()));
          } else if (parser.getName().equals("verified")) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which ends
            // parsing.
            weiboUser.setVerified(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("gender")) {
            weiboUser.setGender(Integer.valueOf(parser.nextText()));
          }
          break;
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("item")) {
            // The same object that the child tags filled is added, so a user is complete only once
            // its item end is read.
            items.add(weiboUser);
          } else if (parser.getName().equals("data")) {
            return;
          }
          break;
      }
      type = parser.next();
    }
  }
}
