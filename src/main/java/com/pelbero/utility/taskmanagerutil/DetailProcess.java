package com.pelbero.utility.taskmanagerutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * One running process with its application and package info; the app label is its title.
 */
public class DetailProcess {

	private PackageManager mPackageManager;
	private ActivityManager.RunningAppProcessInfo runinfo;
	private ApplicationInfo appinfo;
	private PackageInfo pkginfo;
	private String title;

	public DetailProcess(Context context, ActivityManager.RunningAppProcessInfo runinfo) {
		this.mPackageManager = context.getApplicationContext().getPackageManager();
		this.runinfo = runinfo;
	}

	public void fetchApplicationInfo(PackagesInfo packagesInfo) {
		appinfo = packagesInfo.getInfo(runinfo.processName);
	}

	public void fetchPackageInfo() {
		if (appinfo != null) {
			pkginfo = MiscUtil.getPackageInfo(mPackageManager, appinfo.packageName);
		}
	}

	/**
	 * Takes the row shown for this process: the app label, or the process name without an app.
	 */
	public void fetchPsRow(ProcessInfo processInfo) {
		title = appinfo != null ? appinfo.loadLabel(mPackageManager).toString() : runinfo.processName;
	}

	public PackageInfo getPkginfo() {
		return pkginfo;
	}

	public ApplicationInfo getAppinfo() {
		return appinfo;
	}

	public ActivityManager.RunningAppProcessInfo getRuninfo() {
		return runinfo;
	}

	public String getPackageName() {
		return appinfo.packageName;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Only processes of installed, non-system apps may be listed and killed.
	 */
	public boolean isGoodProcess() {
		return appinfo != null && (appinfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
}
