/*
 * Builds the Settings for each Weibo-related server call. Most calls put a query string, led by a
 * numeric qt code, into the Settings name. The local-state check and the show-app submit also fill
 * the body with an XML document that lists one item per app. The image request only sets a URL,
 * timeouts and retry. Free text passes through PackageUtil.encode; numbers, package names, IMEI
 * and IMSI are appended as they are.
 */
package com.dorvevo.marketfir.service.remote;

import com.dorvevo.marketfir.service.FirRequestFactory;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketmob.service.parser.Settings;

import java.util.List;

public class DefaultWeiboRequestBuilder implements FirRequestFactory {

  /**
   * Query-type codes, 3001 to 3012, each sent as the qt value so the server can tell which call is
   * meant.
   */
  private final int qtLogin = 3001;
  private final int qtSubmitShowApps = 3002;
  private final int qtGlobalShowApps = 3003;
  private final int qtFriendsShowApps = 3004;
  private final int qtUserShowApps = 3005;
  private final int qtFollowers = 3006;
  private final int qtSendPrivateMsg = 3007;
  private final int qtCheckSoftwareState = 3008;
  private final int qtPraise = 3009;
  private final int qtFollowWeibo = 3010;
  private final int qtWeiboInfo = 3011;
  private final int qtAppReferrers = 3012;

  public DefaultWeiboRequestBuilder() {}

  @Override
  public Settings globalShowAppsRequest(int sort, int pageIndex, int pageSize) {
    StringBuilder builder;
    Settings settings = new Settings();
    builder = new StringBuilder();
    builder.append("qt=").append(qtGlobalShowApps).append("&sort=").append(sort).append("&pi=")
      .append(pageIndex).append("&ps=").append(pageSize);
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings friendsShowAppRequest(long weiboId) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    // The appicons and size values are fixed and are not taken from the caller.
    builder.append("qt=").append(qtFriendsShowApps).append("&weiboid=").append(weiboId)
      .append("&appicons=4").append("&size=50");
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings followersRequest(long weiboId, int pageIndex, int pageSize) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    builder.append("qt=").append(qtFollowers).append("&weiboid=").append(weiboId).append("&pi=")
      .append(pageIndex).append("&ps=").append(pageSize);
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings praiseWithUserRequest(long weiboId, long fid) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    builder.append("qt=").append(qtPraise).append("&weiboid=").append(weiboId).append("&fid=")
      .append(fid);
    settings.setName(builder.toString());
    return settings;
  }

  // 关注或取消关注微博用户
  @Override
  public Settings followWeiboUserRequest(long weiboId, long fid, int type) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    builder.append("qt=").append(qtFollowWeibo).append("&weiboid=").append(weiboId).append("&fid=")
      .append(fid).append("&type=").append(type);
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings sendPrivateMsgRequest(long weiboId, long sendId, String msg) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    builder.append("qt=").append(qtSendPrivateMsg).append("&weiboid=").append(weiboId)
      .append("&sendid=").append(sendId).append("&msg=").append(PackageUtil.encode(msg));
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings firImageResourceRequest(long imageId, String url) {
    // Unlike the other requests, this one sets no qt name and goes straight to the given URL, with
    // connect and socket timeouts of 5000 and retry turned off.
    Settings settings = new Settings();
    settings.setUrl(url);
    settings.setConnectTimeout(5000);
    settings.setSocketTimeout(5000);
    settings.setRetryEnabled(false);
    return settings;
  }

  @Override
  public Settings checkLocalSoftwareStateRequest(long weiboId, List<SoftwareRecord> softwares) {
    Settings settings = new Settings();
    // The qt code and weibo id go in the name while the app list goes in the body.
    settings.setName("qt=" + qtCheckSoftwareState + "&weiboid=" + weiboId);
    StringBuilder builder = new StringBuilder();
    builder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
    builder.append("<reason><data>");
    // Each record becomes an item with its encoded name, raw package name and version code; an
    // empty list still yields "<reason><data></data></reason>".
    for (SoftwareRecord software : softwares) {
      builder.append("<item>");
      builder.append("<name>").append(PackageUtil.encode(software.getName())).append("</name>")
        .append("<pname>").append(software.getPackageName()).append("</pname>").append("<vcode>")
        .append(software.getVersionCode()).append("</vcode>");
      builder.append("</item>");
    }
    builder.append("</data></reason>");
    settings.setBody(builder.toString());

    return settings;
  }

  @Override
  public Settings submitShowAppsRequest(long weiboId, List<ShowSoftware> softwares, boolean mark) {
    Settings settings = new Settings();
    settings.setName("qt=" + qtSubmitShowApps + "&weiboid=" + weiboId);
    StringBuilder builder = new StringBuilder();
    builder.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n");
    builder.append("<reason><data>");
    for (ShowSoftware software : softwares) {
      builder.append("<item>");
      builder.append("<name>").append(PackageUtil.encode(software.getName())).append("</name>")
        .append("<pname>").append(software.getPackageName()).append("</pname>").append("<vcode>")
        .append(software.getVersionCode()).append("</vcode><mark>").append(mark ? 0 : 1)
        .append("</mark>");
      builder.append("</item>");
    }
    builder.append("</data></reason>");
    settings.setBody(builder.toString());

    return settings;
  }

  @Override
  public Settings weiboLoginRequest(String account, String password, String imei, String imsi) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    // Account and password are encoded, while imsi and imei are appended raw and in the reverse
    // order of the parameters.
    builder.append("qt=").append(qtLogin).append("&weibo=").append(PackageUtil.encode(account))
      .append("&password=").append(PackageUtil.encode(password)).append("&imsi=").append(imsi).append("&imei=")
      .append(imei);
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings appRelatedReferrersRequest(int appId, int pageIndex, int pageSize) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    builder.append("qt=").append(qtAppReferrers).append("&aid=").append(appId).append("&pi=")
      .append(pageIndex).append("&ps=").append(pageSize);
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings userShowAppRequest(long weiboId, int pageIndex, int pageSize) {
    Settings settings = new Settings();
    StringBuilder builder;
    builder = new StringBuilder();
    builder.append("qt=").append(qtUserShowApps).append("&weiboid=").append(weiboId).append("&pi=")
      .append(pageIndex).append("&ps=").append(pageSize);
    settings.setName(builder.toString());
    return settings;
  }

  @Override
  public Settings weiboInfoRequest(long weiboId, long fid) {
    Settings settings = new Settings();
    StringBuilder builder = new StringBuilder();
    builder.append("qt=").append(qtWeiboInfo).append("&fid=").append(fid);
    if (weiboId > 0) {
      builder.append("&weiboid=").append(weiboId);
    }
    settings.setName(builder.toString());
    return settings;
  }
}
