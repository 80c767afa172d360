package com.pelbero.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import com.pelbero.utility.zip.RemoMoreSuitePreference;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J22: connection message, SD path and usage count. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardShadow.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String message(int type, int subType) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, type, subType, true, State.CONNECTED));
        return new CheckConnectivity(app).internetConnectionMsg();
    }

    @Test
    public void connectionMessageFollowsTheActiveNetwork() {
        assertEquals("Please switch on internet connection", message(-1, 0));
        assertEquals("You have slow internet connection, Please try after some times",
                message(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE));
        assertNull(message(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE));
        assertNull(message(ConnectivityManager.TYPE_WIFI, 0));
    }

    @Test
    public void sdPathComesFromTheSecondExternalFilesDir() {
        String sd = SdCardShadow.root().getPath() + "/";
        assertEquals(sd, Utility.getSD_CardPath_M());
        assertEquals(sd, new ExternalStorageDetector().isExternalStorageAvailable());
        File mount = new File("storage/sdcard1");
        assertTrue(mount.mkdirs());
        try {
            assertEquals(sd, new ExternalStorageDetector().isExternalStorageAvailable());
        } finally {
            mount.delete();
            mount.getParentFile().delete();
        }
    }

    @Test
    public void usageCountGrowsPerUse() {
        RemoUsageTracker.incrementAnUpdateInServer(RemoUsageTracker.SDCARD_WIPER);
        RemoUsageTracker.incrementAnUpdateInServer(RemoUsageTracker.SDCARD_WIPER);
        assertEquals(3, RemoMoreSuitePreference.getInstance().getIntValue(RemoUsageTracker.SDCARD_WIPER, 0));
    }
}
