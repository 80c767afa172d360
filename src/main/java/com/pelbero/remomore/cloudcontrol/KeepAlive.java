package com.pelbero.remomore.cloudcontrol;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.pelbero.utility.applock.KeepAliveAlaramReceiver;
import com.pelbero.utility.applock.OcmAliveAlaramReceiver;
import com.pelbero.utility.taskmanagerutil.AutoKillAlaramReceiver;

/**
 * Keeps the suite's repeating alarms set while it runs: the lock keep-alive every minute,
 * housekeeping and the task killer hourly, the one-click values daily.
 */
public class KeepAlive extends Service {

    /**
     * RECEIVERS and INTERVALS are parallel arrays. Entry i of one pairs with entry i of the other,
     * so both must keep the same length and order.
     */
    private static final Class<?>[] RECEIVERS = {KeepAliveAlaramReceiver.class, HouseKeeping.class,
            AutoKillAlaramReceiver.class, OcmAliveAlaramReceiver.class};
    private static final long[] INTERVALS = {60 * 1000, AlarmManager.INTERVAL_HOUR,
            AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (int i = 0; i < RECEIVERS.length; i++) {
            // The first alarm fires one interval from now, not at once. Elapsed-realtime alarms
            // ignore wall-clock changes and wake the device.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVALS[i],
                    INTERVALS[i], alarm(i));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, which runs onCreate again and re-arms
        // the alarms.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (int i = 0; i < RECEIVERS.length; i++) {
            // cancel matches an equal PendingIntent, so alarm(i) must build the same intent that
            // was used to set the alarm.
            alarmManager.cancel(alarm(i));
        }
        super.onDestroy();
    }

    private PendingIntent alarm(int i) {
        // Every alarm uses request code 0. The PendingIntents stay distinct only because each
        // targets a different receiver class.
        return PendingIntent.getBroadcast(this, 0, new Intent(this, RECEIVERS[i]), PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
