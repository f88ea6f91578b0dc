package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.os.Message;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketpad.ui.AdapterViewPage;
import com.dorvevo.marketpad.ui.weibo.FirInfoPage;
import com.dorvevo.marketpad.ui.weibo.SharePage;

import com.dorvevo.marketmob.config2.ContextConfig;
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
import org.robolectric.shadows.ShadowToast;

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

	private MarketMainFrame openSharePage() {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().visible().get();
		frame.findViewById(R.id.shareButton).performClick();
		return frame;
	}

	/** Waits until the page's list task has finished; the page on screen, as an AdapterViewPage. */
	private AdapterViewPage awaitList(final SharePage page) {
		awaitMain(new Condition() {
			public boolean holds() {
				return page.getCurrentView() instanceof AdapterViewPage
						&& ((AdapterViewPage) page.getCurrentView()).getTask().getStatus() != 1;
			}
		});
		AdapterViewPage list = (AdapterViewPage) page.getCurrentView();
		assertEquals("list loaded", 0, list.getTask().getStatus());
		return list;
	}

	private void signIn(String account) {
		final WeiboAccountFrame login = Robolectric.buildActivity(WeiboAccountFrame.class).setup().get();
		((EditText) login.findViewById(R.id.weiboAccount)).setText(account);
		((EditText) login.findViewById(R.id.weiboPwd)).setText("secret");
		login.findViewById(R.id.acceptButton).performClick();
		awaitMain(new Condition() {
			public boolean holds() {
				return login.isFinishing();
			}
		});
	}

	@Test
	public void newestSharesLeadToAUserWhomASignedInUserPraises() {
		MarketMainFrame frame = openSharePage();
		SharePage page = (SharePage) frame.getCurrentContentView();
		AdapterViewPage newest = awaitList(page);
		WeiboInfo first = (WeiboInfo) newest.getListAdapter().getItem(0);
		assertEquals(3, newest.getListAdapter().getCount());

		// Friends' shares need a weibo login: the account screen opens instead.
		page.handleMessage(message(3012));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(frame).getNextStartedActivity();
		assertEquals(WeiboAccountFrame.class.getName(), next.getComponent().getClassName());
		signIn("bob");
		assertTrue(fir().getStore().hasWeiboSid());

		newest.selectItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, page.getCurrentViewMark());
		final FirInfoPage user = (FirInfoPage) page.getCurrentView();
		final Button praise = (Button) user.findViewById(R.id.praiseBtn);
		assertEquals("Carol", first.getNick());
		assertEquals(app.getString(R.string.praise_btn, "1"), praise.getText().toString());
		ShadowToast.reset();
		praise.performClick();
		assertFalse(praise.isEnabled());
		awaitMain(new Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.common_suss_text), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.praise_btn, "2"), praise.getText().toString());

		// The profile: Carol follows Bob, so Bob may follow back, after which they follow each other.
		user.findViewById(R.id.firInfoBtn).performClick();
		final Button follow = (Button) user.findViewById(R.id.relationFunBtn);
		awaitMain(new Condition() {
			public boolean holds() {
				return follow.getVisibility() == View.VISIBLE;
			}
		});
		TextView relation = (TextView) user.findViewById(R.id.relationContent);
		assertEquals(app.getString(R.string.relation_follows), relation.getText().toString());
		assertEquals(app.getString(R.string.follow_add_btn), follow.getText().toString());
		follow.performClick();
		awaitMain(new Condition() {
			public boolean holds() {
				return follow.getText().toString().equals(app.getString(R.string.follow_del_btn));
			}
		});
		assertEquals(app.getString(R.string.relation_eachother), relation.getText().toString());
	}

	private FirModule fir() {
		return (FirModule) app.getModuleManager().getModule("fir_module");
	}

	private static Message message(int what) {
		Message msg = Message.obtain();
		msg.what = what;
		return msg;
	}

	static void dump(View v, String indent) {
		String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		System.out.println(indent + v.getClass().getSimpleName() + (v.getVisibility() != 0 ? " (hidden)" : "") + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

}
