/*
 * Checks how the data manager keeps marks. Asking twice with the same arguments gives the same
 * instance, while other arguments give another one. After reset() the next request builds a fresh
 * mark in status 3. The favourite list session is dropped by reset() too, and by removing that
 * very instance.
 */
package com.dorvevo.marketmob.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.BatchInstallLocalApkTaskMark;
import com.dorvevo.marketmob.task.mark.BatchRecoverSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.InitBackupApkFileTaskMark;
import com.dorvevo.marketmob.task.mark.InitDownloadTaskMark;
import com.dorvevo.marketmob.task.mark.InitLocalApkSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.FavoriteListTask;

import org.junit.Test;

/**
 * Kept marks carry their state across screens until the manager is reset.
 */
public class DataManagerTest {

	/**
	 * The seven overridden getters return null, so only the list, featured and favourite marks
	 * take part here.
	 */
	private final DataManager manager = new DataManager() {
		public InitBackupApkFileTaskMark getInitBackupApkFileMark() { return null; }
		public BatchBackupSoftwareTaskMark getBatchBackupSoftwareMark() { return null; }
		public BatchInstallLocalApkTaskMark getBatchInstallLocalApkMark() { return null; }
		public BatchRecoverSoftwareTaskMark getBatchRecoverSoftwareMark() { return null; }
		public InitSoftwareSummaryTaskMark getInitSoftwareSummaryMark() { return null; }
		public InitLocalApkSummaryTaskMark getInitLocalApkSummaryMark() { return null; }
		public InitDownloadTaskMark getInitDownloadMark() { return null; }
	};

	@Test
	public void keptMarksLastUntilReset() {
		AppListTask list = manager.getAppListMark(-49, 2);
		// Status 0 tells this kept mark apart from a fresh one, which comes back in status 3 after
		// the reset.
		list.setStatus(0);
		assertSame(list, manager.getAppListMark(-49, 2));
		// The second argument is part of the key, so (-49, 1) is a separate kept mark.
		assertNotSame(list, manager.getAppListMark(-49, 1));
		manager.getFeaturedMark().setStatus(0);
		FavoriteListTask session = manager.getFavoriteListTask();
		assertSame(session, manager.getFavoriteListTask());

		manager.reset();

		assertNotSame(list, manager.getAppListMark(-49, 2));
		assertEquals(3, manager.getAppListMark(-49, 2).getStatus());
		assertEquals(3, manager.getFeaturedMark().getStatus());
		assertNotSame(session, manager.getFavoriteListTask());
	}

	@Test
	public void droppedSessionIsMadeAgain() {
		FavoriteListTask session = manager.getFavoriteListTask();
		// A different FavoriteListTask instance leaves the kept session in place; only removing
		// the kept instance, next, makes the getter build a new one.
		manager.removeFavoriteListTask(new FavoriteListTask());
		assertSame(session, manager.getFavoriteListTask());
		manager.removeFavoriteListTask(session);
		assertNotSame(session, manager.getFavoriteListTask());
	}
}
