/*
 * An empty interface declaring no methods or constants.
 */
package com.dorvevo.marketmob.service;

public interface ServiceMarker
{
}
