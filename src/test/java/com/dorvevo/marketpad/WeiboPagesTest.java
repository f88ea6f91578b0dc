package com.dorvevo.marketpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.os.Message;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketpad.ui.AdapterViewPage;
import com.dorvevo.marketpad.ui.weibo.FirInfoPage;
import com.dorvevo.marketpad.ui.weibo.MyCommendPage;
import com.dorvevo.marketpad.ui.weibo.ShowCommendPage;
import com.dorvevo.marketpad.ui.weibo.SharePage;
import com.dorvevo.marketpad.ui.weibo.ShareTypeView;
import com.dorvevo.marketpad.ui.weibo.UnshowCommendPage;

import com.dorvevo.stubs.server.SocialServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The weibo pages as the user meets them in the share tab, against the social server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class WeiboPagesTest extends AppTestBase {

	private SocialServer social;

	@Before
	public void setUp() throws Exception {
		social = new SocialServer();
		social.attach(host);
		// Set before any frame is built, as MarketMainFrame reads it during setup.
		app.getSettings().putBoolean("exemption_allow", true);
	}

	/** A step of a wait: runs what is due on the main looper, its clock left as it is. */
	@Override
	protected void step() {
		// Only tasks already due are run, so delayed tasks stay pending while background work
		// finishes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the home page, makes it visible and clicks the share tab; callers then take the
	 * current content view as the SharePage.
	 */
	private MarketMainFrame openSharePage() {
		Intent intent = new Intent(app, MarketMainFrame.class);
		intent.putExtra("login_invoke_state", 2);
		MarketMainFrame frame = Robolectric.buildActivity(MarketMainFrame.class, intent).setup().visible().get();
		frame.findViewById(R.id.shareButton).performClick();
		return frame;
	}

	/** Waits until the page's list task has finished; the page on screen, as an AdapterViewPage. */
	private AdapterViewPage awaitList(final SharePage page) {
		// Polls, stepping the main looper, until a list page is on screen and its task is no
		// longer at status 1, which is the status a request sets.
		waitFor(new Condition() {
			public boolean holds() {
				return page.getCurrentView() instanceof AdapterViewPage
						&& ((AdapterViewPage) page.getCurrentView()).getTask().getStatus() != 1;
			}
		});
		AdapterViewPage list = (AdapterViewPage) page.getCurrentView();
		// Status 0 is the loaded state; any other end state, such as a failure, fails here with
		// "list loaded".
		assertEquals("list loaded", 0, list.getTask().getStatus());
		return list;
	}

	private void signIn(String account) {
		final WeiboAccountFrame login = Robolectric.buildActivity(WeiboAccountFrame.class).setup().get();
		((EditText) login.findViewById(R.id.weiboAccount)).setText(account);
		((EditText) login.findViewById(R.id.weiboPwd)).setText("secret");
		login.findViewById(R.id.acceptButton).performClick();
		// The frame finishes only after the sign-in reply, so returning from this wait means the
		// session is stored.
		waitFor(new Condition() {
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
		// Taken before any click so its nick can be checked later; the newest list holds three
		// shares.
		WeiboInfo first = (WeiboInfo) newest.getListAdapter().getItem(0);
		assertEquals(3, newest.getListAdapter().getCount());
		// Signed out, her profile offers to follow, which asks for a sign-in.
		newest.selectItem(0);
		final FirInfoPage user = (FirInfoPage) page.getCurrentView();
		// The follow button becomes visible only once the profile has loaded, hence the wait.
		user.findViewById(R.id.firInfoBtn).performClick();
		final Button follow = (Button) user.findViewById(R.id.relationFunBtn);
		waitFor(() -> follow.getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.follow_add_btn), follow.getText().toString());

		// Friends' shares need a weibo login: the account screen opens instead.
		ShareTypeView types = (ShareTypeView) page.findViewById(R.id.shareTypeView);
		// Index 2 of the five share types needs a weibo login: the account frame is started and
		// the type list stays as it was.
		types.selectItem(2);
		ListView typeList = DetailTest.find(types, ListView.class);
		assertEquals("the share types stay listed", 5, typeList.getCount());
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(frame).getNextStartedActivity();
		assertEquals(WeiboAccountFrame.class.getName(), next.getComponent().getClassName());
		signIn("bob");
		// Signing in stores a weibo session id in the module's store.
		assertTrue(fir().getStore().hasWeiboSid());

		// Selecting the same share again brings back the page made the first time, so `user` still
		// holds its buttons.
		newest.selectItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(6, page.getCurrentViewMark());
		final Button praise = (Button) user.findViewById(R.id.praiseBtn);
		assertEquals("Carol", first.getNick());
		assertEquals(app.getString(R.string.praise_btn, "1"), praise.getText().toString());
		// Cleared so that the wait below sees only the toast caused by this click.
		ShadowToast.reset();
		praise.performClick();
		// Disabled as soon as it is clicked, before the reply arrives; the count goes from 1 to 2
		// only after the success toast.
		assertFalse(praise.isEnabled());
		waitFor(new Condition() {
			public boolean holds() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(app.getString(R.string.common_suss_text), ShadowToast.getTextOfLatestToast());
		assertEquals(app.getString(R.string.praise_btn, "2"), praise.getText().toString());

		// The profile: Carol follows Bob, so Bob may follow back, after which they follow each other.
		user.findViewById(R.id.firInfoBtn).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return follow.getVisibility() == View.VISIBLE;
			}
		});
		TextView relation = (TextView) user.findViewById(R.id.relationContent);
		assertEquals(app.getString(R.string.relation_follows), relation.getText().toString());
		assertEquals(app.getString(R.string.follow_add_btn), follow.getText().toString());
		// After the click, the wait runs until the button offers to unfollow; the relation text
		// then reads as mutual.
		follow.performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return follow.getText().toString().equals(app.getString(R.string.follow_del_btn));
			}
		});
		assertEquals(app.getString(R.string.relation_eachother), relation.getText().toString());
	}

	@Test
	public void aSignedInUserSeesFriendsSharesAndInvitesAFollower() {
		signIn("alice");
		MarketMainFrame frame = openSharePage();
		SharePage page = (SharePage) frame.getCurrentContentView();
		// A message handed straight to the page switches it to another list, as a tab click would;
		// awaitList then waits on whatever list is on screen.
		page.handleMessage(message(3012));
		AdapterViewPage friends = awaitList(page);
		// Alice follows Bob and Carol.
		assertEquals(2, friends.getListAdapter().getCount());

		// Her followers are Bob, a market user, and Dave, whom she invites by private message.
		page.handleMessage(message(3014));
		AdapterViewPage followers = awaitList(page);
		BaseAdapter adapter = followers.getListAdapter();
		assertEquals(2, adapter.getCount());
		int dave = "Dave".equals(((WeiboInfo) adapter.getItem(0)).getNick()) ? 0 : 1;
		View bobRow = adapter.getView(1 - dave, null, followers);
		// Bob's invite button is disabled, as he is already a market user.
		assertFalse(bobRow.findViewById(R.id.inviteBtn).isEnabled());
		View daveRow = adapter.getView(dave, null, followers);
		daveRow.findViewById(R.id.inviteBtn).performClick();
		// Inviting asks for confirmation; the dialog's positive button sends the private message.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return social.messages.size() == 1;
			}
		});
		assertEquals("1004", social.messages.get(0)[1]);
		// A freshly made row shows the button disabled, so the invite is kept in the adapter's
		// data and not only in the old row.
		assertFalse(adapter.getView(dave, null, followers).findViewById(R.id.inviteBtn).isEnabled());
	}

	@Test
	public void aSignedInUserShowsAnInstalledAppAndFindsItAmongHisShownApps() throws Exception {
		// A real temporary file stands in as the package's source, and the package is installed
		// before sign-in so the show page can offer it.
		PackageInfo chess = new PackageInfo();
		chess.packageName = "com.example.chess";
		chess.versionCode = 12;
		chess.applicationInfo = new ApplicationInfo();
		chess.applicationInfo.packageName = chess.packageName;
		chess.applicationInfo.sourceDir = File.createTempFile("chess", ".apk").getPath();
		shadowOf(app.getPackageManager()).installPackage(chess);
		signIn("bob");
		MarketMainFrame frame = openSharePage();
		SharePage page = (SharePage) frame.getCurrentContentView();
		// His own page first: it shares the mark of his shown apps with "Shown apps" below.
		awaitList(page);
		// Before the new app is shown, Bob's own page lists one shown app.
		assertEquals(1, awaitUserApps(page, 1002).getListAdapter().getCount());
		page.handleMessage(message(3013));
		final MyCommendPage mine = (MyCommendPage) page.getCurrentView();
		// The sub-page loads on its own task, so the wait lasts until that task leaves status 1.
		waitFor(new Condition() {
			public boolean holds() {
				return mine.getCurrentView() instanceof ShowCommendPage
						&& ((ShowCommendPage) mine.getCurrentView()).getTask().getStatus() != 1;
			}
		});
		ShowCommendPage show = (ShowCommendPage) mine.getCurrentView();
		// The installed app is offered, checked already.
		assertEquals(1, show.getListAdapter().getCount());
		ShowSoftware offered = (ShowSoftware) show.getListAdapter().getItem(0);
		assertEquals("com.example.chess", offered.getPackageName());
		// The installed app is offered checked already, so the button submits it with no further
		// selection.
		assertTrue(offered.isSelected());
		show.findViewById(R.id.show_apps_button).performClick();
		// The submit runs as the updater's show-software task; status 0 after the wait means it
		// succeeded.
		waitFor(new Condition() {
			public boolean holds() {
				return fir().getUpdater().getShowSoftwareTaskMark().getStatus() != 1;
			}
		});
		// Bob had shown the book reader; now the chess game too.
		assertEquals(0, fir().getUpdater().getShowSoftwareTaskMark().getStatus());
		// Share count 2: the app Bob had shown before, plus the chess game.
		assertEquals(2, fir().getStore().getWeiboInfo().getShareCount());
		// His page and the newest shares, shown again, hold the chess game too.
		assertEquals(2, awaitUserApps(page, 1002).getListAdapter().getCount());
		page.handleMessage(message(3010));
		AdapterViewPage newest = awaitList(page);
		View latest = newest.getListAdapter().getView(0, null, newest);
		assertEquals(app.getString(R.string.user_commend, "Bob", "Chess Master"),
				((TextView) latest.findViewById(R.id.titleLabel)).getText().toString());
		page.handleMessage(message(3013));
		// The list of shown apps puts the newest first, so the chess game is at index 0 of the
		// two.
		mine.findViewById(R.id.commendedListBtn).performClick();
		waitFor(new Condition() {
			public boolean holds() {
				return mine.getCurrentView() instanceof UnshowCommendPage
						&& ((UnshowCommendPage) mine.getCurrentView()).getTask().getStatus() != 1;
			}
		});
		UnshowCommendPage unshow = (UnshowCommendPage) mine.getCurrentView();
		assertEquals(2, unshow.getListAdapter().getCount());
		assertEquals("com.example.chess", ((ShowSoftware) unshow.getListAdapter().getItem(0)).getPackageName());
	}

	/** Opens a user's page; its list of shown apps, once loaded. */
	private AdapterViewPage awaitUserApps(SharePage page, long weiboId) {
		// Message 4002 carries the weibo id as a Long in obj; the page opens that user's
		// FirInfoPage, whose current view is the list of shown apps.
		Message open = message(4002);
		open.obj = Long.valueOf(weiboId);
		page.handleMessage(open);
		final AdapterViewPage apps = (AdapterViewPage) ((FirInfoPage) page.getCurrentView()).getCurrentView();
		// Waits only until the task is no longer at status 1; callers check the counts themselves.
		waitFor(() -> apps.getTask().getStatus() != 1);
		return apps;
	}

	private FirModule fir() {
		// Looked up by name; the cast fails if another module type is registered under it.
		return (FirModule) app.getModuleManager().getModule("fir_module");
	}

	private static Message message(int what) {
		// Taken from the message pool; only what is set, and obj is filled in by callers that need
		// it.
		Message msg = Message.obtain();
		msg.what = what;
		return msg;
	}
}
