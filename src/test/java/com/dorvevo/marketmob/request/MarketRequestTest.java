/*
 * Drives BaseRequests with a local Service whose methods are called by the name given to
 * newRequest. echo returns its text or throws code 7, page builds a two-item PagedPayload, and
 * slow blocks on a latch so that a request can be kept running. Each poll in awaitResult idles the
 * main looper until the listener's status leaves -1. TestApp supplies only a DataCache, which
 * ListFilterHandler fills. The tests cover mark status, the joining of an equal running mark, the
 * parent link of a dependent mark and the appending of pages.
 */
package com.dorvevo.marketmob.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.MessageListener;
import com.dorvevo.marketmob.NotificationHandler;
import com.dorvevo.marketmob.TaskQueue;
import com.dorvevo.marketmob.cache.DataCache;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.config2.MarketConfig;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.handler.ListFilterHandler;
import com.dorvevo.marketmob.handler.StatefulResultHandler;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.service.ServiceMarker;
import com.dorvevo.marketmob.task.ServiceManager;
import com.dorvevo.marketmob.task.DataManager;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.TaskMessage;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.BatchBackupSoftwareTaskMark;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.InitSoftwareSummaryTaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketmob.tutorial.TutorialManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A request runs the named service method in the background, moves its mark from 1 to 0 or 2 and
 * hands the outcome to its handler, which updates the caches and tells the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MarketRequestTest {

	/**
	 * The calls list records each text a method ran with, so a test can tell whether a joined
	 * request invoked the method once or twice.
	 */
	public static class Service implements ServiceMarker {
		final List<String> calls = new ArrayList<String>();
		/**
		 * The latch has one count: slow waits on it for up to 5 s, so tests release it to let the
		 * held request finish.
		 */
		final CountDownLatch release = new CountDownLatch(1);

		public String echo(String text, int times) throws ServiceException {
			calls.add(text);
			// Any negative count is the failure path, giving a ServiceException with code 7 that
			// the listener receives.
			if (times < 0) {
				throw new ServiceException(7, "refused");
			}
			return text + times;
		}

		/**
		 * Item ids are pi * 10 + i, so page 1 gives 10 and 11 and page 2 gives 20 and 21. The
		 * count is 2, which makes page 2 the last one.
		 */
		public PagedPayload page(int pi) {
			List<AppDetail> items = new ArrayList<AppDetail>();
			for (int i = 0; i < 2; i++) {
				AppDetail detail = new AppDetail();
				detail.setId(pi * 10 + i);
				items.add(detail);
			}
			PageState state = new PageState();
			state.setPage(pi);
			state.setCount(2);
			return new PagedPayload(items, state);
		}

		public String slow(String text) throws InterruptedException {
			release.await(5, TimeUnit.SECONDS);
			calls.add(text);
			return text;
		}
	}

	static class Listener implements MarketMessageListener {
		MarketTask task;
		ServiceException error;
		Object result;
		/**
		 * -1 means no result has arrived yet, and awaitResult polls on that value.
		 */
		int status = -1;

		public void onTaskResult(MarketTask task, ServiceException error, Object result) {
			this.task = task;
			this.error = error;
			this.result = result;
			// The status is read inside the callback, so the assertions see the mark as it was
			// when the result was delivered.
			this.status = task.getStatus();
		}
	}

	/**
	 * On success it copies the message result into the inherited result field, which the listener
	 * later receives, as the first test's "a2" shows. It also keeps the target passed as
	 * newRequest's fourth argument.
	 */
	static class Handler extends StatefulResultHandler {
		Object target;

		Handler(AMApplication app, MarketMessageListener listener) {
			super(app, listener);
		}

		@Override
		public void onSuccess(TaskMessage message) {
			result = message.getResult();
			target = message.getTarget();
		}
	}

	private final AMApplication app = new TestApp();
	private final Service service = new Service();
	private final Listener listener = new Listener();
	private final BaseRequests requests = new BaseRequests(app, service) {
	};

	private void awaitResult(Listener l) throws InterruptedException {
		// Waits for up to 500 × 10 ms = 5 s, idling the main looper each time so that a posted
		// result can run.
		for (int i = 0; i < 500 && l.status < 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void runsTheNamedMethodAndHandsOnTheResult() throws Exception {
		MarketTask mark = new MarketTask();
		Handler handler = new Handler(app, listener);
		// execute's first argument is the service, and the rest become echo's arguments: echo("a",
		// 2) returns "a2". The mark is at status 1 as soon as execute returns.
		requests.newRequest(handler, mark, "echo", "extra").execute(service, "a", Integer.valueOf(2));
		assertEquals(1, mark.getStatus());

		awaitResult(listener);

		assertSame(mark, listener.task);
		assertEquals(0, listener.status);
		assertNull(listener.error);
		assertEquals("a2", listener.result);
		assertEquals("extra", handler.target);
		// Once the result has been delivered, the mark no longer counts as busy.
		assertFalse(MarketRequest.isBusy(mark));
	}

	@Test
	public void failuresMarkTheTaskFailed() throws Exception {
		MarketTask refused = new MarketTask();
		requests.newRequest(new Handler(app, listener), refused, "echo", null)
				.execute(service, "b", Integer.valueOf(-1));
		awaitResult(listener);
		assertEquals(2, listener.status);
		assertEquals(7, listener.error.getExCode());
		assertNull(listener.result);

		Listener other = new Listener();
		// Naming a method the service does not have fails with code 5 rather than throwing at the
		// call site.
		requests.newRequest(new Handler(app, other), new MarketTask(), "missing", null).execute(service, "c");
		awaitResult(other);
		assertEquals(2, other.status);
		assertEquals(5, other.error.getExCode());
	}

	@Test
	public void anEqualMarkJoinsTheRunningRequest() throws Exception {
		// Two ImageTasks built with the same arguments count as the same mark, so while the first
		// request runs, a fresh equal one is busy.
		ImageTask first = new ImageTask(9, "a.png", 11);
		requests.newRequest(new Handler(app, new Listener()), first, "slow", null).execute(service, "img");
		ImageTask again = new ImageTask(9, "a.png", 11);
		assertTrue(MarketRequest.isBusy(again));

		// getBusyRequest adds the listener to the running request instead of starting a second
		// one. The listener therefore sees the first mark, and calls has size 1.
		requests.getBusyRequest(listener, again);
		service.release.countDown();
		awaitResult(listener);

		assertSame(first, listener.task);
		assertEquals("img", listener.result);
		assertEquals(1, service.calls.size());
	}

	@Test
	public void aDependentMarkIsGivenTheRunningParent() throws Exception {
		InitSoftwareSummaryTaskMark summary = new InitSoftwareSummaryTaskMark();
		Listener first = new Listener();
		// The summary request is held running by slow, so it is still busy when the backup request
		// starts.
		requests.newRequest(new Handler(app, first), summary, "slow", null).execute(service, "summary");
		BatchBackupSoftwareTaskMark backup = new BatchBackupSoftwareTaskMark();
		requests.newRequest(new Handler(app, listener), backup, "echo", null).execute(service, "backup",
				Integer.valueOf(1));
		MarketTask other = new MarketTask();
		requests.newRequest(new Handler(app, new Listener()), other, "echo", null).execute(service, "other",
				Integer.valueOf(1));

		// Only the backup mark is given the running summary as its parent; the plain MarketTask
		// gets none.
		assertSame(summary, backup.getParentTask());
		assertNull(other.getParentTask());
		service.release.countDown();
		awaitResult(first);
		awaitResult(listener);
		assertEquals(0, listener.status);
	}

	@Test
	public void pagesOfAListAreAppendedUnderItsMark() throws Exception {
		AppListTask list = new AppListTask(-49, 1);
		for (int pi = 1; pi <= 2; pi++) {
			Listener l = new Listener();
			// getNextPage gives 1 and then 2, so each pass asks for the page after the one stored
			// under the shared mark.
			requests.newRequest(new ListFilterHandler(app, l), list, "page", null)
					.execute(service, Integer.valueOf(list.getPageState().getNextPage()));
			awaitResult(l);
			assertEquals(0, l.status);
		}
		// Two pages of two items are appended under one mark, giving 4. Index 3 is page 2's second
		// item, with id 2 * 10 + 1 = 21.
		assertEquals(4, app.getDataCache().count(new AppListTask(-49, 1)));
		assertEquals(21, app.getDataCache().get(new AppListTask(-49, 1), 3).getId());
		// Page 2 of a count of 2 is the last page, so there is no more to load.
		assertFalse(list.hasMore());

		// the cover flow's list is one page only
		AppListTask cover = new AppListTask(-49, 2);
		requests.newRequest(new ListFilterHandler(app, listener), cover, "page", null)
				.execute(service, Integer.valueOf(1));
		awaitResult(listener);
		// This mark keeps only its one page of 2 items and has no page state.
		assertEquals(2, app.getDataCache().count(cover));
		assertNull(cover.getPageState());
	}

	/**
	 * The application class only as far as the handlers read it.
	 */
	static class TestApp extends AMApplication {
		TestApp() {
			// The handlers reach the cache through getDataCache, so it is assigned directly here.
			dataCache = new DataCache(this);
		}

		/**
		 * Every other factory returns null or zero and every hook does nothing, so the data cache
		 * is the only live part of this application.
		 */
		protected ContextConfig loadMarketConfig() { return null; }
		protected MarketConfig createAppConfig() { return null; }
		protected NotificationHandler createNotifier() { return null; }
		protected MessageListener createMessageListener() { return null; }
		protected DataManager createDataManager() { return null; }
		protected TaskQueue createTaskQueue() { return null; }
		protected TutorialManager createTutorialManager() { return null; }
		protected ServiceManager createServiceManager() { return null; }
		public void showLoginFrame() {}
		public void showAppDownloadFrame() {}
		public void showSoftUpdateFrame() {}
		public void showMarketUpdateFrame() {}
		public void requestDownload(SoftwareInfo softwareInfo, int softwareSource) {}
		public int getModuleXmlId() { return 0; }
		public int getCacheXmlId() { return 0; }
		public int getCtAppsXmlId() { return 0; }
		public int getSpModelXmlId() { return 0; }
		public void checkSoftwareUpdate(boolean manual, boolean handLong) {}
		public void checkMarketUpdate(boolean forbid) {}
		protected void handleAppMessage(Message msg) {}
		public void handleInstallIntent(Message msg) {}
		public void onTaskResult(MarketTask task, ServiceException error, Object result) {}
	}
}
