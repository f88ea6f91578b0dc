/*
 * Declares no methods; SoftwareInfo implements it purely as a type.
 */
package com.dorvevo.marketmob.data;

public interface ItemMarker {
}
