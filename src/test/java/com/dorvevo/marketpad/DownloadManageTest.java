package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.dorvevo.marketmob.AppStateService;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketpad.ui.PopupManager;
import com.dorvevo.marketpad.ui.app.AppItemAdapter;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.StubHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class DownloadManageTest {

	private StubHost host;
	private MarketServer server;
	private MarketApplication app;

	@Before
	public void setUp() throws Exception {
		host = new StubHost();
		server = new MarketServer(host);
		ContextConfig.setServerBase(host.base());
		app = (MarketApplication) RuntimeEnvironment.getApplication();
		app.getSettings().putBoolean("exemption_allow", true);
	}

	@After
	public void tearDown() {
		ContextConfig.setServerBase(null);
		host.stop();
	}

	interface Condition {
		boolean holds();
	}

	private void awaitMain(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			runStartedServices();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The system's part: each service start the app asked for reaches the service. */
	private void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			System.err.println("service: " + intent);
			if (intent.getComponent() != null && !intent.getComponent().getClassName().endsWith("AppStateService"))
				continue;
			if (AppStateService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()) || intent.getAction() != null && intent.getAction().startsWith("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD")) {
				if (service == null)
					service = Robolectric.buildService(AppStateService.class, intent).create().get();
				service.onStartCommand(intent, 0, 1);
			}
		}
	}

	private AppStateService service;

	private static AbsListView findList(View view) {
		if (view instanceof AbsListView && ((AbsListView) view).getAdapter() instanceof AppItemAdapter)
			return (AbsListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private MarketMainFrame startMain() {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		final MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().visible().get();
		awaitMain(new Condition() {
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
				View row = list.getAdapter().getView(i, null, list);
				list.getOnItemLongClickListener().onItemLongClick(list, row, i, i);
				return PopupManager.getInstance(frame).getContentView();
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static String notificationText(Notification n) {
		return n.tickerText + " | " + shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText();
	}

	@Test
	public void anAppIsDownloadedNotifiedInstalledAndShownInstalled() throws Exception {
		final MarketMainFrame frame = startMain();
		openActions(frame, "Book Reader").findViewById(R.id.action_type_app_download).performClick();
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		awaitMain(new Condition() {
			public boolean holds() {
				return app.getTaskQueue().findDownload(4, 7) != null;
			}
		});
		StringBuilder sb = new StringBuilder();
		for (Notification n : shadowOf(nm).getAllNotifications())
			sb.append(notificationText(n)).append("\n");
		org.junit.Assert.fail(sb.toString() + " state " + app.getTaskQueue().getAppState(app.getTaskQueue().findDownload(4, 7) == null ? null : null));
	}
}
