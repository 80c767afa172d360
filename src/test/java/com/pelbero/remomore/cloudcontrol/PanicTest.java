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
import android.view.ViewGroup;

import com.pelbero.remomore.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J17: the panic alarm. */
@RunWith(RobolectricTestRunner.class)
public class PanicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences panic = app.getSharedPreferences("start_panic", 0);

    @Before
    public void sound() {
        assertEquals(0x7f060001, R.raw.panic_alarm);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://com.pelbero.remomore/raw/" + R.raw.panic_alarm)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void panicPlaysAtFullRingVolumeUntilStopped() {
        panic.edit().putInt("key", 1).putInt("runningpanic", 1).commit();
        ServiceController<PanicService> service = Robolectric.buildService(PanicService.class).create().startCommand(0, 1);
        ShadowMediaPlayer player = shadowOf(PanicService.mMediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(PanicService.mMediaPlayer.isLooping());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(5, new Notification());
        new NotificationReceiver().onReceive(app, new Intent().putExtra("notificationId", 5));
        assertNull(shadowOf(nm).getNotification(5));
        assertEquals(0, panic.getInt("runningpanic", 1));
        assertEquals(PanicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        service.startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        assertEquals(0, panic.getInt("key", 2));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void stopButtonSetsKeyTwoAndStartsPanicService() {
        panic.edit().putInt("key", 1).putInt("runningpanic", 1).commit();
        StopPanicAlarmActivity activity = Robolectric.buildActivity(StopPanicAlarmActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        assertEquals(2, panic.getInt("key", 0));
        assertEquals(0, panic.getInt("runningpanic", 1));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PanicService.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyZeroOnlyStopsTheService() {
        panic.edit().putInt("key", 0).commit();
        ServiceController<PanicService> service = Robolectric.buildService(PanicService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(PanicService.mMediaPlayer).getState());
    }
}
