/*
 * Receives the install result for one copied APK. It deletes the copy, reports success or failure
 * to the PackageInstaller, and then counts the item as finished.
 */
package com.dorvevo.marketmob.install;

import android.content.pm.IPackageInstallObserver;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.data.SoftwareInfo;

import java.io.File;

class InstallObserver extends IPackageInstallObserver.Stub {
	
    final PackageInstaller installer;
	private SoftwareInfo task;
	private File apkFile;
	
	public InstallObserver(PackageInstaller installer,SoftwareInfo task,File apkFile) {
        super();
        this.installer=installer;
        this.task=task;
        this.apkFile=apkFile;
	}
	public void packageInstalled(String packageName, int returnCode) {
	    apkFile.delete();
		if(returnCode != PackageInstaller.installSucceededCode){
		    installer.notifyFailed(task);
		    // On the update-incompatible code, the application's task queue is also told about a
		    // signature mismatch for this package.
		    if(returnCode == PackageInstaller.updateIncompatibleCode)
		        ((AMApplication) installer.context).getTaskQueue().onSignatureMismatch(task.getPackageName(), task.getName());
		}else{
		    installer.notifySucceeded(task);
		}
		installer.onInstallFinished();
	}
}
