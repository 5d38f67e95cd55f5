/*
 * Checks the launch-history cache: it holds at most CACHE_MAX entries newest first, drops the
 * oldest when full, counts repeat launches, and writes itself to favorites.pcl, with INSTANCE()
 * afterwards reporting the same order and counts.
 */
package core.cache;

import static org.junit.Assert.*;

import com.lody.virtual.b.b;

import core.Consts;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesCacheTest {

    @Test
    public void keepsNewestLastEvictsOldestAndPersists() {
        Consts.TEST_BASE_OPEN = false;
        // Deleting the stored file starts the history empty.
        new File(b.m(), "favorites.pcl").delete();
        FavoritesCache c = FavoritesCache.INSTANCE();
        // Runs CACHE_MAX + 1 launches, p0 to p16; the asserts show a capacity of 16, with p0
        // evicted, p16 first and p1 last.
        for (int i = 0; i <= FavoritesCache.CACHE_MAX; i++) {
            c.launchOnce("p" + i);
        }
        String[] last = c.getLastLaunched(20);
        assertEquals(16, last.length);
        assertEquals("p16", last[0]);
        assertEquals("p1", last[15]);

        // Launching p1 again moves it to the front with count 2, leaving p2 as the oldest of the
        // 16.
        c.launchOnce("p1");
        PackageLaunchInfo top = c.getLastLaunchedInfo(1)[0];
        assertEquals("p1", top.getPackageName());
        assertEquals(2, top.getLaunchCount());
        assertEquals("p2", c.getLastLaunched(16)[15]);

        String[] loaded = FavoritesCache.INSTANCE().getLastLaunched(20);
        assertArrayEquals(c.getLastLaunched(20), loaded);
        assertEquals(2, FavoritesCache.INSTANCE().getLastLaunchedInfo(1)[0].getLaunchCount());
    }
}
