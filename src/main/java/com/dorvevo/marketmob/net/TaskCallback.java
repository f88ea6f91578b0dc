package com.dorvevo.marketmob.net;

import com.dorvevo.marketmob.data.ExtraSoftwareInfo;

/**
 * Called on the thread running Downloader.start.
 */
public interface TaskCallback {

	/**
	 * bytesSoFar counts the whole file, including what an earlier run already wrote.
	 */
	void onProgress(ExtraSoftwareInfo item, int bytesSoFar);
}
