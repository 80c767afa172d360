/*
 * Collects launchable user-app processes in the background and hands them back sorted by title.
 * getProcess cancels a scan that is still running and starts a new AsyncTask. doInBackground
 * filters the ActivityManager process list: it drops system and platform prefixes, several
 * own-package prefixes, foreground processes, processes held by a content provider in use, and
 * packages without a launcher entry. It then builds a DetailProcess for each remaining process,
 * keeps one per package and sorts the result. onPostExecute passes the list to the
 * OnGettingProcess callback when one is set and broadcasts its size locally as TASK_LIST.
 */
package com.pelbero.utility.taskmanagerutil;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GetRunningProcess {

	public interface OnGettingProcess {
		public void updatedProcess(ArrayList<DetailProcess> detailProcesses);
	}

	public ActivityManager mActivityManager = null;
	private PackageManager mPackageManager;
	private PackagesInfo mPackageinfo = null;
	private Context mContext;
	private OnGettingProcess mOnGettingProcess;
	private ProcessInfo mProcessInfo;

	private GettingRunningProcessAsyncTask gettingRunningProcessAsyncTask;

	public GetRunningProcess(OnGettingProcess onGettingProcess, Context context) {
		this.mOnGettingProcess = onGettingProcess;
		this.mContext = context;
		// A failure here is swallowed and leaves the later fields null; doInBackground then throws
		// into its own catch.
		try {
			mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			mPackageManager = mContext.getApplicationContext().getPackageManager();
			mPackageinfo = new PackagesInfo(mContext);
			mProcessInfo = new ProcessInfo();
		} catch (Exception ex) {
		}
	}

	public void getProcess() {
		// cancel(true) only requests interruption. A cancelled AsyncTask does not run
		// onPostExecute, so the old scan reports nothing.
		if (gettingRunningProcessAsyncTask != null && gettingRunningProcessAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			gettingRunningProcessAsyncTask.cancel(true);
		}
		gettingRunningProcessAsyncTask = null;
		gettingRunningProcessAsyncTask = new GettingRunningProcessAsyncTask();
		gettingRunningProcessAsyncTask.execute();
	}

	private class GettingRunningProcessAsyncTask extends AsyncTask<Void, Void, Void> {

		private ArrayList<DetailProcess> mDetailProcesses;

		protected void onPreExecute() {
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
			List<RunningAppProcessInfo> infoList = mActivityManager.getRunningAppProcesses();

			mDetailProcesses = new ArrayList<DetailProcess>();
		
		    HashMap<String, String> duplicateApp=new HashMap<String, String>();
			for (RunningAppProcessInfo ti : infoList) {
				if(ti!=null){
				// Names are matched by prefix, so secondary processes such as "pkg:remote" of an
				// excluded package are skipped as well.
				if (!ti.processName.equals("system") && !ti.processName.startsWith("com.android.phone") && !ti.processName.startsWith("com.android") && !ti.processName.startsWith("android.process") && !ti.processName.startsWith("com.pelbero.whatsapplocker") && !ti.processName.startsWith("com.pelbero.fblocker") && !ti.processName.startsWith("com.pelbero.remomore")) {
				

				DetailProcess dp = new DetailProcess(mContext,ti);
				// Fills the DetailProcess from the PackagesInfo snapshot, the package manager and
				// the ProcessInfo row, in that order.
				dp.fetchApplicationInfo(mPackageinfo);
				dp.fetchPackageInfo();
				dp.fetchPsRow(mProcessInfo);
				if (dp != null && dp.getPkginfo() != null && dp.getPkginfo().applicationInfo != null) {
					dp.getPkginfo().applicationInfo.loadIcon(mPackageManager);
				}
				
				if (ti.pkgList == null) {

				}

				// A process name such as "com.example:sync" is cut at the colon to "com.example";
				// the check indexOf > 0 leaves names that start with a colon unchanged.
				String packageName = ti.processName;

				if (packageName.indexOf(":") > 0) {
					packageName = packageName.split(":")[0];
				}

				// Packages without a launcher intent, such as background-only apps, are left out.
				if(mContext.getPackageManager().getLaunchIntentForPackage(packageName) == null){
					continue;
				}

				// Foreground processes are never listed.
				if (ti.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					// not kill it, its foreground or service;
				} else {
					
					
					if(dp!=null && dp.getAppinfo()!=null){
						// Several processes of one package add only the first listed one.
						if(duplicateApp.containsKey(dp.getPackageName())){
							continue;
						}
					}
					
					// Processes kept alive because a content provider is in use are skipped.
					if (dp != null && dp.getRuninfo() != null && dp.getRuninfo().importanceReasonCode==ActivityManager.RunningAppProcessInfo.REASON_PROVIDER_IN_USE) {
						continue;
					}

					if (dp.getRuninfo() != null && dp.getRuninfo().lru >0) {

					}
					// The package is recorded only after isGoodProcess accepts the entry, so a
					// rejected process does not block a later one from the same package.
					if (dp.isGoodProcess()) {
						mDetailProcesses.add(dp);
						duplicateApp.put(dp.getPackageName(), dp.getPackageName());
					}
				}
			}}
		}
		// Sorting runs on the background thread. An exception anywhere leaves mDetailProcesses as
		// built so far, or null if it was never created.
		sortAccordingToAppTitle(mDetailProcesses);
		} catch (Exception e) {
			}
		
	return null;
		}

		/**
		 * Runs on the main thread. The callback gets the same list that is counted in the
		 * TASK_LIST broadcast; a null list throws and the step ends silently in the catch.
		 */
		protected void onPostExecute(Void result) {
			try{
			if (mOnGettingProcess != null) {
				mOnGettingProcess.updatedProcess(mDetailProcesses);
			}
			Intent taskListIntent = new Intent("TASK_LIST");
			taskListIntent.putExtra("size", mDetailProcesses.size());
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(taskListIntent);
		}catch(Exception e){}
		}
	}

	/**
	 * Sorts the given list in place.
	 */
	private void sortAccordingToAppTitle(ArrayList<DetailProcess> mDetailProcesses) {
		DetailProcessComparator comparator = new DetailProcessComparator();
		if (comparator != null) {
			Collections.sort(mDetailProcesses, comparator);
		}
	}

	private class DetailProcessComparator implements Comparator<DetailProcess> {
		public int compare(DetailProcess object1, DetailProcess object2) {
			// Entries with an empty title sort after all titled ones.
			if (!TextUtils.isEmpty(object1.getTitle()) && !TextUtils.isEmpty(object2.getTitle())) {
				// Two titled entries compare with String.compareTo, which is case-sensitive: "Zoo"
				// sorts before "apple".
				return object1.getTitle().compareTo(object2.getTitle());
			}
			// Boolean.compare orders false before true, so a titled entry (isEmpty false) comes
			// first, and two untitled entries compare equal.
			return Boolean.compare(TextUtils.isEmpty(object1.getTitle()), TextUtils.isEmpty(object2.getTitle()));
		}
	}

}
