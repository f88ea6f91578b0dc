package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.StubHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class DetailTest {

	private StubHost host;
	private MarketServer server;
	private MarketApplication app;

	@Before
	public void setUp() throws Exception {
		host = new StubHost();
		server = new MarketServer(host);
		ContextConfig.setServerBase(host.base());
		app = (MarketApplication) RuntimeEnvironment.getApplication();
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
		long end = System.currentTimeMillis() + 5000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static void dump(View v, String indent) {
		String s = indent + v.getClass().getSimpleName() + " id=" + v.getId() + " vis=" + v.getVisibility();
		if (v instanceof TextView) s += " text=" + ((TextView) v).getText();
		System.out.println(s);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	@Test
	public void explore() {
		Intent intent = new Intent(app, AppDetailFrame.class);
		intent.putExtra("app_id", 1);
		final AppDetailFrame frame = Robolectric.buildActivity(AppDetailFrame.class, intent).setup().get();
		awaitMain(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 1;
			}
		});
		awaitMain(new Condition() { public boolean holds() { return false; } });
		dump(frame.getWindow().getDecorView(), "");
	}
}
