package com.pelbero.lock.weblevel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker flags (Utility.APP_LOCKER, Utility.WEB_LOCKER); open must be called before reading.
 */
public class PrefTable {
    private static SharedPreferences preferences;

    public static void open(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("PrefTable", Context.MODE_PRIVATE);
    }

    public static boolean getData(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void setData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
