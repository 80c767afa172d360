package com.pelbero.optimize.privacycleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.IPackageDataObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.pelbero.utility.SdCardShadow;
import com.pelbero.utility.Utility;
import com.pelbero.utility.taskmanagerutil.CacheManager;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** J22: the privacy cleaner's provider and package manager calls, and the card size. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SdCardShadow.class, PrivacyCleanerUtilityTest.FreeStorage.class})
public class PrivacyCleanerUtilityTest {
    public static long freed, refusedBelow;
    static String deleted;

    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class FreeStorage extends ShadowApplicationPackageManager {
        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            freed = size;
            if (size < refusedBelow) {
                throw new SecurityException();
            }
            try {
                observer.onRemoveCompleted(null, true);
            } catch (android.os.RemoteException e) {
            }
        }
    }

    public static class Browser extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(p); }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { deleted = u + " " + s; return 1; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cleanerDeletesHistoryAndBookmarksAndAsksToFreeAllCache() {
        Robolectric.setupContentProvider(Browser.class, "browser");
        PrivacyCleanerUtility cleaner = new PrivacyCleanerUtility(RuntimeEnvironment.getApplication());
        cleaner.clearBrowserHistory();
        assertEquals("content://browser/bookmarks bookmark == 0", deleted);
        cleaner.clearBookmark();
        assertEquals("content://browser/bookmarks bookmark == 1", deleted);
        cleaner.clearCache();
        assertEquals(Long.MAX_VALUE, freed);
    }

    /** deleteCache on a daemon thread, so that a call that never returns fails the test. */
    private static boolean deleteCache() throws Exception {
        FutureTask<Boolean> call = new FutureTask<>(() -> CacheManager.deleteCache(RuntimeEnvironment.getApplication()));
        Thread thread = new Thread(call);
        thread.setDaemon(true);
        thread.start();
        return call.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void cacheManagerAsksForMoreUntilOneIsTakenAndGivesUpWhenAllAreRefused() throws Exception {
        refusedBelow = 200L * Integer.MAX_VALUE;
        assertFalse(deleteCache());
        assertEquals(200L * Integer.MAX_VALUE, freed);
        refusedBelow = Long.MAX_VALUE;
        assertFalse(deleteCache());
    }

    @Test
    public void cardSizeIsTakenFromTheSdPath() {
        File sd = new File(Utility.getSD_CardPath_M());
        assertTrue(sd.getTotalSpace() > 0);
        assertEquals(sd.getTotalSpace(), new CleanWipeSpaceUtility().calculateStorage());
    }
}
