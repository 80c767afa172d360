package com.pelbero.lock.applevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** J14: the app lock. */
@RunWith(RobolectricTestRunner.class)
public class WatchDogServiceForAppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CryingAppTable table = new CryingAppTable(app);
    private long used;

    private void add(String pkg) {
        CryingAppBean bean = new CryingAppBean();
        bean.setAppPckge(pkg);
        bean.setAppName(pkg + " app");
        bean.setAppCate("GAMES");
        bean.setAlive(1);
        table.addAppDetail(bean, 0);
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

    /** Schedules pkg on one weekday (1 = Sunday), the other days keeping "00:00". */
    private boolean scheduled(String pkg, int day, String times) {
        add(pkg);
        String[] days = {"00:00", "00:00", "00:00", "00:00", "00:00", "00:00", "00:00"};
        days[day - 1] = times;
        CryingAppBean bean = new CryingAppBean();
        bean.setAppName(pkg + " app");
        bean.setStatus(2);
        bean.setSunday(days[0]);
        bean.setMonday(days[1]);
        bean.setTuesday(days[2]);
        bean.setWednesday(days[3]);
        bean.setThrusday(days[4]);
        bean.setFriday(days[5]);
        bean.setSaturday(days[6]);
        table.updateAppTime(bean, 2);
        return sentHome(pkg);
    }

    @Test
    public void lockedAppGoesHome() {
        add("com.game");
        add("com.free");
        table.updateAlways("com.game app", 1, 1);
        assertTrue(sentHome("com.game"));
        assertEquals("This application is locked", ShadowToast.getTextOfLatestToast());
        assertFalse(sentHome("com.free"));
    }

    @Test
    public void scheduleRules() {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String now = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        String out = now.compareTo("12:00") < 0 ? "13:00-14:00" : "01:00-02:00";
        assertTrue(scheduled("a.in", today, "00:00-23:59"));
        assertFalse(scheduled("a.out", today, out));
        assertTrue(scheduled("a.several", today, out + ",00:00-23:59"));
        assertFalse(scheduled("a.defaults", today, "00:00"));
        assertFalse(scheduled("a.tomorrow", today % 7 + 1, "00:00-23:59"));
    }

    @Test
    public void deviceLockCoversListedApps() {
        add("com.free");
        table.insertAndUpdateDLData("1", null);
        assertTrue(sentHome("com.free"));
        assertFalse(sentHome("com.android.launcher"));
    }
}
