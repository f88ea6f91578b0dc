package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.dorvevo.marketmob.AppStateReceiver;
import com.dorvevo.marketmob.AppStateService;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketpad.ui.PopupManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Downloading, installing and managing apps through the market's screens, against the market
 * server stand-in: a download from the app list to the installed state, the mobile-data question,
 * pausing, resuming and deleting in the download frame, the software update frame with ignoring,
 * and the market update frame. The test runs the system's parts: it hands the download service
 * the requests the app starts it with, and stands in for the system installer finishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class DownloadManageTest extends AppTestBase {

	@Before
	public void setUp() {
		app.getSettings().putBoolean("exemption_allow", true);
	}

	/** Lets the requests still running end, so none is left to the next test. */
	@After
	public void tearDown() throws Exception {
		// Requests still running end before the service is destroyed, so none spills into the next
		// test.
		awaitRequests();
		// The service exists only if a download request was started during the test.
		if (service != null)
			service.onDestroy();
	}

	/** Runs the main looper, its clock 20 ms on, and the download service on what it is asked. */
	@Override
	protected void step() {
		// The looper runs first, so services it starts are run in the same step.
		super.step();
		runStartedServices();
	}

	/** The system's part: the download service gets each request the app starts it with. */
	private void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Other started services, the push ones among them, are taken off the queue but not
			// run.
			if (intent.getAction() == null || !intent.getAction().startsWith("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD"))
				continue;
			// One service instance per test, created on the first download request, as the system
			// keeps one.
			if (service == null)
				service = Robolectric.buildService(AppStateService.class, intent).create().get();
			service.onStartCommand(intent, 0, 1);
		}
	}

	private AppStateService service;

	/** The app list on the main frame's page. */
	private static AbsListView findList(View view) {
		List<AbsListView> found = new ArrayList<AbsListView>();
		// Lists are told apart by the simple class name of their adapter.
		findLists(view, "AppItemAdapter", found);
		return found.isEmpty() ? null : found.get(0);
	}

	private MarketMainFrame startMain() {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		final MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().visible().get();
		waitFor(new Condition() {
			public boolean holds() {
				AbsListView list = findList(frame.getWindow().getDecorView());
				return list != null && list.getAdapter().getCount() > 0;
			}
		});
		return frame;
	}

	/** Long-presses the app's row in the frame's app list, as a user opens its action popup. */
	private View openActions(MarketMainFrame frame, String name) {
		AbsListView list = findList(frame.getWindow().getDecorView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((AppDetail) list.getAdapter().getItem(i)).getName())) {
				// The row as laid out; the list itself anchors the popup when the row is not.
				View row = list.getChildAt(i - list.getFirstVisiblePosition());
				row = row == null ? list : row;
				// The listener is called directly; no touch events are dispatched.
				list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
				// The popup comes from the shared PopupManager for this context.
				return PopupManager.getInstance(frame).getContentView();
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static void findLists(View view, String adapter, List<AbsListView> found) {
		// A list is counted only once it has an adapter, so an unbound list is never matched.
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null
				&& ((AbsListView) view).getAdapter().getClass().getSimpleName().equals(adapter))
			found.add((AbsListView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findLists(((ViewGroup) view).getChildAt(i), adapter, found);
	}

	/** The rows of the download frame's columns: downloaded, downloading, stopped. */
	private List<AbsListView> columns(AppDownloadFrame frame) {
		List<AbsListView> found = new ArrayList<AbsListView>();
		findLists(frame.getWindow().getDecorView(), "DownloadListAdapter", found);
		return found;
	}

	/** Taps the column's first row, then the action in the popup that opens; returns the action. */
	private TextView act(AbsListView column, int action) {
		View row = column.getChildAt(0);
		// Position 0: always the column's first row.
		column.getOnItemClickListener().onItemClick(column, row == null ? column : row, 0, 0);
		TextView button = (TextView) PopupManager.getInstance(column.getContext()).getContentView().findViewById(action);
		button.performClick();
		// The action's posted work runs before any counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		return button;
	}

	@Test
	public void downloadsArePausedResumedAndCancelledInTheDownloadFrame() throws Exception {
		AppDownloadFrame frame = Robolectric.buildActivity(AppDownloadFrame.class).setup().visible().get();
		AppDetail notes = new AppDetail();
		notes.setId(10);
		notes.setName("Notes");
		notes.setPackageName("com.example.notes");
		notes.setVersionCode(1);
		notes.setFileSize(150);
		notes.setFree(true);
		notes.setDownloadUrl(host.base() + "/service/apk/10.apk");
		// Asked for, but the download service is not let run: the app stays in the downloading list.
		app.requestDownload(notes, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Columns downloaded, downloading, stopped: 0, 1, 0.
		assertEquals(Arrays.asList(0, 1, 0), counts(frame));

		// The running download's action reads "Pause".
		assertEquals(app.getString(R.string.pause), act(columns(frame).get(1), R.id.action_type_dtask_cancel).getText().toString());
		assertEquals(Arrays.asList(0, 0, 1), counts(frame));
		assertEquals(6, app.getTaskQueue().getAppState(notes));

		// Drains the services started so far, so the next one read is the resume request.
		while (shadowOf(app).getNextStartedService() != null)
			;
		// Retry puts Notes back under downloading and starts a new request for item 10.
		act(columns(frame).get(2), R.id.action_type_dtask_retry);
		assertEquals(Arrays.asList(0, 1, 0), counts(frame));
		Intent resumed = shadowOf(app).getNextStartedService();
		assertEquals("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST", resumed.getAction());
		assertEquals(10, resumed.getIntExtra("download_item_id", 0));

		// Paused first, then deleted from the stopped column: all columns empty and state 0.
		act(columns(frame).get(1), R.id.action_type_dtask_cancel);
		act(columns(frame).get(2), R.id.action_type_dtask_delete);
		assertEquals(Arrays.asList(0, 0, 0), counts(frame));
		assertEquals(0, app.getTaskQueue().getAppState(notes));
	}

	@Test
	public void onMobileDataABigAppIsOnlyDownloadedOnceTheUserAgrees() throws Exception {
		Robolectric.buildActivity(AppDownloadFrame.class).setup().visible();
		AppDetail news = new AppDetail();
		news.setId(8);
		news.setName("News Daily");
		news.setPackageName("com.example.news");
		news.setVersionCode(50);
		// Large enough that a request made off Wi-Fi asks first.
		news.setFileSize(6100);
		news.setFree(true);
		news.setDownloadUrl(host.base() + "/service/apk/8.apk");

		app.requestDownload(news, 0);
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(question.isShowing());
		// Declining leaves the app with no download at all (state 0).
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, app.getTaskQueue().getAppState(news));

		app.requestDownload(news, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Agreed: the download starts (state 5); it is cancelled, so the next request begins from
		// nothing.
		assertEquals(5, app.getTaskQueue().getAppState(news));
		app.cancelDownload(app.getTaskQueue().findDownload(5, 8), 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Set to Wi-Fi only, the agreed download waits for Wi-Fi.
		app.getAppConfig().setDownloadInWifi(true);
		app.requestDownload(news, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With Wi-Fi only set, the agreed download is held back (state 6).
		assertEquals(6, app.getTaskQueue().getAppState(news));
		app.cancelDownload(app.getTaskQueue().findDownload(6, 8), 0);
		shadowOf(Looper.getMainLooper()).idle();

		// On Wi-Fi nothing is asked, and Wi-Fi only holds nothing back.
		ShadowDialog.reset();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.requestDownload(news, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertEquals(5, app.getTaskQueue().getAppState(news));
		app.cancelDownload(app.getTaskQueue().findDownload(5, 8), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PackageInfo installed(String pkg, int versionCode, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		return info;
	}

	@Test
	public void theUpdateFrameListsUpdatesAndUpdateAllDownloadsThem() throws Exception {
		// Notes 1.0 installed; the server offers 2.0, so exactly one update is listed.
		shadowOf(app.getPackageManager()).installPackage(installed("com.example.notes", 1, "1.0"));
		final SoftUpdateFrame frame = Robolectric.buildActivity(SoftUpdateFrame.class).setup().visible().get();
		final List<AbsListView> lists = new ArrayList<AbsListView>();
		waitFor(new Condition() {
			public boolean holds() {
				lists.clear();
				findLists(frame.getWindow().getDecorView(), "UpdateListAdapter", lists);
				return lists.size() == 1 && lists.get(0).getAdapter().getCount() > 0;
			}
		});
		Adapter updates = lists.get(0).getAdapter();
		assertEquals(1, updates.getCount());
		assertEquals("2.0", ((AppDetail) updates.getItem(0)).getVersion());

		// Update all downloads every listed update and closes the frame.
		frame.findViewById(R.id.app_update_all_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.isFinishing());
		// After update all, the listed update is downloading (state 5).
		assertEquals(5, app.getTaskQueue().getAppState((AppDetail) updates.getItem(0)));
		// Its row shows the download running, no longer "Update".
		assertEquals("0%", ((TextView) updates.getView(0, null, lists.get(0)).findViewById(R.id.appStateView)).getText().toString());
		assertEquals(11, shadowOf(app).getNextStartedService().getIntExtra("download_item_id", 0));
	}

	@Test
	public void theManagePageMovesIgnoredUpdatesToTheIgnoredListAndBack() throws Exception {
		PackageInfo notes = installed("com.example.notes", 1, "1.0");
		// The label the ignored row shows once the lists reload.
		notes.applicationInfo.nonLocalizedLabel = "Notes";
		shadowOf(app.getPackageManager()).installPackage(notes);
		final MarketMainFrame frame = startMain();
		frame.findViewById(R.id.manageButton).performClick();
		final List<AbsListView> updates = new ArrayList<AbsListView>();
		final List<AbsListView> ignored = new ArrayList<AbsListView>();
		Condition listed = new Condition() {
			public boolean holds() {
				updates.clear();
				ignored.clear();
				findLists(frame.getWindow().getDecorView(), "UpdateListAdapter", updates);
				findLists(frame.getWindow().getDecorView(), "NoteListAdapter", ignored);
				return updates.size() == 1 && ignored.size() == 1 && updates.get(0).getAdapter().getCount() > 0;
			}
		};
		waitFor(listed);
		assertEquals(0, ignored.get(0).getAdapter().getCount());

		// Ignoring moves the update into the ignored list at once; the names come with the reload.
		frame.findViewById(R.id.app_ignore_all_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ignored.get(0).getAdapter().getCount());
		assertEquals("com.example.notes", ((com.dorvevo.marketmob.data.SoftwareInfo) ignored.get(0).getAdapter().getItem(0)).getPackageName());
		// Both lists load again: the update leaves the updates, the ignored row reads as the app.
		waitFor(new Condition() {
			public boolean holds() {
				return updates.get(0).getAdapter().getCount() == 0 && ignored.get(0).getAdapter().getCount() == 1
						&& "Notes".equals(((com.dorvevo.marketmob.data.SoftwareInfo) ignored.get(0).getAdapter().getItem(0)).getName());
			}
		});
		assertEquals(0, updates.get(0).getAdapter().getCount());
		assertEquals("Notes", ((com.dorvevo.marketmob.data.SoftwareInfo) ignored.get(0).getAdapter().getItem(0)).getName());

		// Remind all again: the update is back in the updates and nothing is left ignored.
		frame.findViewById(R.id.note_update_all_btn).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return updates.get(0).getAdapter().getCount() == 1 && ignored.get(0).getAdapter().getCount() == 0;
			}
		});
		assertEquals(1, updates.get(0).getAdapter().getCount());
		assertEquals(0, ignored.get(0).getAdapter().getCount());
	}

	@Test
	public void theMarketUpdateNoticeOpensTheFrameWhoseAcceptDownloadsTheNewMarket() throws Exception {
		// The check runs once the rating prompt is done with ("sr_ed").
		app.getSettings().putBoolean("sr_ed", true);
		// The check is run directly rather than through a start.
		app.checkMarketUpdate(true);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Condition() {
			public boolean holds() {
				return shadowOf(nm).getNotification(R.id.notify_market_update_info) != null;
			}
		});
		// Sending the content intent stands for tapping the notice.
		shadowOf(nm).getNotification(R.id.notify_market_update_info).contentIntent.send();
		waitFor(new Condition() {
			public boolean holds() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(MarketUpdateFrame.class.getName(), shown.getComponent().getClassName());
		MarketUpdateFrame frame = Robolectric.buildActivity(MarketUpdateFrame.class, shown).setup().get();
		assertEquals(app.getString(R.string.version_name_colon, "2.0"), ((TextView) frame.findViewById(R.id.versionLabel)).getText().toString());
		frame.findViewById(R.id.acceptButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(frame.isFinishing());
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST", download.getAction());
	}

	private List<Integer> counts(AppDownloadFrame frame) {
		List<Integer> counts = new ArrayList<Integer>();
		for (AbsListView column : columns(frame))
			counts.add(column.getAdapter().getCount());
		return counts;
	}

	@Test
	public void anAppIsDownloadedNotifiedInstalledAndShownInstalled() throws Exception {
		final MarketMainFrame frame = startMain();
		// A paid app the user has not bought is not downloaded.
		openActions(frame, "Comic Shelf").findViewById(R.id.action_type_app_download).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedService());

		openActions(frame, "Book Reader").findViewById(R.id.action_type_app_download).performClick();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(new Condition() {
			public boolean holds() {
				// State 4 for app 7, Book Reader: downloaded.
				return app.getTaskQueue().findDownload(4, 7) != null;
			}
		});
		// Not on Wi-Fi, but a small app: no question; without the install permission it is filed as
		// downloaded and the "downloaded, tap to install" notice is posted.
		assertEquals(null, ShadowDialog.getLatestDialog());
		// Row 3 of the list is Book Reader.
		AppDetail reader = (AppDetail) findList(frame.getWindow().getDecorView()).getAdapter().getItem(3);
		assertEquals(4, app.getTaskQueue().getAppState(reader));
		// A notice's id is the hash of package name plus version code: "com.example.reader22".
		Notification done = shadowOf(nm).getNotification(("com.example.reader" + 22).hashCode());
		assertEquals("Book Reader v2.2 | " + app.getString(R.string.download_task_complete) + " "
				+ app.getString(R.string.click_to_install), shadowOf(done).getContentTitle() + " | " + shadowOf(done).getContentText());

		// Two more apps done at once: each notice keeps its own apk.
		for (String name : new String[] { "chess", "notes" }) {
			SoftwareRecord record = new SoftwareRecord();
			record.setPackageName("com.example." + name);
			record.setDescription("/sdcard/" + name + ".apk");
			app.getNotifier().showNotification(record);
		}
		// The records set no version code, so the id is the hash of "com.example.notes0".
		Notification notes = shadowOf(nm).getNotification(("com.example.notes" + 0).hashCode());
		assertEquals("/sdcard/notes.apk", shadowOf(notes.contentIntent).getSavedIntent().getStringExtra("app_path"));

		// Tapping the notice hands the apk to the system installer (the home page's tutorial aside).
		shadowOf(app).clearNextStartedActivities();
		done.contentIntent.send();
		waitFor(new Condition() {
			public boolean holds() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installer gets the download's own file path.
		assertEquals(app.getTaskQueue().findDownload(4, 7).getExtraName(), install.getData().getPath());

		// The system installer finishing: the package is there and PACKAGE_ADDED is broadcast.
		shadowOf(app.getPackageManager()).installPackage(installed("com.example.reader", 22, "2.2"));
		// Robolectric does not match the manifest filter's package scheme, so the broadcast is handed
		// to the manifest's receiver as the system would.
		new AppStateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.reader")));
		waitFor(new Condition() {
			public boolean holds() {
				return app.getTaskQueue().findDownload(4, 7) == null;
			}
		});
		// Filed as installed software; the download, its file and the notice are gone.
		Cursor row = app.getDatabase().getWritableDatabase().rawQuery(
				"select version_code from software_installed where pname='com.example.reader'", null);
		assertTrue(row.moveToFirst());
		assertEquals(22, row.getInt(0));
		row.close();
		// The apk file is deleted once the app is installed.
		assertFalse(new File(install.getData().getPath()).exists());
		// State 1: installed.
		assertEquals(1, app.getTaskQueue().getAppState(reader));
		assertEquals(null, shadowOf(nm).getNotification(("com.example.reader" + 22).hashCode()));
	}
}
