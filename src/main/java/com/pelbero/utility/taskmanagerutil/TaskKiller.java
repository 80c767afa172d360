/*
 * Acts as the OnGettingProcess callback. killRunningProcess starts an asynchronous scan with
 * itself as the listener. updatedProcess then kills each listed package whose name does not start
 * with com.pelbero.remomore, using RunningApplicationDetail. After that it starts a second scan
 * with no listener, whose only effect is the TASK_LIST size broadcast.
 */
package com.pelbero.utility.taskmanagerutil;

import android.app.ActivityManager;
import android.content.Context;

import com.pelbero.optimize.taskmanager.RunningApplicationDetail;
import com.pelbero.utility.zip.RemoMoreSuitePreference;

import java.util.ArrayList;

public class TaskKiller implements GetRunningProcess.OnGettingProcess {

	public ActivityManager mActivityManager = null;
	private Context mContext;
	private boolean mIsFromService;

	public TaskKiller(Context mContext, boolean isFromService) {
		this.mContext = mContext;
		this.mIsFromService = isFromService;
		mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public void killRunningProcess() {
		GetRunningProcess getRunningProcess = new GetRunningProcess(this, mContext);
		getRunningProcess.getProcess();
	}

	@Override
	public void updatedProcess(ArrayList<DetailProcess> detailProcesses) {
		for (int i = 0; i < detailProcesses.size(); i++) {
			if (!detailProcesses.get(i).getPackageName().startsWith("com.pelbero.remomore")) {
				RunningApplicationDetail detail = new RunningApplicationDetail(mContext);
				detail.killRunningApplication(detailProcesses.get(i).getPackageName());
			}
		}
		// This rescan passes a null listener, so it does not loop back into updatedProcess.
		GetRunningProcess getRunningProcess = new GetRunningProcess(null, mContext);
		getRunningProcess.getProcess();

		if (detailProcesses != null && detailProcesses.size() > 0) {
			if (RemoMoreSuitePreference.getInstance().getBooleanValue("AUTO_KILL_NOTIFY", false)) {
				if (mIsFromService) {
				}
			}
		}
	}
}
