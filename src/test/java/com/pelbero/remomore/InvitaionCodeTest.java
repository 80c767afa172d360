package com.pelbero.remomore;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.Utility;

import cloudserver.CloudServer;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J4: the subscription key screen. */
@RunWith(RobolectricTestRunner.class)
public class InvitaionCodeTest {

    @Test
    public void validKeyIsStoredAndSentButTheServerRefusesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudServer server = CloudStandIn.start();
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI1").commit();
        InvitaionCode activity = Robolectric.buildActivity(InvitaionCode.class).setup().get();
        ((EditText) activity.findViewById(R.id.invitaioninput)).setText("ABCDEFGH1234567");
        activity.enter(null);
        assertTrue(activity.isFinishing());
        SharedPreferences sc = app.getSharedPreferences(Utility.SUBSCRIPTIONCODE, 0);
        assertEquals("ABCDEFGH1234567", sc.getString("enteredsubscriptioncode", ""));
        assertEquals("ABCDEFGH123456", sc.getString("SK", ""));
        assertEquals(7, sc.getInt("PFID", 0));

        JSONObject sent = new JSONObject(CloudStandIn.await(server, "Info_Subscription").params);
        assertEquals("ABCDEFGH123456", sent.getString("SK"));
        assertEquals(7, sent.getInt("PFID"));
        Thread.sleep(1000); // the reply (refused) reaches MyPFID
        server.stop();
        assertEquals(0, app.getSharedPreferences("Parent_Control", 0).getInt("parent", 0));
    }

    @Test
    public void invalidKeysShowTheirMessageAndSendNothing() {
        InvitaionCode activity = Robolectric.buildActivity(InvitaionCode.class).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.invitaioninput);
        String[][] cases = {{"", "Please enter subscription key"},
                {"ABCDEFGH123456", "Please enter 15 digit key"},
                {"ABCDEFGH1234567X", "Key exceeded the limit.Please enter 15 digit key"},
                {"ABCDEFGH123456X", "Please enter last digit number"}};
        for (String[] c : cases) {
            input.setText(c[0]);
            activity.enter(null);
            assertEquals(c[1], input.getError().toString());
        }
        assertFalse(activity.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(Utility.SUBSCRIPTIONCODE, 0).contains("SK"));
    }
}
