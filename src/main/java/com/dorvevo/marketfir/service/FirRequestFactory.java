/*
 * Declares one builder per remote request of this feature, each turning call arguments into a
 * Settings object from the parser package.
 */
package com.dorvevo.marketfir.service;

import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.service.parser.Settings;

import java.util.List;

public interface FirRequestFactory {

    Settings weiboLoginRequest(String uid, String accessToken, String nickName, String description);

    /**
     * pageSize and pageNo pick one page of results; the same pair appears in followersRequest,
     * userShowAppRequest and appRelatedReferrersRequest.
     */
    Settings globalShowAppsRequest(int sort, int pageSize, int pageNo);

    Settings friendsShowAppRequest(long weiboId);

    /**
     * Takes a typed List of SoftwareRecord, while the matching IFirService method takes a raw
     * List.
     */
    Settings checkLocalSoftwareStateRequest(long weiboId, List<SoftwareRecord> softwareList);

    Settings submitShowAppsRequest(long weiboId, List<ShowSoftware> softwareList, boolean isFavor);

    Settings firImageResourceRequest(long weiboId, String url);

    Settings followersRequest(long weiboId, int pageSize, int pageNo);

    Settings praiseWithUserRequest(long userId, long preaiseWeiboId);

    Settings sendPrivateMsgRequest(long weiboId, long acceptWeiboId, String content);

    Settings followWeiboUserRequest(long formWeiboId, long toWeiboId, int type);

    Settings userShowAppRequest(long weiboId, int pageSize, int pageNo);

    Settings appRelatedReferrersRequest(int appId, int pageSize, int pageNo);

    Settings weiboInfoRequest(long weiboId, long fid);
}
