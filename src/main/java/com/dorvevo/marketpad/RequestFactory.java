/*
 * Supplies the task marks the core data manager asks for. Each getter creates its mark on first
 * request and returns that same instance afterwards, so every caller shares one mark's state per
 * kind. No method here resets a field, so a mark lives as long as this factory.
 */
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
  /**
   * Each field stays null until its getter first runs.
   */
  private BatchInstallLocalApkTaskMark installLocalApkMark;
  private BatchBackupSoftwareTaskMark backupSoftwareMark;
  private BatchRecoverSoftwareTaskMark recoverSoftwareMark;
  private InitBackupApkFileTaskMark backupApkFileMark;
  private InitLocalApkSummaryTaskMark localApkSummaryMark;
  private InitDownloadTaskMark downloadMark;
  private InitSoftwareSummaryTaskMark softwareSummaryMark;
  private CategoryTask categoryTreeMark;
  private AccountTask accountTask;

  @Override
  public InitBackupApkFileTaskMark getInitBackupApkFileMark()
  {
    // The first call creates the mark; later calls return the same object, so a status set by one
    // caller is seen by the next.
    if (this.backupApkFileMark == null)
      this.backupApkFileMark = new InitBackupApkFileTaskMark();
    return this.backupApkFileMark;
  }

  @Override
  public BatchBackupSoftwareTaskMark getBatchBackupSoftwareMark()
  {
    if (this.backupSoftwareMark == null)
      this.backupSoftwareMark = new BatchBackupSoftwareTaskMark();
    return this.backupSoftwareMark;
  }

  @Override
  public BatchInstallLocalApkTaskMark getBatchInstallLocalApkMark()
  {
    if (this.installLocalApkMark == null)
      this.installLocalApkMark = new BatchInstallLocalApkTaskMark();
    return this.installLocalApkMark;
  }

  @Override
  public BatchRecoverSoftwareTaskMark getBatchRecoverSoftwareMark()
  {
    if (this.recoverSoftwareMark == null)
      this.recoverSoftwareMark = new BatchRecoverSoftwareTaskMark();
    return this.recoverSoftwareMark;
  }

  @Override
  public InitSoftwareSummaryTaskMark getInitSoftwareSummaryMark()
  {
    if (this.softwareSummaryMark == null)
      this.softwareSummaryMark = new InitSoftwareSummaryTaskMark();
    return this.softwareSummaryMark;
  }

  @Override
  public InitLocalApkSummaryTaskMark getInitLocalApkSummaryMark()
  {
    if (this.localApkSummaryMark == null)
      this.localApkSummaryMark = new InitLocalApkSummaryTaskMark();
    return this.localApkSummaryMark;
  }

  /**
   * The category tree, kept until reset.
   */
  public CategoryTask getCategoryTreeMark()
  {
    if (this.categoryTreeMark == null)
      this.categoryTreeMark = new CategoryTask(0);
    return this.categoryTreeMark;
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
    if (this.downloadMark == null)
      this.downloadMark = new InitDownloadTaskMark();
    return this.downloadMark;
  }
}
