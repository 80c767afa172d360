/*
 * Runs one automatic maintenance pass when this receiver gets a broadcast. onReceive reads the
 * timing and per-task preferences, and it does work only if auto mode is not disabled, the monthly
 * option is set and at least one of history, bookmark or cache is chosen. It then posts a
 * completion notification and runs the chosen cleanups. defaultBrowserEnabled must run before the
 * history and bookmark steps, because those steps read the appStatus field it sets.
 */
package com.pelbero.remomore.autobroadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.pelbero.optimize.privacycleaner.PrivacyCleanerUtility;
import com.pelbero.remomore.R;
import com.pelbero.remomore.cloudcontrol.AlertDialogActivity;
import com.pelbero.remomore.cloudcontrol.Automaintatince;
import com.pelbero.remomore.cloudcontrol.CloudUtility;
import com.pelbero.utility.Utility;
import com.pelbero.utility.taskmanagerutil.TaskKiller;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

public class AutoCleanThirtyDayReciever extends BroadcastReceiver {

	/**
	 * Set again on each onReceive so that defaultBrowserEnabled can reach the package manager.
	 */
	private Context			mContext;

	/**
	 * Written on the background thread from Utility.getThumbnailPath and read only there.
	 */
	private HashSet<String>	thumbnailsDirectory;

	private ApplicationInfo	ai;
	/**
	 * Stays false until defaultBrowserEnabled runs, and it gates both history and bookmark
	 * clearing.
	 */
	private boolean			appStatus;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		// Mode 0 is MODE_PRIVATE. With no saved values, auto mode counts as enabled and the
		// monthly option as chosen.
		SharedPreferences pref = context.getSharedPreferences(Utility.CUSTOM_AUTO_TIME, 0);
		final boolean flagDisable = pref.getBoolean("rbDisable", false);
		final boolean flagThirtyDay = pref.getBoolean("rbOneMonth", true);

		defaultBrowserEnabled();

		final PrivacyCleanerUtility pUtility = new PrivacyCleanerUtility(context);

		// The defaults turn on history, cache, junk files and closing apps, and turn off
		// bookmarks. An empty preference file therefore runs everything except bookmark clearing.
		SharedPreferences autoModePref = context.getSharedPreferences(Utility.AUTO_CUSTOM_MORE_SETTINGS, 0);
		final boolean flagCBHistory = autoModePref.getBoolean("history", true);
		final boolean flagCBBookmark = autoModePref.getBoolean("bookmark", false);
		final boolean flagCBCache = autoModePref.getBoolean("cache", true);
		final boolean flagJunkFiles = autoModePref.getBoolean("junk_files", true);
		final boolean flagCloseRunningApps = autoModePref.getBoolean("close_running_apps", true);

		if (!flagDisable) {
			// The map is built before any cleanup starts, and its entries are read by key further
			// down.
			HashMap<String, String> domap = new CloudUtility(mContext).beforeFix();
			if (flagThirtyDay) {
				// Junk-file or close-apps settings alone never start a run; one of these three
				// flags must be true.
				if (flagCBHistory || flagCBBookmark || flagCBCache) {
					Toast.makeText(context, "Remo Privacy Cleaner - Completed Cleaning", Toast.LENGTH_SHORT).show();
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
					mBuilder.setSmallIcon(R.drawable.ic_launcher);
					mBuilder.setContentTitle(context.getResources().getText(R.string.app_name));
					mBuilder.setContentText("Auto Maintenance Completed");
					// commit writes synchronously, so the header text is stored before the
					// notification is posted.
					SharedPreferences.Editor e1 = mContext.getSharedPreferences("HEDARTEXT", 0).edit();
					e1.putString("ocmheader", "Auto Maintenance Completed");
					e1.commit();

					Intent intentAlert = new Intent(mContext, AlertDialogActivity.class);
					Automaintatince autoMaintenance = new Automaintatince();
					// Missing keys pass null to addMaintenanceFigures, since HashMap.get returns
					// null for an absent key.
					autoMaintenance.addMaintenanceFigures(domap.get("CHE"), domap.get("HIS"), domap.get("BOOK"), domap.get("JKFL"), domap.get("CLRUAP"));

					// NEW_TASK is needed because the activity is launched from outside any
					// activity context.
					intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Passes the flags read above to AlertDialogActivity under its own extra keys.
					intentAlert.putExtra("cache", flagCBCache);
					intentAlert.putExtra("history", flagCBHistory);
					intentAlert.putExtra("bookmark", flagCBBookmark);
					intentAlert.putExtra("junk", flagJunkFiles);
					intentAlert.putExtra("runningApps", flagCloseRunningApps);

					TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
					stackBuilder.addParentStack(AlertDialogActivity.class);
					stackBuilder.addNextIntent(intentAlert);

					// With request code 0 and FLAG_UPDATE_CURRENT, a later run refreshes the
					// extras of the existing PendingIntent instead of adding a second one.
					PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
					mBuilder.setContentIntent(resultPendingIntent);
					mBuilder.setAutoCancel(true);
					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// Id 1 makes each run replace the previous notification. The three-day
					// receiver also uses id 1.
					mNotificationManager.notify(1, mBuilder.build());
					if (!flagCBHistory && !flagCBBookmark && !flagCBCache) {
						Toast.makeText(context, context.getResources().getText(R.string.customize_auto_mode), Toast.LENGTH_SHORT).show();
					}

					// History and bookmark clearing run on the receiver's thread, and only when
					// defaultBrowserEnabled found an enabled browser package.
					if (flagCBHistory) {
						if (appStatus) {
							pUtility.clearBrowserHistory();
						}
					}
					if (flagCBBookmark) {
						if (appStatus) {
							pUtility.clearBookmark();
						}
					}
					// onReceive returns without waiting for this task, so process killing below
					// can overlap with cache and thumbnail cleanup.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							thumbnailsDirectory = new Utility(context).getThumbnailPath();
							if (flagCBCache) {
								pUtility.clearCache();
							}
							// The loop runs even when flagJunkFiles is false and then deletes
							// nothing. Deletion also needs API 11 or higher. An IOException on one
							// path is printed, and the loop moves on to the next path.
							for (String filePath : thumbnailsDirectory) {
								if (flagJunkFiles) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										try {
											new Utility().delete(new File(filePath));
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								}

							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {

						}

					}.execute((Void[]) null);
					// Runs right after the async task starts, on the receiver's thread.
					if (flagCloseRunningApps) {
						new TaskKiller(context, false).killRunningProcess();
					}
				}
			}
		}
	}

	// Sets appStatus from the first installed browser package found, false if none is installed
	private void defaultBrowserEnabled() {
		// Checks three package names in order. The first one found sets appStatus to its enabled
		// flag, and the rest are skipped. GET_DISABLED_COMPONENTS lets a disabled package still be
		// found. For example, if the first package is installed but disabled, appStatus is false
		// and history clearing is skipped, even when a later package is enabled.
		try {
			ai = mContext.getPackageManager().getApplicationInfo("com.google.android.browser", PackageManager.GET_DISABLED_COMPONENTS);
			appStatus = ai.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			try {
				ai = mContext.getPackageManager().getApplicationInfo("com.android.chrome", PackageManager.GET_DISABLED_COMPONENTS);
				appStatus = ai.enabled;
			} catch (PackageManager.NameNotFoundException e2) {
				try {
					ai = mContext.getPackageManager().getApplicationInfo("com.android.browser", PackageManager.GET_DISABLED_COMPONENTS);
					appStatus = ai.enabled;
				} catch (PackageManager.NameNotFoundException es) {
					appStatus = false;
				}
			}
		}
	}
}
