/*
 * Lets callers add and remove TaggedHandler listeners.
 */
package com.dorvevo.marketmob;

public interface TaskObserver {

	void addListener(TaggedHandler handler);

	 void removeListener(TaggedHandler handler);
}
