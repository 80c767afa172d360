package com.pelbero.utility.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.lock.applevel.WatchDogServiceForApp;
import com.pelbero.lock.weblevel.PrefTable;
import com.pelbero.lock.weblevel.WatchDogServiceForWeb;
import com.pelbero.remomore.SplashScreen;
import com.pelbero.remomore.cloudcontrol.HouseKeeping;
import com.pelbero.remomore.cloudcontrol.KeepAlive;
import com.pelbero.remomore.cloudcontrol.PingServiceCommunication;
import com.pelbero.utility.Utility;
import com.pelbero.utility.taskmanagerutil.AutoKillAlaramReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J13: KeepAlive's alarms and the keep-alive receiver. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    private String next(Intent i) {
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void keepAliveSetsAndCancelsItsAlarms() {
        KeepAliveAlaramManager.startAlaramManage(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(KeepAlive.class.getName(), next(start));
        ServiceController<KeepAlive> service = Robolectric.buildService(KeepAlive.class, start).create().startCommand(0, 1);

        Map<String, Long> set = new HashMap<>();
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            set.put(next(shadowOf(a.operation).getSavedIntent()), a.interval);
        }
        assertEquals(60000L, (long) set.get(KeepAliveAlaramReceiver.class.getName()));
        assertEquals(AlarmManager.INTERVAL_HOUR, (long) set.get(HouseKeeping.class.getName()));
        assertEquals(AlarmManager.INTERVAL_HOUR, (long) set.get(AutoKillAlaramReceiver.class.getName()));
        assertEquals(AlarmManager.INTERVAL_DAY, (long) set.get(OcmAliveAlaramReceiver.class.getName()));

        KeepAliveAlaramManager.stopAlaramManager(app);
        assertEquals(KeepAlive.class.getName(), next(shadowOf(app).getNextStoppedService()));
        service.destroy();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void screenOnStartsTheEnabledLocks() {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        new KeepAliveAlaramReceiver().onReceive(app, new Intent());
        assertEquals(ApplockService.class.getName(), next(shadowOf(app).getNextStartedService()));
        assertNull(shadowOf(app).getNextStartedService());

        PrefTable.setData(Utility.APP_LOCKER, true);
        PrefTable.setData(Utility.WEB_LOCKER, true);
        new CryingAppTable(app).insertPassword(" ");
        new KeepAliveAlaramReceiver().onReceive(app, new Intent());
        assertEquals(WatchDogServiceForApp.class.getName(), next(shadowOf(app).getNextStartedService()));
        assertEquals(WatchDogServiceForWeb.class.getName(), next(shadowOf(app).getNextStartedService()));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffStopsTheLocksAndSchedulesThePingOnceAgreed() {
        SplashScreen.alarmManager = null;
        app.getSharedPreferences(Utility.CLOUD_COMM_PREF, 0).edit().putBoolean("rbDisable", true).commit();
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        new KeepAliveAlaramReceiver().onReceive(app, new Intent());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(ApplockService.class.getName(), next(shadowOf(app).getNextStoppedService()));
        assertEquals(WatchDogServiceForApp.class.getName(), next(shadowOf(app).getNextStoppedService()));
        assertEquals(WatchDogServiceForWeb.class.getName(), next(shadowOf(app).getNextStoppedService()));

        app.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).edit().putBoolean("not_agreed_yet", false).commit();
        new KeepAliveAlaramReceiver().onReceive(app, new Intent());
        new KeepAliveAlaramReceiver().onReceive(app, new Intent());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(PingServiceCommunication.class.getName(), next(sent.get(0)));
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, set.size());
        assertEquals(5 * 60 * 1000L, set.get(0).interval);
    }
}
