package com.pelbero.utility.taskmanagerutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class DetailProcess {
    public DetailProcess(Context context, ActivityManager.RunningAppProcessInfo runinfo) { } // TODO skeleton
    public void fetchApplicationInfo(PackagesInfo packagesInfo) { } // TODO skeleton
    public void fetchPackageInfo() { } // TODO skeleton
    public void fetchPsRow(ProcessInfo processInfo) { } // TODO skeleton
    public PackageInfo getPkginfo() { return null; } // TODO skeleton
    public ApplicationInfo getAppinfo() { return null; } // TODO skeleton
    public ActivityManager.RunningAppProcessInfo getRuninfo() { return null; } // TODO skeleton
    public String getPackageName() { return ""; } // TODO skeleton
    public String getTitle() { return ""; } // TODO skeleton
    public boolean isGoodProcess() { return false; } // TODO skeleton
}
