package com.pelbero.utility;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.pelbero.remomore.RemoMoreSuiteApplication;
import com.pelbero.remomore.cloudcontrol.CloudControlTenMinReciever;
import com.pelbero.remomore.cloudcontrol.CloudUtility;
import com.pelbero.remomore.cloudcontrol.SoapCommunication;
import com.pelbero.remomore.cloudcontrol.TransactionCommunication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;

/**
 * Preference names, keys and helpers shared by the suite.
 */
public class Utility {
    public static final String CUSTOM_AUTO_TIME = "custom_auto_time";
    public static final String AUTO_CUSTOM_MORE_SETTINGS = "auto_custom_more_settings";
    public static final String FIRST_TIME_PREF = "first_time_pref";
    public static final String SUBSCRIPTIONCODE = "subscription_code";
    public static final String START_PANIC = "start_panic";
    public static final String CLOUD_COMM_PREF = "cloud_comm_pref";
    public static final String CIUIDFILENAME = "ciuid_file";
    public static final String DO_SCAN_ONE = "do_scan_one";
    public static final String clean = "clean";
    public static final String TEMPDIRECTORYCLEANFREESPACE = "/RemoCleanFreeSpace/";
    public static final String TEMPDIRECTORYSDCARDWIPE = "/RemoSDCardWipe/";
    /** Returned instead of a running total when a wipe pass must stop. */
    public static final long DUMMY = -1;
    public static final String APP_LOCKER = "app_locker";
    public static final String WEB_LOCKER = "web_locker";
    /**
     * This is read once, when the class loads.
     */
    public static final int mANDROID_SDK_VERSION = Build.VERSION.SDK_INT;

    /** The running total of the last wipe pass, kept by FileCreateDelete. */
    public static long previousSpaceFilled = 0;

    private Context mContext;

    public Utility() {
    }

    public Utility(Context context) {
        mContext = context;
    }

    public static boolean fileExistOrNot(String path) {
        return new File(path).exists();
    }

    /**
     * The root of the removable storage volume, ending in "/", or null when there is none.
     */
    public static String getSD_CardPath_M() {
        // Index 0 is the primary storage. Index 1 is the first secondary volume and is null while
        // it is unmounted.
        File[] dirs = RemoMoreSuiteApplication.getAppContext().getExternalFilesDirs(null);
        if (dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String path = dirs[1].getAbsolutePath();
        // The path is cut just after the "/" before "Android/". Example:
        // "/storage/ABCD-1234/Android/data/p/files" gives "/storage/ABCD-1234/".
        return path.substring(0, path.indexOf("/Android/") + 1);
    }

    public static long getPreviousSpaceFilledValue() {
        return previousSpaceFilled;
    }

    public static String getItURL(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    public static String getCIUIDValue(Context context) {
        // The result is "" when no CIUID has been stored.
        return context.getSharedPreferences(CIUIDFILENAME, 0).getString("CIUID", "");
    }

    /**
     * The serial number, or the IMEI when the serial is "unknown", followed by the account name.
     */
    public static String getUIDValue(Context context) {
        CloudUtility cloudUtility = new CloudUtility(context);
        // There is no separator. Example: serial "R58M" and account name "x" give "R58Mx".
        return (cloudUtility.getDeviceSerialNumber().equalsIgnoreCase("unknown") ? cloudUtility.getIMEI() : cloudUtility.getDeviceSerialNumber()) + cloudUtility.getEmailIdDummy();
    }

    /**
     * Points one of the code's server addresses at the server_url setting, when it is set.
     */
    public static String serverUrl(Context context, String url) {
        // An empty setting returns url unchanged.
        String server = context.getSharedPreferences(CLOUD_COMM_PREF, 0).getString("server_url", "");
        if (server.equals("")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return server + url.substring(url.indexOf(uri.getHost()) + uri.getHost().length());
    }

    public static void startTransactionCommunication(final Context context, final String src) {
        // Each call starts its own thread, so separate calls run in no fixed order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new TransactionCommunication().sendTransaction(context, src);
            }
        }).start();
    }

    /**
     * Asks the server for the blocker commands and carries them out.
     */
    public static void startBlockersBreachesCommunication(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null response does nothing. Parse and handler errors are swallowed.
                String response = new SoapCommunication().hitServer("Info_Blocker", "rmo_t_json_v2.asmx", "Info_Blocker", "{}");
                try {
                    if (response != null) {
                        new CloudControlTenMinReciever().new RequestHandler(context, new JSONObject(response), null).doProcess();
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * The thumbnail files of the camera folder, which auto maintenance deletes as junk.
     */
    public HashSet<String> getThumbnailPath() {
        HashSet<String> paths = new HashSet<String>();
        // Only direct children of DCIM/.thumbnails are listed. The set is empty when the folder is
        // missing.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails").listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * Children are deleted before their parent. A path that does not exist is not an error, but
     * the first failed delete throws and leaves the remaining files.
     */
    public void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Failed to delete " + file);
        }
    }

    /**
     * The text of an internal file, or "" when it is missing or empty.
     */
    public String fileReader(String fileName) {
        StringBuilder text = new StringBuilder();
        try {
            // A missing file gives "".
            FileInputStream in = mContext.openFileInput(fileName);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // ISO-8859-1 maps each byte to one char, so 1024-byte chunks never split a
                // character.
                text.append(new String(buffer, 0, read, "ISO-8859-1"));
            }
            in.close();
        } catch (IOException e) {
        }
        return text.toString();
    }
}
