package com.dorvevo.marketmob.service.parser;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.install.PackageInstaller;
import com.dorvevo.marketmob.service.ILocalService;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.util.PackageUtil;
import com.dorvevo.marketmob.util.SignUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The local market service: the remote calls pass through, and the work on installed packages,
 * apk files, saved downloads and backups is done here.
 */
public class FileScanner extends DelegatingMarketService implements ILocalService {

	final AMApplication appContext;

	/**
	 * The items handed to the installer; the removal callback shares this same list.
	 */
	private final ArrayList pendingItems = new ArrayList();

	private PackageInstaller installer;

	public FileScanner(MarketServiceImpl remoteService, AMApplication application) {
		super(remoteService, application);
		this.appContext = application;
	}

	/**
	 * The apk files under path (and its sub-folders when deepSearch) as records read from the
	 * archives; the list is also kept in the memory cache under key.
	 */
	@Override
	public List initApkSummaryInfoList(String path, String key, boolean deepSearch) {
		List list = new ArrayList();
		if (path != null) {
			scanApks(new File(path), deepSearch, list, new ApkFileFilter(this));
		}
		// Cached even when empty, as with a null path, replacing any earlier list under key.
		appCache.put(key, list);
		return list;
	}

	private void scanApks(File dir, boolean deepSearch, List list, ApkFileFilter filter) {
		// listFiles returns null when dir is not a readable folder, which ends that branch.
		File[] files = dir.listFiles(filter);
		if (files == null) {
			return;
		}
		PackageManager pm = appContext.getPackageManager();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				if (deepSearch) {
					scanApks(file, deepSearch, list, filter);
				}
				continue;
			}
			// Null for a file the package manager can't read as an apk; such files are skipped.
			PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
			if (info == null || info.applicationInfo == null) {
				continue;
			}
			// Archive info has no source paths of its own; setting both lets resources such as
			// icon and label load from this file.
			info.applicationInfo.sourceDir = file.getAbsolutePath();
			info.applicationInfo.publicSourceDir = file.getAbsolutePath();
			SoftwareRecord record = PackageUtil.createRecord("LocalMarketService", false, appContext, info);
			// Any version code of 0 or more counts as installed, whatever version the archive
			// holds.
			record.setInstalled(PackageUtil.getVersionCode(info.packageName, pm) >= 0);
			list.add(record);
		}
	}

	/**
	 * The installed apps (system apps only when needSysApk) as records; the list is also kept in
	 * the memory cache under key.
	 */
	@Override
	public List initSoftwareSummaryInfoList(String key, boolean needSysApk, boolean needSameVersionApk) {
		List list = new ArrayList();
		List packages = appContext.getPackageManager().getInstalledPackages(0);
		for (Iterator it = packages.iterator(); it.hasNext();) {
			PackageInfo info = (PackageInfo) it.next();
			if (info.applicationInfo == null) {
				continue;
			}
			// System apps are left out unless needSysApk; a package without application info is
			// skipped above.
			if (!needSysApk && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			list.add(PackageUtil.createRecord("LocalMarketService", false, appContext, info));
		}
		appCache.put(key, list);
		return list;
	}

	/**
	 * The packages whose updates the user ignores (update_state 1).
	 */
	@Override
	public List initLocalNoUpdateSoftwareList() {
		List list = new ArrayList();
		SQLiteDatabase db = appContext.getDatabase().getWritableDatabase();
		Cursor c = db.rawQuery("select pname, version_code from software_installed where update_state = ?",
				new String[] { "1" });
		try {
			while (c.moveToNext()) {
				SoftwareRecord record = new SoftwareRecord();
				record.setPackageName(c.getString(0));
				record.setVersionCode(c.getInt(1));
				// The rows show the installed app's name, version and size.
				SoftwareRecord installed = appContext.getTaskQueue().findRecord(record.getPackageName(), true);
				// When the app is no longer installed, the bare record with the row's package and
				// version is kept.
				list.add(installed == null ? record : installed);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The saved downloads by state: 4 finished, 6 stopped, 5 all others (still to download).
	 */
	@Override
	public Map initDownloadTaskMap() {
		Map map = new HashMap();
		map.put(Integer.valueOf(4), new ArrayList());
		map.put(Integer.valueOf(5), new ArrayList());
		map.put(Integer.valueOf(6), new ArrayList());
		SQLiteDatabase db = appContext.getDatabase().getWritableDatabase();
		// Ordered by _id, so each list keeps the order the downloads were saved in; the column
		// indexes below follow this projection.
		Cursor c = db.query("app_download", new String[] { "_id", "app_id", "pname", "name", "version", "version_code",
				"save_path", "host_path", "durl", "iurl", "state", "dsize", "size" }, null, null, null, null, "_id");
		try {
			while (c.moveToNext()) {
				ExtraSoftwareInfo item = new ExtraSoftwareInfo();
				item.setExtraId(c.getInt(1));
				item.setPackageName(c.getString(2));
				item.setName(c.getString(3));
				item.setVersion(c.getString(4));
				item.setVersionCode(c.getInt(5));
				// Paths and URLs are stored encoded and decoded on reading.
				item.setExtraName(SignUtil.decode(c.getString(6)));
				item.setHostPath(SignUtil.decode(c.getString(7)));
				item.setDownloadUrl(SignUtil.decode(c.getString(8)));
				item.setIconUrl(SignUtil.decode(c.getString(9)));
				item.setStatus(c.getInt(10));
				item.setProgress(c.getDouble(11));
				item.setFileSize(c.getInt(12));
				// Status 3, for example, lands in 5; only 4 and 6 keep their own lists.
				int state = item.getStatus() == 4 || item.getStatus() == 6 ? item.getStatus() : 5;
				((List) map.get(Integer.valueOf(state))).add(item);
			}
		} finally {
			c.close();
		}
		return map;
	}

	/**
	 * Installs the given apk records one after another; the installer's messages go to the
	 * application.
	 */
	@Override
	public void batchInstallApk(List pathList) {
		// Created once and reused; its callback works on pendingItems.
		if (installer == null) {
			installer = new PackageInstaller(appContext, new MessageRemovalCallback(this, pendingItems));
		}
		for (Iterator it = pathList.iterator(); it.hasNext();) {
			SoftwareInfo info = (SoftwareInfo) it.next();
			pendingItems.add(info);
			installer.install(info);
		}
	}

	/**
	 * Copies the apk of each installed record into the backup folder and returns the records
	 * copied.
	 */
	@Override
	public List batchBackupSoftware(List pkArr) throws ServiceException {
		File dir = getBackupDir();
		// isDirectory is tried first because mkdirs returns false for a folder that already
		// exists.
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			throw new ServiceException(5, "备份失败");
		}
		List done = new ArrayList();
		for (Iterator it = pkArr.iterator(); it.hasNext();) {
			SoftwareRecord record = (SoftwareRecord) it.next();
			// Named package_versioncode.apk, e.g. com.example.app_12.apk; an earlier backup of the
			// same version is overwritten.
			File dest = new File(dir, record.getPackageName() + "_" + record.getVersionCode() + ".apk");
			try {
				// The record's description is taken as the path of the installed apk.
				copy(new File(record.getDescription()), dest);
				done.add(record);
			} catch (IOException e) {
				// The partial copy is deleted and the first failure ends the loop; copies made
				// before it stay, and the restore list is not refreshed.
				dest.delete();
				throw new ServiceException(5, "备份失败: " + record.getName());
			}
		}
		// The restore list ("bk_info") shows the new copies.
		initApkSummaryInfoList(dir.getAbsolutePath(), "bk_info", false);
		return done;
	}

	/**
	 * The folder backups go to, the one the backup page scans.
	 */
	public File getBackupDir() {
		File dir = appContext.getExternalFilesDir(null);
		// Null when no external files folder is available; the backup then fails.
		return dir == null ? null : new File(dir, "backup");
	}

	private static void copy(File from, File to) throws IOException {
		InputStream in = new FileInputStream(from);
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buf = new byte[8192];
			for (int len; (len = in.read(buf)) != -1;) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
