package com.pelbero.utility.zip;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbero.remomore.RemoMoreSuiteApplication;

/**
 * The suite's own settings, one preference file over the application context.
 */
public class RemoMoreSuitePreference {
    private static RemoMoreSuitePreference instance;
    private SharedPreferences preferences;

    private RemoMoreSuitePreference() {
        preferences = RemoMoreSuiteApplication.getAppContext().getSharedPreferences("RemoMoreSuitePreference", Context.MODE_PRIVATE);
    }

    public static synchronized RemoMoreSuitePreference getInstance() {
        if (instance == null) {
            instance = new RemoMoreSuitePreference();
        }
        return instance;
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }
}
