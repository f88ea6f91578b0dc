/*
 * Calls MarketServiceImpl over HTTP against a MarketServer that a StubHost runs once for the whole
 * class. Each test points ContextConfig's server base at that host, and the base is cleared when
 * the class ends. The tests cover paged and filtered app lists, detail and permissions, comments,
 * favourites behind a login session, update checks, images and a static ad, and a refused
 * connection. The expected ids, totals and names depend on the data the MarketServer serves.
 */
package com.dorvevo.marketmob.service.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.CoreTestApplication;
import com.dorvevo.marketmob.config2.ContextConfig;
import com.dorvevo.marketmob.data.ApkMeta;
import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.AppInfo;
import com.dorvevo.marketmob.data.PagedPayload;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.data.Account;
import com.dorvevo.marketmob.data.SessionInfo;
import com.dorvevo.marketmob.service.ServiceException;
import com.dorvevo.stubs.server.MarketServer;
import com.dorvevo.stubs.server.StubHost;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Each reply family through MarketServiceImpl and the market server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class MarketServiceImplTest {

	private static StubHost host;
	private static MarketServer server;
	private AMApplication app;
	private MarketServiceImpl service;

	@BeforeClass
	public static void startServer() throws Exception {
		// The host is started once and shared by every test in the class.
		host = new StubHost();
		server = new MarketServer(host);
	}

	@AfterClass
	public static void stopServer() {
		host.stop();
		// Clears the static base so later test classes do not use this stopped host.
		ContextConfig.setServerBase(null);
	}

	@Before
	public void setUp() {
		// The base is set before each test because networkFailureIsCode20 points it at an unused
		// port.
		ContextConfig.setServerBase(host.base());
		app = (AMApplication) RuntimeEnvironment.getApplication();
		service = new MarketServiceImpl(app, new ProtocolRequestFactory());
	}

	@Test
	public void appListsArePagedAndFiltered() throws Exception {
		// Page 2 with a page size of 4 gives ids 5 to 8. A total of 11 gives a count of 3 pages,
		// since 11 / 4 rounded up is 3.
		PagedPayload page = service.getFeaturedAppList(2, 4);
		assertEquals(Arrays.asList(5, 6, 7, 8), ids(page));
		assertEquals(11, page.getPageState().getTotal());
		assertEquals(2, page.getPageState().getPage());
		assertEquals(3, page.getPageState().getCount());
		AppDetail first = (AppDetail) ((List) page.getPayload()).get(0);
		assertEquals("com.example.battery", first.getPackageName());
		assertFalse(first.isBought());

		assertEquals(Arrays.asList(4, 5, 6, 10, 11), ids(service.getAppListByCategory(1, 0, 0, 1, 20)));
		assertEquals(Arrays.asList(7, 8, 9), ids(service.searchAppByCondition(0, "page co", 1, 20)));
		assertEquals(Arrays.asList("Notes"), service.getSearchNoteTagsProtocal("no", 5).getPayload());
		assertEquals(3, service.getAppCategoryList().size());
	}

	@Test
	public void detailPermissionsAndSummary() throws Exception {
		ApkMeta detail = service.getAppDetailById(1);
		assertEquals("Chess against the tablet.", detail.getIntroduction());
		assertArrayEquals(new String[] { "/image/shot1_1.png", "/image/shot1_2.png" }, detail.getScreenshotUrls());
		assertEquals(2, service.getAppPermissionList(1).size());
		assertEquals("Notes", service.getAppSummary("com.example.notes", 2).getName());
		assertEquals(Arrays.asList(10, 11), ids(service.getHistoryAppList(10)));
	}

	@Test
	public void commentsListCommitAndMark() throws Exception {
		PagedPayload page = service.getAppCommentList(7, 1, 10);
		assertEquals(1, ((List) page.getPayload()).size());
		AppInfo comment = new AppInfo();
		comment.setPosition(7);
		comment.setRating(4f);
		comment.setFilePath("Nice & light");
		// The committed comment comes back first in the next listing, and the total rises to 2.
		AppInfo made = service.commitAppComment(comment);
		page = service.getAppCommentList(7, 1, 10);
		AppInfo newest = (AppInfo) ((List) page.getPayload()).get(0);
		assertEquals(made.getAppId(), newest.getAppId());
		assertEquals("Nice & light", newest.getFilePath());
		assertEquals(2, page.getPageState().getTotal());
		assertEquals(8, service.commitAppCommentMark(104, 0).getButton());
	}

	@Test
	public void favouritesNeedTheLoginSession() throws Exception {
		// Without a session the favourite call fails with code 4.
		try {
			service.addFavorAppItem(3);
			fail();
		} catch (ServiceException e) {
			assertEquals(4, e.getExCode());
		}
		Account account = new Account();
		account.setName("user");
		account.setPassword("secret");
		SessionInfo session = service.login(account, "imei", "imsi", "model");
		assertTrue(session.getPushId().matches("\\d+"));
		// Once the session id is stored on the application, the same call succeeds.
		app.setSessionId(session.getSessionId());
		service.addFavorAppItem(3);
		assertEquals(Arrays.asList(3), ids(service.getAppFavorList(1, 20)));
		service.deleteFavorAppItem(3);
		// After the delete, the favourites list is empty.
		assertEquals(Arrays.asList(), ids(service.getAppFavorList(1, 20)));
	}

	@Test
	public void updateChecks() throws Exception {
		SoftwareRecord installed = new SoftwareRecord();
		installed.setPackageName("com.example.notes");
		installed.setVersionCode(1);
		List updates = service.getUpdateAppList(Arrays.asList(installed));
		// An installed version code of 1 is offered an update with version code 2.
		assertEquals(2, ((AppDetail) updates.get(0)).getVersionCode());

		ContextConfig config = new ContextConfig();
		config.setVersionCode(100);
		// A market at version 100 is offered 200, while one already at 200 gets null.
		assertEquals(200, service.getMarketUpdateInfo(config).getVersionCode());
		config.setVersionCode(200);
		assertNull(service.getMarketUpdateInfo(config));
	}

	@Test
	public void imagesAndStaticAd() throws Exception {
		byte[] png = service.getImageResource(1, "/image/app1.png", 1111);
		// PNG data starts with 0x89 followed by "PNG", so byte 1 is 'P'. An unknown path gives
		// null rather than an exception.
		assertEquals('P', png[1]);
		assertNull(service.getImageResource(1, "/nothing", 1111));
		// Asking with -1 returns an ad with timestamp 3, and asking again with 3 returns null.
		assertEquals(3, service.checkStaticAD(-1).getTimestamp());
		assertNull(service.checkStaticAD(3));
	}

	@Test
	public void networkFailureIsCode20() {
		// Nothing listens on loopback port 1, so the connection fails and the service reports code
		// 20.
		ContextConfig.setServerBase("http://127.0.0.1:1");
		try {
			service.getFeaturedAppList(1, 20);
			fail();
		} catch (ServiceException e) {
			assertEquals(20, e.getExCode());
		}
	}

	/**
	 * Collects the AppDetail ids of a page's payload in order, so the payload must be a List of
	 * AppDetail.
	 */
	private static List<Integer> ids(PagedPayload page) {
		List<Integer> ids = new java.util.ArrayList<Integer>();
		for (Object o : (List) page.getPayload()) {
			ids.add(((AppDetail) o).getId());
		}
		return ids;
	}
}
