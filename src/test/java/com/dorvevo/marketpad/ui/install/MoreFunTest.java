/*
 * Drives the more tab of the main frame under Robolectric. setUp builds the frame, clicks the more
 * button and finds the MoreFunPage. Each test then opens one grid entry with open and works the
 * page it shows. setUp also starts a PushServer on the base of host and points the client config
 * at it; tearDown stops it. Helpers write small apk files whose package info is registered with
 * the shadow package manager, pick rows in lists and popups, and run the main looper so that
 * posted work runs before each assertion.
 */
package com.dorvevo.marketpad.ui.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.marketmob.AppStateReceiver;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.SoftwareInfo;
import com.dorvevo.marketmob.push.PushService;
import com.dorvevo.marketpad.AppTestBase;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.MarketMainFrame;
import com.dorvevo.marketpad.R;
import com.dorvevo.marketpad.ui.AdapterViewPage;
import com.dorvevo.marketpad.ui.DirBrowser;
import com.dorvevo.marketpad.ui.PopupManager;
import com.dorvevo.stubs.server.PushServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The more tab as the user meets it, against the market (and push) server stand-ins: favourites,
 * local apks with the directory choice, backup and restore, and the push service page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class MoreFunTest extends AppTestBase {
	/**
	 * Created fresh in setUp and stopped in tearDown, so no test sees another test's push server.
	 */
	private PushServer push;
	/**
	 * Found by type in the frame's view tree after the more button click; open reads its current
	 * view before and after each entry click.
	 */
	private MoreFunPage more;

	@Before
	public void setUp() throws Exception {
		push = new PushServer(host.base());
		// From here on the client config's server base is the push server's base, so the frame
		// built below uses it.
		ContextConfig.setServerBase(push.base());
		// The local apk and backup tests write files under external storage, so it is marked
		// mounted before the frame starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Written before the frame is built, so the setting is already in place when the frame
		// starts.
		app.getSettings().putBoolean("exemption_allow", true);
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		// setup() takes the activity through create, start and resume, so its views exist for the
		// click below.
		MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().get();
		frame.findViewById(R.id.moreButton).performClick();
		idle();
		// find returns null when no MoreFunPage is in the tree; every test would then fail on its
		// first use of more.
		more = find(frame.getWindow().getDecorView(), MoreFunPage.class);
	}

	@After
	public void tearDown() {
		push.stop();
	}

	/** Runs the main looper (layout passes included). */
	private static void idle() {
		// idleFor moves the paused main looper's clock forward 20 ms and runs everything due by
		// then, so delayed messages within that window run too.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * A depth-first search in pre-order: the view is tested before its children, and children in
	 * index order, so the first match in that order is returned; null when nothing matches, as for
	 * a leaf of another type.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the grid entry and returns the page then on screen. */
	private View open(FuncItem item) {
		// This must be the grid page. When a click doesn't switch pages, as with favourites before
		// sign-in, it stays the grid for the next call.
		View grid = more.getCurrentView();
		for (int i = 0; i < ((ViewGroup) find(grid, GridView.class)).getChildCount(); i++) {
			// Every child is assumed to carry a MoreFunHolder tag, or the cast fails. The loop
			// doesn't stop at the first match, so a duplicated entry would be clicked twice.
			MoreFunHolder holder = (MoreFunHolder) find(grid, GridView.class).getChildAt(i).getTag();
			if (holder.funcType == item) {
				holder.itemView.performClick();
			}
		}
		idle();
		return more.getCurrentView();
	}

	/** Clicks the first row of the page, then the action of the popup it opens. */
	private static void rowAction(AdapterViewPage page, int action) {
		// The page's rows must sit in a GridView. Clicking position 0 opens the popup, and the
		// action button is then looked up in the PopupManager's content view.
		GridView grid = find(page, GridView.class);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		PopupManager.getInstance(page.getContext()).getContentView().findViewById(action).performClick();
		idle();
	}

	/** A tiny apk (a zip with an AndroidManifest.xml entry) that the package manager reads as pkg. */
	private PackageInfo apk(File file, String pkg, int versionCode) throws Exception {
		// Creates missing parent folders, such as apks under external storage, before the stream
		// opens the file.
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
		// The entry holds just the package name's bytes, not a real manifest. For this path the
		// package manager returns the info registered below.
		zip.write(pkg.getBytes("UTF-8"));
		zip.close();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		// Derived from the code: 12 gives 12.0.
		info.versionName = versionCode + ".0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// The text after the last dot is the label, e.g. com.example.notes gives notes, the name
		// the local apk test expects; with no dot, lastIndexOf gives -1 and the whole name is
		// kept.
		info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), info);
		// Returned so that a caller can change it further, as the backup test does with sourceDir
		// before installing it.
		return info;
	}

	/** The row of the directory in the dialog's list. */
	private static int row(ListView list, File dir) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// File.equals compares the abstract paths, so a listed item matches only if it is a
			// File with the same path.
			if (dir.equals(list.getAdapter().getItem(i))) {
				return i;
			}
		}
		throw new AssertionError(dir + " not listed");
	}

	private static String text(View view, int id) {
		// Fails with a ClassCastException if the id names a view that isn't a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void favouritesNeedASignInThenListTheSavedApps() throws Exception {
		open(FuncItem.MY_FAV);
		// Before sign-in the entry doesn't switch away from the grid (view mark 0); it starts the
		// login activity instead, checked by class name.
		assertEquals(0, more.getCurrentViewMark());
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals("com.dorvevo.marketpad.LoginRegistFrame", login.getComponent().getClassName());

		signIn();
		// Favourited from its detail (message 109), before the list was ever loaded.
		AppDetail reader = new AppDetail();
		reader.setId(7);
		reader.setPackageName("com.example.reader");
		// The AppDetail carries only the id and the package, sent through the application and not
		// through a detail screen.
		Message favourite = Message.obtain();
		favourite.what = 109;
		favourite.obj = reader;
		app.sendMessage(favourite);
		// The favourite reaches the server asynchronously, so the wait is on the server's recorded
		// ids, not on the UI.
		awaitMain(new Condition() {
			public boolean holds() {
				return server.getFavourites().contains(7);
			}
		});
		// Opened again after sign-in, the entry now shows a FavorAppPage; the cast fails if it
		// doesn't.
		final FavorAppPage page = (FavorAppPage) open(FuncItem.MY_FAV);
		awaitMain(new Condition() {
			public boolean holds() {
				// Status 0 of the page's task is taken as loaded; the adapter is read only after
				// that.
				return page.getTask().getStatus() == 0;
			}
		});
		assertEquals(1, page.getListAdapter().getCount());
		// Only id 7 was sent, so the name Book Reader must have come from the server's list reply.
		assertEquals("Book Reader", ((AppDetail) page.getListAdapter().getItem(0)).getName());
		assertEquals(app.getString(R.string.my_fav), more.getTitle());
	}

	@Test
	public void localApksComeFromTheChosenDirectory() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "apks");
		apk(new File(dir, "notes.apk"), "com.example.notes", 2);
		final LocalApkPage page = (LocalApkPage) open(FuncItem.SD_APK);
		// The apk already exists, but the list starts empty because no directory has been chosen
		// yet.
		assertEquals(0, page.getListAdapter().getCount());

		page.findViewById(R.id.choose_local_apk_dir).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DirBrowser browser = find(dialog.getWindow().getDecorView(), DirBrowser.class);
		ListView list = (ListView) browser.findViewById(R.id.dirList);
		// No row view is passed, only the position of apks in the browser's list.
		list.performItemClick(null, row(list, dir), 0);
		browser.findViewById(R.id.okButton).performClick();
		assertFalse(dialog.isShowing());
		// OK stores the chosen folder's absolute path under local_apk_dir in the market prefs.
		assertEquals(dir.getAbsolutePath(), app.getSettings().getMarketPrefs().getString("local_apk_dir", null));
		// Both must hold: the scan task has finished and the refresh button is enabled again; the
		// count is read only after that.
		awaitMain(new Condition() {
			public boolean holds() {
				return page.getTask().getStatus() == 0 && page.findViewById(R.id.flush_local_apk_btn).isEnabled();
			}
		});
		assertEquals(1, page.getListAdapter().getCount());
		// notes is the label that apk derived from com.example.notes.
		assertEquals("notes", ((SoftwareInfo) page.getListAdapter().getItem(0)).getName());
		// Without the install permission there is no auto install, so no batch install either.
		assertFalse(page.findViewById(R.id.install_choose_apk).isEnabled());
		assertEquals(app.getString(R.string.auto_install_not_click_install), text(page, R.id.install_choose_apk));

		// Installing the row starts an ACTION_VIEW activity on the file's own Uri.
		rowAction(page, R.id.action_type_apk_install);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File(dir, "notes.apk")), install.getData());
	}

	@Test
	public void theDirectoryDialogGoesUpOnBackAndClosesAtTheTop() throws Exception {
		// mkdirs creates both apks and apks/old; no apk file is written in this test.
		new File(Environment.getExternalStorageDirectory(), "apks/old").mkdirs();
		LocalApkPage page = (LocalApkPage) open(FuncItem.SD_APK);
		page.findViewById(R.id.choose_local_apk_dir).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		DirBrowser browser = find(dialog.getWindow().getDecorView(), DirBrowser.class);
		// The starting path; apks must be listed directly under it, or row fails the test.
		String top = browser.getSelectedPath();
		ListView list = (ListView) browser.findViewById(R.id.dirList);
		list.performItemClick(null, row(list, new File(top, "apks")), 0);
		// Selecting a row moves the browser into that folder, so the label becomes top plus /apks.
		assertEquals(top + "/apks", text(browser, R.id.dirPathLabel));
		// Only key-up events are sent. The first back goes up one level and keeps the dialog open;
		// the second, at the top, closes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		dialog.dispatchKeyEvent(back);
		assertTrue(dialog.isShowing());
		assertEquals(top, browser.getSelectedPath());
		dialog.dispatchKeyEvent(back);
		assertFalse(dialog.isShowing());
		// Leaving by back stores no directory in the app config.
		assertEquals("", app.getAppConfig().getLocalApkDir());
	}

	@Test
	public void installedAppsAreBackedUpThenRestoredFromTheCopy() throws Exception {
		// The initial software summary must finish (status 0) first, so the package added below
		// arrives after it has loaded.
		awaitMain(new Condition() {
			public boolean holds() {
				return app.getDataManager().getInitSoftwareSummaryMark().getStatus() == 0;
			}
		});
		File installed = new File(app.getFilesDir(), "app/chess.apk");
		PackageInfo info = apk(installed, "com.example.chess", 12);
		// sourceDir points the installed package at the apk file; the broadcast is then delivered
		// by calling the receiver directly with a package: Uri.
		info.applicationInfo.sourceDir = installed.getAbsolutePath();
		shadowOf(app.getPackageManager()).installPackage(info);
		new AppStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chess")));
		final BackupRecoverPage page = (BackupRecoverPage) open(FuncItem.BACK_UP);
		// The backup page shows its SoftwareBackupPage only after loading, hence the wait on the
		// current view's type.
		awaitMain(new Condition() {
			public boolean holds() {
				return page.getCurrentView() instanceof SoftwareBackupPage;
			}
		});
		final SoftwareBackupPage backup = (SoftwareBackupPage) page.getCurrentView();
		backup.findViewById(R.id.backup_apk_btn).performClick();
		// Confirming a backup with nothing selected only shows the choose-apk-first toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(app.getString(R.string.choose_apk_first), ShadowToast.getTextOfLatestToast());

		SoftwareInfo chess = null;
		// If chess isn't among the listed software, chess stays null and setSelected below throws.
		for (int i = 0; i < backup.getListAdapter().getCount(); i++) {
			SoftwareInfo item = (SoftwareInfo) backup.getListAdapter().getItem(i);
			if (item.getPackageName().equals("com.example.chess")) {
				chess = item;
			}
		}
		// The package manager reads the copy the backup will make as the same package.
		File copy = new File(app.getExternalFilesDir(null), "backup/com.example.chess_12.apk");
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(copy.getAbsolutePath(), info);
		chess.setSelected(true);
		backup.findViewById(R.id.backup_apk_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The button is disabled while the backup runs; once it is enabled again, the copy is
		// finished and the label reads back_up again.
		awaitMain(new Condition() {
			public boolean holds() {
				return backup.findViewById(R.id.backup_apk_btn).isEnabled();
			}
		});
		assertEquals(app.getString(R.string.back_up), text(backup, R.id.backup_apk_btn));
		assertTrue(copy.isFile());

		// Recover switches to an ApkInstallPage listing the backed-up apks; only the one copy is
		// expected.
		page.findViewById(R.id.recoverButton).performClick();
		idle();
		ApkInstallPage restore = (ApkInstallPage) page.getCurrentView();
		assertEquals(1, restore.getListAdapter().getCount());
		rowAction(restore, R.id.action_type_apk_install);
		Intent install = shadowOf(app).getNextStartedActivity();
		// The install points at the backup copy, not at the installed apk.
		assertEquals(Uri.fromFile(copy), install.getData());
	}

	@Test
	public void thePushPageConnectsAndDisconnectsThroughTheService() throws Exception {
		signIn();
		// Drains the queue of started services, so the next one read comes from opening the page.
		lastService();
		final PushServicePage page = (PushServicePage) open(FuncItem.CLOUD_POST);
		// getNextStartedService takes the oldest queued start, which after the drain is the state
		// request.
		Intent ask = shadowOf(app).getNextStartedService();
		assertEquals("com.dorvevo.marketmob.PUSH_REQUIRE_CLIENT_STATE", ask.getAction());
		// The service is built from that request and runs it as start command 1; later commands
		// use 2 and 3.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class, ask).create().startCommand(0, 1);
		idle();
		assertEquals(app.getString(R.string.disconnect_push_server_note), text(page, R.id.stateLabel));
		assertFalse(page.disconnectButton.isEnabled());
		// The try/finally destroys the service even when an assertion fails.
		try {
			page.connectButton.performClick();
			// The newest queued start, the connect request; the queue is emptied as well.
			Intent connect = lastService();
			assertEquals("com.dorvevo.marketmob.PUSH_REQUIRE_CONNECT", connect.getAction());
			// withIntent swaps the controller's intent, so this command carries the connect
			// action.
			service.withIntent(connect).startCommand(0, 2);
			awaitMain(new Condition() {
				public boolean holds() {
					return app.isPushConnected();
				}
			});
			assertEquals(app.getString(R.string.connect_push_server_note), text(page, R.id.stateLabel));
			assertTrue(page.disconnectButton.isEnabled());
			assertFalse(page.connectButton.isEnabled());
			// Refresh asks the service, named by its package, for the state.
			page.findViewById(R.id.reflashButton).performClick();
			assertEquals(app.getPackageName(), lastService().getPackage());

			page.disconnectButton.performClick();
			// The disconnect request goes to the service as command 3; the wait is for the connect
			// button to be enabled again.
			service.withIntent(lastService()).startCommand(0, 3);
			awaitMain(new Condition() {
				public boolean holds() {
					return page.connectButton.isEnabled();
				}
			});
			assertEquals(app.getString(R.string.disconnect_push_server_note), text(page, R.id.stateLabel));
		} finally {
			service.destroy();
		}
	}

	/**
	 * Empties the started-service queue and returns the newest intent, or null when none was
	 * started since the last drain.
	 */
	private Intent lastService() {
		Intent last = null;
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
			last = next;
		}
		return last;
	}
}
