/*
 * Opens QuickSearchFrame with or without a search link and drives its SearchPage through typed
 * searches, suggestions and history, the tag cloud and the back key. Searches are answered
 * asynchronously, so awaitResults waits for the exact text of the result state label before
 * anything is checked. open builds a resumed frame and takes the page from its content frame;
 * every test starts from that call.
 */
package com.dorvevo.marketpad.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.dorvevo.marketpad.AppDetailFrame;
import com.dorvevo.marketpad.AppTestBase;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.QuickSearchFrame;
import com.dorvevo.marketpad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Search against the market server stand-in, in the quick search screen: a search link, typed
 * searches with suggestions and history, the tag cloud, and the rules of the search box.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class SearchTest extends AppTestBase {

	/** Waits of up to 5 s. */
	public SearchTest() {
		super(5000);
	}

	private SearchPage open(Uri link) {
		// The link, or null for none, becomes the intent's data.
		Intent intent = new Intent(app, QuickSearchFrame.class).setData(link);
		QuickSearchFrame frame = Robolectric.buildActivity(QuickSearchFrame.class, intent).setup().get();
		// The page must be the first child of contentFrame, or the cast fails.
		return (SearchPage) ((ViewGroup) frame.findViewById(R.id.contentFrame)).getChildAt(0);
	}

	/**
	 * The label must equal the text exactly, e.g. 2 results, so a stale or partial label doesn't
	 * satisfy the wait.
	 */
	private void awaitResults(final SearchPage page, final String label) {
		awaitMain(new Condition() {
			public boolean holds() {
				return label.equals(page.resultStateLabel.getText().toString());
			}
		});
	}

	/**
	 * Looks only at root's direct children, not deeper; returns the first AdapterView, or null if
	 * there is none.
	 */
	private static AdapterView<?> grid(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) root.getChildAt(i);
			}
		}
		return null;
	}

	private static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item is listed by its toString, so string items appear unchanged.
			items.add(adapter.getItem(i).toString());
		}
		return items;
	}

	private static void pressBack(QuickSearchFrame frame) {
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void aSearchLinkListsTheAppsAndOpensOne() {
		// name:notes asks for a search by name with the keyword notes, landing on the result list.
		SearchPage page = open(Uri.parse("himarket://search?q=name:notes"));
		assertEquals(SearchPage.PAGE_TYPE_RESULT_LIST, page.getCurrentViewMark());
		awaitResults(page, "2 results");
		AdapterView<?> grid = grid((ViewGroup) page.getCurrentView());
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second result; the detail intent must carry that app's id, 11.
		grid.performItemClick(null, 1, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(AppDetailFrame.class.getName(), next.getComponent().getClassName());
		assertEquals(11, next.getIntExtra("app_id", 0));
	}

	/** Natively drawn, so that the window is visible and the drop-down follows its list. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void typingSuggestsNamesAndEachSearchIsRemembered() {
		final SearchPage page = open(null);
		// With no link the page starts on the search hints.
		assertEquals(SearchPage.PAGE_TYPE_SEARCH_HINT, page.getCurrentViewMark());
		page.keywordEditor.setText("So");
		awaitMain(new Condition() {
			public boolean holds() {
				return page.keywordEditor.getAdapter().getCount() > 0;
			}
		});
		assertEquals(Arrays.asList("Solitaire"), items(page.keywordEditor.getAdapter()));
		// Only after the suggestions have arrived does idling the looper let the drop-down show.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.keywordEditor.isPopupShowing());

		page.findViewById(R.id.searchButton).performClick();
		// By name or author: Solitaire, and Bob Soft's Sudoku Pad and two Notes.
		awaitResults(page, "4 results");
		page.findViewById(R.id.searchClearBtn).performClick();
		// Clearing the search returns the page to the hints.
		assertEquals(SearchPage.PAGE_TYPE_SEARCH_HINT, page.getCurrentViewMark());
		page.keywordEditor.setText("chess");
		page.findViewById(R.id.searchButton).performClick();
		awaitResults(page, "1 results");
		// The emptied field shows the history in its drop-down.
		page.keywordEditor.setText("");
		shadowOf(Looper.getMainLooper()).idle();
		// History lists the newest search first: chess, then So.
		assertEquals(Arrays.asList("chess", "So"), items(page.keywordEditor.getAdapter()));
		assertTrue(page.keywordEditor.isPopupShowing());
	}

	@Test
	public void aTappedTagSearchesByName() {
		final SearchPage page = open(null);
		final AppTagsView tags = (AppTagsView) page.findViewById(R.id.appTagsView);
		awaitMain(new Condition() {
			public boolean holds() {
				// Waits until all five tags have been loaded into the view.
				return tags.tags.size() == 5;
			}
		});
		final View cloud = tags.findViewById(555);
		// Taps the centre until the animation has brought a tag there.
		awaitMain(new Condition() {
			public boolean holds() {
				long now = SystemClock.uptimeMillis();
				float x = cloud.getWidth() / 2f, y = cloud.getHeight() / 2f;
				// Each poll sends a down and an up at the centre of the cloud; polling ends once a
				// tap has switched the page to the result list.
				cloud.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				cloud.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
				return page.getCurrentViewMark() == SearchPage.PAGE_TYPE_RESULT_LIST;
			}
		});
		assertEquals(SearchPage.SEARCH_TYPE_APP_NAME, page.searchType);
		// Which tag reaches the centre isn't fixed, so any of the five is accepted.
		assertTrue(Arrays.asList("chess", "cards", "reader", "notes", "free").contains(page.keyword));
	}

	@Test
	public void theSearchBoxRules() {
		// A link's key picks the search type: pub searches by author.
		SearchPage page = open(Uri.parse("himarket://search?q=pub:Page Co"));
		// The pub key sets author search, and the editor's hint changes to match.
		assertEquals(SearchPage.SEARCH_TYPE_APP_AUTHOR, page.searchType);
		assertEquals(app.getString(R.string.search_by_software_author), page.keywordEditor.getHint().toString());
		awaitResults(page, "3 results");

		// Blank input only asks for a keyword.
		page.keywordEditor.setText("   ");
		// Whitespace-only input is refused with a toast, and the keyword stays Page Co from the
		// link.
		page.findViewById(R.id.searchButton).performClick();
		assertEquals(app.getString(R.string.inpust_key_word), ShadowToast.getTextOfLatestToast());
		assertEquals("Page Co", page.keyword);

		// Back leaves the results for the hints first, then the screen.
		QuickSearchFrame frame = (QuickSearchFrame) page.getContext();
		pressBack(frame);
		assertEquals(SearchPage.PAGE_TYPE_SEARCH_HINT, page.getCurrentViewMark());
		assertFalse(frame.isFinishing());
		pressBack(frame);
		// isFinishing shows that the second back press finished the activity.
		assertTrue(frame.isFinishing());

		// A search the server cannot answer says so.
		host.stop();
		// With host stopped, the search can't be answered, and the label names the keyword in its
		// failure text.
		page.keywordEditor.setText("cards");
		page.findViewById(R.id.searchButton).performClick();
		awaitResults(page, "Search for cards failed");
	}
}
