/*
 * Checks the task marks a FirDataManager hands out. Marks built per id and kind compare equal and
 * share hash codes. List marks are cached and come back as the same object until reset. The show
 * and unshow marks each wait on a different kind of mark. JUnit makes a new test instance per
 * method, so each test starts with a fresh manager in the field.
 */
package com.dorvevo.marketfir.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvevo.marketfir.taskmark.CheckSoftwareStateTaskMark;
import com.dorvevo.marketfir.taskmark.ShowedAppListTaskMark;

import org.junit.Test;

/**
 * The marks FirDataManager hands out: which are kept, which are equal (and so join one running
 * request), and what show/unshow wait for.
 */
public class FirDataManagerTest {
	private final FirDataManager marks = new FirDataManager();

	@Test
	public void freshMarksAreEqualPerIdAndKind() {
		// Equality goes by both id and kind: the praise mark for 7 differs from the one for 8 and
		// from the fir-id praise mark for 7, so only marks matching in both join one request.
		assertEquals(marks.getPraiseUserTaskMark(7), marks.getPraiseUserTaskMark(7));
		assertEquals(marks.getPraiseUserTaskMark(7).hashCode(), marks.getPraiseUserTaskMark(7).hashCode());
		assertNotEquals(marks.getPraiseUserTaskMark(7), marks.getPraiseUserTaskMark(8));
		assertNotEquals(marks.getPraiseUserTaskMark(7), marks.getPraiseUserFirIdTaskMark(7));
		assertEquals(marks.getSendPrivateMsgTaskMark(9), marks.getSendPrivateMsgTaskMark(9));
		assertNotEquals(marks.getSendPrivateMsgTaskMark(9), marks.getSendPrivateMsgTaskMark(10));
		assertEquals(marks.getWeiboInfoTaskMark(3), marks.getWeiboInfoTaskMark(3));
		assertNotEquals(marks.getWeiboInfoTaskMark(3), marks.getWeiboInfoTaskMark(4));
	}

	@Test
	public void listMarksAreKeptUntilReset() {
		// Global list marks are cached per sort value and showed-app marks per id, but the
		// followers mark is one object whatever id is passed, as 5 and 6 show.
		assertSame(marks.getGlobalShowAppsTaskMark(1), marks.getGlobalShowAppsTaskMark(1));
		assertNotSame(marks.getGlobalShowAppsTaskMark(1), marks.getGlobalShowAppsTaskMark(2));
		assertSame(marks.getShowedAppListTaskMark(5), marks.getShowedAppListTaskMark(5));
		assertSame(marks.getFollowersTaskMark(5), marks.getFollowersTaskMark(6));
		// These statuses show what reset does to the single marks: the friends mark reads 3
		// afterwards though set to 0 here, while the show-software mark keeps its 2.
		marks.getFriendsShowAppTaskMark().setStatus(0);
		marks.getShowSoftwareTaskMark().setStatus(2);
		// Held across reset so the asserts below can prove that reset drops the cached list marks
		// and new objects come back.
		Object sort1 = marks.getGlobalShowAppsTaskMark(1);
		Object list5 = marks.getShowedAppListTaskMark(5);

		marks.reset();

		assertNotSame(sort1, marks.getGlobalShowAppsTaskMark(1));
		assertNotSame(list5, marks.getShowedAppListTaskMark(5));
		assertEquals(3, marks.getFriendsShowAppTaskMark().getStatus());
		assertEquals(2, marks.getShowSoftwareTaskMark().getStatus());
	}

	@Test
	public void showWaitsForCheckAndUnshowForTheList() {
		// A fresh show mark starts at status 0 and waits on any check-state mark, even a new
		// instance, but not on a list mark; unshow is the other way round.
		assertEquals(0, marks.getShowSoftwareTaskMark().getStatus());
		assertTrue(marks.getShowSoftwareTaskMark().dependsOn(new CheckSoftwareStateTaskMark()));
		assertFalse(marks.getShowSoftwareTaskMark().dependsOn(new ShowedAppListTaskMark(5)));
		assertTrue(marks.getUnshowSoftwareTaskMark().dependsOn(new ShowedAppListTaskMark(5)));
		assertFalse(marks.getUnshowSoftwareTaskMark().dependsOn(marks.getCheckSoftwareStateTaskMark()));
	}
}
