/*
 * Checks the equality rules of task marks, which HashMap lookups of running requests and caches
 * rely on. It also checks the paging kept in a mark's PageState, and what reset() and dependsOn()
 * return. Two marks match only when their kind and key fields agree, and some constructor
 * arguments are left out of the key.
 */
package com.dorvevo.marketmob.task.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvevo.marketmob.data.PageState;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The rules of the marks that running requests and caches are keyed by, and of paging.
 */
public class TaskMarkTest {

	@Test
	public void equalKeysFindTheSameEntry() {
		Map<MarketTask, String> running = new HashMap<MarketTask, String>();
		running.put(new ImageTask(7, "a.png", 11), "image");
		running.put(new AppListTask(-49, 2), "list");
		running.put(new UpdateListTask(true), "batch");
		running.put(new OtherVersionsTask("dev", 2), "versions");
		running.put(new CommentListTask(5), "comments");

		// the address is not part of an image's key; key and type are
		assertEquals("image", running.get(new ImageTask(7, "b.png", 11)));
		// The third ImageTask argument is part of the key, so 11 and 1111 give different entries.
		assertNull(running.get(new ImageTask(7, "a.png", 1111)));
		// The two-argument AppListTask matches the three-argument one whose last argument is 0.
		assertEquals("list", running.get(new AppListTask(-49, 2, 0)));
		assertNull(running.get(new AppListTask(-49, 1)));
		// an automatic update check finds the list of a manual one
		assertEquals("batch", running.get(new UpdateListTask(false)));
		assertEquals("versions", running.get(new OtherVersionsTask("dev", 2)));
		assertNull(running.get(new OtherVersionsTask("dev", 1)));
		assertNull(running.get(new OtherVersionsTask("other", 2)));
		// marks of other kinds never match, even for the same id
		assertEquals("comments", running.get(new CommentListTask(5)));
		assertNull(running.get(new AppExtraInfoTask(5)));
		assertNotEquals(new FavoriteDeleteTask(5), new FavoriteAddTask(5));
		assertNotEquals(new AppListTask(5, 0), new OtherVersionsTask(null, 0));
	}

	@Test
	public void pagingAdvancesUntilTheLastPage() {
		ATaskMark mark = new ATaskMark();
		assertEquals(1, mark.getPageState().getNextPage());
		assertTrue(mark.hasMore());

		PageState page = new PageState();
		page.setPage(1);
		page.setCount(3);
		mark.setPageState(page);
		assertTrue(mark.hasMore());
		// Worked: page 1 of a count of 3 leaves pages to load and the next page is 2; at page 3 of
		// 3, hasMore turns false.
		assertEquals(2, mark.getPageState().getNextPage());

		page.setPage(3);
		assertFalse(mark.hasMore());
		// With no page state at all a mark reports no more pages, yet reset() gives it a new one
		// at page 0.
		mark.setPageState(null);
		assertFalse(mark.hasMore());

		mark.setStatus(1);
		assertTrue(mark.isLoading());
	}

	@Test
	public void resetStartsAfresh() {
		ATaskMark mark = new ATaskMark();
		mark.setStatus(2);
		mark.setParentTask(new InitSoftwareSummaryTaskMark());
		mark.setResult("old");
		mark.setPageState(null);

		// reset() sets the status to 3 and clears the executed flag, the parent and the result; it
		// puts back a page state even after it was set to null.
		mark.reset();

		assertEquals(3, mark.getStatus());
		assertFalse(mark.isExecuted());
		assertNull(mark.getParentTask());
		assertNull(mark.getResult());
		assertEquals(0, mark.getPageState().getPage());
		assertTrue(mark.hasMore());
	}

	@Test
	public void batchMarksWaitOnlyForTheirSummary() {
		// Each batch mark depends on its own initializing summary mark and not on another summary.
		assertTrue(new BatchBackupSoftwareTaskMark().dependsOn(new InitSoftwareSummaryTaskMark()));
		assertFalse(new BatchBackupSoftwareTaskMark().dependsOn(new InitLocalApkSummaryTaskMark()));
		assertTrue(new BatchInstallLocalApkTaskMark().dependsOn(new InitLocalApkSummaryTaskMark()));
		assertTrue(new BatchRecoverSoftwareTaskMark().dependsOn(new InitBackupApkFileTaskMark()));
		// An InitDownloadTaskMark does not depend on another of its own kind.
		assertFalse(new InitDownloadTaskMark().dependsOn(new InitDownloadTaskMark()));
	}
}
