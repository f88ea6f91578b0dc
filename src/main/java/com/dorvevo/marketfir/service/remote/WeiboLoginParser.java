/*
 * Reads a login reply into one WeiboLoginResult, which holds a session id and the logged-in user's
 * WeiboInfo. The data start tag makes the result and user, and each child tag fills one field. The
 * user is attached only at the closing data tag, so a reply that ends early gives a result with no
 * user.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketfir.weibo.WeiboLoginResult;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

public class WeiboLoginParser extends BaseXmlParser {
  public WeiboLoginParser() {}

  private WeiboInfo weiboUser;
  /**
   * Stays null until a data start tag is read, so getResult returns null for a reply without one.
   */
  private WeiboLoginResult result;

  public WeiboLoginResult getResult() {
    return result;
  }

  @Override
  protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
    int type;
    while ((type = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      switch (type) {
        case XmlPullParser.START_TAG:
          if (parser.getName().equals("data")) {
            weiboUser = new WeiboInfo();
            result = new WeiboLoginResult();
          } else if (parser.getName().equals("weibosid")) {
            // The session id is stored on the result itself, not on the user.
            result.setWeiboSid(parser.nextText());
          } else if (parser.getName().equals("weiboid")) {
            weiboUser.setWeiboId(Long.parseLong(parser.nextText()));
          } else if (parser.getName().equals("nick")) {
            weiboUser.setNick(parser.nextText());
          } else if (parser.getName().equals("loaction")) { // 标签名即拼作 loaction
            String str = parser.nextText();
            // A null location text is stored as an empty string; the other text fields are stored
            // as read.
            weiboUser.setLocation(str == null ? "" : str);
          } else if (parser.getName().equals("description")) {
            weiboUser.setDescription(parser.nextText());
          } else if (parser.getName().equals("headimg")) {
            weiboUser.setHeadImg(parser.nextText());
          } else if (parser.getName().equals("followers")) {/* 粉丝数 */
            // Integer.valueOf throws NumberFormatException on non-numeric counts, which ends
            // parsing.
            weiboUser.setFollowers(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("friends")) {/* 关注数 */
            weiboUser.setFriends(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("share")) {/* 分享数 */
            weiboUser.setShareCount(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("verified")) {
            weiboUser.setVerified(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("gender")) {
            weiboUser.setGender(Integer.valueOf(parser.nextText()));
          } else if (parser.getName().equals("praise")) {/* 赞数, int */
            weiboUser.setPraiseCount(Integer.valueOf(parser.nextText()));
          }

          break;
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("data")) {
            // Linking the user at the end means any fields read after this point would not be
            // kept.
            result.setWeiboInfo(weiboUser);
            return;
          }
          break;
      }
      type = parser.next();
    }
  }
}
