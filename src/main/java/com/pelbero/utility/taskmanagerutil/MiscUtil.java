/*
 * Looks up a package with its activities included and turns the NameNotFoundException for a
 * missing package into a null return.
 */
package com.pelbero.utility.taskmanagerutil;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MiscUtil
{
    /**
     * Returns null for a package that is not installed.
     */
    public static PackageInfo getPackageInfo(PackageManager pm, String name)
    {
        PackageInfo ret = null;
        try
        {
            ret = pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
        }
        catch (PackageManager.NameNotFoundException ex)
        {
        }
        return ret;
    }
}
