package com.pelbero.remomore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.pelbero.lock.weblevel.CryingWebTable;
import com.pelbero.remomore.cloudcontrol.CloudCommunication;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.remomore.cloudcontrol.PingServiceCommunication;
import com.pelbero.utility.Utility;

import cloudserver.CloudServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** J3: the splash screen and the first-run agreement. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SplashScreen.alarmManager = null; // a static: it would keep an earlier test's AlarmManager
        app.getSharedPreferences(Utility.CLOUD_COMM_PREF, 0).edit().putString("server_url", "http://127.0.0.1:9").commit();
    }

    private SplashScreen start() {
        SplashScreen activity = Robolectric.buildActivity(SplashScreen.class,
                new Intent(app, SplashScreen.class).putExtra("SplashScreenTime", 1000)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void agreeStartsTheCloudLinkAndOpensTheKeyScreen() throws Exception {
        CloudServer server = CloudStandIn.start();
        SplashScreen activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).getBoolean("not_agreed_yet", true));
        assertEquals(5, DatabaseUtils.queryNumEntries(new CryingWebTable(app).getReadableDatabase(), CryingWebTable.WEB_TABLE));
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getComponent().getClassName());
        assertTrue(sent.contains(PingServiceCommunication.class.getName()));
        assertTrue(sent.contains(CloudCommunication.class.getName()));
        // one receiver registers the device, the other then pings with the new CIUID
        assertNotNull(CloudStandIn.await(server, "masterProcess"));
        assertTrue(CloudStandIn.await(server, "ping").query.contains("ciuid=CI1001"));
        server.stop();
        List<String> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms())
            alarms.add(shadowOf(a.operation).getRequestCode() + "/" + a.interval);
        assertTrue(alarms.contains("93037241/300000") && alarms.contains("1234561/900000"));
        assertEquals(InvitaionCode.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeFinishesAndSetsNothing() {
        SplashScreen activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(app.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).getBoolean("not_agreed_yet", true));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void laterRunSkipsTheAgreementAndOpensThePortalWhenPaired() {
        app.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).edit().putBoolean("not_agreed_yet", false).commit();
        app.getSharedPreferences("Parent_Control", 0).edit().putInt("parent", 3).commit();
        SplashScreen activity = start();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(HomeScreenForParentLaunchingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarms().isEmpty());
    }
}
