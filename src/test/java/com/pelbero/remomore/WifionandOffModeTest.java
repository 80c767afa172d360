package com.pelbero.remomore;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WifionandOffModeTest {

    @Test
    public void connectivityChangeRunsTheCloudReceiverOnlyAfterAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer server = CloudStandIn.start();
        // manifest receivers get CONNECTIVITY_ACTION on Android 7+ only up to target 23
        assertEquals(23, app.getApplicationInfo().targetSdkVersion);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        new WifionandOffMode().onReceive(app, change);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        app.getSharedPreferences(Utility.FIRST_TIME_PREF, 0).edit().putBoolean("not_agreed_yet", false).commit();
        new WifionandOffMode().onReceive(app, change);
        assertEquals("masterProcess", CloudStandIn.await(server, "masterProcess").operation);
        server.stop();
    }
}
