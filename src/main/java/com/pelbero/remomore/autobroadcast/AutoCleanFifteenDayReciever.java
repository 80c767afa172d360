/*
 * Runs the fifteen-day auto-maintenance when its broadcast arrives, gated by two preference files:
 * one holds the schedule choice and one holds which cleaning tasks are selected. onReceive first
 * stores the context in mContext so defaultBrowserEnabled can set appStatus, which later decides
 * whether browser history and bookmarks are cleared. When history, bookmark or cache is selected,
 * it shows a toast and a notification that opens AlertDialogActivity with the selected flags, and
 * records figures through Automaintatince. It then clears browser data on the calling thread,
 * hands cache and thumbnail deletion to an AsyncTask, and kills running processes last.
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

public class AutoCleanFifteenDayReciever extends BroadcastReceiver {
  /**
   * Set at the top of each onReceive call; defaultBrowserEnabled reads it, so it must be assigned
   * before that method runs.
   */
  private Context mContext;
  /**
   * Written by defaultBrowserEnabled: true only if the first browser package found is enabled,
   * false when none of the three is installed; history and bookmark clearing are skipped while
   * false.
   */
  private boolean appStatus;
  private ApplicationInfo appInfo;
  private HashSet<String> thumbnailsDirectory;

  /**
   * Checks three browser packages in a fixed order and stops at the first one installed; only that
   * package's enabled flag counts. GET_DISABLED_COMPONENTS lets the lookup succeed for a disabled
   * app, so a disabled browser yields false instead of falling through. Example: Google browser
   * absent and Chrome installed but disabled gives appStatus false, and the third package is never
   * checked.
   */
  private void defaultBrowserEnabled() {
    try {
      appInfo =
          mContext.getPackageManager().getApplicationInfo("com.google.android.browser",
              PackageManager.GET_DISABLED_COMPONENTS);
      appStatus = appInfo.enabled;
    } catch (PackageManager.NameNotFoundException e) {
      try {
        appInfo =
            mContext.getPackageManager().getApplicationInfo("com.android.chrome",
                PackageManager.GET_DISABLED_COMPONENTS);
        appStatus = appInfo.enabled;
      } catch (PackageManager.NameNotFoundException e1) {
        try {
          appInfo =
              mContext.getPackageManager().getApplicationInfo("com.android.browser",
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

    // With no saved values, rbDisable defaults to false and rbFifteenDays to true, so a fresh
    // install cleans on every broadcast.
    SharedPreferences pref =
        context.getSharedPreferences(Utility.CUSTOM_AUTO_TIME, 0);
    boolean flagDisable = pref.getBoolean("rbDisable", false);
    boolean flagFifteenDay = pref.getBoolean("rbFifteenDays", true);

    defaultBrowserEnabled();
    final PrivacyCleanerUtility pUtility = new PrivacyCleanerUtility(context);

    SharedPreferences autoModePref =
        context.getSharedPreferences(Utility.AUTO_CUSTOM_MORE_SETTINGS, 0);
    // Example: an empty preference file gives history=true, bookmark=false, cache=true,
    // junk_files=true and close_running_apps=true, so the cleaning block below is entered.
    final boolean flagCBHistory = autoModePref.getBoolean("history", true);
    final boolean flagCBBookmark = autoModePref.getBoolean("bookmark", false);
    final boolean flagCBCache = autoModePref.getBoolean("cache", true);
    final boolean flagJunkFiles = autoModePref.getBoolean("junk_files", true);
    final boolean flagCloseRunningApps =
        autoModePref.getBoolean("close_running_apps", true);


    if (!flagDisable) {
      // Called whenever auto mode is not disabled, even when the fifteen-day option is off. Its
      // map supplies the values handed to addMaintenanceFigures below.
      HashMap<String, String> domap = new CloudUtility(mContext).beforeFix();
      if (flagFifteenDay) {
        // Junk-file deletion and process killing sit inside this block, so with history, bookmark
        // and cache all off, no cleaning, notification or process killing happens even if
        // junk_files or close_running_apps is true.
        if (flagCBHistory || flagCBBookmark || flagCBCache) {
          Toast.makeText(context, "Sweepkit - Completed Cleaning",
              Toast.LENGTH_SHORT).show();

          NotificationCompat.Builder mBuilder =
              new NotificationCompat.Builder(context);
          mBuilder.setSmallIcon(R.drawable.ic_launcher);
          mBuilder.setContentTitle(context.getResources().getText(
              R.string.app_name));
          mBuilder.setContentText("Auto Maintenance Completed");

          SharedPreferences headerPref =
              mContext.getSharedPreferences("HEDARTEXT", 0);
          SharedPreferences.Editor e1 = headerPref.edit();
          e1.putString("ocmheader", "Auto Maintenance Completed");
          e1.commit();

          Intent intentAlert =
              new Intent(mContext, AlertDialogActivity.class);
          Automaintatince autoMaintenance = new Automaintatince();
          autoMaintenance.addMaintenanceFigures(domap.get("CHE"), domap.get("HIS"), domap.get("BOOK"),
              domap.get("JKFL"), domap.get("CLRUAP"));

          intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          intentAlert.putExtra("cache", flagCBCache);
          intentAlert.putExtra("history", flagCBHistory);
          intentAlert.putExtra("bookmark", flagCBBookmark);
          intentAlert.putExtra("junk", flagJunkFiles);
          intentAlert.putExtra("runningApps", flagCloseRunningApps);
          TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
          stackBuilder.addParentStack(AlertDialogActivity.class);
          stackBuilder.addNextIntent(intentAlert);

          // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
          // extras, so each run's flags overwrite the previous run's.
          PendingIntent resultPendingIntent =
              stackBuilder.getPendingIntent(0,
                  PendingIntent.FLAG_UPDATE_CURRENT);

          mBuilder.setContentIntent(resultPendingIntent);
          mBuilder.setAutoCancel(true);
          NotificationManager mNotificationManager =
              (NotificationManager) context
                  .getSystemService(Context.NOTIFICATION_SERVICE);
          // Id 1 replaces any earlier notification this app posted with id 1 rather than adding
          // another.
          mNotificationManager.notify(1, mBuilder.build());

          if (!(flagCBHistory || flagCBBookmark || flagCBCache)) {
            Toast.makeText(context,
                context.getResources().getText(R.string.customize_auto_mode),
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

              thumbnailsDirectory = new Utility(context).getThumbnailPath();
              if (flagCBCache) {
                pUtility.clearCache();
              }
              // flagJunkFiles is tested per path, so with it false the loop walks the whole set
              // without deleting anything.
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

          // Runs on the caller's thread right after execute returns, so it can overlap with the
          // background cleaning; nothing orders the two.
          if (flagCloseRunningApps) {
            new TaskKiller(context, false).killRunningProcess();
          }
        }

      }

    }
  }
}
