/*
 * Starts the test application under Robolectric and checks what AMApplication's start builds from
 * the xml resources. Every cache element in the caches xml must give a working cache, and the
 * image cache must keep images by group and id. The config manager must read its tabs and keep a
 * saved tab choice.
 */
package com.dorvevo.marketmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;

import com.dorvevo.marketmob.cache.ACache;
import com.dorvevo.marketmob.cache.LocCache;
import com.dorvevo.marketmob.cache.MemCache;
import com.dorvevo.marketmob.config.CategoryAppTab;
import com.dorvevo.marketmob.config.ConfigManager;
import com.dorvevo.marketpad.R;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start of AMApplication with the settings of res/xml: caches, images and the config files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class AppCoreTest {

	private CoreTestApplication app() {
		return (CoreTestApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void startBuildsEveryCacheListedInCachesXml() throws Exception {
		assertTrue(app().isBaseDataOk());
		XmlResourceParser xml = app().getResources().getXml(R.xml.caches);
		int count = 0;
		// Walks the caches xml and, for each cache element, writes two bytes under key 7 and reads
		// them back, so each listed cache must both store and return data.
		for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
			if (event == XmlResourceParser.START_TAG && xml.getName().equals("cache")) {
				String key = xml.getAttributeValue(null, "key");
				ACache cache = app().getCacheManager().getCache(key);
				assertNotNull(key, cache);
				cache.writeData(7L, new byte[] { 1, 2 });
				assertTrue(key, Arrays.equals(new byte[] { 1, 2 }, (byte[]) cache.readData(7L)));
				count++;
			}
		}
		// At least two cache elements must exist; the two head-icon keys map to a memory and a
		// local cache, and an unknown key gives null.
		assertTrue(count >= 2);
		assertTrue(app().getCacheManager().getCache("memo_fir_head_icon") instanceof MemCache);
		assertTrue(app().getCacheManager().getCache("loca_fir_head_icon") instanceof LocCache);
		assertNull(app().getCacheManager().getCache("no_such_cache"));
	}

	@Test
	public void imageCacheKeepsImagesByGroupAndId() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Images are stored under a group and an id, here a URL's hash code; a different group or
		// a different id finds nothing.
		app().getImageCache().store(11, "http://img/1".hashCode(), png.toByteArray());
		assertNotNull(app().getImageCache().getDrawable(11, "http://img/1".hashCode()));
		assertNull(app().getImageCache().getDrawable(1111, "http://img/1".hashCode()));
		assertNull(app().getImageCache().getDrawable(11, 5L));
	}

	@Test
	public void configManagerReadsTabsAndKeepsTheChosenOnes() {
		CategoryAppTab tabs = app().getConfigManager().getCategoryAppTab();
		assertEquals(0, tabs.getTab0());
		assertEquals("Popular", tabs.findTab(tabs.getTab1()).getName());
		// A new ConfigManager built on the same application reads the saved choice back, so it is
		// not held only by the first manager.
		app().getConfigManager().saveCategoryTab("ct_tab_1", 2);
		assertEquals(2, new ConfigManager(app()).getCategoryAppTab().getTab1());
		assertEquals("true", app().getConfigManager().getSpModelConfig().getInFlash());
	}
}
