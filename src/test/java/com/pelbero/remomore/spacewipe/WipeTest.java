package com.pelbero.remomore.spacewipe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.pelbero.remomore.BeanModel.WipeBean;
import com.pelbero.utility.SdCardShadow;
import com.pelbero.utility.Utility;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J20: the wipe passes on a few MiB, called as RequestHandler calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardShadow.class)
public class WipeTest {
    static final String FREE = "ENTER_FREESPACE_WIPEPROCESS";
    private final Application app = RuntimeEnvironment.getApplication();
    private final File ext = Environment.getExternalStorageDirectory();
    private final File dir = new File(ext, "RemoCleanFreeSpace");
    private int files;

    @Before
    public void reset() {
        WipeFreeSpace.zerPassBoolean = WipeFreeSpace.randomPassBoolean = WipeFreeSpace.dodPassBoolean = false;
        Utility.previousSpaceFilled = 0;
        SdCardShadow.free(ext, 50);
        app.getSharedPreferences(Utility.clean, 0).edit().putBoolean("on_going", true).commit();
    }

    /** Runs a pass until it clears its process flag; returns the last file's bytes last seen before its cleanup. */
    private byte[] run(Runnable pass, String key, File dir, int n) throws Exception {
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

    @Test
    public void zeroPassFillsTheFreeSpaceWithZeroFilesThenDeletesThem() throws Exception {
        byte[] last = run(() -> new WipeFreeSpace(app).zeroPass(ext.getPath(), 3.7f, 0, new WipeBean()), FREE, dir, 3);
        assertEquals(3, files);
        assertArrayEquals(new byte[1 << 20], last);
        assertEquals(3, Utility.getPreviousSpaceFilledValue());
    }

    @Test
    public void sdRandomPassFillsTheCardWithRandomFiles() throws Exception {
        File sd = new File(Utility.getSD_CardPath_M());
        SdCardShadow.free(sd, 50);
        byte[] last = run(() -> new WipeSDCard(app).randomPass(sd.getPath(), 2, 1, new WipeBean()), "ENTER_SDCARD_WIPEPROCESS",
                new File(sd, "RemoSDCardWipe"), 2);
        assertEquals(2, files);
        assertFalse(Arrays.equals(new byte[1 << 20], last));
    }

    @Test
    public void dodRunsThreePassesResumingTheRunningTotal() throws Exception {
        byte[] last = run(() -> new WipeFreeSpace(app).dodPass(ext.getPath(), 2, 0, new WipeBean()), FREE, dir, 2);
        assertFalse(Arrays.equals(new byte[1 << 20], last));
        assertEquals(6, Utility.getPreviousSpaceFilledValue());
    }

    @Test
    public void cancelledOrFullStorageWritesNothing() throws Exception {
        WipeFreeSpace.randomPassBoolean = true;
        assertNull(run(() -> new WipeFreeSpace(app).randomPass(ext.getPath(), 2, 0, new WipeBean()), FREE, dir, 1));
        SdCardShadow.free(ext, 0);
        assertNull(run(() -> new WipeFreeSpace(app).zeroPass(ext.getPath(), 3, 0, new WipeBean()), FREE, dir, 1));
        assertEquals(0, Utility.getPreviousSpaceFilledValue());
    }
}
