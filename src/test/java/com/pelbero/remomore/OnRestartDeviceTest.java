package com.pelbero.remomore;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.pelbero.lock.applevel.CryingAppTable;
import com.pelbero.lock.weblevel.PrefTable;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnRestartDeviceTest {
    private Application app;
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudStandIn.start();
        SplashScreen.alarmManager = null;
        app.getSharedPreferences("Parent_Control", 0).edit().putInt("parent", 1).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> started(List<String> names) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            names.add(i.getComponent().getShortClassName());
        }
        return names;
    }

    @Test
    public void bootStartsCommunicationAlarmsAndServices() {
        app.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).edit().putBoolean("not_agreed_yet", false).commit();
        PrefTable.open(app);
        PrefTable.setData(Utility.APP_LOCKER, true);
        PrefTable.setData(Utility.WEB_LOCKER, true);
        new OnRestartDevice().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<String> broadcasts = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            broadcasts.add(i.getComponent().getShortClassName());
        }
        assertEquals("[.cloudcontrol.CloudCommunication, .cloudcontrol.PingServiceCommunication]", broadcasts.toString());
        List<Integer> codes = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms()) {
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        assertTrue(codes.contains(93037241) && codes.contains(1234561));
        List<String> services = started(new ArrayList<String>());
        assertTrue(services.toString(), services.containsAll(java.util.Arrays.asList(".cloudcontrol.KeepAlive",
                "com.pelbero.lock.applevel.WatchDogServiceForApp", "com.pelbero.lock.weblevel.WatchDogServiceForWeb",
                "com.pelbero.utility.applock.ApplockService", "com.pelbero.utility.applock.ApplockServiceLollipop")));
    }

    @Test
    public void bootBeforeAgreementWithBlankPasswordStartsOnlyKeepAliveAndOtherActionsNothing() {
        new CryingAppTable(app).insertPassword(" ");
        new OnRestartDevice().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertTrue(started(new ArrayList<String>()).isEmpty());
        new OnRestartDevice().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals("[.cloudcontrol.KeepAlive]", new java.util.TreeSet<>(started(new ArrayList<String>())).toString());
    }
}
