package com.pelbero.remomore.cloudcontrol;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Browser;
import android.telephony.TelephonyManager;

import com.pelbero.utility.Utility;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Device values for the server (Build, TelephonyManager, AccountManager) and the one-click
 * maintenance figures measured before a clean.
 */
public class CloudUtility {
    private Context mContext;

    public CloudUtility(Context context) {
        mContext = context;
    }

    /**
     * Utility.getUIDValue uses the IMEI instead when this value is "unknown", compared
     * case-insensitively.
     */
    public String getDeviceSerialNumber() {
        return Build.SERIAL;
    }

    /** The IMEI, or "" when the phone permission is not granted. */
    public String getIMEI() {
        // A missing phone permission throws SecurityException, and a device with no id returns
        // null. Both become "", so callers can concatenate the result without a null check.
        try {
            String imei = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The first account's name, or "". */
    public String getEmailIdDummy() {
        // Only the first account is used, in the order AccountManager returns them.
        Account[] accounts = AccountManager.get(mContext).getAccounts();
        return accounts.length > 0 ? accounts[0].name : "";
    }

    /**
     * CHE own cache bytes, HIS and BOOK browser history and bookmark counts, JKFL thumbnail bytes,
     * CLRUAP running app processes.
     */
    public HashMap<String, String> beforeFix() {
        HashMap<String, String> values = new HashMap<String, String>();
        // The cache directory is walked recursively. A missing directory counts as 0.
        values.put("CHE", String.valueOf(size(mContext.getCacheDir())));
        // Selection args are strings, so the bookmark flag is passed as "0" for history rows and
        // "1" for bookmarks.
        values.put("HIS", String.valueOf(browserCount("0")));
        values.put("BOOK", String.valueOf(browserCount("1")));
        long junk = 0;
        // Each thumbnail entry is summed through size(), so subdirectories are included and
        // missing paths add nothing.
        for (String path : new Utility(mContext).getThumbnailPath()) {
            junk += size(new File(path));
        }
        values.put("JKFL", String.valueOf(junk));
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is reported as 0 processes.
        values.put("CLRUAP", String.valueOf(processes == null ? 0 : processes.size()));
        return values;
    }

    /** Posts the one-click maintenance figures. */
    public void doMoreValues() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("OCM", beforeFix());
        (new CloudControlTenMinReciever()).new MyPostCleanTransaction(mContext, map).postCleanTransaction();
    }

    public String getProcessorArchitecture() {
        return Build.CPU_ABI;
    }

    public String getNetworkOperatorName() {
        return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    public String getOSName() {
        return "Android";
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getManufacturerName() {
        return Build.MANUFACTURER;
    }

    public String getModelName() {
        return Build.MODEL;
    }

    /**
     * Only regular files add their length, and a directory contributes only its contents. A
     * missing or unreadable path gives 0, because listFiles then returns null.
     */
    private long size(File file) {
        long bytes = file.isFile() ? file.length() : 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                bytes += size(child);
            }
        }
        return bytes;
    }

    /** Rows of the browser provider with the bookmark flag, 0 without a browser provider. */
    private int browserCount(String bookmark) {
        Cursor cursor = null;
        try {
            // Any failure, such as no provider or a denied query, reads as 0. The finally block
            // closes the cursor even after these early returns.
            cursor = mContext.getContentResolver().query(Browser.BOOKMARKS_URI, null, Browser.BookmarkColumns.BOOKMARK + "=?", new String[]{bookmark}, null);
            return cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
