package com.dorvevo.marketmob.request;

/**
 * Base of the managers that create and keep the task marks of one module.
 */
public abstract class BaseDataManager {

	/**
	 * Drops the kept marks, so every request starts afresh.
	 */
	public abstract void reset();
}
