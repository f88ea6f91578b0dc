/*
 * Mutable record pairing a fixed source with a last error and a retry count.
 */
package com.dorvevo.marketmob.install;

public final class TaskRecord {
	public final String source;
	public String lastError;
	public int retryCount;

	public TaskRecord(String source) {
		this.source = source;
	}
}
