/*
 * Drives a whole download under Robolectric. A local HttpServer serves a fixed 50000-byte file,
 * the app posts the item and starts the download service, and a DownloadController built in the
 * test handles that intent. The server records each request's Range and ts headers, and the tests
 * compare them after waiting on the task queue for the item to reach a state. The first test
 * follows a free app to the finished file and database row, and checks that a paid app starts no
 * service. The second covers a failing URL and a resume from a partial file.
 */
package com.dorvevo.marketmob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;

import com.dorvevo.marketmob.data.AppDetail;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A download from request to file: DownloadHandler files the item and asks the download service,
 * DownloadController runs DownloadTask with the HTTP downloader against a local server, and the
 * result comes back to DownloadHandler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class DownloadTest {
	private HttpServer server;
	private final byte[] apk = new byte[50000];
	private final List<String> ranges = new ArrayList<String>();
	private CoreTestApplication app;

	@Before
	public void startServer() throws Exception {
		// The repeating pattern makes a misplaced or missing byte show up in assertArrayEquals.
		for (int i = 0; i < apk.length; i++)
			apk[i] = (byte) (i * 7);
		// Port 0 lets the system pick a free port, which url reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/apk/1", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range + " ts=" + exchange.getRequestHeaders().getFirst("ts"));
			// The offset is every digit in the Range header, so bytes=1000- gives 1000; without
			// Range the whole file is sent with 200, otherwise the rest with 206.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			exchange.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
			OutputStream out = exchange.getResponseBody();
			out.write(apk, from, apk.length - from);
			out.close();
		});
		server.start();
		app = (CoreTestApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private void waitFor(int state, int appId) throws Exception {
		// Polls up to 200 times, 25 ms apart, for about five seconds, idling the main looper so
		// messages posted by the download reach the queue, then fails naming the item and state.
		for (int i = 0; i < 200 && app.getTaskQueue().findDownload(state, appId) == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no item " + appId + " in state " + state, app.getTaskQueue().findDownload(state, appId));
	}

	private List<Integer> userMessages() {
		List<Integer> codes = new ArrayList<Integer>();
		for (Message m : app.userMessages)
			codes.add(m.what);
		return codes;
	}

	@Test
	public void freeAppIsDownloadedThroughTheServiceAndFiledAsDownloaded() throws Exception {
		AppDetail info = new AppDetail();
		info.setId(30);
		info.setPackageName("k.l");
		info.setVersionCode(3);
		info.setName("K");
		info.setDownloadUrl(url("/apk/1"));
		info.setFree(true);
		// Posting a free app files the item and starts the download service; idling delivers
		// whatever was posted to the main looper.
		app.postSoftware(info);
		shadowOf(Looper.getMainLooper()).idle();

		Intent request = shadowOf(app).getNextStartedService();
		assertEquals("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST", request.getAction());
		assertEquals(30, request.getIntExtra("download_item_id", -49));
		// The test runs the started intent itself with start id 1, in place of the service.
		new DownloadController(app).handleIntent(request, 1);
		waitFor(4, 30);

		ExtraSoftwareInfo item = app.getTaskQueue().findDownload(4, 30);
		assertArrayEquals(apk, readFile(item.getExtraName()));
		// Exactly one request was made, with no Range header and ts 3.
		assertEquals(Arrays.asList("null ts=3"), ranges);
		// Both 410 and 407 must be among the user messages, in any order.
		assertTrue(userMessages().toString(), userMessages().containsAll(Arrays.asList(410, 407)));
		// The finished state 4 is also written to the item's app_download row.
		Cursor row = app.getDatabase().getWritableDatabase().rawQuery("select state from app_download where app_id=30", null);
		assertTrue(row.moveToFirst());
		assertEquals(4, row.getInt(0));
		row.close();

		AppDetail paid = new AppDetail();
		paid.setId(31);
		paid.setPackageName("m.n");
		// An app not marked free starts no download service.
		app.postSoftware(paid);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedService());
	}

	@Test
	public void failedDownloadIsStoppedAndResumingFetchesOnlyTheRest() throws Exception {
		DownloadController controller = new DownloadController(app);
		// A saved item whose URL the server does not serve ends in state 6, with user message 408.
		ExtraSoftwareInfo missing = TaskQueueTest.item(40, "o.p", 5);
		missing.setDownloadUrl(url("/apk/none"));
		missing.setExtraName(app.getTaskQueue().getSavePath(40));
		app.getTaskQueue().saveItem(missing);
		controller.handleIntent(new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST").putExtra("download_item_id", 40).putExtra("sign", "s").putExtra("ts", "5"), 1);
		waitFor(6, 40);
		assertTrue(userMessages().contains(408));

		ExtraSoftwareInfo part = TaskQueueTest.item(41, "q.r", 5);
		part.setDownloadUrl(url("/apk/1"));
		part.setExtraName(app.getTaskQueue().getSavePath(41));
		// A partial file holding the first 1000 bytes makes the controller resume: the server sees
		// bytes=1000- with the intent's ts 5, and the finished file equals the whole array.
		new File(part.getExtraName()).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(part.getExtraName());
		out.write(apk, 0, 1000);
		out.close();
		app.getTaskQueue().saveItem(part);
		controller.handleIntent(new Intent("com.dorvevo.marketmob.ACTION_SERVICE_DOWNLOAD_REQUEST").putExtra("download_item_id", 41).putExtra("sign", "s").putExtra("ts", "5"), 1);
		waitFor(4, 41);
		assertEquals(Arrays.asList("bytes=1000- ts=5"), ranges);
		assertArrayEquals(apk, readFile(part.getExtraName()));
	}

	private static byte[] readFile(String path) throws Exception {
		return java.nio.file.Files.readAllBytes(new File(path).toPath());
	}
}
