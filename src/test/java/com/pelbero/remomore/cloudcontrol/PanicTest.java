package com.pelbero.remomore.cloudcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelbero.remomore.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cloudserver.CloudServer;

/** J17: the panic alarm. */
@RunWith(RobolectricTestRunner.class)
public class PanicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * key 1 starts the alarm, key 2 stops it and reports, and key 0 only stops the service;
     * runningpanic marks an alarm in progress.
     */
    private final SharedPreferences panic = app.getSharedPreferences("start_panic", 0);
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudStandIn.start();
        // A CIUID is needed for the Info_Clean report to be sent.
        app.getSharedPreferences("ciuid_file", 0).edit().putString("CIUID", "CI7").commit();
        // ShadowMediaPlayer can only prepare sources registered beforehand: 1000 ms duration, 0 ms
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://com.pelbero.remomore/raw/" + R.raw.panic_alarm)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void panicCommandPlaysAtFullRingVolumeUntilStoppedAndReports() throws Exception {
        new CloudControlTenMinReciever().new RequestHandler(app, new JSONObject("{\"PNC\":\"1\"}"), null).doProcess();
        assertEquals(1, panic.getInt("key", 0));
        assertEquals(1, panic.getInt("runningpanic", 0));
        Intent start = shadowOf(app).getNextStartedService();
        // Starts the service with the intent the command issued, using flags 0 and startId 1.
        ServiceController<PanicService> service = Robolectric.buildService(PanicService.class, start).create().startCommand(0, 1);
        ShadowMediaPlayer player = shadowOf(PanicService.mMediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(PanicService.mMediaPlayer.isLooping());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The alarm forces the ring stream to its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        notification.actions[0].actionIntent.send();
        // Idling delivers the broadcast sent by the notification's stop action.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(0, panic.getInt("runningpanic", 1));
        assertEquals(PanicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The stop broadcast restarts PanicService; this second command (key 2) stops the player.
        service.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        // After stopping, key is reset to 0.
        assertEquals(0, panic.getInt("key", 2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The exact report body is compared, so any change to its keys or values fails here.
        assertEquals("{\"WJY\":{\"SCS\":\"2\",\"TPA\":\"5\"}}", CloudStandIn.await(server, "Info_Clean").params);
    }

    @Test
    public void stopButtonSetsKeyTwoAndStartsPanicService() {
        panic.edit().putInt("key", 1).putInt("runningpanic", 1).commit();
        StopPanicAlarmActivity activity = Robolectric.buildActivity(StopPanicAlarmActivity.class).setup().get();
        // The stop button is the first child of the inflated layout's root.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        assertEquals(2, panic.getInt("key", 0));
        assertEquals(0, panic.getInt("runningpanic", 1));
        assertEquals(PanicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyZeroOnlyStopsTheService() throws Exception {
        panic.edit().putInt("key", 0).commit();
        ServiceController<PanicService> service = Robolectric.buildService(PanicService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(PanicService.mMediaPlayer).getState());
        // Waits long enough for any report to arrive; key 0 must send none.
        Thread.sleep(500);
        assertNull(server.last("Info_Clean"));
    }
}
