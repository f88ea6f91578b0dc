/*
 * Opens AppDetailFrame for apps that the market server on the StubHost holds. It checks each part
 * of the screen through the views it builds, the toasts it shows and the activities it starts.
 * Every test goes through open(), which waits until the frame reaches view mark 1, its intro. The
 * other parts are reached by clicking their buttons and waiting for the views or adapters that
 * come with their requests. Changes sent back to the server, such as reports and favourites, are
 * read from the MarketServer the base class set up.
 */
package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketpad.ui.ResultPageView;
import com.dorvevo.marketpad.ui.detail.AppTabView;
import com.dorvevo.marketpad.ui.detail.CommentListView;
import com.dorvevo.marketpad.ui.detail.DetailTabView;
import com.dorvevo.marketpad.ui.detail.ScreenshotBand;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app detail screen against the market server stand-in: introduction, screenshots and their
 * full-screen gallery, other apps, comments with commit and mark, permissions, the bad-content
 * report, share and favourites.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class DetailTest extends AppTestBase {

	/** Waits of up to 5 s. */
	public DetailTest() {
		// Each waitFor here gives up after 5 s instead of the default 10 s.
		super(5000);
	}

	void awaitToast(final String text) {
		waitFor(new Condition() {
			public boolean holds() {
				// Only the latest toast counts, so a toast shown after the awaited one makes this
				// wait run to its bound.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The first view of the type under root, in tree order, or null. */
	static <T> T find(View root, Class<T> type) {
		// The root itself is tested first and visibility is not checked, so a hidden view can be
		// the one returned.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	void awaitRows(final AdapterView<?> list, final int count) {
		waitFor(new Condition() {
			public boolean holds() {
				// An adapter not yet set counts as not ready, so the wait covers a list whose
				// adapter comes with its data.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		assertEquals(count, list.getAdapter().getCount());
	}

	private AppDetailFrame open(int appId) {
		Intent intent = new Intent(app, AppDetailFrame.class);
		intent.putExtra("app_id", appId);
		return awaitIntro(Robolectric.buildActivity(AppDetailFrame.class, intent).setup().get());
	}

	/** Waits until the frame shows its app's intro (view mark 1). */
	private AppDetailFrame awaitIntro(final AppDetailFrame frame) {
		// awaitMain fails the test if the intro has not shown within the bound.
		awaitMain(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 1;
			}
		});
		return frame;
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theIntroShowsTheAppAndItsScreenshotsOpenTheGallery() {
		AppDetailFrame frame = open(1);
		View screen = frame.getWindow().getDecorView();
		assertEquals("Comments:3", text(screen, R.id.appCommentCountLabel));
		assertTrue(text(screen, R.id.statLabel).contains("Downloads:9000"));
		assertTrue(text(screen, R.id.statLabel).endsWith("2025-06-01"));
		assertTrue(text(screen, R.id.introduceLabel).endsWith("Chess against the tablet."));
		// Rated 4.5 of 5: nine of the ten steps.
		assertEquals(R.drawable.rating_bg_9, shadowOf(screen.findViewById(R.id.appRatingView).getBackground()).getCreatedFromResId());
		// The thumbnails sit in a child of the band with the id 1111, one child per screenshot.
		final ViewGroup shots = (ViewGroup) frame.findViewById(R.id.screenshotFrame).findViewById(1111);
		assertEquals(2, shots.getChildCount());
		// Each thumbnail's progress goes once its image has come.
		awaitMain(new Condition() {
			public boolean holds() {
				return ((ViewGroup) shots.getChildAt(1)).getChildAt(1).getVisibility() == View.GONE;
			}
		});

		// Tapping the second thumbnail starts the gallery, which opens on that same index, 1, of
		// the two screenshots.
		shots.getChildAt(1).performClick();
		Intent gallery = shadowOf(frame).getNextStartedActivity();
		assertEquals(AppScreenshotFrame.class.getName(), gallery.getComponent().getClassName());
		AppScreenshotFrame shotFrame = Robolectric.buildActivity(AppScreenshotFrame.class, gallery).setup().get();
		assertEquals(2, ((Gallery) shotFrame.findViewById(R.id.screenshotGallery)).getCount());
		assertEquals(1, ((Gallery) shotFrame.findViewById(R.id.screenshotGallery)).getSelectedItemPosition());
		assertEquals(2, ((LinearLayout) shotFrame.findViewById(R.id.shotMarkList)).getChildCount());

		// A thumbnail's image that comes after the band was rebound to an app without screenshots.
		ScreenshotBand band = (ScreenshotBand) frame.findViewById(R.id.screenshotFrame);
		// Each thumbnail's tag is its image URL. The test rebuilds from it the ImageTask the band
		// listens for: the URL's hashCode, the URL and 11.
		String url = (String) shots.getChildAt(0).getTag();
		AppDetail plain = new AppDetail();
		plain.setExtra(new ApkMeta());
		band.bind(plain, 0);
		ImageTask late = new ImageTask(url.hashCode(), url, 11);
		late.setStatus(0);
		band.onTaskResult(late, null, null);
		// After the late result the band still has one child, so an image for a thumbnail that is
		// gone does not bring that thumbnail back.
		assertEquals(1, band.getChildCount());
	}

	@Test
	public void relatedHistoryAndTheAuthorsOtherAppsOpenTheirDetail() {
		final AppDetailFrame frame = open(11);
		awaitMain(new Condition() {
			public boolean holds() {
				// The tab view may not exist yet when the intro shows, so the test waits until
				// find() returns it.
				return find(frame.findViewById(R.id.otherAppLayout), AppTabView.class) != null;
			}
		});
		AppTabView others = find(frame.findViewById(R.id.otherAppLayout), AppTabView.class);
		// Related (the default tab): the other apps of the category's root, here Tools.
		awaitRows(find(others.getCurrentView(), AdapterView.class), 4);
		frame.findViewById(R.id.historyApp).performClick();
		// Each tab shows its own AdapterView, so the list is looked up again after every tab
		// change.
		AdapterView<?> history = find(others.getCurrentView(), AdapterView.class);
		awaitRows(history, 2);
		frame.findViewById(R.id.otherAppVer).performClick();
		// By this author, leaving out the app shown: Sudoku Pad and Notes 1.0.
		AdapterView<?> byAuthor = find(others.getCurrentView(), AdapterView.class);
		awaitRows(byAuthor, 2);
		// Position 1 is the second row. The detail it opens is addressed by package name and
		// version code, not by app id.
		byAuthor.performItemClick(null, 1, 1);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.notes", next.getStringExtra("package_name"));
		assertEquals(1, next.getIntExtra("app_version_code", 0));
	}

	@Test
	public void commentsListCommitOnlyWhenInstalledAndMark() {
		AppDetailFrame frame = open(1);
		DetailTabView tabs = (DetailTabView) frame.getCurrentContentView();
		frame.findViewById(R.id.commentButton).performClick();
		final CommentListView comments = (CommentListView) tabs.getCurrentView();
		AdapterView<?> list = find(comments, AdapterView.class);
		// Four rows: the list's header and the app's three comments, the count the intro showed.
		awaitRows(list, 4);
		((RatingBar) comments.findViewById(R.id.commentRatingBar)).setRating(4);
		((EditText) comments.findViewById(R.id.commentContentField)).setText("Nice");
		comments.findViewById(R.id.submitComment).performClick();
		// The app is not installed yet, so submit is refused at once with the suggestion toast,
		// with no wait.
		assertEquals(app.getString(R.string.commit_comment_suggest_1), ShadowToast.getTextOfLatestToast());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.chess";
		installed.versionCode = 12;
		// Installing the app's package and version code in the shadow package manager is what lets
		// the next submit reach the server.
		shadowOf(app.getPackageManager()).installPackage(installed);
		comments.findViewById(R.id.submitComment).performClick();
		awaitToast(app.getString(R.string.commit_comment_success));
		// The sent comment is kept as the user's own: the same one again is refused.
		comments.findViewById(R.id.submitComment).performClick();
		// This refusal comes at once, without waiting on the server, since the text matches the
		// comment just sent.
		assertEquals(app.getString(R.string.cant_not_commit_same), ShadowToast.getTextOfLatestToast());

		// Marking tom's comment (row 2 under the header) up.
		list.performItemClick(null, 2, 2);
		// The first item of the dialog the tap opens sends the mark; the success toast comes only
		// after the server replies.
		AlertDialog marks = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(marks).clickOnItem(0);
		awaitToast(app.getString(R.string.commit_comment_mark_success));
		// The same mark again is refused.
		list.performItemClick(null, 2, 2);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		// Like a repeated comment, a repeated mark is refused at once.
		assertEquals(app.getString(R.string.cant_not_commit_same_cmark), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStateLineShowsTheAppInstalled() {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.reader";
		installed.versionCode = 22;
		shadowOf(app.getPackageManager()).installPackage(installed);
		AppDetailFrame frame = open(7);
		// The package was installed with app 7's name and version code, so the state line reads
		// installed.
		assertEquals(app.getString(R.string.state_colon) + app.getString(R.string.installed), text(frame.getWindow().getDecorView(), R.id.appPaymentLabel));
	}

	@Test
	public void aDetailWithoutItsAppTakesQueueMessagesAndARecreatedOneReloadsItsApp() {
		// The server has no app 99, so that detail never gets its app.
		Intent missing = new Intent(app, AppDetailFrame.class).putExtra("app_id", 99);
		android.os.Message removed = android.os.Message.obtain();
		removed.what = 100;
		removed.obj = "com.example.other";
		// The test passes if handleMessage does not throw on a detail that still has no app.
		Robolectric.buildActivity(AppDetailFrame.class, missing).setup().get().handleMessage(removed);

		// Recreated after its app has left the cache, a detail loads its app again.
		ActivityController<AppDetailFrame> controller = Robolectric.buildActivity(AppDetailFrame.class,
				new Intent(app, AppDetailFrame.class).putExtra("app_id", 7)).setup();
		awaitIntro(controller.get());
		// Removing app 7 from the cache makes the recreated frame load it again before it can
		// reach its intro.
		app.getDataCache().removeCache(7);
		AppDetailFrame frame = awaitIntro(controller.recreate().get());
		assertEquals("Book Reader", text(frame.getWindow().getDecorView(), R.id.appNameLabel));
	}

	@Test
	public void permissionsSplitIntoShownAndHiddenAndBackReturnsToTheIntro() {
		AppDetailFrame frame = open(1);
		frame.findViewById(R.id.appPermissionBtn).performClick();
		// View mark 3 is the permissions view; 1 is the intro.
		assertEquals(3, frame.getCurrentViewMark());
		final View permissions = frame.getCurrentContentView();
		// The permission lists appear only once their data has come, so the test waits for the
		// list view to exist.
		awaitMain(new Condition() {
			public boolean holds() {
				return permissions.findViewById(R.id.showPermissionList) != null;
			}
		});
		ViewGroup shown = (ViewGroup) permissions.findViewById(R.id.showPermissionList);
		ViewGroup hidden = (ViewGroup) permissions.findViewById(R.id.hidePermissionList);
		assertEquals("Network", text(shown.getChildAt(0), R.id.permissionTitleLabel));
		assertEquals("Storage", text(hidden.getChildAt(0), R.id.permissionTitleLabel));
		// Hidden permissions stay collapsed until the show/hide row is clicked.
		assertEquals(View.GONE, hidden.getVisibility());
		permissions.findViewById(R.id.showHidePermissionView).performClick();
		assertEquals(View.VISIBLE, hidden.getVisibility());
		permissions.findViewById(R.id.cancelPermissionButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, frame.getCurrentViewMark());
	}

	@Test
	public void aBadContentReportNeedsItsReasonAndReachesTheServer() {
		AppDetailFrame frame = open(1);
		frame.findViewById(R.id.badnessBtn).performClick();
		View report = frame.getCurrentContentView();
		((RadioGroup) report.findViewById(R.id.badnessRadioGroup)).check(R.id.otherReason);
		report.findViewById(R.id.commitBadnessButton).performClick();
		// The other reason needs text. Without it this toast shows at once, and the server's list
		// below holds only the second report, so the first was never sent.
		assertEquals(app.getString(R.string.please_fill_objection), ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.badnessContentField)).setText("Spam");
		report.findViewById(R.id.commitBadnessButton).performClick();
		awaitToast(app.getString(R.string.commit_badness_success));
		assertEquals(Arrays.asList("1:5:Spam"), server.getReports());
		// After a successful report the frame goes back to the intro.
		assertEquals(1, frame.getCurrentViewMark());
	}

	@Test
	public void shareOffersTheAppAndFavouritesNeedASession() {
		final AppDetailFrame frame = open(7);
		frame.findViewById(R.id.shareBtn).performClick();
		Intent chooser = shadowOf(frame).getNextStartedActivity();
		// The share intent is wrapped in a chooser and carried as its EXTRA_INTENT.
		Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Have a look at Book Reader (com.example.reader, 22) in the market",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Without a session the favourite button leads to the login and register screen rather
		// than to the server.
		frame.findViewById(R.id.favolitenBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginRegistFrame.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		signIn();
		frame.findViewById(R.id.favolitenBtn).performClick();
		// The add reaches the server asynchronously, so the test waits for the server's favourites
		// to hold app 7.
		awaitMain(new Condition() {
			public boolean holds() {
				return server.getFavourites().contains(7);
			}
		});
		android.os.Message delete = android.os.Message.obtain();
		delete.what = 110;
		delete.obj = app.getDataCache().getApp(7);
		// A message with what 110 and the cached app, sent through the application, is what
		// removes the favourite on the server here.
		app.sendMessage(delete);
		awaitMain(new Condition() {
			public boolean holds() {
				return server.getFavourites().isEmpty();
			}
		});
	}
}
