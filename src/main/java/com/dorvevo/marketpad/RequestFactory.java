package com.dorvevo.marketpad;

import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.mark.AccountTask;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.BatchInstallLocalApkTaskMark;
import com.dorvevo.marketmob.task.mark.BatchRecoverSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.CategoryTask;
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
  private CategoryTask categoryTreeRequest;
  private AccountTask accountTask;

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

  /**
   * The category tree, kept until reset.
   */
  public CategoryTask getCategoryTreeMark()
  {
    if (this.categoryTreeRequest == null)
      this.categoryTreeRequest = new CategoryTask(0);
    return this.categoryTreeRequest;
  }

  /**
   * The signed-in account's mark, kept until the account is dropped.
   */
  public AccountTask getAccountTask()
  {
    if (this.accountTask == null)
      this.accountTask = new AccountTask();
    return this.accountTask;
  }

  @Override
  public InitDownloadTaskMark getInitDownloadMark()
  {
    if (this.categoryRequest == null)
      this.categoryRequest = new InitDownloadTaskMark();
    return this.categoryRequest;
  }
}
