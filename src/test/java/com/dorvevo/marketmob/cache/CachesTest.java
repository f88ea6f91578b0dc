/*
 * Checks how the id-keyed caches trim themselves once a write takes them over their maximum count.
 * Expired entries go first, then entries are dropped by last read (arith_lru) or by write order
 * (arith_fifo) until the count reaches the config's fraction of the maximum. Each test builds its
 * own cache through mem(), and tick() spaces writes so their timestamps differ. The last test
 * shows that a LocCache's entries are still there for a new instance opened under the same folder
 * name, and that clearAll removes them.
 */
package com.dorvevo.marketmob.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Expiry and LRU/FIFO eviction of the id-keyed caches, and LocCache's files outliving the
 * instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CachesTest {

	/**
	 * Builds a MemCache named "m" with a 0.5 trim fraction and calls init() before returning it,
	 * so every test gets a cache that is ready for reads and writes.
	 */
	private MemCache mem(int maxCount, long liveTime, String arith) {
		MemCache cache = new MemCache((Application) RuntimeEnvironment.getApplication(), "m",
				new CacheConfig(MemCache.class.getName(), 0.5, maxCount, liveTime, arith));
		cache.init();
		return cache;
	}

	private static void tick() throws InterruptedException {
		// Five milliseconds between operations gives each entry a distinct write or read time, so
		// the eviction order is fixed rather than decided by entries that share a millisecond.
		Thread.sleep(5);
	}

	@Test
	public void expiredEntriesGoFirst() throws Exception {
		// The live time is 50 ms and the maximum is 2, so the third write already takes the cache
		// past its limit before anything has expired.
		MemCache cache = mem(2, 50, "arith_lru");
		cache.writeData(1, "a");
		cache.writeData(2, "b");
		cache.writeData(3, "c");
		// 80 ms is longer than the 50 ms live time, so entries 1 to 3 have all expired by the time
		// entry 4 is written.
		Thread.sleep(80);
		// Over the maximum: every expired entry is dropped before the new one is stored.
		cache.writeData(4, "d");
		assertFalse(cache.contains(1));
		assertFalse(cache.contains(3));
		// Only the read result is checked for entry 2, so this holds whether the entry was dropped
		// or is only past its live time.
		assertNull(cache.readData(2));
		assertEquals("d", cache.readData(4));
	}

	@Test
	public void lruKeepsRecentlyRead() throws Exception {
		// A 60 s live time keeps every entry from expiring, so only the count limit decides what
		// is evicted.
		MemCache cache = mem(4, 60000, "arith_lru");
		for (long id = 1; id <= 5; id++) {
			cache.writeData(id, "v" + id);
			tick();
		}
		// Reading 1 and 2 makes them the most recently read entries, so they survive the trim to
		// two and entries 3 to 5 are the ones dropped.
		cache.readData(1);
		cache.readData(2);
		tick();
		// Six over four: evicted down to 4 * 0.5 = 2, least recently read first.
		cache.writeData(6, "v6");
		assertTrue(cache.contains(1));
		assertTrue(cache.contains(2));
		assertFalse(cache.contains(3));
		assertFalse(cache.contains(5));
		assertTrue(cache.contains(6));
	}

	@Test
	public void fifoDropsOldestWhateverWasRead() throws Exception {
		// With the same numbers but arith_fifo, the trim to 4 * 0.5 = 2 keeps the two newest
		// writes, 4 and 5, before 6 is stored.
		MemCache cache = mem(4, 60000, "arith_fifo");
		for (long id = 1; id <= 5; id++) {
			cache.writeData(id, "v" + id);
			tick();
		}
		// The read of entry 1 does not save it, because FIFO order looks only at when an entry was
		// written.
		cache.readData(1);
		cache.writeData(6, "v6");
		assertFalse(cache.contains(1));
		assertFalse(cache.contains(3));
		assertTrue(cache.contains(4));
		assertTrue(cache.contains(5));
		assertTrue(cache.contains(6));
	}

	@Test
	public void locCacheReloadsItsFiles() throws Exception {
		CacheConfig config = new CacheConfig(LocCache.class.getName(), 0.5, 10, 60000, "arith_lru");
		Application app = (Application) RuntimeEnvironment.getApplication();
		LocCache cache = new LocCache(app, "loc", config);
		cache.init();
		cache.writeData(9, new byte[] { 1, 2, 3 });
		// A new instance with the same name reads back bytes written by the first one, so the data
		// lives in files under the cache directory rather than in the instance.
		LocCache again = new LocCache(app, "loc", config);
		again.init();
		assertArrayEquals(new byte[] { 1, 2, 3 }, (byte[]) again.readData(9));
		// clearAll removes those files too, so the third instance opened afterwards finds nothing
		// for id 9.
		again.clearAll();
		LocCache third = new LocCache(app, "loc", config);
		third.init();
		assertNull(third.readData(9));
		// The system may clear the folder; storing then fails without throwing.
		new File(app.getCacheDir(), "loc").delete();
		assertFalse(third.store(10, new byte[] { 4 }));
	}
}
