/*
 * Declares the calls of this feature, with their parsed results. Paged listings return
 * PagedPayload, whole result sets return plain Lists, and login, praise and follow actions return
 * their own result types. Every method except getFirImageResource declares ServiceException.
 */
package com.dorvevo.marketfir.service;

import com.dorvevo.marketfir.weibo.FollowCount;
import com.dorvevo.marketfir.weibo.FollowUserResult;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketfir.weibo.WeiboLoginResult;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.service.ServiceMarker;

import java.util.List;

public interface IFirService extends ServiceMarker {

    WeiboLoginResult weiboLogin(WeiboInfo weiboInfo, String weiboToken, String imei)
            throws ServiceException;

    PagedPayload globalShowApps(int sort, int pageSize, int pageNo) throws ServiceException;

    /**
     * Returns a raw List, so the element type is not fixed by this signature.
     */
    List friendsShowApp(long weiboUserId) throws ServiceException;

    List checkLocalSoftwareState(long weiboUserId, List softwareList) throws ServiceException;

    int submitShowApps(long weiboUserId, List softwareList, boolean isFavor)
            throws ServiceException;

    /**
     * Declares no checked exception, unlike the other methods; its width argument has no
     * counterpart in firImageResourceRequest.
     */
    byte[] getFirImageResource(long weiboId, String url, int width);

    PagedPayload followers(long weiboId, int pageSize, int pageNo) throws ServiceException;

    FollowCount praiseWithUser(long userId, long preaiseWeiBoId) throws ServiceException;

    void sendPrivateMsg(long weiboId, long acceptWeiboId, String content) throws ServiceException;

    FollowUserResult followWeiboUser(long formWeiboId, long toWeiboId, int type)
            throws ServiceException;

    PagedPayload userShowApp(long weiboId, int pageSize, int pageNo) throws ServiceException;

    PagedPayload appRelatedReferrers(int appId, int pageSize, int pageNo) throws ServiceException;

    WeiboInfo getWeiboInfo(long userId, long weiboId) throws ServiceException;
}
