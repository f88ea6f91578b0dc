/*
 * Runs one install off the caller's thread. It takes the APK path from the SoftwareInfo subtype,
 * checks that the file parses, and picks a replace flag if the package is already known. It then
 * copies the file into app storage and calls the reflected install method with an InstallObserver.
 * Any failure along the way sets failed, and onPostExecute then deletes the copy, reports the
 * failure and calls onInstallFinished itself. onPostExecute always calls startNext, so the next
 * queued item starts as soon as the install call returns, not when InstallObserver reports.
 */
package com.dorvevo.marketmob.install;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;

import java.io.File;

class InstallTask extends BackgroundTask{
    final PackageInstaller installer;
    /**
     * Set on the worker thread in doInBackground and read in onPostExecute.
     */
    private boolean failed;
    /**
     * Stays null when failure comes before the copy, so onPostExecute deletes only a file that was
     * created.
     */
    private File copiedFile;
    public InstallTask(PackageInstaller installer) {
        super();
        this.installer=installer;
    }
    protected Object doInBackground(Object... params) {
        SoftwareInfo task=(SoftwareInfo) params[0];
        String path;
        // Only SoftwareRecord and ExtraSoftwareInfo carry a path; any other subtype fails at once
        // without touching the file system.
        if(task instanceof SoftwareRecord){
            path=task.getDescription();
        }else if(task instanceof ExtraSoftwareInfo){
            path=((ExtraSoftwareInfo)task).getExtraName();
        }else{
            failed=true;
            return task;
        }
        File apkFile=new File(path);
        try {
            // The parse result serves only as a check; a null result or any exception marks the
            // item failed.
            if(ApkParser.parse(apkFile)==null)
                throw new Exception("can not parse apk file apkFile: "+apkFile);
        } catch (Exception e) {
            failed=true;
            return task;
        }

        PackageManager pm=installer.context.getPackageManager();
        int installFlags=0;
        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages removed with their data
            // kept, which then get a replace flag too.
            PackageInfo pi=pm.getPackageInfo(task.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            if(pi!=null){
                // the three-argument install method takes the older replace flag
                if(PackageInstaller.installMethod.getParameterTypes().length==3){
                    installFlags|=PackageInstaller.replaceExistingFlag;
                }else{
                    installFlags|=PackageInstaller.installReplaceExistingFlag;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not found means a fresh install, so installFlags stays 0.
            ;
        }

        if(!apkFile.exists()){
            failed=true;
        }else{
            try {
                // The copy, not the source file, is installed and handed to the observer, which
                // deletes it later.
                copiedFile=installer.copyToFilesDir(apkFile);
                // Three parameters means (uri, observer, flags); otherwise a fourth string
                // argument is passed.
                if(PackageInstaller.installMethod.getParameterTypes().length==3)
                    PackageInstaller.installMethod.invoke(pm,Uri.fromFile(copiedFile),
                            new InstallObserver(installer,task,copiedFile),installFlags);
                else
                    PackageInstaller.installMethod.invoke(pm,Uri.fromFile(copiedFile),
                            new InstallObserver(installer,task,copiedFile),installFlags,"安卓市场");
            } catch (Exception e) {
                e.printStackTrace();
                failed=true;
            }
        }
        return task;
    }
    @Override
    protected void onPostExecute(Object result) {
        // The failure paths run onInstallFinished here because they never reach an observer
        // callback.
        if(failed){
            if(copiedFile!=null)
                copiedFile.delete();
            SoftwareInfo task=(SoftwareInfo) result;
            installer.notifyFailed(task);
            installer.onInstallFinished();
        }
        installer.startNext();
    }
}
