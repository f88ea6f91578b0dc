/*
 * Extends the core task queue with package-manager lookups. It decides whether an installed
 * package counts as a system app or a user app, fetches one package filtered by that class and an
 * optional version, and maps app state codes to display strings. Both matching methods treat an
 * updated system app as a user app and exclude this app's own package. A signature mismatch opens
 * DiffSignatureFrame.
 */
package com.dorvevo.marketpad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.TaskQueue;
import com.dorvevo.marketmob.data.AppDetail;

public class PackageQueryHelper extends TaskQueue
{
  private MarketApplication marketApp;

  public PackageQueryHelper(AMApplication application)
  {
    super(application);
    this.marketApp = ((MarketApplication)application);
  }

  @Override
  public PackageInfo getInstalledPackage(Context context, String packageName, boolean systemApp)
  {
    // Returns null when the package is absent or belongs to the other class.
    return findPackage(context, packageName, -1, systemApp);
  }

  // System apps: flagged system, not an updated system app, not this app; others the reverse
  @Override
  public boolean isMatchingApp(Context context, PackageInfo info, boolean systemApp)
  {
    boolean matches = true;
    String selfPackage = context.getPackageName();
    if (systemApp)
    {
      // Example: a preinstalled app that was later updated has both FLAG_SYSTEM and
      // FLAG_UPDATED_SYSTEM_APP. It fails this test and matches only when systemApp is false.
      if (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) || ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) || (info.packageName.equals(selfPackage)))
        matches = false;
    }
    else if ((((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) || (info.packageName.equals(selfPackage)))
    {
      matches = false;
    }
    return matches;
  }

  // A versionCode of -1 matches any installed version
  public PackageInfo findPackage(Context context, String packageName, int versionCode, boolean systemApp)
  {
    try
    {
      String selfPackage = context.getPackageName();
      // getPackageInfo throws NameNotFoundException for an absent package. The catch below turns
      // that, like any other exception, into a null result.
      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
      // Same class test as isMatchingApp, plus the version check. Example: asking for versionCode
      // 12 when 13 is installed returns null.
      if (systemApp
          ? ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) && ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
            && (!info.packageName.equals(selfPackage)) && ((versionCode == -1) || (versionCode == info.versionCode))
          : (((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) || ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))
            && (!info.packageName.equals(selfPackage)) && ((versionCode == -1) || (versionCode == info.versionCode)))
        return info;
    }
    catch (Exception e)
    {
      // treated as not found
    }
    return null;
  }

  public String getItemStatusText(AppDetail detail)
  {
    // Returns null for any state that getStatusText has no label for.
    return getStatusText(getAppState(detail));
  }

  @Override
  public void onSignatureMismatch(String packageName, String appName)
  {
    Intent intent = new Intent(this.application, DiffSignatureFrame.class);
    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
    // context rather than from an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("app_name", appName);
    intent.putExtra("package_name", packageName);
    this.application.startActivity(intent);
  }

  public boolean isSystemApp(PackageInfo info)
  {
    return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
  }

  public boolean isUpdatedSystemApp(PackageInfo info)
  {
    return (info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
  }

  public boolean isUserApp(PackageInfo info)
  {
    // This is stricter than the matching methods: here an updated system app is not a user app.
    return (!isSystemApp(info)) && (!isUpdatedSystemApp(info));
  }

  public String getStatusText(int status)
  {
    String str;
    // Only codes 1, 2, 4, 5 and 8 have labels. Any other code returns null, so callers must handle
    // a missing label.
    switch (status)
    {
    case 1:
      str = this.application.getString(R.string.installed);
      break;
    case 5:
      str = this.application.getString(R.string.downloading);
      break;
    case 4:
      str = this.application.getString(R.string.downloaded);
      break;
    case 2:
      str = this.application.getString(R.string.installing);
      break;
    case 8:
      str = this.application.getString(R.string.updatable);
      break;
    default:
      str = null;
    }
    return str;
  }
}
