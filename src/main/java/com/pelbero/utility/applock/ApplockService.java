package com.pelbero.utility.applock;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.pelbero.remomore.UninstallLayout;

import java.util.List;

/**
 * Uninstall guard: every second, while the package installer is in front, opens the password screen
 * UninstallLayout.
 */
public class ApplockService extends Service {
    public static Context context;

    private Handler handler;
    private Runnable watch = new Runnable() {
        @Override
        public void run() {
            String pkg = getForegroundPackage(ApplockService.this);
            if (pkg != null && pkg.endsWith("packageinstaller")) {
                Intent lock = new Intent(ApplockService.this, UninstallLayout.class);
                lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(lock);
            }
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
        context = getApplicationContext();
        handler = new Handler();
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

    /**
     * The package of the app in front: the most recently used one from UsageStatsManager on 21+
     * (needs the usage access the user grants), the top task below; null when unknown.
     */
    public static String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT >= 21) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 60 * 1000, now);
            UsageStats recent = null;
            if (stats != null) {
                for (UsageStats usage : stats) {
                    if (recent == null || usage.getLastTimeUsed() > recent.getLastTimeUsed()) {
                        recent = usage;
                    }
                }
            }
            return recent == null ? null : recent.getPackageName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks.isEmpty() ? null : tasks.get(0).topActivity.getPackageName();
    }
}
