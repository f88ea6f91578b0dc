/*
 * Seeds the application's database with rows in app_download and software_installed, then reads
 * them back through FileScanner's start-up lists. Paths and URLs are written through
 * SignUtil.encode, and the assertions show FileScanner returning them as plain text. Each test
 * inserts only the rows it needs through the download and installed helpers.
 */
package com.dorvevo.marketmob.service.parser;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dorvevo.marketmob.AMApplication;
import com.dorvevo.marketmob.CoreTestApplication;
import com.dorvevo.marketmob.data.ExtraSoftwareInfo;
import com.dorvevo.marketmob.data.SoftwareRecord;
import com.dorvevo.marketmob.util.SignUtil;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local lists FileScanner reads from the database at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class FileScannerTest {

	private AMApplication app;
	private FileScanner scanner;
	private SQLiteDatabase db;

	@Before
	public void setUp() {
		app = (AMApplication) RuntimeEnvironment.getApplication();
		// The scanner is built on a MarketServiceImpl for the same application, and it works on
		// the same database that setUp opens for writing.
		scanner = new FileScanner(new MarketServiceImpl(app, new ProtocolRequestFactory()), app);
		db = app.getDatabase().getWritableDatabase();
	}

	@Test
	public void savedDownloadsAreGroupedByState() {
		download(11, 4);
		download(12, 6);
		download(13, 2);
		download(14, 1);
		// The map is keyed by state. Rows in states 4 and 6 keep their own lists, while the rows
		// in states 2 and 1 are both listed under key 5.
		Map map = scanner.initDownloadTaskMap();
		assertEquals(1, ((List) map.get(Integer.valueOf(4))).size());
		assertEquals(1, ((List) map.get(Integer.valueOf(6))).size());
		List pending = (List) map.get(Integer.valueOf(5));
		assertEquals(2, pending.size());
		ExtraSoftwareInfo item = (ExtraSoftwareInfo) pending.get(0);
		// Row 13 comes first in the key-5 list, and its encoded fields come back decoded.
		assertEquals(13, item.getExtraId());
		assertEquals("http://host/13.apk", item.getDownloadUrl());
		// save_path comes back as the extra name, and durl comes back as the download URL.
		assertEquals("/sd/13.apk", item.getExtraName());
	}

	@Test
	public void ignoredUpdatesAreTheNoUpdateList() {
		installed("com.example.a", 0);
		installed("com.example.b", 1);
		// Only the row with update_state 1 is in the list, so com.example.b is there and
		// com.example.a, with 0, is not.
		List list = scanner.initLocalNoUpdateSoftwareList();
		assertEquals(1, list.size());
		assertEquals("com.example.b", ((SoftwareRecord) list.get(0)).getPackageName());
	}

	private void download(int appId, int state) {
		ContentValues values = new ContentValues();
		values.put("app_id", Integer.valueOf(appId));
		values.put("pname", "com.example.p" + appId);
		values.put("name", "App " + appId);
		values.put("version", "1.0");
		values.put("version_code", Integer.valueOf(1));
		values.put("save_path", SignUtil.encode("/sd/" + appId + ".apk"));
		values.put("host_path", SignUtil.encode(""));
		values.put("durl", SignUtil.encode("http://host/" + appId + ".apk"));
		values.put("iurl", SignUtil.encode("/image/app" + appId + ".png"));
		values.put("state", Integer.valueOf(state));
		values.put("dsize", Double.valueOf(0));
		values.put("size", Integer.valueOf(100));
		// The insert's return value is not checked, so a row that fails to insert shows up only as
		// a missing item in the assertions.
		db.insert("app_download", null, values);
	}

	private void installed(String pname, int updateState) {
		ContentValues values = new ContentValues();
		values.put("pname", pname);
		values.put("version_code", Integer.valueOf(1));
		values.put("update_state", Integer.valueOf(updateState));
		values.put("lus_time", Long.valueOf(0));
		db.insert("software_installed", null, values);
	}
}
