package com.pelbero.utility.applock;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.Utility;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cloudserver.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OcmAliveAlaramReceiverTest {
    private Application app;
    private CloudServer server;
    private SharedPreferences ocm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CloudStandIn.start();
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI5").commit();
        ocm = app.getSharedPreferences("OCMTRAN", 0);
        ocm.edit().putInt("first", 1).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void parentDeviceSendsMeasuredOneClickValues() throws Exception {
        app.getSharedPreferences("Parent_Control", 0).edit().putInt("parent", 1).commit();
        write(new File(app.getCacheDir(), "page"), 1234);
        write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails/t1"), 300);
        new OcmAliveAlaramReceiver().onReceive(app, new Intent());
        JSONObject values = new JSONObject(server.last("Info_Clean").params).getJSONObject("OCM");
        assertEquals("1234|0|0|300", values.getString("CHE") + "|" + values.getString("HIS") + "|" + values.getString("BOOK") + "|" + values.getString("JKFL"));
        assertTrue(values.getInt("CLRUAP") >= 0);
        assertEquals(0, ocm.getInt("first", -1));
    }

    @Test
    public void withoutParentNothingIsSent() {
        new OcmAliveAlaramReceiver().onReceive(app, new Intent());
        assertTrue(server.requests().isEmpty());
        assertEquals(1, ocm.getInt("first", -1));
    }
}
