package com.pelbero.remomore.cloudcontrol;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelbero.lock.applevel.CryingAppBean;
import com.pelbero.lock.applevel.CryingAppTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Builds the transaction the device sends: the launcher apps, kept in CryingAppTable and in the
 * internal file "Transcation_Table".
 */
public class TransactionTable {
    private CryingAppTable appTable;

    public TransactionTable(Context context) {
        appTable = new CryingAppTable(context);
    }

    /** Adds new launcher apps to CryingAppTable and returns {"APL":[{pkg, name, cat, time}, ...]}. */
    public JSONObject createTransaction(Context context) {
        PackageManager pm = context.getPackageManager();
        Set<String> browsers = new HashSet<String>();
        // Any package that handles a plain http VIEW intent is treated as a browser and gets the
        // category "BROWSER" below.
        for (ResolveInfo browser : pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("http://")), 0)) {
            browsers.add(browser.activityInfo.packageName);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Times use the device's local time zone. Each new app is stamped at the moment it is
        // added.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (ResolveInfo app : pm.queryIntentActivities(launcher, 0)) {
            String pkg = app.activityInfo.packageName;
            // Only packages for which checkAlive returns false are added, so an app already in the
            // table is not re-stamped.
            if (!appTable.checkAlive(pkg)) {
                CryingAppBean cb = new CryingAppBean();
                cb.setAppPckge(pkg);
                cb.setAppName(app.loadLabel(pm).toString());
                cb.setAppCate(browsers.contains(pkg) ? "BROWSER" : "GENERAL");
                cb.setTime(format.format(new Date()));
                cb.setAlive(1);
                appTable.addAppDetail(cb, 0);
            }
        }

        JSONObject transaction = new JSONObject();
        // On a JSON error the result may lack "APL". On a file error it is still returned but the
        // file may not hold it.
        try {
            JSONArray apps = new JSONArray();
            // The array comes from the table, not from this scan alone.
            for (CryingAppBean cb : appTable.installedDetail()) {
                apps.put(new JSONObject().put("pkg", cb.getAppPckge()).put("name", cb.getAppName())
                        .put("cat", cb.getAppCate()).put("time", cb.getTime()));
            }
            transaction.put("APL", apps);
            // MODE_PRIVATE overwrites the file on every call. The name is used as it stands.
            FileOutputStream out = context.openFileOutput("Transcation_Table", Context.MODE_PRIVATE);
            out.write(transaction.toString().getBytes("UTF-8"));
            out.close();
        } catch (JSONException | IOException e) {
        }
        return transaction;
    }
}
