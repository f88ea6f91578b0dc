/*
 * Declares local package operations: listing APK and installed software summaries, loading
 * download tasks, installing APKs in batch and backing up software.
 */
package com.dorvevo.marketmob.service;

import java.util.List;
import java.util.Map;

public interface ILocalService {

	public List initApkSummaryInfoList(String path, String key, boolean deepSearch);

	public List initSoftwareSummaryInfoList(String packageName, boolean needSysApk, boolean needSameVersionApk);

	public List initLocalNoUpdateSoftwareList();

	public Map initDownloadTaskMap();

	public void batchInstallApk(List pathList);

	public List batchBackupSoftware(List pkArr) throws ServiceException;
}
