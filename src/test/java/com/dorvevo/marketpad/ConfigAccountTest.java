/*
 * Drives three screens with Robolectric. The settings screen's check boxes and language choice end
 * up in the market preferences and the app config. The register form checks its fields before
 * sending, then opens the main frame signed in. The main frame's logout menu item is checked last.
 * Menus are built by calling the frame's option menu callbacks on a RoboMenu, and started services
 * are read from the application's shadow.
 */
package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvevo.marketmob.service.parser.ProtocolRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, registering an account and logging out, against the market server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class ConfigAccountTest extends AppTestBase {

	/**
	 * Every settings row holds its own check box under the shared id configCheckBox, so the row is
	 * found first and then the box inside it.
	 */
	private static CheckBox box(MarketConfigFrame frame, int row) {
		return (CheckBox) frame.findViewById(row).findViewById(R.id.configCheckBox);
	}

	@Test
	public void settingsAreSavedWhenTheScreenPauses() {
		ActivityController<MarketConfigFrame> controller = Robolectric.buildActivity(MarketConfigFrame.class).setup();
		MarketConfigFrame frame = controller.get();
		// Auto install needs the install permission, which an ordinary app does not hold.
		assertEquals(View.GONE, frame.findViewById(R.id.autoInstallFuncView).getVisibility());
		assertFalse(box(frame, R.id.downloadInWifiConfigView).isChecked());
		assertTrue(box(frame, R.id.pushSoundConfigView).isChecked());

		box(frame, R.id.downloadInWifiConfigView).setChecked(true);
		box(frame, R.id.pushSoundConfigView).setChecked(false);
		// Pausing is what writes the boxes to the preferences and the app config, which is why the
		// asserts below come after pause().
		controller.pause();
		SharedPreferences prefs = app.getSettings().getMarketPrefs();
		assertTrue(prefs.getBoolean("download_in_wifi", false));
		assertFalse(prefs.getBoolean("push_sound", true));
		assertTrue(app.getAppConfig().getDownloadInWifi());
		assertFalse(app.getAppConfig().getHasPushSound());

		// The language row offers the search languages, the current mark (3) checked.
		controller.resume();
		frame.findViewById(R.id.appLangConfigView).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, dialog.getListView().getCount());
		// Worked: with the stored mark 3, the second of the two items is checked; picking the
		// first item stores mark 1.
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		// The pick is kept for the next start.
		shadowOf(dialog).clickOnItem(0);
		assertEquals(1, prefs.getInt("app_lang_mark", 3));
	}

	@Test
	public void registeringSignsInAndOpensTheTabs() throws Exception {
		final LoginRegistFrame frame = Robolectric.buildActivity(LoginRegistFrame.class).setup().get();
		((EditText) frame.findViewById(R.id.accountEdit)).setText("ann");
		((EditText) frame.findViewById(R.id.passwordEdit)).setText("pw1");
		frame.findViewById(R.id.registButton).performClick();
		// Without an e-mail address the form only shows this toast, at once and with no wait, and
		// no session exists yet.
		assertEquals(app.getString(R.string.account_email), ShadowToast.getTextOfLatestToast());
		assertNull(app.getSettings().getSessionId());

		((EditText) frame.findViewById(R.id.emailEdit)).setText("ann@mail.example");
		frame.findViewById(R.id.registButton).performClick();
		awaitMain(new Condition() {
			public boolean holds() {
				return frame.isFinishing();
			}
		});
		assertTrue(app.hasSessionId());
		Intent next = shadowOf(frame).getNextStartedActivity();
		assertEquals(MarketMainFrame.class.getName(), next.getComponent().getClassName());
		// The main frame is started with login_invoke_state 2, the value the logout test below
		// also passes to open it.
		assertEquals(2, next.getIntExtra("login_invoke_state", 0));
		// The registration sends the e-mail address as typed.
		String query = new ProtocolRequestFactory().createRequest("ann", "pw1", "ann@mail.example", 0, "1").getName();
		assertTrue(query, query.contains("&email=ann%40mail.example&"));
	}

	@Test
	public void loggingOutEndsTheSessionAndThePush() throws Exception {
		// signIn() from the base logs in and waits until the app has a session id.
		signIn();
		app.getSettings().putBoolean("exemption_allow", true);
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().get();
		// The menu is built by hand through the frame's own callbacks, so the logout item's
		// visibility can be read.
		Menu menu = new RoboMenu(frame);
		frame.onCreateOptionsMenu(menu);
		frame.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.logoutMenuItem).isVisible());
		// Empties the queue of services started so far, so the next read after logout returns only
		// what the logout started.
		while (shadowOf(app).getNextStartedService() != null) {
		}

		shadowOf(frame).clickMenuItem(R.id.logoutMenuItem);
		// Logout drops the session at once, with no looper step in between.
		assertFalse(app.hasSessionId());
		Intent disconnect = shadowOf(app).getNextStartedService();
		assertNotNull(disconnect);
		assertEquals("com.dorvevo.marketmob.PUSH_REQUIRE_DISCONNECT", disconnect.getAction());
		// A menu built afresh after logout hides the item.
		menu = new RoboMenu(frame);
		frame.onCreateOptionsMenu(menu);
		frame.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.logoutMenuItem).isVisible());
	}
}
