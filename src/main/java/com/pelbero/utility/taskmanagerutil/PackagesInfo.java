/*
 * Takes a snapshot of the installed-application list once, at construction, including packages
 * flagged as uninstalled. getInfo scans that list for the entry whose processName equals the given
 * string and returns null for a null or unmatched name.
 */
package com.pelbero.utility.taskmanagerutil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class PackagesInfo
{
    private List<ApplicationInfo> appList;
    
    public PackagesInfo(Context ctx)
    {
        appList = ctx.getApplicationContext().getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
    }
    
    public ApplicationInfo getInfo(String pkg)
    {
        if (pkg != null)
        {
            for (ApplicationInfo info : appList)
            {
                if (pkg.equals(info.processName)) return info;
            }
        }
        return null;
    }
}
