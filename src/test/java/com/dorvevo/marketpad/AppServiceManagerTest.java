/*
 * Runs the service manager's requests against the market server on a StubHost, then checks what
 * each leaves in the data cache and the settings. The test itself is the listener: onTaskResult
 * records each finished task and its result. await() runs the main looper until the task shows up
 * there, then requires status 0.
 */
package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.AppInfoTask;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.AppSearchTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.task.mark.UserInfoTaskMark;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pad's requests against the market server stand-in: each runs its service call and leaves
 * the result where the pages read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class AppServiceManagerTest extends AppTestBase implements MarketMessageListener {

	/**
	 * Filled from onTaskResult as tasks finish; await() polls it through waitFor.
	 */
	private final List<MarketTask> done = new ArrayList<MarketTask>();
	/**
	 * Only the latest result is kept, so a test reads it right after awaiting its own task.
	 */
	private Object lastResult;

	@Override
	public void onTaskResult(MarketTask task, ServiceException error, Object result) {
		done.add(task);
		lastResult = result;
	}

	/** A step of a wait: runs what is due on the main looper, its clock left as it is. */
	@Override
	protected void step() {
		// The base step moves the looper clock on by 20 ms, but this one only runs messages
		// already due; waitFor still sleeps 20 ms between steps, up to the 10 s bound.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void await(final MarketTask task) {
		waitFor(() -> done.contains(task));
		assertEquals("finished ok", 0, task.getStatus());
	}

	@Test
	public void aCategoryPageIsCachedUnderItsMark() {
		AppListTask mark = app.getDataManager().getAppListMark(11, 1);
		// The mark comes from the data manager, so the cache count below is read under the very
		// mark the service filled.
		app.getServiceManager().loadItems(this, mark, 11, 1, 0, 1, 20, false);
		await(mark);
		assertEquals(2, app.getDataCache().count(mark));
	}

	@Test
	public void aSearchListsTheMatchingApps() {
		AppSearchTask mark = app.getDataManager().getSearchTask(1, "Notes");
		app.getServiceManager().searchApps(this, mark, 1, "Notes", 1, 20);
		await(mark);
		assertEquals(2, app.getDataCache().count(mark));
	}

	@Test
	public void anAppIsLoadedByPackageIntoTheCache() {
		AppInfoTask mark = app.getDataManager().createAppInfoTask("com.example.reader", 22);
		app.getServiceManager().loadSummary(this, mark, "com.example.reader", 22);
		await(mark);
		assertEquals("Book Reader", ((AppDetail) lastResult).getName());
		// Loading by package and version code also stores the app in the cache under its id, here
		// 7.
		assertNotNull(app.getDataCache().getApp(7));
	}

	@Test
	public void signingInSavesTheSession() {
		// There is no session before signing in, so the one found afterwards was saved by this
		// login.
		assertNull(app.getSettings().getSessionId());
		Account account = new Account();
		account.setName("tom");
		account.setPassword("secret");
		UserInfoTaskMark mark = app.getDataManager().getUserInfoMark();
		app.getServiceManager().login(this, mark, account, "imei", "imsi", "model");
		await(mark);
		assertNotNull(app.getSettings().getSessionId());
	}
}
