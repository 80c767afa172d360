package com.pelbero.remomore.cloudcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbero.remomore.RemoMoreSuiteApplication;
import com.pelbero.utility.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * The parent portal's address, and the auto-maintenance figures kept and posted to the server.
 */
public class Automaintatince {
    private static final String PORTAL_URL = "https://portal.vendor.example";

    public String sendUrl() {
        return Utility.serverUrl(RemoMoreSuiteApplication.getAppContext(), PORTAL_URL);
    }

    /** Stores the five figures in AUTO_MAINTENANCE and posts them as {"AMC": {...}} on a worker thread. */
    public void addMaintenanceFigures(String che, String his, String book, String jkfl, String clruap) {
        final Context context = RemoMoreSuiteApplication.getAppContext();
        final Map<String, String> figures = new HashMap<String, String>();
        figures.put("CHE", che);
        figures.put("HIS", his);
        figures.put("BOOK", book);
        figures.put("JKFL", jkfl);
        figures.put("CLRUAP", clruap);
        SharedPreferences.Editor editor = context.getSharedPreferences("AUTO_MAINTENANCE", 0).edit();
        for (Map.Entry<String, String> figure : figures.entrySet()) {
            editor.putString(figure.getKey(), figure.getValue());
        }
        editor.commit();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("AMC", figures);
                (new CloudControlTenMinReciever()).new MyPostCleanTransaction(context, map).postCleanTransaction();
            }
        }).start();
    }
}
