/*
 * Serves the Weibo features by forwarding most calls unchanged to FirServiceImpl. Two methods add
 * local work. checkLocalSoftwareState merges the server's answer with the device's own software
 * records. getFirImageResource puts a local head-icon cache in front of the network. The
 * constructor takes the caches and configs from the application once, so the application must be
 * set up before the delegate is built.
 */
package com.dorvevo.marketfir.service.remote;

import com.dorvevo.marketfir.cache.FirHeadIconCache;
import com.dorvevo.marketfir.service.IFirService;
import com.dorvevo.marketfir.service.ILocalFirService;
import com.dorvevo.marketfir.weibo.FollowCount;
import com.dorvevo.marketfir.weibo.FollowUserResult;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketfir.weibo.WeiboLoginResult;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.cache.AppCache;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketmob.service.ServiceException;

import java.util.Iterator;
import java.util.List;

public class FirServiceDelegate implements IFirService, ILocalFirService {

  /**
   * localCache must be non-null, because getFirImageResource calls it before any other check.
   */
  public FirServiceDelegate(FirServiceImpl service, AMApplication application,
    FirHeadIconCache localCache) {
    this.service = service;
    this.application = application;
    cache = application.getMemCache();
    contextConfig = application.getMarketConfigInstance();
    marketConfig = application.getAppConfig();
    this.localCache = localCache;
  }

  protected FirServiceImpl service;
  protected AMApplication application;
  protected AppCache cache;
  protected ContextConfig contextConfig;
  protected MarketConfig marketConfig;
  protected FirHeadIconCache localCache;

  @Override
  public PagedPayload appRelatedReferrers(int appId, int pageIndex, int pageSize)
    throws ServiceException {
    return service.appRelatedReferrers(appId, pageIndex, pageSize);
  }

  // 检查本地软件标记状态
  @Override
  public List checkLocalSoftwareState(long weiboId, List checkSoftwares) throws ServiceException {
    // The list the server returns is changed in place and handed back, so its entries carry local
    // fields after this call.
    List list = service.checkLocalSoftwareState(weiboId, checkSoftwares);
    for (Iterator item = list.iterator(); item.hasNext();) {
      ShowSoftware software = (ShowSoftware) item.next();
      // Each server entry is matched by a linear scan of the local records, and only the first
      // match is used; server entries with no local match keep only the server's values.
      for (Iterator sItem = checkSoftwares.iterator(); sItem.hasNext();) {
        SoftwareRecord record = (SoftwareRecord) sItem.next(); // 依据packageName和versionCode两个条件查找
        // The server's vcode is compared to the local version code, since the request built by
        // checkLocalSoftwareStateRequest sent the version code in the vcode element. A null
        // package name from the server throws NullPointerException.
        if (software.getVersionCode() == record.getVersionCode()
          && software.getPackageName().equals(record.getPackageName())) {
          // The local sort order and name replace whatever the server sent, so the list can be
          // shown in local order under local names.
          software.setSortOrder(record.getSortOrder());
          software.setName(record.getName());
          // The local apk path (kept in the description) becomes the title the list reads.
          software.setTitle(record.getDescription());
          // Local status is copied to the status; the show mark stays the server's, which tells
          // whether the app is shown.
          software.setStatus(record.getStatus());
          break;
        }
      }
    }
    return list;
  }

  // 关注与取消关注微博用户
  @Override
  public FollowUserResult followWeiboUser(long weiboId, long tid, int type)
    throws ServiceException {
    return service.followWeiboUser(weiboId, tid, type);
  }

  @Override
  public PagedPayload followers(long weiboId, int pageIndex, int pageSize) throws ServiceException {
    return service.followers(weiboId, pageIndex, pageSize);
  }

  @Override
  public List friendsShowApp(long weiboId) throws ServiceException {
    return service.friendsShowApp(weiboId);
  }

  // 头像：先查本地缓存，没有再联网获取，过大的数据压缩后缓存
  @Override
  public byte[] getFirImageResource(long imageId, String url, int userType) {
    // The cache is checked first, so a cached icon is returned without a network call even if url
    // is null.
    byte[] imageData = localCache.getLocalHeadIcon(userType, imageId);
    if (imageData == null) {
      // The network is tried only with a URL and a connection; otherwise null is returned and
      // nothing is cached.
      if (url != null && NetworkUtil.isNetworkAvailable(application)) {
        imageData = service.getFirImageResource(imageId, url, userType);
      }
      if (imageData != null) {
        // Data over 80 * 1024 = 81920 bytes is compressed before caching; a 100000-byte image is
        // stored, and also returned, in compressed form, while an 81920-byte one is kept as is.
        if (imageData.length > 80 * 1024) {
          imageData = PackageUtil.compress(imageData);
        }
        localCache.cacheLocalHeadIcon(userType, imageId, imageData);
      }
    }
    return imageData;
  }

  @Override
  public WeiboInfo getWeiboInfo(long weiboId, long fid) throws ServiceException {
    return service.getWeiboInfo(weiboId, fid);
  }

  @Override
  public PagedPayload globalShowApps(int sort, int pageIndex, int pageSize) throws ServiceException {
    return service.globalShowApps(sort, pageIndex, pageSize);
  }

  @Override
  public FollowCount praiseWithUser(long weiboId, long tid) throws ServiceException {
    return service.praiseWithUser(weiboId, tid);
  }

  // 发送私信
  @Override
  public void sendPrivateMsg(long weiboId, long tid, String msg) throws ServiceException {
    service.sendPrivateMsg(weiboId, tid, msg);
  }

  @Override
  public int submitShowApps(long weiboId, List submitSoftwares, boolean flog)
    throws ServiceException {
    return service.submitShowApps(weiboId, submitSoftwares, flog);
  }

  @Override
  public PagedPayload userShowApp(long weiboId, int pageIndex, int pageSize)
    throws ServiceException {
    return service.userShowApp(weiboId, pageIndex, pageSize);
  }

  // 微博登录
  @Override
  public WeiboLoginResult weiboLogin(WeiboInfo user, String imei, String imsi)
    throws ServiceException {
    return service.weiboLogin(user, imei, imsi);
  }

}
