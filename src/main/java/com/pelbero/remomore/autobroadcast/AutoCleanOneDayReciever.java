/*
 * Performs the one-day auto-maintenance on each broadcast it receives, reading the schedule from
 * the Utility.CUSTOM_AUTO_TIME preferences and the chosen tasks from
 * Utility.AUTO_CUSTOM_MORE_SETTINGS. The context is stored first because defaultBrowserEnabled
 * needs it to set appStatus, the switch for clearing browser history and bookmarks. If history,
 * bookmark or cache is chosen, it posts a toast and a notification leading to AlertDialogActivity,
 * and passes beforeFix figures to Automaintatince. It then clears browser data inline, starts an
 * AsyncTask for cache and thumbnail deletion, and may kill running processes.
 */
package com.pelbero.remomore.autobroadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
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

public class AutoCleanOneDayReciever extends BroadcastReceiver {
  /**
   * Assigned at the start of onReceive, before defaultBrowserEnabled, which depends on it.
   */
  private Context mContext;
  /**
   * Gate for history and bookmark clearing: false when none of the three browser packages is
   * installed, or when the first installed one is disabled.
   */
  private boolean appStatus;
  private ApplicationInfo appInfo;
  private HashSet<String> thumbnailsDirectory;

  /**
   * Tries three package names in turn and uses only the first one installed;
   * GET_DISABLED_COMPONENTS returns info for a disabled app too, so its enabled flag becomes false
   * rather than skipping to the next name. Example: first name missing, second installed and
   * enabled gives true.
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

    SharedPreferences pref =
        context.getSharedPreferences(Utility.CUSTOM_AUTO_TIME, 0);
    // Defaults rbDisable=false and rbOneDay=true mean that, without saved settings, every
    // broadcast runs the clean.
    boolean flagDisable = pref.getBoolean("rbDisable", false);
    boolean flagOneDay = pref.getBoolean("rbOneDay", true);

    defaultBrowserEnabled();
    final PrivacyCleanerUtility pUtility = new PrivacyCleanerUtility(context);
    SharedPreferences autoModePref =
        context.getSharedPreferences(Utility.AUTO_CUSTOM_MORE_SETTINGS, 0);
    // Unsaved task settings default to history, cache, junk files and closing apps on and
    // bookmarks off, which is enough to enter the block below.
    final boolean flagCBHistory = autoModePref.getBoolean("history", true);
    final boolean flagCBBookmark = autoModePref.getBoolean("bookmark", false);
    final boolean flagCBCache = autoModePref.getBoolean("cache", true);
    final boolean flagJunkFiles = autoModePref.getBoolean("junk_files", true);
    final boolean flagCloseRunningApps =
        autoModePref.getBoolean("close_running_apps", true);


    if (!flagDisable) {
      // Fetched whenever auto mode is enabled, before the one-day check. It feeds
      // addMaintenanceFigures.
      HashMap<String, String> domap = new CloudUtility(mContext).beforeFix();
      if (flagOneDay) {
        // Everything that follows, including junk-file deletion and closing running apps, needs
        // history, bookmark or cache to be selected; junk_files or close_running_apps alone does
        // nothing.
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
          // commit writes the header text synchronously, before the notification is posted.
          e1.commit();

          Intent intentAlert =
              new Intent(mContext, AlertDialogActivity.class);
          Automaintatince autoMaintenance = new Automaintatince();
          // Keys that beforeFix left out come back from HashMap.get as null and are passed through
          // unchanged.
          autoMaintenance.addMaintenanceFigures(domap.get("CHE"), domap.get("HIS"), domap.get("BOOK"),
              domap.get("JKFL"), domap.get("CLRUAP"));

          intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          // These extras report the tasks that were selected, not what ran: history stays true
          // here even when a false appStatus skipped the clear.
          intentAlert.putExtra("cache", flagCBCache);
          intentAlert.putExtra("history", flagCBHistory);
          intentAlert.putExtra("bookmark", flagCBBookmark);
          intentAlert.putExtra("junk", flagJunkFiles);
          intentAlert.putExtra("runningApps", flagCloseRunningApps);
          // Uses the framework android.app.TaskStackBuilder, not the support-library class the
          // other receivers import; addParentStack adds any parents declared for
          // AlertDialogActivity in the manifest.
          TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
          stackBuilder.addParentStack(AlertDialogActivity.class);
          stackBuilder.addNextIntent(intentAlert);

          PendingIntent resultPendingIntent =
              stackBuilder.getPendingIntent(0,
                  PendingIntent.FLAG_UPDATE_CURRENT);

          mBuilder.setContentIntent(resultPendingIntent);
          mBuilder.setAutoCancel(true);
          NotificationManager mNotificationManager =
              (NotificationManager) context
                  .getSystemService(Context.NOTIFICATION_SERVICE);
          // Notification id 1 makes a new run replace the earlier notification with that id.
          mNotificationManager.notify(1, mBuilder.build());

          if (!(flagCBHistory || flagCBBookmark || flagCBCache)) {
            Toast.makeText(context,
                context.getResources().getText(R.string.customize_auto_mode),
                Toast.LENGTH_SHORT).show();
          }

          // Browser history and bookmarks are cleared synchronously here, before the background
          // task begins.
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
              // The junk-file flag is tested on every iteration, so when it is off the set is
              // walked with no deletions.
              for (String filePath : thumbnailsDirectory) {

                if (flagJunkFiles) {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                    try {
                      // Deletion needs API level 11 or higher; an IOException is printed and the
                      // loop continues with the next path.
                      new Utility().delete(new File(filePath));
                    } catch (IOException e) {
                      e.printStackTrace();
                    }

                  }

                }

              }
              return null;
            }

          }.execute((Void[]) null);

          // Starts as soon as execute returns, so it may run while the background cleaning is
          // still in progress.
          if (flagCloseRunningApps) {
            new TaskKiller(context, false).killRunningProcess();
          }
        }

      }

    }
  }

}
