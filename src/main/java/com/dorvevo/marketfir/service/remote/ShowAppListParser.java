/*
 * Reads a server reply into a list of FriendShowAppResult entries. Each item pairs a WeiboInfo
 * user with a list of AppDetail apps, each app holding an id and an icon URL. The parser tracks
 * the current item, user, app list and app in fields, so a child tag handler depends on the start
 * tag that came before it. Parsing stops at the closing data tag.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketfir.weibo.FriendShowAppResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

public class ShowAppListParser extends BaseXmlParser {
  public ShowAppListParser() {}

  /**
   * Stays null until a data start tag is read, so getItems returns null for a reply without one.
   */
  private List<FriendShowAppResult> items;
  private FriendShowAppResult item;
  private List<AppDetail> apps;
  private WeiboInfo weiboUser;
  private AppDetail app;

  public List<FriendShowAppResult> getItems() {
    return items;
  }

  @Override
  protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
    int type;
    while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (type) {
        case XmlPullParser.START_TAG:
          if (parser.getName().equals("data")) {
            items = new ArrayList<FriendShowAppResult>();
          } else if (parser.getName().equals("item")) {
            // A new user and app list are made for each item so entries never share them.
            item = new FriendShowAppResult();
            weiboUser = new WeiboInfo();
            apps = new ArrayList<AppDetail>();
          } else if (parser.getName().equals("weiboid")) {
            weiboUser.setWeiboId(Long.parseLong(parser.nextText()));
          } else if (parser.getName().equals("nick")) {
            weiboUser.setNick(parser.nextText());
          } else if (parser.getName().equals("headimg")) {
            weiboUser.setHeadImg(parser.nextText());
          } else if (parser.getName().equals("location")) {
            weiboUser.setLocation(parser.nextText());
          } else if (parser.getName().equals("share")) {
            // Integer.valueOf throws NumberFormatException on non-numeric text, which ends
            // parsing.
            weiboUser.setShareCount(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("description")) {
            weiboUser.setDescription(parser.nextText());
          } else if (parser.getName().equals("praise")) {
            weiboUser.setPraiseCount(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("verified")) {
            weiboUser.setVerified(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("gender")) {
            weiboUser.setGender(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("apps")) {
            // An apps tag starts a fresh list; any app read earlier in the same item is dropped.
            apps = new ArrayList<AppDetail>();
          } else if (parser.getName().equals("app")) {
            app = new AppDetail();
          } else if (parser.getName().equals("id")) {
            // Sets the id on the app opened by the latest app start tag; an id before any app
            // start throws NullPointerException.
            app.setId(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("icon")) {
            app.setIconUrl(parser.nextText());
          }
          break;

        case XmlPullParser.END_TAG:
          // The user and apps are attached only at the item's end, after all of its child tags
          // have been read.
          if (parser.getName().equals("item")) {
            item.setWeiboInfo(weiboUser);
            item.setApps(apps);
            items.add(item);
          } else if (parser.getName().equals("app")) {
            // Apps are added at their end tag, so an app without one is never listed.
            apps.add(app);
          } else if (parser.getName().equals("data")) {
            return;
          }
          break;
      }
      type = parser.next();
    }
  }

}
