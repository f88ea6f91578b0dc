/*
 * Drives the market's screens through Robolectric activities: the main frame's disclaimer, start
 * page, tabs and back key, then the sign-in and detail screens. Each test builds its frame, acts
 * through views, dialogs or key events, and where the screen loads in the background uses waitFor
 * with a Condition. That wait calls the overridden step, so only main-looper work runs and none of
 * the download-service handling other tests add. Several tests set exemption_allow first; the
 * disclaimer test leaves it unset and so meets the dialog.
 */
package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevo.marketpad.ui.AdapterViewPage;
import com.dorvevo.marketpad.ui.app.AppHomeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The market's screens as the user meets them: the main frame's start, tabs and back key, the
 * sign-in screen and the detail screen, against the market server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class FramesTest extends AppTestBase {

	/** A step of a wait: runs what is due on the main looper, its clock left as it is. */
	@Override
	protected void step() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns as soon as setup ends, without waiting for anything to load. Tests pass 2, the state
	 * the sign-in screen hands the main frame, or 0 for a cold start through the start page.
	 */
	private MarketMainFrame startMain(int loginState) {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", loginState);
		return Robolectric.buildActivity(MarketMainFrame.class, intent).setup().get();
	}

	@Test
	public void theDisclaimerComesBeforeTheTabs() {
		MarketMainFrame frame = startMain(2);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Until the disclaimer is accepted the tab strip stays hidden, and the positive button
		// alone brings it and the home page up.
		assertEquals(View.GONE, frame.findViewById(R.id.funcList).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, frame.findViewById(R.id.funcList).getVisibility());
		assertTrue(frame.getCurrentContentView() instanceof AppHomeView);
	}

	@Test
	public void theStartPageHandsOverToTheTabsWhenTheStartIsDone() {
		app.getSettings().putBoolean("exemption_allow", true);
		final MarketMainFrame frame = startMain(0);
		waitFor(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 1;
			}
		});
		// Without a login state the start page (7) runs the start, then its message 117 (aimed at
		// this screen) builds the tabs; the home list the start preloaded reaches the home page.
		AppHomeView home = (AppHomeView) frame.getCurrentContentView();
		// The home view's last child is taken as the grid page, whose list is filled later, so a
		// second wait follows.
		final AdapterViewPage grid = (AdapterViewPage) home.getChildAt(home.getChildCount() - 1);
		waitFor(new Condition() {
			public boolean holds() {
				return grid.getListAdapter().getCount() > 0;
			}
		});
		assertTrue(grid.getListAdapter().getCount() > 0);
		frame.findViewById(R.id.manageButton).performClick();
		// The manage tab switches the frame to view mark 5 at once, with no wait.
		assertEquals(5, frame.getCurrentViewMark());
	}

	@Test
	public void backTwiceQuitsOrAsksWhenDoubleBackIsOff() {
		app.getSettings().putBoolean("exemption_allow", true);
		MarketMainFrame frame = startMain(2);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only arms the exit, so the frame is still open; a second back finishes
		// it.
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(frame.isFinishing());
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(frame.isFinishing());

		// With double-back exit turned off, a single back opens a confirmation dialog instead, and
		// its positive button finishes the frame.
		app.getSettings().putBoolean("double_back_exit", false);
		frame = startMain(2);
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(frame.isFinishing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.isFinishing());
	}

	@Test
	public void signingInOpensTheTabs() {
		final LoginRegistFrame frame = Robolectric.buildActivity(LoginRegistFrame.class).setup().get();
		((EditText) frame.findViewById(R.id.accountEdit)).setText("tom");
		((EditText) frame.findViewById(R.id.passwordEdit)).setText("secret");
		frame.findViewById(R.id.loginButton).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return frame.isFinishing();
			}
		});
		assertNotNull(app.getSettings().getSessionId());
		Intent next = shadowOf(frame).getNextStartedActivity();
		assertEquals(MarketMainFrame.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("login_invoke_state", 0));
	}

	@Test
	public void theDetailScreenShowsAnAppFoundByPackage() {
		Intent intent = new Intent(app, AppDetailFrame.class);
		intent.putExtra("package_name", "com.example.reader");
		intent.putExtra("app_version_code", 22);
		final AppDetailFrame frame = Robolectric.buildActivity(AppDetailFrame.class, intent).setup().get();
		// The app is looked up by package and version code in the background; view mark 1 shows
		// the loaded detail.
		waitFor(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 1;
			}
		});
		assertEquals("Book Reader", ((TextView) frame.findViewById(R.id.appNameLabel)).getText());
	}
}
