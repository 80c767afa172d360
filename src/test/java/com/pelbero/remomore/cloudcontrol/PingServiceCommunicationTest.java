package com.pelbero.remomore.cloudcontrol;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pelbero.utility.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ping, registration and the on/off switches of SoapCommunication, all run against an in-process
 * CloudServer.
 */
@RunWith(RobolectricTestRunner.class)
public class PingServiceCommunicationTest {
    private CloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    @Test
    public void registersWithoutCiuid() throws Exception {
        // With no CIUID, the receiver sends masterProcess, stores the returned CI1001, and then
        // empties the master table.
        new PingServiceCommunication().onReceive(app, new Intent());
        JSONObject master = new JSONObject(server.last("masterProcess").params);
        assertEquals("Android", master.getString("OS"));
        assertTrue(master.has("CPU") && master.has("SN") && master.has("NET") && master.has("OSV") && master.has("BMN") && master.has("MOD"));
        assertEquals("CI1001", Utility.getCIUIDValue(app));
        assertTrue(new MasterTable().createmastertableinmap(app).isEmpty());
    }

    @Test
    public void pingAcknowledgesAndRunsTheQueuedCommands() throws Exception {
        // The Google account name is sent as UniqueIdentifier in the ping query.
        shadowOf(AccountManager.get(app)).addAccount(new Account("kid@example.com", "com.google"));
        prefs(Utility.CIUIDFILENAME).edit().putString("CIUID", "CI7").commit();
        // One queued transaction and one queued blocker; the ping returns both, and both must be
        // applied.
        server.addTransaction("{\"AUT\":{\"PS\":\"secret\"}}");
        server.addBlocker("{\"AUT\":{\"FN\":\"Ann\"}}");
        new PingServiceCommunication().onReceive(app, new Intent());
        SharedPreferences login = prefs("Auto_Login");
        assertTrue(CloudStandIn.waitFor(() -> "secret".equals(login.getString("PS", null)) && "Ann".equals(login.getString("FN", null))));
        assertEquals("ciuid=CI7&UniqueIdentifier=kid@example.com", server.requests().get(0).query);
        assertEquals("ack", server.requests().get(1).operation);
        // The acknowledgement is the second request and carries ack=1 at the end of its query.
        assertTrue(server.last("ack").query.endsWith("&ack=1"));
        assertEquals("{}", server.last("Info_Init").params);
        assertEquals("{}", server.last("Info_Blocker").params);
    }

    @Test
    public void idlePingSendsNoAcknowledgement() throws Exception {
        prefs(Utility.CIUIDFILENAME).edit().putString("CIUID", "CI7").commit();
        new PingServiceCommunication().onReceive(app, new Intent());
        CloudStandIn.await(server, "ping");
        // About 1 s of idling; an empty ping must lead to no further request.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(1, server.requests().size());
    }

    @Test
    public void disabledCommunicationSendsNothing() throws Exception {
        // rbDisable blocks every send, even with agreement given and a CIUID present, and
        // hitServer returns null.
        prefs(Utility.CLOUD_COMM_PREF).edit().putBoolean("rbDisable", true).commit();
        prefs(Utility.FIRST_TIME_PREF).edit().putBoolean("not_agreed_yet", false).commit();
        new PingServiceCommunication().onReceive(app, new Intent());
        new CloudControlTenMinReciever().onReceive(app, new Intent());
        assertNull(new SoapCommunication().hitServer("masterProcess", "rmo_t_json_v2.asmx", "masterProcess", "{}"));
        prefs(Utility.CIUIDFILENAME).edit().putString("CIUID", "CI7").commit();
        new PingServiceCommunication().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void withoutCiuidOtherOperationsRegisterInstead() throws Exception {
        // Without a CIUID, hitServer registers instead, returns null, and never sends the
        // requested operation.
        assertNull(new SoapCommunication().hitServer("Info_Clean", "rmo_t_json_v2.asmx", "Info_Clean", "{\"WJY\":{}}"));
        assertNull(server.last("Info_Clean"));
        assertEquals("CI1001", Utility.getCIUIDValue(app));
    }

    @Test
    public void unreachableServerLeavesDeviceUnregistered() throws Exception {
        // With the server down, the CIUID stays an empty string, and later calls return null.
        server.stop();
        new PingServiceCommunication().onReceive(app, new Intent());
        assertEquals("", Utility.getCIUIDValue(app));
        prefs(Utility.CIUIDFILENAME).edit().putString("CIUID", "CI7").commit();
        assertNull(new SoapCommunication().hitServer("Info_Init", "rmo_t_json_v2.asmx", "Info_Init", "{}"));
    }
}
