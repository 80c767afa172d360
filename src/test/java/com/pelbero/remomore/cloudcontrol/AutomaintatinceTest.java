package com.pelbero.remomore.cloudcontrol;

import android.app.Application;
import android.content.SharedPreferences;

import com.pelbero.utility.Utility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AutomaintatinceTest {

    @Test
    public void portalFollowsServerUrlAndFiguresAreKeptAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("https://portal.vendor.example", new Automaintatince().sendUrl());
        CloudServer server = CloudStandIn.start();
        assertEquals(server.url(), new Automaintatince().sendUrl());
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI5").commit();

        new Automaintatince().addGoo("10", "2", "3", "40", null);
        SharedPreferences kept = app.getSharedPreferences("AUTO_MAINTENANCE", 0);
        assertEquals("10|2|3|40", kept.getString("CHE", "") + "|" + kept.getString("HIS", "") + "|" + kept.getString("BOOK", "") + "|" + kept.getString("JKFL", ""));
        JSONObject posted = new JSONObject(CloudStandIn.await(server, "Info_Clean").params).getJSONObject("AMC");
        assertEquals("40", posted.getString("JKFL"));
        server.stop();
    }
}
