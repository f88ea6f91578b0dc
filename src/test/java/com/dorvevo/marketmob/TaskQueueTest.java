/*
 * Tests the application's TaskQueue. Saving an item moves it between per-state lists, and it stays
 * findable by id and by package and version. An app's state comes from a queued download first and
 * from the installed version otherwise. Update records can be marked ignored, and an install
 * refused as an incompatible update reaches the signature hook. DownloadTest also builds its items
 * with item.
 */
package com.dorvevo.marketmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.install.PackageInstaller;

import java.io.File;
import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The task queue's rules: download items filed by state, an app's state, and ignored updates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class TaskQueueTest {

	private TaskQueue queue() {
		return ((AMApplication) RuntimeEnvironment.getApplication()).getTaskQueue();
	}

	/**
	 * Version code is fixed at 3, which findItem must match; the extra id is the app id the queue
	 * looks items up by.
	 */
	static ExtraSoftwareInfo item(int appId, String packageName, int state) {
		ExtraSoftwareInfo item = new ExtraSoftwareInfo();
		item.setExtraId(appId);
		item.setPackageName(packageName);
		item.setVersionCode(3);
		item.setStatus(state);
		return item;
	}

	private AppDetail app(int id, String packageName, int versionCode) {
		AppDetail app = new AppDetail();
		app.setId(id);
		app.setPackageName(packageName);
		app.setVersionCode(versionCode);
		return app;
	}

	@Test
	public void itemsMoveBetweenStateListsAndAreFoundByIdAndPackage() {
		TaskQueue queue = queue();
		ExtraSoftwareInfo item = item(10, "a.b", 5);
		queue.saveItem(item);
		queue.saveItem(item(11, "c.d", 5));
		assertEquals(2, queue.count(5));
		// Saving the same object again with a new state moves it from the state 5 list to the
		// state 4 list rather than adding a second entry.
		item.setStatus(4);
		queue.saveItem(item);
		assertEquals(1, queue.count(5));
		assertSame(item, queue.findDownload(4, 10));
		assertNull(queue.findDownload(5, 10));
		assertSame(item, queue.findById(10));
		// Lookup by package also matches the version: 3 finds the item, 4 does not.
		assertSame(item, queue.findItem("a.b", 3));
		assertNull(queue.findItem("a.b", 4));
		queue.removeItem(10);
		assertNull(queue.findById(10));
		assertEquals(0, queue.count(4));
	}

	@Test
	public void appStateComesFromDownloadsThenFromTheInstalledVersion() {
		TaskQueue queue = queue();
		assertEquals(0, queue.getAppState(app(20, "e.f", 3)));
		queue.saveItem(item(20, "e.f", 6));
		// While a download is queued, the state is that item's state, and the latest item saved
		// for the same id replaces the earlier one.
		assertEquals(6, queue.getAppState(app(20, "e.f", 3)));
		ExtraSoftwareInfo done = item(20, "e.f", 4);
		queue.saveItem(done);
		assertEquals(4, queue.getAppState(app(20, "e.f", 3)));
		// A flag of 2 on the state-4 item changes the reported state without another save, so the
		// queue holds this very object.
		done.setFlag(2);
		assertEquals(2, queue.getAppState(app(20, "e.f", 3)));
		queue.saveItem(item(20, "e.f", 5));
		assertEquals(5, queue.getAppState(app(20, "e.f", 3)));
		queue.removeItem(20);

		PackageInfo installed = new PackageInfo();
		installed.packageName = "g.h";
		installed.versionCode = 7;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = "g.h";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		// With no download queued, an installed package of the same version gives 1 and a newer
		// version code gives 0.
		assertEquals(1, queue.getAppState(app(21, "g.h", 7)));
		assertEquals(0, queue.getAppState(app(21, "g.h", 8)));
		assertTrue(queue.isNotQueued(6));
		assertFalse(queue.isNotQueued(5));
	}

	@Test
	public void ignoredUpdatesAreKeptAndNewInstallsAskForACheck() {
		TaskQueue queue = queue();
		SoftwareRecord record = new SoftwareRecord();
		record.setPackageName("i.j");
		record.setVersionCode(2);
		// A fresh queue needs no update check until a record is saved.
		assertFalse(queue.needsUpdateCheck());
		queue.saveRecord(record);
		assertTrue(queue.needsUpdateCheck());
		// true marks this record's update as ignored, and false clears it again.
		queue.updateRecord(record, true);
		assertTrue(queue.isUpdateIgnored(record));
		queue.updateRecord(record, false);
		assertFalse(queue.isUpdateIgnored(record));
	}

	@Test
	public void anUpdateTheInstallerRefusesAsIncompatibleAsksAboutTheSignature() throws Exception {
		CoreTestApplication app = (CoreTestApplication) RuntimeEnvironment.getApplication();
		SoftwareInfo task = new SoftwareInfo();
		task.setPackageName("k.l");
		// The platform installer's answer, through the hidden observer it was given.
		Constructor<?> observer = Class.forName("com.dorvevo.marketmob.install.InstallObserver").getConstructors()[0];
		observer.setAccessible(true);
		((IPackageInstallObserver) observer.newInstance(new PackageInstaller(app, app), task, new File("k.apk")))
				.packageInstalled("k.l", PackageManager.INSTALL_FAILED_UPDATE_INCOMPATIBLE);
		assertTrue(app.notices.contains("signature k.l"));
	}
}
