package com.pelbero.remomore.spacewipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelbero.remomore.BeanModel.WipeBean;
import com.pelbero.remomore.cloudcontrol.CloudStandIn;
import com.pelbero.utility.SdCardShadow;
import com.pelbero.utility.Utility;

import cloudserver.CloudServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J20: the DoD pass and a full storage, called as RequestHandler calls them; see also WipeCommandTest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardShadow.class)
public class WipeTest {
    public static final String FREE = "ENTER_FREESPACE_WIPEPROCESS";
    public static int files;
    private final File ext = Environment.getExternalStorageDirectory();
    private final File dir = new File(ext, "RemoCleanFreeSpace");
    private CloudServer server;

    /** Starts the stand-in (with a CIUID, so reports go out) and gives the storage 50 MiB. */
    public static CloudServer setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WipeFreeSpace.zerPassBoolean = WipeFreeSpace.randomPassBoolean = WipeFreeSpace.dodPassBoolean = false;
        Utility.previousSpaceFilled = 0;
        SdCardShadow.free(Environment.getExternalStorageDirectory(), 50);
        app.getSharedPreferences(Utility.clean, 0).edit().putBoolean("on_going", true).commit();
        app.getSharedPreferences(Utility.CIUIDFILENAME, 0).edit().putString("CIUID", "CI1").commit();
        return CloudStandIn.start();
    }

    /** Runs a pass until it clears its process flag; returns the last file's bytes last seen before its cleanup. */
    public static byte[] run(Runnable pass, String key, File dir, int n) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences process = app.getSharedPreferences("SDCARD_AND_FREESPACE_WIPEPROCESS", 0);
        process.edit().putBoolean(key, true).commit();
        pass.run();
        File last = new File(dir, "remo" + (n - 1));
        byte[] seen = null;
        long stamp = 0, end = System.currentTimeMillis() + 40000;
        while (process.getBoolean(key, true) && System.currentTimeMillis() < end) {
            try {
                if (last.length() == 1 << 20 && last.lastModified() != stamp) {
                    stamp = last.lastModified();
                    files = dir.list().length;
                    seen = Files.readAllBytes(last.toPath());
                }
            } catch (Exception e) {
                // deleted while read
            }
            Thread.sleep(5);
        }
        assertFalse(process.getBoolean(key, true));
        assertFalse(dir.exists());
        assertFalse(app.getSharedPreferences(Utility.clean, 0).getBoolean("on_going", true));
        return seen;
    }

    @Before
    public void start() throws Exception {
        server = setUp();
    }

    @After
    public void stop() {
        server.stop();
    }

    private int reports() {
        int n = 0;
        for (CloudServer.Request request : server.requests()) {
            n += request.params != null && request.params.contains("NXM") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dodRunsTwoZeroPassesAndARandomOneResumingTheRunningTotal() throws Exception {
        byte[] last = run(() -> new WipeFreeSpace(RuntimeEnvironment.getApplication()).dodPass(ext.getPath(), 2, 0, new WipeBean()),
                FREE, dir, 2);
        assertFalse(Arrays.equals(new byte[1 << 20], last));
        assertEquals(6, Utility.getPreviousSpaceFilledValue());
        assertEquals(1, reports());
    }

    @Test
    public void fullStorageEndsThePassWhichStillReports() throws Exception {
        SdCardShadow.free(ext, 0);
        assertNull(run(() -> new WipeFreeSpace(RuntimeEnvironment.getApplication()).zeroPass(ext.getPath(), 3, 0, new WipeBean()),
                FREE, dir, 1));
        assertEquals(0, Utility.getPreviousSpaceFilledValue());
        assertEquals(1, reports());
    }
}
