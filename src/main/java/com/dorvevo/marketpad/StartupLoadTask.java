/*
 * Background startup work for PreviewView. If base data is ready, it resumes a pending download
 * init and starts logging. When the network is available, it also logs the saved account in and
 * prefetches two app lists and the featured list. onPostExecute then chooses the ending on the UI
 * thread: a boot error, an offline finish, or an update check that waits for the owner's
 * startupPending flag.
 */
package com.dorvevo.marketpad;

import com.dorvevo.marketmob.AppLog;
import com.dorvevo.marketmob.NetworkUtil;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.install.BackgroundTask;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.FeaturedTaskMark;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.task.mark.UserInfoTaskMark;

class StartupLoadTask extends BackgroundTask
{
  final PreviewView owner;

  public StartupLoadTask(PreviewView owner)
  {
    this.owner = owner;
  }

  private void checkUseInfo()
  {
    Account info = this.owner.marketApp.getAccount();
    // A missing name or password clears the stored session and throws. doInBackground catches
    // this, so startup continues.
    if ((info.getPassword() == null) || (info.getName() == null))
    {
      this.owner.marketApp.getSettings().clearSession();
      throw new IllegalArgumentException("use info no enough.");
    }
    if (!this.owner.marketApp.hasSessionId())
    {
      UserInfoTaskMark userInfoMark = this.owner.appManager.getUserInfoMark();
      ContextConfig device = this.owner.marketApp.getMarketConfigInstance();
      // No second login is started while the user info mark is still running.
      if (!this.owner.appService.isRunning(userInfoMark))
        this.owner.appService.login(null, userInfoMark, info, device.getDeviceId(), device.getSimId(), device.getDeviceName());
    }
  }

  @Override
  protected Object doInBackground(Object... params)
  {
    if (!this.owner.marketApp.isBaseDataOk())
    {
      // the boot error is shown by onPostExecute, on the UI thread
    }
    else
    {
      this.owner.marketApp.checkLongLive(false);
      InitDownloadTaskMark downloadMark = this.owner.appManager.getInitDownloadMark();
      // With status 1, the task is resumed with the owner as listener, so startupPending stays
      // true until PreviewView.onTaskResult clears it. Any other status clears the flag here.
      if (downloadMark.getStatus() == 1)
        this.owner.appService.resumeTask(this.owner, downloadMark);
      else
        this.owner.startupPending = false;
      this.owner.marketApp.initLogger();
      if (NetworkUtil.isNetworkAvailable(this.owner.marketApp))
      {
        try
        {
          this.owner.marketApp.sendEmptyMessage(504);
          // Message 504 is sent before the account check, so it goes out even when the check
          // throws.
          checkUseInfo();
        }
        catch (Exception e)
        {
          // startup goes on without the user info upload
        }
        // Each list is fetched only if it is not already loading and has a further page. Only this
        // first request passes the owner as listener, and PreviewView acts only on download mark
        // results.
        AppListTask firstListMark = this.owner.appManager.getAppListMark(-49, 2);
        if ((!firstListMark.isLoading()) && (firstListMark.hasMore()))
        {
          PageState pageState = firstListMark.getPageState();
          this.owner.appService.loadItems(this.owner, firstListMark, firstListMark.getCategoryId(), firstListMark.getSortType(), pageState.getNextPage(), pageState.getPageSize());
        }
        AppListTask secondListMark = this.owner.appManager.getAppListMark(-49, 1);
        if ((!secondListMark.isLoading()) && (secondListMark.hasMore()))
        {
          PageState pageState = secondListMark.getPageState();
          this.owner.appService.loadItems(null, secondListMark, secondListMark.getCategoryId(), secondListMark.getSortType(), pageState.getNextPage(), pageState.getPageSize());
        }
        FeaturedTaskMark featuredMark = this.owner.appManager.getFeaturedMark();
        if ((!featuredMark.isLoading()) && (featuredMark.hasMore()))
        {
          PageState pageState = featuredMark.getPageState();
          this.owner.appService.loadFeatured(null, featuredMark, pageState.getNextPage(), pageState.getPageSize());
        }
      }
      AppLog.debug("CommonAppView", "market content: \n" + this.owner.marketApp.toString());
    }
    return null;
  }

  @Override
  protected void onPostExecute(Object result)
  {
    // Base data and network state are read again here, so the outcome can differ from the checks
    // in doInBackground.
    if (!this.owner.marketApp.isBaseDataOk())
      this.owner.showBootError();
    else if (!NetworkUtil.isNetworkAvailable(this.owner.marketApp))
      this.owner.finishStartup();
    else
      this.owner.requestUpdateCheck();
  }
}
