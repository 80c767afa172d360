package com.pelbero.remomore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.pelbero.remomore.autobroadcast.AutoCleanSevenDayReciever;
import com.pelbero.remomore.autobroadcast.AutoCleanThirtyDayReciever;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.remomore.cloudcontrol.PingServiceCommunication;
import com.pelbero.remomore.cloudcontrol.SoapCommunication;
import com.pelbero.utility.Utility;

import cloudserver.CloudServer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** J7: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void assertOneAlarm(Class<?> reciever, long days) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(reciever.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        assertEquals(days * AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
    }

    @Test
    public void scheduleSetsOneAlarmAndExactlyOneFlag() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbDisable)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rbTenMin)).isChecked());

        activity.findViewById(R.id.rbSevenDays).performClick();
        assertOneAlarm(AutoCleanSevenDayReciever.class, 7);
        activity.findViewById(R.id.rbOneMonth).performClick();
        assertOneAlarm(AutoCleanThirtyDayReciever.class, 30);
        SharedPreferences auto = app.getSharedPreferences(Utility.CUSTOM_AUTO_TIME, 0);
        assertEquals(6, auto.getAll().size());
        for (String key : new String[] {"rbDisable", "rbOneDay", "rbThreeDays", "rbSevenDays", "rbFifteenDays"})
            assertFalse(key, auto.getBoolean(key, true));
        assertTrue(auto.getBoolean("rbOneMonth", false));

        activity.findViewById(R.id.rbDisable).performClick();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertTrue(auto.getBoolean("rbDisable", false));
        // shown again on the next visit
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbDisable)).isChecked());
    }

    @Test
    public void checkBoxesShowTheRecieversDefaultsAndWriteTheirKeys() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] ids = {R.id.cbHistory, R.id.cbBookmark, R.id.cbCache, R.id.cbJunkFiles, R.id.cbCloseRunningApps};
        boolean[] defaults = {true, false, true, true, true};
        for (int i = 0; i < ids.length; i++)
            assertEquals(defaults[i], ((CheckBox) activity.findViewById(ids[i])).isChecked());

        activity.findViewById(R.id.cbBookmark).performClick();
        activity.findViewById(R.id.cbJunkFiles).performClick();
        SharedPreferences more = app.getSharedPreferences(Utility.AUTO_CUSTOM_MORE_SETTINGS, 0);
        assertTrue(more.getBoolean("bookmark", false));
        assertFalse(more.getBoolean("junk_files", true));
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) activity.findViewById(R.id.cbJunkFiles)).isChecked());
    }

    @Test
    public void cloudDisableStopsEveryServerRequest() throws Exception {
        CloudServer server = CloudStandIn.start();
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI1").commit();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.rbCloudDisable).performClick();
        SharedPreferences cloud = app.getSharedPreferences(Utility.CLOUD_COMM_PREF, 0);
        assertTrue(cloud.getBoolean("rbDisable", false) && !cloud.getBoolean("rbTenMin", true));
        new PingServiceCommunication().onReceive(app, new Intent());
        assertNull(new SoapCommunication().hitServer("Info_Trans", "rmo_t_json_v2.asmx", "Info_Trans", "{}"));
        for (int i = 0; i < 10; i++, Thread.sleep(100)) shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().isEmpty());

        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbCloudDisable)).isChecked());
        activity.findViewById(R.id.rbTenMin).performClick();
        assertTrue(!cloud.getBoolean("rbDisable", true) && cloud.getBoolean("rbTenMin", false));
        assertNotNull(new SoapCommunication().hitServer("Info_Trans", "rmo_t_json_v2.asmx", "Info_Trans", "{}"));
        server.stop();
    }
}
