/*
 * Tests the two page base classes through small subclasses built on a bare activity made fresh for
 * each test. Pages logs every createPage, onTabChanged and onTabReset call. ListPage counts calls
 * to requestPage and records the items it opens. The switcher tests cover a page being made once
 * per mark, the change hook seeing the old mark, clicks on triggers, and marks that have no page.
 * The list tests cover when a task is requested, when the next page is fetched, retry after
 * failure, clicks on items and reports of scrolling.
 */
package com.dorvevo.marketpad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dorvevo.marketmob.data.PageState;
import com.dorvevo.marketmob.task.mark.ATaskMark;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The page switcher (ResultPageView) and the paged list page (AdapterViewPage) every page stands on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class PageBasesTest {

	private Activity activity;

	@Before
	public void setUp() {
		// A plain activity is enough as context; none of the app's screens is involved.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void pagesAreMadeOnceAndTheChangeHookSeesTheOldMark() {
		// The first showPage logs -9999 as the old mark, the value before any page is shown;
		// showing 1 again creates nothing and returns the same view.
		Pages pages = new Pages(activity);
		pages.showPage(1);
		View first = pages.getCurrentView();
		pages.showPage(2);
		pages.showPage(1);
		assertEquals(Arrays.asList("create 1", "change -9999>1", "create 2", "change 1>2", "change 2>1"),
				pages.log);
		assertSame(first, pages.getCurrentView());
		assertEquals(View.VISIBLE, first.getVisibility());
		// The page left behind is hidden as GONE, not removed.
		assertEquals(View.GONE, pages.shown.get(1).getVisibility());
	}

	@Test
	public void triggersShowTheirPageOrResetTheOneOnScreen() {
		Pages pages = new Pages(activity);
		View trigger = new View(activity);
		// The trigger's id is its mark, through getTabIndex: the first click creates and shows
		// page 3, and the second click, on the page already shown, only resets it.
		trigger.setId(3);
		pages.addTabView(trigger);
		trigger.performClick();
		trigger.performClick();
		View none = new View(activity);
		// A trigger for mark -9999 changes nothing and logs nothing.
		none.setId(-9999);
		pages.addTabView(none);
		none.performClick();
		assertEquals(Arrays.asList("create 3", "change -9999>3", "reset 3"), pages.log);
		assertEquals(3, pages.getCurrentViewMark());
	}

	@Test
	public void aMarkWithoutPageKeepsThePageOnScreenAndBackAsksIt() {
		Pages pages = new Pages(activity);
		// Page 3 does not consume back and page 1 does; showPage(9) gets no page from createPage,
		// so page 1 stays on screen.
		pages.showPage(3);
		assertFalse(pages.onBackPressed());
		pages.showPage(1);
		pages.showPage(9);
		assertEquals(1, pages.getCurrentViewMark());
		assertTrue(pages.onBackPressed());
	}

	@Test
	public void aNeverRunTaskIsRequestedWhenBound() {
		ListPage page = new ListPage(activity);
		// A new mark counts as never run, so binding it requests a page; a mark already at status
		// 0 is bound with no request.
		ATaskMark task = new ATaskMark();
		page.setTask(task);
		assertEquals(1, page.requests);
		ATaskMark done = new ATaskMark();
		done.setStatus(0);
		page.setTask(done);
		assertEquals(1, page.requests);
	}

	@Test
	public void theNextPageIsAskedOnlyWhenThereIsOneAndNoneIsLoading() {
		ListPage page = new ListPage(activity);
		ATaskMark task = new ATaskMark();
		task.setStatus(0);
		// On page 1 of 3 a further page exists, and requestPage sets status 1, so the second call
		// sees a running task and asks for nothing.
		PageState state = new PageState();
		state.setPage(1);
		state.setCount(3);
		task.setPageState(state);
		page.setTask(task);
		page.loadMore(true);
		assertEquals(1, page.requests);
		page.loadMore(true);
		assertEquals("running", 1, page.requests);
		// Status 2 means failed: loadMore(false) makes no request and loadMore(true) does, taking
		// the count to 2.
		task.setStatus(2);
		page.loadMore(false);
		assertEquals("failed, not yet at the end", 1, page.requests);
		page.loadMore(true);
		assertEquals(2, page.requests);
		task.setStatus(0);
		// At page 3 of 3 no further page exists, so the count stays at 2.
		state.setPage(3);
		page.loadMore(true);
		assertEquals("last page", 2, page.requests);
	}

	@Test
	public void aFailedLoadOffersRetry() {
		ListPage page = new ListPage(activity);
		ATaskMark task = new ATaskMark();
		page.setTask(task);
		task.setStatus(2);
		// Set by hand to show that a failed result clears it.
		page.loadingMore = true;
		page.onTaskResult(task, null, null);
		assertFalse(page.loadingMore);
		View retry = page.findViewById(R.id.retryButton);
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		// Two requests: one when the task was bound, one from the retry click.
		assertEquals(2, page.requests);
	}

	@Test
	public void enabledItemsOpenOnClick() {
		ListPage page = new ListPage(activity);
		// selectItem(1) opens "b"; the click at position 2 lands on "c", which is disabled, so
		// opened holds only "b".
		page.selectItem(1);
		page.onItemClick(page.contentView, null, 2, 2);
		assertEquals(Arrays.<Object>asList("b"), page.opened);
	}

	@Test
	public void aScrollReportsItsStartAndStop() {
		final List<String> events = new ArrayList<String>();
		ScrollStateListener listener = new ScrollStateListener() {
			public void onScrollStarted() {
				events.add("start");
			}

			public void onScrollStopped() {
				events.add("stop");
			}
		};
		HCusScrollView across = new HCusScrollView(activity);
		across.setScrollStateListener(listener);
		VCusScrollView down = new VCusScrollView(activity);
		down.setScrollStateListener(listener);
		// A drag, then a one-pixel step.
		across.onScrollChanged(30, 0, 0, 0);
		across.onScrollChanged(31, 0, 30, 0);
		down.onScrollChanged(0, 30, 0, 0);
		down.onScrollChanged(0, 31, 0, 30);
		assertEquals(Arrays.asList("start", "stop", "start", "stop"), events);
	}

	/** Marks 1-3 are pages (1 and 2 consume back), 9 has none; a trigger's id is its mark. */
	static class Pages extends ResultPageView {
		/**
		 * log records the hook calls in order; shown holds every page made, in order of creation.
		 */
		final List<String> log = new ArrayList<String>();
		final List<View> shown = new ArrayList<View>();

		Pages(Context context) {
			super(context);
		}

		@Override
		protected View createPage(final int mark) {
			// Null means there is no page for this mark, and the switcher keeps the current one.
			if (mark == 9) {
				return null;
			}
			log.add("create " + mark);
			// Each page is itself a switcher with no sub-pages; its back answer is true only for
			// marks below 3.
			View page = new ResultPageView(getContext()) {
				@Override
				protected View createPage(int m) {
					return null;
				}

				@Override
				public boolean onBackPressed() {
					return mark < 3;
				}
			};
			shown.add(page);
			return page;
		}

		@Override
		protected void onTabChanged(int newMark, Object extra) {
			// Reads the current mark inside the hook, so the log shows the mark being left: the
			// hook runs before the switcher updates it.
			log.add("change " + getCurrentViewMark() + ">" + newMark);
		}

		@Override
		protected void onTabReset(int mark, Object extra) {
			log.add("reset " + mark);
		}

		@Override
		protected int getTabIndex(View trigger) {
			// The id is used as the mark, so a trigger with id -9999 stands for the mark with no
			// page.
			return trigger.getId();
		}
	}

	/** A list of "a", "b", "c" whose third item is disabled. */
	static class ListPage extends AdapterViewPage {
		int requests;
		final List<Object> opened = new ArrayList<Object>();

		ListPage(Context context) {
			super(context);
		}

		@Override
		protected AdapterView createContentView() {
			return new ListView(getContext());
		}

		@Override
		protected BaseAdapter createAdapter() {
			return new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,
					new String[] { "a", "b", "c" });
		}

		@Override
		protected void requestPage(MarketTask task) {
			// Status 1 marks the task as running, which later loadMore calls check before asking
			// again.
			requests++;
			task.setStatus(1);
		}

		@Override
		protected boolean isItemEnabled(Object item) {
			// Only "c" is disabled, so clicks on it open nothing.
			return !"c".equals(item);
		}

		@Override
		protected void openApp(View view, Object item) {
			opened.add(item);
		}
	}
}
