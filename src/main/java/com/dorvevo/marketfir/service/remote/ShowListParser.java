/*
 * Builds a list of showcase entries from an XML reply, each entry pairing one user's profile with
 * the apps that user shows. A single pass over pull-parser events keeps the current entry,
 * profile, app list and app in fields. An item start creates fresh ones, child tags fill whichever
 * object they belong to, and an app end adds the app to the list. An item end attaches the profile
 * and the list to the entry and adds the entry; parsing stops at the closing data tag.
 */
package com.dorvevo.marketfir.service.remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.dorvevo.marketfir.weibo.FriendShowAppResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketmob.service.parser.BaseXmlParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowListParser extends BaseXmlParser {
    /**
     * This is null until the data element opens. A reply without one leaves getItems returning
     * null, while a data element with no items gives an empty list.
     */
    private List<FriendShowAppResult> items;
    private FriendShowAppResult currentItem;

    /**
     * These working objects are replaced at each item or app start and hold meaningful values only
     * between that start and its matching end tag.
     */
    private WeiboInfo weiboInfo;
    private List<AppDetail> apps;
    private AppDetail app;

    public List<FriendShowAppResult> getItems() {
        return items;
    }

    @Override
    protected void parseData(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals("data")) {
                    items = new ArrayList<FriendShowAppResult>();
                } else if (parser.getName().equals("item")) {
                    currentItem = new FriendShowAppResult();
                    apps = new ArrayList<AppDetail>();
                    weiboInfo = new WeiboInfo();
                } else if (parser.getName().equals("weiboid")) {
                    // Numeric profile values are parsed directly, so a non-numeric weiboid, share,
                    // showtime, praise, verified or gender value throws NumberFormatException out
                    // of parseData.
                    weiboInfo.setWeiboId(Long.parseLong(parser.nextText()));
                } else if (parser.getName().equals("nick")) {
                    weiboInfo.setNick(parser.nextText());
                } else if (parser.getName().equals("headimg")) {
                    weiboInfo.setHeadImg(parser.nextText());
                } else if (parser.getName().equals("share")) {
                    weiboInfo.setShareCount(Integer.parseInt(parser.nextText()));
                } else if (parser.getName().equals("description")) {
                    weiboInfo.setDescription(parser.nextText());
                } else if (parser.getName().equals("showtime")) {
                    weiboInfo.setLastShowTime(Long.valueOf(parser.nextText()));
                } else if (parser.getName().equals("praise")) {
                    weiboInfo.setPraiseCount(Integer.valueOf(parser.nextText()));
                } else if (parser.getName().equals("verified")) {
                    weiboInfo.setVerified(Integer.valueOf(parser.nextText()));
                } else if (parser.getName().equals("gender")) {
                    weiboInfo.setGender(Integer.valueOf(parser.nextText()));
                } else if (parser.getName().equals("app")) {
                    // Tags from id through addes fill the app opened by the most recent app tag;
                    // they are matched by name alone.
                    app = new AppDetail();
                } else if (parser.getName().equals("id")) {
                    app.setId(Integer.parseInt(parser.nextText()));
                } else if (parser.getName().equals("version")) {
                    app.setVersion(parser.nextText());
                } else if (parser.getName().equals("vcode")) {
                    app.setVersionCode(Integer.parseInt(parser.nextText()));
                } else if (parser.getName().equals("lang")) {
                    app.setLangMark(Integer.parseInt(parser.nextText()));
                } else if (parser.getName().equals("author")) {
                    app.setAuthor(parser.nextText());
                } else if (parser.getName().equals("name")) {
                    app.setName(parser.nextText());
                } else if (parser.getName().equals("pkn")) {
                    app.setPackageName(parser.nextText());
                } else if (parser.getName().equals("size")) {
                    app.setFileSize(Integer.parseInt(parser.nextText()));
                } else if (parser.getName().equals("rating")) {
                    // The float rating is converted to a level by PackageUtil.toRatingLevel and
                    // stored through setSequence.
                    app.setSequence(PackageUtil.toRatingLevel(Float.parseFloat(parser.nextText())));
                } else if (parser.getName().equals("price")) {
                    app.setPrice(Double.parseDouble(parser.nextText()));
                } else if (parser.getName().equals("feetype")) {
                    // A feetype of '0' marks the app free; any other value, including an empty
                    // one, marks it not free.
                    app.setFree("0".equals(parser.nextText()));
                } else if (parser.getName().equals("icon")) {
                    app.setIconUrl(parser.nextText());
                } else if (parser.getName().equals("downurl")) {
                    app.setDownloadUrl(parser.nextText());
                }else if (parser.getName().equals("isBought")) {
                    // Boolean.valueOf gives true only for 'true', ignoring case; every other value
                    // gives false.
                    app.setBought(Boolean.valueOf(parser.nextText()));
                }else if (parser.getName().equals("adicon")) {
                    // As the tags stand, adicon is stored as the website and addes as the email.
                    app.setWebsite(parser.nextText());
                }else if (parser.getName().equals("addes")) {
                    app.setEmail(parser.nextText());
                }
            } else if (event == XmlPullParser.END_TAG) {
                if (parser.getName().equals("item")) {
                    // An entry is completed only at its end tag, so an item cut off before it
                    // closes is never added.
                    currentItem.setWeiboInfo(weiboInfo);
                    currentItem.setApps(apps);
                    items.add(currentItem);
                } else if (parser.getName().equals("app")) {
                    // Each app is added, at its end tag, to the app list of the item currently
                    // open.
                    apps.add(app);
                } else if (parser.getName().equals("data")) {
                    break;
                }
            }
            event = parser.next();
        }
    }
}
