/*
 * Lists running services as RunningApp entries with label, icon and memory use, and kills
 * background processes by package. getRunningApplication fetches up to MAX_SERVICES services and
 * removes, in place, those neither started nor carrying a client label and those in persistent
 * processes. It then resolves each remaining process name through PackagesInfo and measures its
 * pid with applicationRAMConsumption. The ActivityManager, PackageManager and PackagesInfo are
 * built once in the constructor and shared by all calls.
 */
package com.pelbero.optimize.taskmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import com.pelbero.utility.taskmanagerutil.PackagesInfo;

import java.util.ArrayList;
import java.util.List;

public class RunningApplicationDetail {
    /**
     * Upper bound passed to getRunningServices; services beyond the first 100 reported are never
     * listed.
     */
    private static final int MAX_SERVICES = 100;
    Context mContext;
    private PackagesInfo mRunningAppPackageInfo = null;
    public ActivityManager mActivityManager = null;
    public PackageManager mPackageManager = null;

    public RunningApplicationDetail(Context context) {
        this.mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mPackageManager = mContext.getApplicationContext().getPackageManager();
        mRunningAppPackageInfo = new PackagesInfo(mContext);
    }

    ///************************RAM CONSUMPTION OF APPLICATION*********************************************
    public int applicationRAMConsumption(int processId) {
        Debug.MemoryInfo memoryinfo;
        int ramSize = 0;
        // getProcessMemoryInfo takes an array of pids, so the one pid is wrapped here and its
        // result read back at index 0.
        int memSize[] = new int[1];
        memSize[0] = processId;
        Debug.MemoryInfo[] processMemInfo = mActivityManager.getProcessMemoryInfo(memSize);
        if (processMemInfo != null && processMemInfo.length > 0) {
            memoryinfo = processMemInfo[0];
            // Total PSS is in kilobytes; ramSize stays 0 when the query returns no entries.
            ramSize = memoryinfo.getTotalPss();
        }
        return ramSize;

    }

    //***************************RUNNING APPLICATION DETAIL******************************************
    public ArrayList<RunningApp> getRunningApplication() {
        ArrayList<RunningApp> runApps = new ArrayList<>();

        List<ActivityManager.RunningServiceInfo> runningServiceInfos = mActivityManager.getRunningServices(MAX_SERVICES);
        int numServices = runningServiceInfos != null ? runningServiceInfos.size() : 0;

        // Each removal shifts later entries left, so i and numServices are both decremented to
        // re-check the same slot; with [A, B, C] and A removed at i = 0, i returns to 0, B is
        // examined next and numServices becomes 2.
        for (int i = 0; i < numServices; i++) {
            ActivityManager.RunningServiceInfo si = runningServiceInfos.get(i);
            // A service is kept only if it was started or has a nonzero client label, and then
            // only if it is not flagged persistent below.
            if (si.started == false && si.clientLabel == 0) {
                runningServiceInfos.remove(i);
                i--;
                numServices--;
            } else {
                // Shouldn't be included in this group.
                if ((si.flags & ActivityManager.RunningServiceInfo.FLAG_PERSISTENT_PROCESS) != 0) {
                    runningServiceInfos.remove(i);
                    i--;
                    numServices--;
                }
            }
        }
        for (int j = 0; j < numServices; j++) {
            ActivityManager.RunningServiceInfo runningServiceInfo = runningServiceInfos.get(j);
            RunningApp app = new RunningApp();
            app.packageName = runningServiceInfo.process;
            ApplicationInfo appInfo = null;
            // The lookup uses the service's process name, the same string stored as packageName.
            appInfo = mRunningAppPackageInfo.getInfo(runningServiceInfo.process);
            app.title = appInfo.loadLabel(mPackageManager).toString();
            app.icon = appInfo.loadIcon(mPackageManager);
            // Each remaining service yields its own entry, so two services in one process give two
            // entries with the same memory figure.
            app.ramConsumption = applicationRAMConsumption(runningServiceInfo.pid);
            runApps.add(app);
        }
        return runApps;
    }

    //*****************************KILL RUNNING APPLICATION**********************************************
    public void killRunningApplication(String packageName) {
        // Passes the string straight to killBackgroundProcesses, which ends only background
        // processes of that package.
        mActivityManager.killBackgroundProcesses(packageName);
    }

    public class RunningApp {

        public String packageName;
        public String title;
        public Drawable icon;
        public int ramConsumption;

        public RunningApp() {
        }
    }

}
