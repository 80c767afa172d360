/*
 * On each broadcast, builds a TaskKiller marked as called from a service and starts its process
 * scan. The scan runs asynchronously and kills the matching apps once the list arrives.
 */
package com.pelbero.utility.taskmanagerutil;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class AutoKillAlaramReceiver extends BroadcastReceiver {
	public ActivityManager mActivityManager = null;
	private PackageManager mPackageManager;
	private PackagesInfo mPackageinfo = null;
	private Context mContext;
	private ProcessInfo mProcessInfo;

	private ArrayList<DetailProcess> mDetailProcesses;
	@Override
	public void onReceive(Context context, Intent intent) {

		mContext=context;
		
		mActivityManager =(ActivityManager)context. getSystemService(Context.ACTIVITY_SERVICE);
		mPackageManager = context.getPackageManager();
		mPackageinfo = new PackagesInfo(context);
		mProcessInfo = new ProcessInfo();

		// killRunningProcess returns right away, because the scan runs on an AsyncTask and the
		// kills happen in its callback.
		TaskKiller taskKiller = new TaskKiller(mContext,true);
		taskKiller.killRunningProcess();
	}


}
