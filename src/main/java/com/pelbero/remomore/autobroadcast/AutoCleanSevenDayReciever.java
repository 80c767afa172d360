/*
 * Carries out the seven-day auto-maintenance when its broadcast fires, using one preference file
 * for the schedule and another for the selected cleaning tasks. onReceive stores the context
 * before calling defaultBrowserEnabled, whose appStatus result decides whether browser history and
 * bookmarks are cleared. With history, bookmark or cache selected, it posts a toast and a
 * notification that opens AlertDialogActivity with the selected flags, and records beforeFix
 * figures through Automaintatince. It then clears browser data synchronously, runs cache and
 * thumbnail deletion in an AsyncTask, and optionally kills running processes.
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

public class AutoCleanSevenDayReciever extends BroadcastReceiver {
	/**
	 * Must be set before defaultBrowserEnabled runs; onReceive assigns it as its first step.
	 */
	private Context mContext;
	/**
	 * true only when the first installed browser among the three checked is enabled; false also
	 * covers none installed. It gates history and bookmark clearing.
	 */
	private boolean appStatus;
	private ApplicationInfo appInfo;
	private HashSet<String> thumbnailsDirectory;

	/**
	 * Looks up three browser packages in a fixed order, stopping at the first one installed.
	 * GET_DISABLED_COMPONENTS returns info for a disabled app as well, so that app's false enabled
	 * flag ends the search. Example: only the third package installed and enabled gives true.
	 */
	private void defaultBrowserEnabled() {
		try {
			appInfo = mContext.getPackageManager().getApplicationInfo(
					"com.google.android.browser",
					PackageManager.GET_DISABLED_COMPONENTS);
			appStatus = appInfo.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			try {
				appInfo = mContext.getPackageManager().getApplicationInfo(
						"com.android.chrome", PackageManager.GET_DISABLED_COMPONENTS);
				appStatus = appInfo.enabled;
			} catch (PackageManager.NameNotFoundException e1) {
				try {
					appInfo = mContext.getPackageManager()
							.getApplicationInfo("com.android.browser",
									PackageManager.GET_DISABLED_COMPONENTS);
					appStatus = appInfo.enabled;
				} catch (PackageManager.NameNotFoundException ex) {
					appStatus = false;
				}
			}
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		this.mContext = context;
		SharedPreferences pref = context.getSharedPreferences(
				Utility.CUSTOM_AUTO_TIME, 0);
		// Unsaved defaults, rbDisable=false and rbSevenDays=true, make every broadcast clean on a
		// fresh install.
		boolean flagDisable = pref.getBoolean("rbDisable", false);
		boolean flagSevenDay = pref.getBoolean("rbSevenDays", true);

		defaultBrowserEnabled();

		final PrivacyCleanerUtility pUtility = new PrivacyCleanerUtility(
				context);

		SharedPreferences autoModePref = context.getSharedPreferences(
				Utility.AUTO_CUSTOM_MORE_SETTINGS, 0);
		// With no saved task settings, history, cache, junk files and closing apps default on and
		// bookmarks off, so the cleaning block is entered.
		final boolean flagCBHistory = autoModePref.getBoolean("history", true);
		final boolean flagCBBookmark = autoModePref.getBoolean("bookmark",
				false);
		final boolean flagCBCache = autoModePref.getBoolean("cache", true);
		final boolean flagJunkFiles = autoModePref.getBoolean("junk_files",
				true);
		final boolean flagCloseRunningApps = autoModePref.getBoolean(
				"close_running_apps", true);

		if (!flagDisable) {
			// Runs for any enabled schedule, before the seven-day check. Its values go to
			// addMaintenanceFigures.
			HashMap<String, String> domap = new CloudUtility(mContext).beforeFix();
			if (flagSevenDay) {
				// Junk-file deletion and process killing are nested here, so they never run unless
				// history, bookmark or cache is also selected.
				if (flagCBHistory || flagCBBookmark || flagCBCache) {
					Toast.makeText(context,
							"Sweepkit - Completed Cleaning",
							Toast.LENGTH_SHORT).show();

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							context);
					mBuilder.setSmallIcon(R.drawable.ic_launcher);
					mBuilder.setContentTitle(context.getResources().getText(
							R.string.app_name));
					mBuilder.setContentText("Auto Maintenance Completed");

					SharedPreferences headerPref = mContext
							.getSharedPreferences("HEDARTEXT", 0);
					SharedPreferences.Editor e1 = headerPref.edit();
					e1.putString("ocmheader", "Auto Maintenance Completed");
					e1.commit();

					Intent intentAlert = new Intent(mContext,
							AlertDialogActivity.class);
					Automaintatince autoMaintenance = new Automaintatince();
					autoMaintenance.addMaintenanceFigures(domap.get("CHE"), domap.get("HIS"),
							domap.get("BOOK"), domap.get("JKFL"),
							domap.get("CLRUAP"));

					intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentAlert.putExtra("cache", flagCBCache);
					intentAlert.putExtra("history", flagCBHistory);
					intentAlert.putExtra("bookmark", flagCBBookmark);
					intentAlert.putExtra("junk", flagJunkFiles);
					intentAlert.putExtra("runningApps", flagCloseRunningApps);
					TaskStackBuilder stackBuilder = TaskStackBuilder
							.create(mContext);
					stackBuilder.addParentStack(AlertDialogActivity.class);
					stackBuilder.addNextIntent(intentAlert);

					// Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent and
					// overwrites its extras with this run's flags.
					PendingIntent resultPendingIntent = stackBuilder
							.getPendingIntent(0,
									PendingIntent.FLAG_UPDATE_CURRENT);

					mBuilder.setContentIntent(resultPendingIntent);
					mBuilder.setAutoCancel(true);
					NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// Id 1 replaces an earlier notification with that id instead of adding a
					// second one.
					mNotificationManager.notify(1, mBuilder.build());

					if (!(flagCBHistory || flagCBBookmark || flagCBCache)) {
						Toast.makeText(context,
								context.getResources().getText(
										R.string.customize_auto_mode),
								Toast.LENGTH_SHORT).show();
					}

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
					/* Below Code is for auto cache clear and for junk files clear */
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... voids) {
							thumbnailsDirectory = new Utility(context)
									.getThumbnailPath();
							if (flagCBCache) {
								pUtility.clearCache();
							}
							// flagJunkFiles is checked per path; when false, the loop makes no
							// deletions.
							for (String filePath : thumbnailsDirectory) {

								if (flagJunkFiles) {
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										try {
											// Runs only on API level 11 or higher; an IOException
											// for one path is printed and the loop moves on.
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

					// Executes right after the AsyncTask is started, so it can overlap with cache
					// and file cleaning.
					if (flagCloseRunningApps) {
						new TaskKiller(context, false).killRunningProcess();
					}
				}
			}

		}

	}
}
