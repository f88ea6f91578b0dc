package com.dorvevo.marketmob;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.install.PackageInstaller;
import com.dorvevo.marketmob.util.PackageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The local software state: the download items filed by state (4 downloaded, 5 downloading, 6
 * stopped or failed), the installed-software records with their ignore-update flag, and installs.
 * Other states: 1 installed, 2 installing, 8 updatable.
 */
public abstract class TaskQueue {
	/**
	 * Free space below this counts as full.
	 */
	private static final long MIN_FREE_SPACE = 1024 * 1024;
	protected AMApplication application;
	/**
	 * Maps a state number to a list of ExtraSoftwareInfo; it starts with empty lists for 4, 5 and
	 * 6, and saveItem adds a list for any other state.
	 */
	private Map itemLists = new HashMap();
	/**
	 * Records whose updates are ignored, matched by package name.
	 */
	private List noUpdateList = new ArrayList();
	private PackageInstaller installer;

	public TaskQueue(AMApplication application) {
		this.application = application;
		itemLists.put(Integer.valueOf(4), new ArrayList());
		itemLists.put(Integer.valueOf(5), new ArrayList());
		itemLists.put(Integer.valueOf(6), new ArrayList());
		installer = new PackageInstaller(application, application);
	}

	public abstract PackageInfo getInstalledPackage(Context context, String packageName, boolean systemApp);

	public abstract boolean isMatchingApp(Context context, PackageInfo info, boolean systemApp);

	public abstract void onSignatureMismatch(String packageName, String appName);

	/**
	 * Returns the live map, not a copy, so callers that read it outside this lock can see it
	 * change.
	 */
	public synchronized Map getItemLists() {
		return itemLists;
	}

	/**
	 * The download items read from the database at start, keyed by state.
	 */
	public synchronized void setDownloadTaskMap(Map taskMap) {
		// Replaces the whole map, which drops the lists set up in the constructor; the map must
		// hold lists of ExtraSoftwareInfo.
		itemLists = taskMap;
	}

	public synchronized void setNoUpdateSoftwareList(List records) {
		// Replaces the list, which updateRecord then changes in place.
		noUpdateList = records;
	}

	public synchronized int count(Integer state) {
		List list = (List) itemLists.get(state);
		// A state with no list counts as 0.
		return list == null ? 0 : list.size();
	}

	public synchronized ExtraSoftwareInfo findDownload(int state, int appId) {
		List list = (List) itemLists.get(Integer.valueOf(state));
		if (list != null) {
			for (Iterator it = list.iterator(); it.hasNext();) {
				ExtraSoftwareInfo item = (ExtraSoftwareInfo) it.next();
				if (item.getExtraId() == appId)
					return item;
			}
		}
		return null;
	}

	public synchronized ExtraSoftwareInfo findItem(String packageName, int versionCode) {
		for (Iterator lists = itemLists.values().iterator(); lists.hasNext();) {
			for (Iterator it = ((List) lists.next()).iterator(); it.hasNext();) {
				ExtraSoftwareInfo item = (ExtraSoftwareInfo) it.next();
				// packageName must be non-null; the states are searched in HashMap order, so with
				// duplicates it is not fixed which item comes back.
				if (packageName.equals(item.getPackageName()) && item.getVersionCode() == versionCode)
					return item;
			}
		}
		return null;
	}

	/**
	 * The download service names its item by the app id, as the download rows are keyed.
	 */
	public synchronized ExtraSoftwareInfo findById(int appId) {
		for (Iterator lists = itemLists.values().iterator(); lists.hasNext();) {
			for (Iterator it = ((List) lists.next()).iterator(); it.hasNext();) {
				ExtraSoftwareInfo item = (ExtraSoftwareInfo) it.next();
				if (item.getExtraId() == appId)
					return item;
			}
		}
		return null;
	}

	/**
	 * Files the item under its state, out of any list it was in before.
	 */
	public synchronized void saveItem(ExtraSoftwareInfo item) {
		// Any item with the same extra id is dropped, not only this object, so an app id appears
		// at most once.
		removeItem(item.getExtraId());
		Integer state = Integer.valueOf(item.getStatus());
		List list = (List) itemLists.get(state);
		if (list == null) {
			list = new ArrayList();
			itemLists.put(state, list);
		}
		list.add(item);
	}

	public synchronized void removeItem(int appId) {
		for (Iterator lists = itemLists.values().iterator(); lists.hasNext();) {
			for (Iterator it = ((List) lists.next()).iterator(); it.hasNext();) {
				// Removes every item with this id from every list, not only the first one.
				if (((ExtraSoftwareInfo) it.next()).getExtraId() == appId)
					it.remove();
			}
		}
	}

	public void deleteFile(String path) {
		if (path != null)
			new File(path).delete();
	}

	public String getSavePath(int appId) {
		// App id 42 gives <download dir>/42.apk.
		return getDownloadDir() + File.separator + appId + ".apk";
	}

	/**
	 * The folder downloads go to, or null when there is no storage to put them on.
	 */
	public String getDownloadDir() {
		File dir = application.getExternalFilesDir(null);
		return dir == null ? null : dir.getAbsolutePath();
	}

	public boolean isSdcardUsable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public boolean isSdcardFull() {
		// Under 1024 * 1024 = 1,048,576 bytes usable counts as full; getDownloadDir must not be
		// null here.
		return new File(getDownloadDir()).getUsableSpace() < MIN_FREE_SPACE;
	}

	/**
	 * Installs copy the apk into the app's own files first, so that space counts too.
	 */
	public boolean isPrivateFull() {
		return application.getFilesDir().getUsableSpace() < MIN_FREE_SPACE;
	}

	/**
	 * The record of an installed user app, or null when the package is not installed as one.
	 */
	public SoftwareRecord findRecord(String packageName, boolean userApp) {
		// The flag is inverted: a user app is looked up with systemApp false.
		PackageInfo info = getInstalledPackage(application, packageName, !userApp);
		return info == null ? null : PackageUtil.createRecord("TaskQueue", false, application, info);
	}

	public void saveRecord(SoftwareRecord record) {
		SQLiteDatabase db = application.getDatabase().getWritableDatabase();
		// Deleting first keeps one row per package.
		db.delete("software_installed", "pname=?", new String[] { record.getPackageName() });
		ContentValues values = new ContentValues();
		values.put("pname", record.getPackageName());
		values.put("version_code", Integer.valueOf(record.getVersionCode()));
		// update_state copies the in-memory ignore flag, so a re-saved record keeps it.
		values.put("update_state", Integer.valueOf(isUpdateIgnored(record) ? 1 : 0));
		// lus_time is what needsUpdateCheck compares with the last check time.
		values.put("lus_time", Long.valueOf(System.currentTimeMillis()));
		db.insert("software_installed", null, values);
	}

	/**
	 * update_state 1 means the user ignores updates of this package.
	 */
	public synchronized void updateRecord(SoftwareRecord record, boolean ignoreUpdate) {
		// Any older entry for the package is dropped first, so the list holds each package at most
		// once.
		for (Iterator it = noUpdateList.iterator(); it.hasNext();) {
			if (((SoftwareInfo) it.next()).getPackageName().equals(record.getPackageName()))
				it.remove();
		}
		if (ignoreUpdate)
			noUpdateList.add(record);
		SQLiteDatabase db = application.getDatabase().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("update_state", Integer.valueOf(ignoreUpdate ? 1 : 0));
		// With no row for the package yet, saveRecord inserts one and reads the flag just set in
		// the list.
		if (db.update("software_installed", values, "pname=?", new String[] { record.getPackageName() }) == 0)
			saveRecord(record);
	}

	public synchronized boolean isUpdateIgnored(SoftwareRecord record) {
		for (Iterator it = noUpdateList.iterator(); it.hasNext();) {
			if (((SoftwareInfo) it.next()).getPackageName().equals(record.getPackageName()))
				return true;
		}
		return false;
	}

	/**
	 * True when apps were installed or updated since the last update check.
	 */
	public boolean needsUpdateCheck() {
		// With no stored check time, the default 0 makes every row with a positive lus_time count.
		long lastCheck = application.getSettings().getMarketPrefs().getLong("last_check_ms_update", 0L);
		Cursor c = application.getDatabase().getWritableDatabase().rawQuery(
				"select count(*) from software_installed where lus_time > ?", new String[] { String.valueOf(lastCheck) });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The installed user apps, as records for the update check.
	 */
	public List getLocalPackages() {
		List records = new ArrayList();
		for (Iterator it = application.getPackageManager().getInstalledPackages(0).iterator(); it.hasNext();) {
			PackageInfo info = (PackageInfo) it.next();
			// Only packages that isMatchingApp accepts as user apps are kept.
			if (isMatchingApp(application, info, false))
				records.add(PackageUtil.createRecord("TaskQueue", false, application, info));
		}
		return records;
	}

	/**
	 * A local apk of this package and version, from the apk list the local scan cached.
	 */
	public SoftwareInfo findTask(String packageName, int versionCode) {
		// Null until the local apk scan has stored its list; unlike getLocalApks, this lookup does
		// not create it.
		List apks = (List) application.getMemCache().get("lk_info");
		if (apks != null) {
			for (Iterator it = apks.iterator(); it.hasNext();) {
				SoftwareInfo info = (SoftwareInfo) it.next();
				if (packageName.equals(info.getPackageName()) && info.getVersionCode() == versionCode)
					return info;
			}
		}
		return null;
	}

	/**
	 * An app of the installed-software summary the start cached.
	 */
	public SoftwareInfo findTaskByPackage(String packageName) {
		List installed = (List) application.getMemCache().get("sw_info");
		if (installed != null) {
			for (Iterator it = installed.iterator(); it.hasNext();) {
				SoftwareInfo info = (SoftwareInfo) it.next();
				if (packageName.equals(info.getPackageName()))
					return info;
			}
		}
		return null;
	}

	/**
	 * Only installed user apps can be added.
	 */
	public boolean canAdd(String packageName, String name) {
		// The name is not used; only whether the package is installed as a user app matters.
		return getInstalledPackage(application, packageName, false) != null;
	}

	public boolean isNotQueued(int flag) {
		// Anything but downloaded (4) or downloading (5) counts as not queued.
		return flag != 4 && flag != 5;
	}

	public int getAppState(AppDetail app) {
		// Checked in this order, so an app found in several lists reports downloading before
		// downloaded, and downloaded before stopped.
		int[] states = new int[] { 5, 4, 6 };
		for (int i = 0; i < states.length; i++) {
			ExtraSoftwareInfo item = findDownload(states[i], app.getId());
			if (item != null)
				return states[i] == 4 && item.getFlag() == 2 ? 2 : states[i];
		}
		PackageInfo info = getInstalledPackage(application, app.getPackageName(), false);
		// Installed versionCode 10 against an app of 9 or 10 gives 1; against 11 it gives 0.
		return info != null && info.versionCode >= app.getVersionCode() ? 1 : 0;
	}

	public String getApkPath(String packageName, int versionCode) {
		ExtraSoftwareInfo item = findItem(packageName, versionCode);
		// Only a finished download (state 4) gives a path, its extra name; otherwise the
		// description of a scanned local apk is used.
		if (item != null && item.getStatus() == 4)
			return item.getExtraName();
		SoftwareInfo apk = findTask(packageName, versionCode);
		return apk == null ? null : apk.getDescription();
	}

	/**
	 * Installs without asking, through the platform installer; true when queued.
	 */
	public boolean enqueue(SoftwareInfo info) {
		installer.install(info);
		// Always true; it does not wait for the installer's outcome.
		return true;
	}

	/**
	 * Hands the apk to the system installer screen, unless it is signed otherwise than the installed
	 * package, which it then can't update.
	 */
	public void installApk(String packageName, String appName, String apkPath) {
		PackageManager pm = application.getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		try {
			// When the archive can't be read, the check is skipped and the installer screen opens
			// anyway.
			if (apk != null && !Arrays.equals(apk.signatures,
					pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures)) {
				onSignatureMismatch(packageName, appName);
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: nothing to compare with
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Needed because the activity is started from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}

	/**
	 * A list a local scan keeps in the memory cache ("sw_info" installed software, "lk_info" the
	 * apks of the chosen folder, "bk_info" the backed-up apks); empty until the scan ran.
	 */
	private List getCachedList(String key) {
		List list = (List) application.getMemCache().get(key);
		if (list == null) {
			// The empty list is stored, so later additions to it end up in the cache.
			list = new ArrayList();
			application.getMemCache().put(key, list);
		}
		return list;
	}

	/**
	 * Removes the record itself, not an equal one: scanned records without an icon path are all
	 * equal.
	 */
	private void removeSame(List list, SoftwareRecord record) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (it.next() == record)
				it.remove();
		}
	}

	/**
	 * Puts the record of a package just installed into the installed list, in place of its old
	 * version.
	 */
	public synchronized void addSoftware(SoftwareRecord record) {
		// Package names must match exactly; every older record of the package is removed before
		// the new one is added.
		List list = getSoftwareList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (((SoftwareInfo) it.next()).getPackageName().equals(record.getPackageName()))
				it.remove();
		}
		list.add(record);
	}

	public List getSoftwareList() {
		return getCachedList("sw_info");
	}

	/**
	 * The installed software that came with the device, its apk on the system partition.
	 */
	public List getInternalSoftwareList() {
		List internal = new ArrayList();
		// With a root of /system, a description starting with /system/ counts, but /system_ext/
		// does not.
		String system = Environment.getRootDirectory().getAbsolutePath() + File.separator;
		for (Iterator it = getSoftwareList().iterator(); it.hasNext();) {
			SoftwareRecord record = (SoftwareRecord) it.next();
			// The description is read as the apk path; records without one are skipped.
			if (record.getDescription() != null && record.getDescription().startsWith(system))
				internal.add(record);
		}
		return internal;
	}

	public List getLocalApks() {
		return getCachedList("lk_info");
	}

	public void setLocalApks(List apks) {
		// Replaces the cached list; a list that getLocalApks returned earlier is no longer the
		// cached one.
		application.getMemCache().put("lk_info", apks);
	}

	public void deleteRecord(SoftwareRecord record) {
		removeSame(getLocalApks(), record);
	}

	/**
	 * The backed-up apks.
	 */
	public List getRecords() {
		return getCachedList("bk_info");
	}

	public void removeRecord(SoftwareRecord record) {
		removeSame(getRecords(), record);
	}

	/**
	 * The records whose updates the user ignores.
	 */
	public synchronized List getIgnoredRecords() {
		// The live list, not a copy.
		return noUpdateList;
	}

	/**
	 * Items downloading (5) or installing (2) take no other action.
	 */
	public boolean isLocked(int status) {
		return status == 5 || status == 2;
	}

	/**
	 * True when the package is installed at this version or a newer one.
	 */
	public boolean isInstalled(String packageName, int versionCode) {
		PackageInfo info = getInstalledPackage(application, packageName, false);
		return info != null && info.versionCode >= versionCode;
	}

	public void uninstallApp(String packageName) {
		// The system asks the user to confirm, and this returns before the uninstall happens.
		Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}

	public void openApp(String packageName) {
		// Null when the package has no launcher activity or is not installed, and then nothing
		// opens.
		Intent intent = application.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}
	}
}
