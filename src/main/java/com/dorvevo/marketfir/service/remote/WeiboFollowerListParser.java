/*
 * Reads a list of Weibo users into AppRelatedReferrersResult entries, each wrapping one WeiboInfo
 * with its id, nick, head image, share and praise counts, verified flag and gender. Each item
 * start makes a new result and user. Each item end attaches the user and adds the result, and the
 * closing data tag ends parsing.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketfir.weibo.AppRelatedReferrersResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

public class WeiboFollowerListParser extends BaseXmlParser {
  public WeiboFollowerListParser() {}

  /**
   * Stays null until a data start tag is read, so getItems returns null for a reply without one.
   */
  private List items;
  private AppRelatedReferrersResult item;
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
            item = new AppRelatedReferrersResult();
            // Child tags write into this user, so one that comes before any item start throws
            // NullPointerException.
            weiboUser = new WeiboInfo();
          } else if (parser.getName().equals("weiboid")) {
            // Long.parseLong throws NumberFormatException on non-numeric text, which ends parsing.
            weiboUser.setWeiboId(Long.parseLong(parser.nextText()));
          } else if (parser.getName().equals("nick")) {
            weiboUser.setNick(parser.nextText());
          } else if (parser.getName().equals("headimg")) {
            weiboUser.setHeadImg(parser.nextText());
          } else if (parser.getName().equals("share")) {/* 分享数, int */
            weiboUser.setShareCount(Integer.parseInt(parser.nextText()));
          } else if (parser.getName().equals("praise")) {/* 赞数, int */
            weiboUser.setPraiseCount(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("verified")) {
            weiboUser.setVerified(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("gender")) {
            weiboUser.setGender(Integer.valueOf(parser.nextText()));
          }
          break;
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("item")) {
            // The user is linked only here, after all of its fields have been read.
            item.setWeiboInfo(weiboUser);
            items.add(item);
          } else if (parser.getName().equals("data")) {
            return;
          }
          break;
      }
      type = parser.next();
    }
  }
}
