package com.pelbero.remomore.cloudcontrol;

import android.os.Looper;

import com.pelbero.utility.Utility;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cloudserver.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the cloud stand-in in-process and points the app's server_url at it. */
public class CloudStandIn {

    public static CloudServer start() throws IOException {
        // Port 0 lets the system pick a free port.
        CloudServer server = CloudServer.start(0);
        // commit() writes synchronously, so server_url is in place before the code under test
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utility.CLOUD_COMM_PREF, 0).edit()
                .putString("server_url", server.url()).commit();
        return server;
    }

    /** Idles the main looper (100 ms steps) until the condition holds or 10 s passed; returns it. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 steps of 100 ms, about 10 s; idling runs work posted to the main looper
        // while background sends proceed.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Waits for the stand-in to receive the operation; returns its last such request or null. */
    public static CloudServer.Request await(CloudServer server, String operation) throws InterruptedException {
        waitFor(() -> server.last(operation) != null);
        return server.last(operation);
    }
}
