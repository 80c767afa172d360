package com.pelbero.lock.weblevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.pelbero.lock.applevel.WatchDogServiceForAppTest;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.Utility;
import com.pelbero.utility.WebUtility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cloudserver.CloudServer;

/** J15: the web lock reads the newest browser history entry. */
@RunWith(RobolectricTestRunner.class)
public class WatchDogServiceForWebTest {
    /** Stands in for the device browser's history. */
    public static class History extends ContentProvider {
        static String url;
        static long date;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"url", "date"});
            c.addRow(new Object[]{url, date});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final CryingWebTable table = new CryingWebTable(app);
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStandIn.start();
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI1").commit();
        History.url = null;
        Robolectric.setupContentProvider(History.class, "browser");
        table.addSite(app);
        Robolectric.buildService(WatchDogServiceForWeb.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new visit to url; true when the watchdog sent the browser to the home screen. */
    private boolean visit(String url) {
        History.url = url;
        History.date++;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.hasCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void lockedCategorySiteGoesHome() throws Exception {
        WebUtility.alwaysCatoLock("Social Networking", "1", app);
        assertTrue(visit("https://m.facebook.com/home.php"));
        assertEquals("1,Social Networking", table.selectBreaches("facebook.com"));
        Robolectric.buildService(WatchDogServiceForWeb.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("1,Social Networking", table.selectBreaches("facebook.com"));
        assertFalse(visit("https://en.wikipedia.org/wiki/Main_Page"));
        assertEquals("0,Education", table.selectBreaches("wikipedia.org"));
        assertEquals("{\"BRW\":\"facebook.com,1,Social Networking\"}", WatchDogServiceForAppTest.breaches(server, 1));
    }

    private Map<String, Object> site(String lck, String web, String day, String times) {
        Map<String, Object> m = new HashMap<>();
        m.put("lck", lck);
        m.put("web", web);
        m.put("cat", "Custom");
        for (int d = 1; d <= 7; d++) {
            m.put("daytime" + d, "");
        }
        m.put(day, times);
        return m;
    }

    @Test
    public void scheduleRules() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String now = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        String out = now.compareTo("12:00") < 0 ? "13:00-14:00" : "01:00-02:00";
        List<Map<String, Object>> wbl = new ArrayList<>();
        wbl.add(site("2", "youtube.com", "daytime" + today, out + "," + out + "," + out + ",00:00-23:59"));
        wbl.add(site("2", "twitter.com", "daytime" + today, out));
        wbl.add(site("2", "pokerstars.com", "daytime" + (today % 7 + 1), "00:00-23:59"));
        WebUtility.updateTime(wbl, app);
        assertTrue(visit("http://www.youtube.com/watch"));
        assertFalse(visit("http://twitter.com/home"));
        assertFalse(visit("http://www.pokerstars.com/"));
        assertFalse(visit("http://facebook.com/"));

        List<Map<String, Object>> wbc = new ArrayList<>();
        wbc.add(site("1", "http://www.example.com/x", "daytime1", ""));
        wbc.add(site("2", "http://news.example.org/", "daytime" + today, "00:00-23:59"));
        WebUtility.customTask(wbc, app);
        assertTrue(visit("https://m.example.com/page"));
        assertTrue(visit("https://example.org/"));
        WatchDogServiceForAppTest.breaches(server, 3);
    }
}
