package com.dorvevo.marketpad;

import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.BatchInstallLocalApkTaskMark;
import com.dorvevo.marketmob.task.mark.BatchRecoverSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.InitBackupApkFileTaskMark;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.task.mark.InitLocalApkSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;

public final class RequestFactory extends DataManager
{
  private BatchInstallLocalApkTaskMark updateRequest;
  private BatchBackupSoftwareTaskMark commentRequest;
  private BatchRecoverSoftwareTaskMark favoriteRequest;
  private InitBackupApkFileTaskMark searchRequest;
  private InitLocalApkSummaryTaskMark accountRequest;
  private InitDownloadTaskMark categoryRequest;
  private InitSoftwareSummaryTaskMark recommendRequest;

  @Override
  public InitBackupApkFileTaskMark getInitBackupApkFileMark()
  {
    if (this.searchRequest == null)
      this.searchRequest = new InitBackupApkFileTaskMark();
    return this.searchRequest;
  }

  @Override
  public BatchBackupSoftwareTaskMark getBatchBackupSoftwareMark()
  {
    if (this.commentRequest == null)
      this.commentRequest = new BatchBackupSoftwareTaskMark();
    return this.commentRequest;
  }

  @Override
  public BatchInstallLocalApkTaskMark getBatchInstallLocalApkMark()
  {
    if (this.updateRequest == null)
      this.updateRequest = new BatchInstallLocalApkTaskMark();
    return this.updateRequest;
  }

  @Override
  public BatchRecoverSoftwareTaskMark getBatchRecoverSoftwareMark()
  {
    if (this.favoriteRequest == null)
      this.favoriteRequest = new BatchRecoverSoftwareTaskMark();
    return this.favoriteRequest;
  }

  @Override
  public InitSoftwareSummaryTaskMark getInitSoftwareSummaryMark()
  {
    if (this.recommendRequest == null)
      this.recommendRequest = new InitSoftwareSummaryTaskMark();
    return this.recommendRequest;
  }

  @Override
  public InitLocalApkSummaryTaskMark getInitLocalApkSummaryMark()
  {
    if (this.accountRequest == null)
      this.accountRequest = new InitLocalApkSummaryTaskMark();
    return this.accountRequest;
  }

  @Override
  public InitDownloadTaskMark getInitDownloadMark()
  {
    if (this.categoryRequest == null)
      this.categoryRequest = new InitDownloadTaskMark();
    return this.categoryRequest;
  }
}
