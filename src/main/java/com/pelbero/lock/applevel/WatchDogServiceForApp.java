package com.pelbero.lock.applevel;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.utility.applock.ApplockService;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * App locker: every second, an app in front that is locked always, by today's schedule or by the
 * device lock is sent to the home screen, with a toast and a breach post to the server.
 */
public class WatchDogServiceForApp extends Service {

    private Handler handler;
    private CryingAppTable cryingAppTable;
    private Runnable watch = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        cryingAppTable = new CryingAppTable(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(watch);
        handler.post(watch);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(watch);
        super.onDestroy();
    }

    private void checkForeground() {
        String pkg = ApplockService.getForegroundPackage(this);
        if (pkg == null) {
            return;
        }
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // status 2 is the weekly schedule, status 1 always locked; the device lock covers the listed apps
        if (cryingAppTable.isAppBlocked(pkg, day) || cryingAppTable.checkStatus(pkg, 1)
                || (cryingAppTable.checkAlive(pkg) && cryingAppTable.isDeviceLockActivate())) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            Toast.makeText(this, "This application is locked", Toast.LENGTH_SHORT).show();
            Map<String, Object> breach = new HashMap<String, Object>();
            breach.put("BRA", cryingAppTable.selectBreaches(pkg));
            postBreach(this, breach);
        }
    }

    /**
     * Posts a breach to the server on a worker thread, since the post waits on the network.
     */
    public static void postBreach(final Context context, final Map<String, Object> breach) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new CloudControlTenMinReciever().new MyPostCleanTransaction(context, breach).postCleanTransaction();
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
