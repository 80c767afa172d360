package com.pelbero.lock.applevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;

import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cloudserver.CloudServer;

/** J14: the app lock, set by the server's APL command. */
@RunWith(RobolectricTestRunner.class)
public class WatchDogServiceForAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CryingAppTable table = new CryingAppTable(app);
    private CloudServer server;
    private long used;

    @Before
    public void setUp() throws Exception {
        server = CloudStandIn.start();
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for n breach posts at the stand-in; returns what they carried. */
    public static String breaches(CloudServer server, int n) throws InterruptedException {
        String posted = "";
        for (int i = 0; i < 100 && posted.split("BR").length <= n; i++) {
            Thread.sleep(100);
            posted = "";
            for (CloudServer.Request r : server.requests()) {
                posted += r.operation.equals("Info_Clean") ? r.params : "";
            }
        }
        return posted;
    }

    private void apl(String pkg, String lck, int day, String times) throws Exception {
        CryingAppBean bean = new CryingAppBean();
        bean.setAppPckge(pkg);
        bean.setAppName(pkg + " app");
        bean.setAppCate("GAMES");
        bean.setAlive(1);
        table.addAppDetail(bean, 0);
        String json = "{\"pkg\":\"" + pkg + "\",\"lck\":\"" + lck + "\"";
        for (int d = 1; d <= 7; d++) {
            json += ",\"daytime" + d + "\":\"" + (d == day ? times : "00:00") + "\"";
        }
        new CloudControlTenMinReciever().new RequestHandler(app, new JSONObject("{\"APL\":[" + json + "}]}"), null).doProcess();
    }

    /** Brings pkg to the front; true when the watchdog sent it to the home screen. */
    private boolean sentHome(String pkg) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                        .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(++used).build());
        Robolectric.buildService(WatchDogServiceForApp.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next != null && next.hasCategory(Intent.CATEGORY_HOME);
    }

    @Test
    public void lockedAppGoesHome() throws Exception {
        apl("com.game", "1", 1, "00:00");
        apl("com.free", "0", 1, "00:00");
        assertTrue(sentHome("com.game"));
        assertEquals("This application is locked", ShadowToast.getTextOfLatestToast());
        assertFalse(sentHome("com.free"));
        assertEquals("{\"BRA\":\"com.game app,GAMES\"}", breaches(server, 1));
    }

    @Test
    public void scheduleRules() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String now = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        String out = now.compareTo("12:00") < 0 ? "13:00-14:00" : "01:00-02:00";
        apl("a.in", "2", today, "00:00-23:59");
        apl("a.out", "2", today, out);
        apl("a.several", "2", today, out + ",00:00-23:59");
        apl("a.defaults", "2", today, "00:00");
        apl("a.tomorrow", "2", today % 7 + 1, "00:00-23:59");
        assertTrue(sentHome("a.in"));
        assertFalse(sentHome("a.out"));
        assertTrue(sentHome("a.several"));
        assertFalse(sentHome("a.defaults"));
        assertFalse(sentHome("a.tomorrow"));
        assertTrue(breaches(server, 2).contains("a.several app"));
    }

    @Test
    public void deviceLockCoversListedApps() throws Exception {
        apl("com.free", "0", 1, "00:00");
        table.insertAndUpdateDLData("1", null);
        assertTrue(sentHome("com.free"));
        assertFalse(sentHome("com.android.launcher"));
        breaches(server, 1);
    }
}
