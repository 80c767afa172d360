package com.pelbero.utility.taskmanagerutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Debug;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.pelbero.optimize.taskmanager.RunningApplicationDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J19: the task killer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaskKillerTest.KillingShadow.class)
public class TaskKillerTest {
    static List<String> killed = new ArrayList<>();

    /** A kill ends the package's processes, and each process has its own memory, as on a device. */
    @Implements(ActivityManager.class)
    public static class KillingShadow extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String pkg) {
            killed.add(pkg);
            List<RunningAppProcessInfo> left = new ArrayList<>(getRunningAppProcesses());
            left.removeIf(p -> p.processName.startsWith(pkg));
            setProcesses(left);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = pids[0] * 1000;
            return new Debug.MemoryInfo[] {info};
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label, boolean system, boolean launcher) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.processName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(pi);
        if (launcher) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new android.content.pm.ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
        }
    }

    private RunningAppProcessInfo process(String name, int importance, int pid) {
        RunningAppProcessInfo p = new RunningAppProcessInfo(name, pid, null);
        p.importance = importance;
        return p;
    }

    @Test
    public void alarmKillsBackgroundLauncherAppsAndBroadcastsNewCount() throws Exception {
        install("com.example.zebra", "Zebra", false, true);
        install("com.example.mail", "Mail", false, true);
        install("com.example.sys", "Sys", true, true);
        install("com.example.front", "Front", false, true);
        install("com.example.hidden", "Hidden", false, false);
        install("com.pelbero.remomore.tool", "Tool", false, true);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                process("com.example.zebra", 400, 1), process("com.example.zebra:remote", 400, 2),
                process("com.example.mail", 300, 3), process("com.example.sys", 400, 4),
                process("com.example.front", 100, 5), process("com.example.hidden", 400, 6),
                process("com.pelbero.remomore.tool", 400, 7)));
        final List<Integer> sizes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sizes.add(i.getIntExtra("size", -1));
            }
        }, new IntentFilter("TASK_LIST"));

        new AutoKillAlaramReceiver().onReceive(app, new Intent());
        for (int i = 0; i < 100 && sizes.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("com.example.mail", "com.example.zebra"), killed);
        assertEquals(Arrays.asList(2, 0), sizes);
    }

    @Test
    public void runningApplicationListsStartedServicesWithLabelIconAndRam() {
        install("com.example.music", "Music", false, false);
        RunningServiceInfo started = new RunningServiceInfo();
        started.process = "com.example.music";
        started.started = true;
        started.pid = 9;
        RunningServiceInfo idle = new RunningServiceInfo();
        idle.process = "com.example.idle";
        RunningServiceInfo persistent = new RunningServiceInfo();
        persistent.process = "com.example.persistent";
        persistent.started = true;
        persistent.flags = RunningServiceInfo.FLAG_PERSISTENT_PROCESS;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(new ArrayList<>(Arrays.asList(idle, started, persistent)));

        List<RunningApplicationDetail.RunningApp> apps = new RunningApplicationDetail(app).getRunningApplication();
        assertEquals(1, apps.size());
        assertEquals("Music", apps.get(0).title);
        assertNotNull(apps.get(0).icon);
        assertEquals(9000, apps.get(0).ramConsumption);
    }
}
