package com.dorvevo.marketpad.ui.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketpad.MarketApplication;
import com.dorvevo.marketpad.MarketMainFrame;
import com.dorvevo.marketpad.R;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.SocialServer;
import com.dorvevo.stubs.server.StubHost;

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
public class WeiboPagesTest {

	private StubHost host;
	private SocialServer social;
	private MarketApplication app;

	@Before
	public void setUp() throws Exception {
		host = new StubHost();
		new MarketServer(host);
		social = new SocialServer();
		social.attach(host);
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
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static void dump(View v, String indent) {
		String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(indent + v.getClass().getSimpleName() + (v.getVisibility() != 0 ? " (hidden)" : "") + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	static AbsListView findGrid(View view) {
		if (view instanceof android.widget.GridView)
			return (AbsListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView found = findGrid(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void explore() throws Exception {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		final MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().visible().get();
		frame.findViewById(R.id.shareButton).performClick();
		awaitMain(new Condition() {
			public boolean holds() {
				return frame.getCurrentViewMark() == 4 && findGrid(frame.getWindow().getDecorView()) != null && findGrid(frame.getWindow().getDecorView()).getCount() > 0;
			}
		});
		dump(frame.getWindow().getDecorView(), "");
	}
}
