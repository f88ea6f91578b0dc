/*
 * Queues SoftwareInfo items and installs them one after another through PackageManager's
 * installPackage, which is found by reflection on first use. install resolves that method and its
 * constants into static fields, then enqueue adds the item and starts an InstallTask if none is
 * running. Each task's onPostExecute calls startNext to take the following item. pendingCount
 * counts items not yet reported and is lowered by onInstallFinished, called from InstallObserver
 * or from a failed InstallTask. Results go to the MessageCallback as codes 900 on failure, 901 on
 * success and 902 once the count reaches zero.
 */
package com.dorvevo.marketmob.install;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.dorvevo.marketmob.data.SoftwareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageInstaller {
	Context context;
	private List pendingTasks=new ArrayList();
	/**
	 * Null means idle, so enqueue must start a new task.
	 */
	private InstallTask installTask;
	private MessageCallback callback;
	/**
	 * Changed only inside synchronized methods; volatile so reads outside them see the latest
	 * value.
	 */
	private volatile int pendingCount;

	public PackageInstaller(Context context, MessageCallback callback) {
		this.context=context;
		this.callback=callback;
	}

	/**
	 * Copies the APK under its own name into the app's files directory, replacing any file already
	 * there with that name, and returns the copy.
	 */
	File copyToFilesDir(File apk) throws IOException {
		String name=apk.getName();
		FileOutputStream fos=null;
		BufferedOutputStream bos=null;
		InputStream is=null;
		try {
			// Creating the file through openFileOutput gives it the MODE_WORLD_READABLE mode
			// before the bytes are written through a plain stream.
			fos=context.openFileOutput(name, Context.MODE_WORLD_READABLE);
			fos.close();
			File destFile=context.getFileStreamPath(name);
			is=new FileInputStream(apk);
			bos=new BufferedOutputStream(new FileOutputStream(destFile), 8192);
			byte[] buffer=new byte[8192];
			while(true){
				int readed=is.read(buffer);
				if(readed==-1)
					break;
				bos.write(buffer, 0, readed);
			}
			bos.flush();
			return destFile;
		}finally{
			if(fos!=null)
				try {
					fos.close();
				} catch (Exception e) {
					;
				}
			if(is!=null){
				try{
					is.close();
				}catch(Exception e){;}
			}
			if(bos!=null){
				try{
					bos.close();
				}catch(Exception e){;}
			}
		}
	}

	private synchronized void enqueue(SoftwareInfo softwareInfo) {
		pendingCount++;
		softwareInfo.setFlag(2);
		pendingTasks.add(softwareInfo);
		// Only an idle installer starts work here; otherwise the running task's startNext will
		// pick the item up.
		if(installTask==null)
			startNext();
	}

	final void notifyFailed(SoftwareInfo task) {
		task.setFlag(4);
		Message msg=Message.obtain();
		msg.what=900;
		msg.obj=task;
		callback.post(msg);
	}

	final void notifySucceeded(SoftwareInfo task) {
		task.setFlag(1);
		task.setUpdatable(false);
		Message msg=Message.obtain();
		msg.what=901;
		msg.obj=task;
		callback.post(msg);
	}

	final synchronized void onInstallFinished() {
		// The guard keeps the count from going below zero. For example, two enqueued items give 2,
		// the first result gives 1 and the second gives 0, which posts 902 once.
		if(pendingCount>0){
			pendingCount--;
			if(pendingCount==0)
				notifyAllFinished();
		}
	}

	final synchronized void startNext() {
		if(pendingTasks.size()>0){
			SoftwareInfo nextTask=(SoftwareInfo) pendingTasks.remove(0);
			installTask=new InstallTask(this);
			installTask.execute(nextTask);
		}else{
			// Clearing the reference lets the next enqueue restart the chain.
			installTask=null;
		}
	}

	/**
	 * These defaults remain whenever reflection finds no matching field.
	 */
	static Method installMethod=null;
	static int replaceExistingFlag=2;
	static int installReplaceExistingFlag=2;
	static int installSucceededCode=1;
	static int updateIncompatibleCode=-7;
	// looks up the hidden install API and its constants by reflection
	private void resolveInstallMethods(){
		PackageManager pm=context.getPackageManager();
		Method[] methods=pm.getClass().getMethods();
		for(Method m:methods){
			String name=m.getName();
			// Only the first method named installPackage in getMethods is kept; if there are
			// several overloads, which one is taken depends on that array's order.
			if(name.equals("installPackage")){
				PackageInstaller.installMethod=m;
				break;
			}
		}
		try {
			Field replaceExistingField=pm.getClass().getField("REPLACE_EXISTING_PACKAGE");
			// For a static field, getInt ignores its object argument.
			int replaceExistingFlag=replaceExistingField.getInt(PackageManager.class);
			PackageInstaller.replaceExistingFlag=replaceExistingFlag;
		} catch (Exception e) {}
		
		try {
			Field replaceExistingField=pm.getClass().getField("INSTALL_REPLACE_EXISTING");
			int replaceExistingFlag=replaceExistingField.getInt(PackageManager.class);
			PackageInstaller.installReplaceExistingFlag=replaceExistingFlag;
		} catch (Exception e) {}
		
		try {
			Field installSucceededField=pm.getClass().getField("INSTALL_SUCCEEDED");
			int succeededCode=installSucceededField.getInt(PackageManager.class);
			PackageInstaller.installSucceededCode=succeededCode;
		} catch (Exception e) {}
		
		try {
			Field updateIncompatibleField=pm.getClass().getField("INSTALL_FAILED_UPDATE_INCOMPATIBLE");
			PackageInstaller.updateIncompatibleCode=updateIncompatibleField.getInt(PackageManager.class);
		} catch (Exception e) {}
		
	}

	private void notifyAllFinished(){
		Message msg=Message.obtain();
		msg.what=902;
		callback.post(msg);
	}

	public void install(SoftwareInfo softwareInfo) {
		try{
			// Lookup repeats on every call until a method is found; any exception is printed and
			// the item is not enqueued.
			if(installMethod==null){
				resolveInstallMethods();
			}
			enqueue(softwareInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
