package com.pelbero.remomore.cloudcontrol;

import android.app.Application;
import android.content.Intent;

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
import static org.junit.Assert.assertTrue;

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

    @Test
    public void registersWithoutCiuid() throws Exception {
        new PingServiceCommunication().onReceive(app, new Intent());
        JSONObject master = new JSONObject(server.last("masterProcess").params);
        assertEquals("Android", master.getString("OS"));
        assertTrue(master.has("CPU") && master.has("SN") && master.has("MOD") && master.has("BMN"));
        assertEquals("CI1001", Utility.getCIUIDValue(app));
        assertTrue(new MasterTable().createmastertableinmap(app).isEmpty());
    }
}
