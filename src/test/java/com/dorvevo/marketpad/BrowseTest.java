package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.marketpad.ui.AdapterViewPage;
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
@Config(application = MarketApplication.class, qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class BrowseTest {

	private StubHost host;
	private MarketApplication app;

	@Before
	public void setUp() throws Exception {
		host = new StubHost();
		new MarketServer(host);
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

	/** Runs the main looper (its clock 20 ms a step) until the condition holds or 10 s have passed. */
	private static boolean await(Condition condition) {
		long end = System.currentTimeMillis() + 4000;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return condition.holds();
	}

	static AdapterViewPage find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return (AdapterViewPage) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterViewPage found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void dump(View v, String indent) {
		String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
		String extra = v instanceof AdapterView ? " count=" + ((AdapterView) v).getCount() : "";
		System.out.println("J1 " + indent + v.getClass().getSimpleName() + t + extra + (v.isShown() ? "" : " hidden"));
		if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}

	@Test
	public void explore() {
		final MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class,
				new Intent(app, MarketMainFrame.class).putExtra("login_invoke_state", 2)).setup().get();
		frame.findViewById(R.id.categoryButton).performClick();
		await(new Condition() {
			public boolean holds() {
				return false;
			}
		});
		dump(frame.getCurrentContentView(), "");
		frame.findViewById(R.id.sortButton).performClick();
		await(new Condition() {
			public boolean holds() {
				return false;
			}
		});
		dump(frame.getCurrentContentView(), "");
	}
}
