package com.dorvevo.marketpad;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.PushServer;
import com.dorvevo.stubs.server.SocialServer;
import com.dorvevo.stubs.server.StubHost;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start, not a test (surefire runs it only when named: mvn test -Dtest=StartApp
 * -Dsurefire.failIfNoSpecifiedTests=false). Starts the market, social and push stand-ins on
 * 127.0.0.1, points the server setting at them, then starts the app as Android does on a tablet
 * screen in landscape: the application (created only now, after the servers), then the launcher
 * activity MarketMainFrame. It accepts the disclaimer as a user would, lets start-up run (the
 * preview page, then the tab bar with the home page), writes target/start-screen.png and prints
 * the text shown on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubHost host = new StubHost();
		// The server is attached to the host by its constructor; no reference is kept.
		new MarketServer(host);
		new SocialServer().attach(host);
		PushServer push = new PushServer(host.base());
		// Set before the lazily created application exists, so its start runs against these
		// servers.
		ContextConfig.setServerBase(push.base());
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClass(app, MarketMainFrame.class);
			MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, launch).setup().get();
			idle(500);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			// If no dialog showed or it is already gone, nothing is clicked.
			if (dialog != null && dialog.isShowing()) {
				System.out.println("Disclaimer: " + String.join(" | ", shownText(dialog.getWindow().getDecorView())));
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			// Start-up is done when the home page (view mark 1) is on screen and its text has stopped
			// changing for 2 s; 60 s at most.
			long end = System.currentTimeMillis() + 60000;
			// Wall-clock time is used, because idle also sleeps for real.
			long stableSince = System.currentTimeMillis();
			int mark = -1;
			List<String> text = new ArrayList<String>();
			while (System.currentTimeMillis() < end) {
				idle(50);
				if (frame.getCurrentViewMark() != mark) {
					mark = frame.getCurrentViewMark();
					System.out.println("Page on screen: view mark " + mark);
				}
				List<String> now = shownText(frame.getWindow().getDecorView());
				if (!now.equals(text)) {
					text = now;
					stableSince = System.currentTimeMillis();
				} else if (mark == 1 && System.currentTimeMillis() - stableSince >= 2000) {
					break;
				}
			}
			View screen = frame.getWindow().getDecorView();
			// This needs a laid-out decor view: with zero width or height, createBitmap throws.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File png = new File("target", "start-screen.png");
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen (" + screen.getWidth() + "x" + screen.getHeight() + "): " + png.getAbsolutePath());
			for (String line : text) {
				System.out.println("  " + line);
			}
		} finally {
			// Reset so later code in the same JVM does not reach the stopped servers.
			ContextConfig.setServerBase(null);
			push.stop();
			host.stop();
		}
	}

	/**
	 * Runs the main looper for millis of its clock, then gives the background threads as long. Tasks
	 * run one at a time, at most 2000 a call, so one that posts itself again at once (the looper's
	 * clock stands still while it runs) can't hold up the start.
	 */
	private static void idle(long millis) throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + millis;
		// A zero time means nothing is queued. The 2000 cap stops a task that keeps posting itself
		// from looping forever.
		for (int n = 0; n < 2000 && !main.getNextScheduledTaskTime().isZero()
				&& main.getNextScheduledTaskTime().toMillis() <= end; n++) {
			main.runOneTask();
		}
		if (SystemClock.uptimeMillis() < end) {
			// The clock is moved to the end, so tasks delayed into this span are due on the next
			// call.
			ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
		}
		// A real sleep gives the background threads time, since the looper's clock does not move
		// them.
		Thread.sleep(millis);
	}

	/** The text of every TextView shown on the screen, in view tree order. */
	private static List<String> shownText(View view) {
		List<String> text = new ArrayList<String>();
		collectText(view, text);
		return text;
	}

	private static void collectText(View view, List<String> text) {
		// A view wholly clipped off screen is skipped together with its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// Empty texts are left out, so blank labels do not count as a change.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
