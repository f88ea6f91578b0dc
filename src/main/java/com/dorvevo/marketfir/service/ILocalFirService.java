package com.dorvevo.marketfir.service;

import com.dorvevo.marketmob.service.ServiceMarker;

/**
 * Local side of the weibo service; its only local work is the head-icon cache behind
 * getFirImageResource.
 */
public interface ILocalFirService extends ServiceMarker {
}
