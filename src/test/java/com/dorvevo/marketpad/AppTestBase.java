package com.dorvevo.marketpad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.request.MarketRequest;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.StubHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests of the app against the stand-ins share: the market server stand-in on a
 * StubHost with the server setting pointed at it, the application, and a wait that runs the main
 * looper until a condition holds. A class's own set-up (more servers, settings) runs after this
 * one, its own tear-down before.
 */
public abstract class AppTestBase {

	protected StubHost host;
	protected MarketServer server;
	protected MarketApplication app;
	/** How long a wait runs at the most, in ms. */
	private final long bound;

	/** Waits of up to 10 s. */
	protected AppTestBase() {
		this(10000);
	}

	protected AppTestBase(long bound) {
		this.bound = bound;
	}

	@Before
	public void startServers() throws Exception {
		host = new StubHost();
		server = new MarketServer(host);
		ContextConfig.setServerBase(host.base());
		app = (MarketApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServers() throws Exception {
		awaitRequests();
		ContextConfig.setServerBase(null);
		host.stop();
	}

	/** Lets the requests still running end, so none is left for the next test to join. */
	protected void awaitRequests() throws Exception {
		Field field = MarketRequest.class.getDeclaredField("running");
		field.setAccessible(true);
		final Map<?, ?> running = (Map<?, ?>) field.get(null);
		waitFor(new Condition() {
			public boolean holds() {
				synchronized (running) {
					return running.isEmpty();
				}
			}
		});
	}

	protected interface Condition {
		boolean holds();
	}

	/** A step of a wait: runs the main looper, its clock 20 ms on. */
	protected void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Steps every 20 ms until the condition holds or the bound has passed. */
	protected void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + bound;
		while (!condition.holds() && System.currentTimeMillis() < end) {
			step();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Signs in as tom, with the market's sign-in, until the push channel id has come. */
	protected void signIn() {
		Account account = new Account();
		account.setName("tom");
		account.setPassword("secret");
		app.getServiceManager().login(null, app.getDataManager().getUserInfoMark(), account, "1", "2", "pad");
		awaitMain(new Condition() {
			public boolean holds() {
				return app.hasSessionId();
			}
		});
	}

	/** Waits for the condition, which must then hold. */
	protected void awaitMain(Condition condition) {
		waitFor(condition);
		assertTrue("in time", condition.holds());
	}
}
