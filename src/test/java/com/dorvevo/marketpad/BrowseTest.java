package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.data.TreeNode;
import com.dorvevo.marketmob.task.mark.AppListTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.AdapterViewPage;
import com.dorvevo.marketpad.ui.app.AppCategoryView;
import com.dorvevo.marketpad.ui.sort.RangeAppList;
import com.dorvevo.marketpad.ui.sort.RangePage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing the market on the tablet: the start (preview page, sign-in with the saved account,
 * update check, tab bar), the home page's covers and recommended grid with its paging, the
 * categories and a category's apps, and the rankings, against the market server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class, qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class BrowseTest extends AppTestBase {

	/**
	 * Set before any activity is built, because startMain runs create, start and resume in one go
	 * and the settings are read during that.
	 */
	@Before
	public void setUp() {
		app.getSettings().putBoolean("exemption_allow", true);
	}

	/**
	 * Builds the main frame with the given login state as an extra; these tests pass 0 for a start
	 * that signs in with the saved account and 2, the state registration hands over.
	 */
	private MarketMainFrame startMain(int loginState) {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", loginState);
		return Robolectric.buildActivity(MarketMainFrame.class, intent).setup().get();
	}

	/** The first page of the given type shown under the view, depth first. */
	private static AdapterViewPage findPage(View view, Class<?> type) {
		// An invisible view is skipped with its whole subtree, so a page on a hidden tab is never
		// returned.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Checked before the children, so when pages nest the outermost one is returned.
		if (type.isInstance(view)) {
			return (AdapterViewPage) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterViewPage found = findPage(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The names of the apps the page shows. */
	private static List<String> shownApps(AdapterViewPage page) {
		List<String> names = new ArrayList<String>();
		// Reads only what the adapter holds so far, not the whole list on the server.
		for (int i = 0; i < page.getListAdapter().getCount(); i++) {
			names.add(((AppDetail) page.getListAdapter().getItem(i)).getName());
		}
		return names;
	}

	private void awaitCount(final AdapterViewPage page, final int count) {
		waitFor(new Condition() {
			public boolean holds() {
				// Count and an idle task (status 0) must hold together, so a page that reaches the
				// count while its task still runs is not taken as settled.
				return page.getListAdapter().getCount() == count && page.getTask().getStatus() == 0;
			}
		});
	}

	@Test
	public void theStartSignsInChecksForUpdatesAndOpensTheTabs() {
		Account account = new Account();
		account.setName("tom");
		account.setPassword("secret");
		app.saveAccount(account);
		// The simple report went through on an earlier start, so this start asks for a newer market.
		app.getSettings().getMarketPrefs().edit().putBoolean("sr_ed", true).commit();
		final MarketMainFrame frame = startMain(0);
		final NotificationManager notifications = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Screen, session and update notice each arrive on their own, in no fixed order, so all
		// three are awaited together.
		waitFor(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 1 && app.getSettings().getSessionId() != null
						&& shadowOf(notifications).getNotification(R.id.notify_market_update_info) != null;
			}
		});
		assertEquals(1, frame.getCurrentViewMark());
		assertEquals(View.VISIBLE, frame.findViewById(R.id.funcList).getVisibility());
		assertNotNull(app.getSettings().getSessionId());
		// The push id is set as part of the same sign-in.
		assertNotNull(app.getSettings().getPushId());
		assertNotNull(shadowOf(notifications).getNotification(R.id.notify_market_update_info));
	}

	@Test
	public void aStartWithoutASavedAccountDropsTheSession() {
		// A session id with no saved account behind it.
		app.getSettings().setSessionId("stale");
		final MarketMainFrame frame = startMain(0);
		waitFor(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 1;
			}
		});
		assertEquals(1, frame.getCurrentViewMark());
		// The session of an account that is no longer saved is dropped.
		assertNull(app.getSettings().getSessionId());
	}

	@Test
	public void theHomePageFillsItsGridPageByPageAndItsTurningCoversOpenTheirApps() {
		// Pages of 4 apps: the grid, not full yet, asks for the next page itself until the list ends.
		app.getDataManager().getAppListMark(-49, 1).getPageState().setPageSize(4);
		final MarketMainFrame frame = startMain(2);
		AdapterViewPage grid = findPage(frame.getCurrentContentView(), AdapterViewPage.class);
		// Six apps in pages of 4: a first page of 4, then one of 2, after which the task has no
		// more.
		awaitCount(grid, 6);
		assertEquals(6, grid.getListAdapter().getCount());
		assertEquals("Chess Master", shownApps(grid).get(0));
		assertFalse(((AppListTask) grid.getTask()).hasMore());

		// The covers load under their own mark, apart from the grid's.
		final AppListTask covers = app.getDataManager().getAppListMark(-49, 2);
		waitFor(new Condition() {
			public boolean holds() {
				return covers.getStatus() == 0;
			}
		});
		List<Integer> coverIds = new ArrayList<Integer>();
		for (int i = 0; i < app.getDataCache().count(covers); i++) {
			coverIds.add(app.getDataCache().get(covers, i).getId());
		}
		assertEquals(6, coverIds.size());
		// A tap on the centre cover opens its app; 3 s later the carousel has turned on by one
		// cover and settled, and the centre shows another app.
		View coverFlow = frame.findViewById(R.id.coverFlow);
		int first = tapCentre(coverFlow);
		assertTrue(coverIds.contains(first));
		// 3.5 s: past the 3 s turn, with time left for the carousel to settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		int next = tapCentre(coverFlow);
		assertTrue(coverIds.contains(next));
		assertTrue(next != first);
	}

	/** Taps the centre of the carousel; the id of the app whose detail screen it opens. */
	private int tapCentre(View coverFlow) {
		// The centre point, so the tap lands on whichever cover is centred.
		float x = coverFlow.getWidth() / 2f;
		float y = coverFlow.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Up 50 ms after down at the same point, a short tap rather than a drag.
		coverFlow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The detail screen is started asynchronously, so the wait comes before the read.
		waitFor(new Condition() {
			public boolean holds() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity consumes the start, so a second call waits for a fresh one.
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetailFrame.class.getName(), detail.getComponent().getClassName());
		return detail.getIntExtra("app_id", 0);
	}

	@Test
	public void theCategoriesListTheTopCategoriesAndShowTheAppsOfTheChosenOne() {
		MarketMainFrame frame = startMain(2);
		frame.findViewById(R.id.categoryButton).performClick();
		assertTrue(frame.getCurrentContentView() instanceof AppCategoryView);
		final ListView categories = (ListView) frame.findViewById(R.id.categoryListView);
		waitFor(new Condition() {
			public boolean holds() {
				return categories.getCount() == 3;
			}
		});
		// The category list puts the third category second.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < categories.getCount(); i++) {
			names.add(((TreeNode) categories.getItemAtPosition(i)).getUrl());
		}
		assertEquals("[Games, Reading, Apps]", names.toString());
		// The first category is chosen at once; its apps include those of its sub-categories,
		// the newest first.
		AdapterViewPage apps = findPage(frame.getCurrentContentView(), AdapterViewPage.class);
		awaitCount(apps, 3);
		assertEquals("[Sudoku Pad, Chess Master, Solitaire]", shownApps(apps).toString());

		// Position 1 is Reading once the list has been reordered.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		assertEquals("the categories stay listed", 3, categories.getCount());
		awaitCount(apps, 3);
		assertEquals("[Comic Shelf, News Daily, Book Reader]", shownApps(apps).toString());

		// Another sort tab shows the category's list in that sort, loaded under its own mark, page
		// by page: the popular apps, pages of 2.
		MarketTask firstTab = apps.getTask();
		// Set before the tab click, so the first load of that mark already uses pages of 2: the 3
		// apps come as 2, then 1.
		app.getDataManager().getAppListMark(5, 2, 0).getPageState().setPageSize(2);
		((Button) frame.findViewById(R.id.tab2Button)).performClick();
		apps = findPage(frame.getCurrentContentView(), AdapterViewPage.class);
		awaitCount(apps, 3);
		// A separate task, not the first tab's task reloaded.
		assertTrue(apps.getTask() != firstTab);
		assertEquals("[Book Reader, Comic Shelf, News Daily]", shownApps(apps).toString());
	}

	@Test
	public void theRankingsShowTheChosenRangeUnderItsTitle() {
		MarketMainFrame frame = startMain(2);
		frame.findViewById(R.id.sortButton).performClick();
		RangePage page = (RangePage) frame.getCurrentContentView();
		AdapterViewPage ranking = findPage(page, RangeAppList.class);
		// The first range, the newest apps, opens with the page.
		awaitCount(ranking, 5);
		// The task identifies the range shown: the newest apps load under this mark.
		assertEquals(app.getDataManager().getAppListMark(1, 9, 0), ranking.getTask());
		assertEquals("[Notes, Battery Saver, File Keeper, Flashlight, Notes]", shownApps(ranking).toString());
		TextView title = (TextView) frame.getActionBar().getCustomView().findViewById(R.id.actionCustomTitle);
		assertEquals(app.getString(R.string.newest_app), title.getText().toString());

		// The top games, most downloaded first, pages of 2.
		app.getDataManager().getAppListMark(2, 4, 0).getPageState().setPageSize(2);
		// The range list is the first child of the rangeListView container.
		ListView ranges = (ListView) ((ViewGroup) frame.findViewById(R.id.rangeListView)).getChildAt(0);
		// Position 4 is the top games range.
		ranges.performItemClick(ranges.getChildAt(4), 4, 4);
		// Choosing a range must not shrink or rebuild the range list.
		assertEquals("the ranges stay listed", ranges.getAdapter().getCount(), ranges.getCount());
		awaitCount(ranking, 3);
		assertEquals(app.getDataManager().getAppListMark(2, 4, 0), ranking.getTask());
		assertEquals("[Solitaire, Chess Master, Sudoku Pad]", shownApps(ranking).toString());
		assertEquals(app.getString(R.string.title_game_top), title.getText().toString());

		// Downloading now: every app, the most downloaded this week first.
		ranges.performItemClick(ranges.getChildAt(5), 5, 5);
		// All 11 apps, since this range is not limited to one category.
		awaitCount(ranking, 11);
		assertEquals("Book Reader", shownApps(ranking).get(0));
	}
}
