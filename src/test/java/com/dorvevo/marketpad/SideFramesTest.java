package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevo.marketmob.AppStateService;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.CachedFile;
import com.dorvevo.marketmob.push.PushService;
import com.dorvevo.stubs.server.PushServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The screens and paths that start outside the tabs: the static ad from its notification, the
 * tutorial picture, the different-signature question, and a download started by a push message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class SideFramesTest extends AppTestBase {

	private PushServer push;

	@Before
	public void setUp() throws Exception {
		// Built on the stub host's base address; the pushed item below points its download at that
		// same host.
		push = new PushServer(host.base());
		ContextConfig.setServerBase(push.base());
	}

	@After
	public void tearDown() {
		push.stop();
	}

	/** A step of a wait: runs what is due on the main looper, its clock left as it is. */
	@Override
	protected void step() {
		// Only tasks already due are run, so delayed tasks stay pending and waits advance through
		// background threads finishing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's part: the next service start the context asked for with this action. */
	private Intent nextServiceStart(ContextWrapper context, String action) {
		// Drains the shadow's queue of started services in order; every non-matching intent it
		// passes over is consumed and is gone for later calls.
		Intent intent;
		while ((intent = shadowOf(context).getNextStartedService()) != null) {
			if (action.equals(intent.getAction()))
				return intent;
		}
		// Null once the queue is empty without a match; callers that dereference the result then
		// fail with a NullPointerException.
		return null;
	}

	@Test
	public void aStaticAdIsFetchedNotifiedAndShownOnce() throws Exception {
		// Robolectric delivers the broadcast to the app's registered receiver; the fetch it starts
		// finishes off the main thread, hence the wait.
		app.sendBroadcast(new Intent("com.dorvevo.marketmob.ACTION_STATIC_AD_CHECK_NOTIFY"));
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls until the notification posted under notify_static_ad exists, running the main
		// looper between checks.
		awaitMain(new Condition() {
			public boolean holds() {
				return shadowOf(manager).getNotification(R.id.notify_static_ad) != null;
			}
		});
		Notification notification = shadowOf(manager).getNotification(R.id.notify_static_ad);
		// Sending the pending intent only queues the activity start; the idle that follows lets it
		// reach the shadow's started-activity list.
		notification.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(StaticADFrame.class.getName(), start.getComponent().getClassName());

		// Built with the very intent the notification started, as the system would; the title and
		// description come from the ad that was fetched.
		StaticADFrame frame = Robolectric.buildActivity(StaticADFrame.class, start).setup().get();
		assertFalse(frame.isFinishing());
		assertEquals("New in the market", ((TextView) frame.findViewById(R.id.titleLabel)).getText().toString());
		assertEquals("Puzzle week: new puzzle games.", ((TextView) frame.findViewById(R.id.desLabel)).getText().toString());
		// Shown once: the entry is gone, so a second start finishes at once.
		assertTrue(Robolectric.buildActivity(StaticADFrame.class, start).setup().get().isFinishing());
	}

	/**
	 * Items 0-2 of a link check: one market link and two web links in a single text, of which only
	 * the first of each kind becomes a link.
	 */
	@Test
	public void onlyTheFirstMarketAndWebLinkOfAnAdAreLinked() {
		// A cached entry under static_ad_info stands in for a fetched ad; the link text goes in
		// its checksum field, and the spans below are read back from the description label.
		CachedFile ad = new CachedFile();
		ad.setRemoteUrl("Week");
		ad.setChecksum("See himarket:app/7 or http://a.example/x and http://b.example/y");
		app.getMemCache().put("static_ad_info", ad);
		// No intent: the frame reads the ad straight from the memory cache.
		StaticADFrame frame = Robolectric.buildActivity(StaticADFrame.class).setup().get();
		Spanned text = (Spanned) ((TextView) frame.findViewById(R.id.desLabel)).getText();
		URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
		// Two spans, in text order: himarket:app/7 and then the first web link; the second web
		// link stays plain text.
		assertEquals(2, links.length);
		assertEquals("himarket:app/7", links[0].getURL());
		assertEquals("http://a.example/x", links[1].getURL());
	}

	@Test
	public void theHomePageShowsTheCoverTutorialOnceUntilTouchedAndUnknownMarksClose() {
		app.getSettings().putBoolean("exemption_allow", true);
		// The same intent serves both home page builds, so the second differs only in the tutorial
		// having been recorded as shown.
		Intent main = new Intent(app, MarketMainFrame.class).putExtra("login_invoke_state", 2);
		Robolectric.buildActivity(MarketMainFrame.class, main).setup();
		// The first build starts the tutorial activity, naming which picture to show by its
		// tutorial_mark extra.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("tu_stag_finger", intent.getStringExtra("tutorial_mark"));
		TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
		assertFalse(tutorial.isFinishing());
		// The picture is the content view's first child; a non-null drawable means an image was
		// found for tu_stag_finger.
		ImageView picture = (ImageView) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(picture.getDrawable());
		// A single down event at (1, 1) is enough to finish the tutorial.
		tutorial.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(tutorial.isFinishing());
		// Recorded as shown: the home page shown again starts none.
		Robolectric.buildActivity(MarketMainFrame.class, main).setup();
		// Null here means that the second home page build started no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());

		// With a mark that has no picture, the tutorial finishes during setup.
		intent.putExtra("tutorial_mark", "tu_none");
		assertTrue(Robolectric.buildActivity(TutorialActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void anApkSignedOtherwiseThanTheInstalledAppOffersToUninstallIt() {
		// The installed package and the archive carry different signatures, so installApk shows
		// the question screen instead of going on with the install.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.notes";
		installed.signatures = new Signature[] { new Signature("0a") };
		shadowOf(app.getPackageManager()).installPackage(installed);
		PackageInfo apk = new PackageInfo();
		apk.signatures = new Signature[] { new Signature("0b") };
		shadowOf(app.getPackageManager()).setPackageArchiveInfo("notes.apk", apk);
		// Arguments are package name, shown name and archive path; the shown name must appear in
		// the note below.
		app.getTaskQueue().installApk("com.example.notes", "Notes", "notes.apk");
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(DiffSignatureFrame.class.getName(), start.getComponent().getClassName());
		DiffSignatureFrame frame = Robolectric.buildActivity(DiffSignatureFrame.class, start).setup().get();
		assertTrue(((TextView) frame.findViewById(R.id.signatureNoteLabel)).getText().toString().contains("Notes"));
		// Accept starts the system's uninstall for the installed package and finishes the frame.
		frame.findViewById(R.id.acceptButton).performClick();
		Intent delete = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.notes", delete.getDataString());
		assertTrue(frame.isFinishing());

		// A second frame from the same intent: cancel starts nothing and still finishes.
		frame = Robolectric.buildActivity(DiffSignatureFrame.class, start).setup().get();
		frame.findViewById(R.id.cancelButton).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(frame.isFinishing());
	}

	@Test
	public void aPushedAppIsDownloaded() throws Exception {
		// The push id set here is what the push server must report from the client's login.
		app.getSettings().setPushId("77");
		// Robolectric only records service starts, so the test builds PushService itself from the
		// recorded PUSH_REQUIRE_CONNECT intent.
		app.sendConnectPush(false);
		final ServiceController<PushService> pushService = Robolectric.buildService(PushService.class,
				nextServiceStart(app, "com.dorvevo.marketmob.PUSH_REQUIRE_CONNECT")).create().startCommand(0, 1);
		// Waits up to 5000 ms for the client to log in; the id returned must match the one set
		// above.
		assertEquals(77, push.awaitLogin(5000));
		// Item with id 5 whose download URL is on the stub host; that id must come back in the
		// download request.
		String item = "<item><id>5</id><version>1.5</version><vcode>15</vcode><name>Battery Saver</name>"
				+ "<pkn>com.example.battery</pkn><size>210</size><feetype>0</feetype><downurl>" + host.base()
				+ "/service/apk/5.apk</downurl></item>";
		// The message names the action to broadcast and carries the item; push returns false when
		// delivery fails.
		assertTrue(push.push(1, "m=com.dorvevo.marketmob.ACTION_SERVICE_PUSH_DOWNLOAD_APP;<data>" + item + "</data>"));
		// Polled without running the main looper: a network broadcast handed to the push service's
		// receiver there restarts its client.
		Intent pushed = null;
		// At most 500 polls of 20 ms each, about 10 s in all.
		for (int i = 0; i < 500 && pushed == null; i++) {
			Thread.sleep(20);
			// The push service, not the app, is the context that starts the next service, so its
			// shadow is the one polled.
			pushed = nextServiceStart(pushService.get(), "com.dorvevo.marketmob.ACTION_SERVICE_PUSH_DOWNLOAD_APP");
		}
		assertNotNull(pushed);
		ServiceController<AppStateService> stateService = Robolectric.buildService(AppStateService.class, pushed)
				.create().startCommand(0, 1);
		// Lets the app state service's posted work run, so that the download request is recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = nextServiceStart(app, "com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST");
		assertEquals(5, download.getIntExtra("download_item_id", -1));
		// The same service instance receives the request as its second start.
		stateService.withIntent(download).startCommand(0, 2);
		awaitMain(new Condition() {
			public boolean holds() {
				// Done once the task queue holds a download for item 5.
				return app.getTaskQueue().findDownload(4, 5) != null;
			}
		});
		// Destroyed so that their clients and receivers do not outlive the test.
		pushService.destroy();
		stateService.destroy();
	}
}
