/*
 * Runs the fir module's weibo jobs end to end under Robolectric against a stub social server
 * started for each test: login and head image, the paged global list, showing and unshowing apps,
 * follow, praise and invite. The test class is itself the listener, so onTaskResult keeps the last
 * error and result for the asserts. await polls a task's status and idles the main looper so the
 * handlers posted there can run. setUp points the config at the stub server and fakes two
 * installed packages, and tearDown stops the server and clears the base again.
 */
package com.dorvevo.marketfir.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dorvevo.marketfir.FirModule;
import com.dorvevo.marketfir.cache.FirCacheManager;
import com.dorvevo.marketfir.taskmark.GlobalShowAppsTaskMark;
import com.dorvevo.marketfir.weibo.ShowSoftware;
import com.dorvevo.marketfir.weibo.WeiboInfo;
import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.CoreTestApplication;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.request.MarketRequest;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.marketmob.task.MarketMessageListener;
import com.dorvevo.marketmob.task.mark.ImageTask;
import com.dorvevo.marketmob.task.mark.MarketTask;
import com.dorvevo.stubs.server.SocialServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The weibo jobs as the module runs them: FirRequests, FirServiceDelegate, FirServiceImpl and the
 * reply parsers against the social server, and the handlers filling the store and caches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class FirRequestsTest implements MarketMessageListener {
	private SocialServer server;
	private FirModule fir;
	private FirRequests service;
	private FirDataManager marks;
	/**
	 * Set by onTaskResult and read after await, so they hold whatever the most recently finished
	 * task delivered.
	 */
	private ServiceException error;
	private Object result;

	@Before
	public void setUp() throws Exception {
		server = SocialServer.start();
		ContextConfig.setServerBase(server.getBase());
		AMApplication app = (AMApplication) RuntimeEnvironment.getApplication();
		// Only installed apps can be favourites.
		for (String name : new String[] { "com.example.notes", "com.example.reader" }) {
			// Each name is registered with the shadow package manager; the check-state test then
			// offers both as local software.
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// The module is looked up by its key in the module list; the tests use its service, its
		// mark manager from getUpdater, its store and its caches.
		fir = (FirModule) app.getModuleManager().getModule("fir_module");
		service = fir.getService();
		marks = fir.getUpdater();
	}

	@After
	public void tearDown() {
		server.stop();
		ContextConfig.setServerBase(null);
	}

	public void onTaskResult(MarketTask task, ServiceException error, Object result) {
		this.error = error;
		this.result = result;
	}

	private void await(MarketTask task) throws InterruptedException {
		// Polls up to 1000 times, 5 ms apart, for about five seconds, while the status stays 1;
		// idling the main looper each round lets results posted there reach the handlers and this
		// listener. On timeout it returns silently and the asserts fail instead.
		for (int i = 0; i < 1000 && task.getStatus() == 1; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Uses the one login mark and returns the store's weibo info afterwards, which is null when
	 * the login failed.
	 */
	private WeiboInfo login(String account) throws InterruptedException {
		WeiboInfo info = new WeiboInfo();
		info.setAccounts(account);
		info.setPwd("secret");
		service.weiboLogin(this, marks.getLoginMark(), info, "client", "key");
		await(marks.getLoginMark());
		return fir.getStore().getWeiboInfo();
	}

	@Test
	public void loginKeepsSessionProfileAndHeadImage() throws Exception {
		// An unknown account fails with error code 2 and leaves no session id in the store.
		assertNull(login("nobody"));
		assertEquals(2, error.getExCode());
		assertFalse(fir.getStore().hasWeiboSid());

		WeiboInfo me = login("alice");
		assertTrue(fir.getStore().hasWeiboSid());
		assertEquals(1001, me.getWeiboId());
		assertEquals("Alice", me.getNick());
		assertEquals("alice", me.getAccounts());
		// The head image URL is kept as the item title and points at the stub server.
		String head = me.getItemTitle();
		assertTrue(head, head.startsWith(server.getBase()));

		ImageTask icon = new ImageTask(me.getItemId(), head, me.getItemType());
		// Fetching it through the service fills both the memory and the local head-icon cache
		// under 4444 and user 1001.
		service.getFirImageResource(this, icon, null, me.getItemId(), head, me.getItemType());
		await(icon);
		assertTrue(fir.getDataSource().hasMemoHeadIcon(4444, 1001));
		assertNotNull(fir.getDataSource().getLocalHeadIcon(4444, 1001));
	}

	@Test
	public void globalListPagesAndJoinsRunningRequest() throws Exception {
		GlobalShowAppsTaskMark popular = marks.getGlobalShowAppsTaskMark(2);
		// A second call with the same mark while the first still runs gets the same MarketRequest
		// back instead of starting another.
		MarketRequest first = service.globalShowApps(this, popular, 2, 1, 2);
		assertSame(first, service.globalShowApps(this, popular, 2, 1, 2));
		await(popular);
		FirCacheManager cache = fir.getInfoCache();
		// Page 1 with size 2 caches two users, the first with id 1001 and 2 praises, and the page
		// state reports more to come.
		assertEquals(2, cache.countForTaskMark(popular));
		assertEquals(1001, cache.getFirAt(popular, 0).getWeiboId());
		assertEquals(2, cache.getFirAt(popular, 0).getPraiseCount());
		assertTrue(popular.hasMore());

		// The next page from the page state brings the total to 3, so index 3 is past the end and
		// hasMore turns false.
		service.globalShowApps(this, popular, 2, popular.getPageState().getNextPage(), 2);
		await(popular);
		assertEquals(3, cache.countForTaskMark(popular));
		assertNull(cache.getFirAt(popular, 3));
		assertFalse(popular.hasMore());
		// Asking for page 2 again must not add users twice, so the count stays at 3.
		service.globalShowApps(this, popular, 2, 2, 2);
		await(popular);
		assertEquals("a page loaded again adds no one twice", 3, cache.countForTaskMark(popular));
		// The app a user showed last is looked up in the info cache by its id.
		assertEquals("Chess Master", cache.getFirInfo(cache.getFirAt(popular, 1).getLastShowAppId()).getName());
	}

	@Test
	public void showAndUnshowMoveAppsAndCountShares() throws Exception {
		login("alice");
		List<SoftwareRecord> local = new ArrayList<SoftwareRecord>();
		SoftwareRecord record = new SoftwareRecord();
		record.setPackageName("com.example.reader");
		record.setName("Book Reader");
		record.setVersionCode(22);
		local.add(record);
		// Alice shows the notes already, so they are no favourite.
		SoftwareRecord notes = new SoftwareRecord();
		notes.setPackageName("com.example.notes");
		notes.setVersionCode(2);
		local.add(notes);
		// Checking both local apps for user 1001 leaves only the reader as a favourite, since the
		// notes are already shown.
		service.checkLocalSoftwareState(this, marks.getCheckSoftwareStateTaskMark(), 1001, local);
		await(marks.getCheckSoftwareStateTaskMark());
		List favorites = fir.getStore().getFavorites();
		assertEquals(1, favorites.size());
		ShowSoftware reader = (ShowSoftware) favorites.get(0);
		assertEquals("com.example.reader", reader.getPackageName());

		// Showing the reader raises the share count to 3, removes it from the very favourites list
		// fetched above and adds it to the pending items.
		service.submitShowApps(this, marks.getShowSoftwareTaskMark(), 1001, Arrays.asList(reader), true);
		await(marks.getShowSoftwareTaskMark());
		assertEquals(3, fir.getStore().getWeiboInfo().getShareCount());
		assertTrue(favorites.isEmpty());
		assertTrue(fir.getStore().getPendingItems().contains(reader));
		// The user's showed-app list then holds 3 entries in the cache.
		service.userShowApps(this, marks.getShowedAppListTaskMark(1001), 1001, 1, 20);
		await(marks.getShowedAppListTaskMark(1001));
		assertEquals(3, fir.getInfoCache().getFirsForUser(1001).size());

		// Unshowing runs under its own mark; the share count drops to 2 and the reader returns to
		// favourites.
		service.submitShowApps(this, marks.getUnshowSoftwareTaskMark(), 1001, Arrays.asList(reader), false);
		await(marks.getUnshowSoftwareTaskMark());
		assertEquals(2, fir.getStore().getWeiboInfo().getShareCount());
		assertTrue(favorites.contains(reader));
	}

	@Test
	public void praiseFollowAndInvite() throws Exception {
		login("alice");
		// Loading followers fills the cache; user 1004 is there but not registered.
		service.listFollowers(this, marks.getFollowersTaskMark(1001), 1001, 1, 20);
		await(marks.getFollowersTaskMark(1001));
		FirCacheManager cache = fir.getInfoCache();
		WeiboInfo dave = cache.getFirById(1004);
		assertFalse(dave.isRegistered());
		MarketTask info = marks.getWeiboInfoTaskMark(1004);
		// The detail for 1004 reports relation 1; following with type 1 then answers 1 and changes
		// the relation to 3.
		service.getWeiboInfo(this, info, 1001, 1004);
		await(info);
		assertEquals(1, dave.getWeiboDetail().getRelation());

		MarketTask follow = marks.getPraiseUserFirIdTaskMark(1004);
		service.followWeiboUser(this, follow, 1001, 1004, 1);
		await(follow);
		assertEquals(1, result);
		assertEquals(3, dave.getWeiboDetail().getRelation());

		WeiboInfo bob = cache.getFirById(1002);
		MarketTask praise = marks.getPraiseUserTaskMark(1002);
		// Left running so the next call, made with a fresh but equal mark, joins this request.
		service.praiseWithUser(this, praise, 1001, 1002);
		// A fresh mark equal to a running one joins its request.
		assertSame(MarketRequest.get(praise), service.praiseWithUser(this, marks.getPraiseUserTaskMark(1002), 1001, 1002));
		await(praise);
		// The first praise answers 1, marks the user praised and counts 1; a second praise answers
		// 3 and leaves the count at 1.
		assertEquals(1, result);
		assertTrue(bob.isPraise());
		assertEquals(1, bob.getPraiseCount());
		praise = marks.getPraiseUserTaskMark(1002);
		service.praiseWithUser(this, praise, 1001, 1002);
		await(praise);
		assertEquals(3, result);
		assertEquals(1, bob.getPraiseCount());

		// The invite sets the invite flag, and the stub server keeps the message text as the third
		// field of its first recorded message.
		MarketTask invite = marks.getSendPrivateMsgTaskMark(1004);
		service.sendPrivateMessage(this, invite, 1001, 1004, "join us");
		await(invite);
		assertTrue(dave.isInvite());
		assertEquals("join us", server.messages.get(0)[2]);
	}

	@Test
	public void callWithoutWeiboSessionFailsWithCode4() throws Exception {
		// No login happens, so the store has no session id; the cached user starts with invite
		// set, so the flag shows whether the praise handler ran.
		WeiboInfo bob = new WeiboInfo();
		bob.setWeiboId(1002);
		bob.setInvite(true);
		fir.getInfoCache().addFirsForTaskMark(marks.getGlobalShowAppsTaskMark(2), Arrays.asList(bob));
		MarketTask praise = marks.getPraiseUserTaskMark(1002);
		service.praiseWithUser(this, praise, 1001, 1002);
		await(praise);
		// The task ends with status 2 and error code 4, yet the handler still runs to its end and
		// clears the invite flag.
		assertEquals(2, praise.getStatus());
		assertEquals(4, error.getExCode());
		assertFalse("the failed praise's handler ran to its end", bob.isInvite());
	}
}
