package com.pelbero.remomore.cloudcontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.pelbero.remomore.spacewipe.WipeFreeSpace;
import com.pelbero.remomore.spacewipe.WipeTest;
import com.pelbero.utility.SdCardShadow;
import com.pelbero.utility.Utility;

import cloudserver.CloudServer;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J20: the server's WFS / WSD commands wipe the free space or the card and report NXM / NHV. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardShadow.class)
public class WipeCommandTest {
    private final File ext = Environment.getExternalStorageDirectory();
    private CloudServer server;

    @Before
    public void start() throws Exception {
        // WipeTest.setUp starts the server used for the reports.
        server = WipeTest.setUp();
    }

    @After
    public void stop() {
        // randomPassBoolean is static; left set, it would cancel wipes in later tests.
        WipeFreeSpace.randomPassBoolean = false;
        server.stop();
    }

    /**
     * Wraps a command so WipeTest.run can execute it, turning checked exceptions into test
     * failures.
     */
    private Runnable command(String json) {
        return () -> {
            try {
                new CloudControlTenMinReciever().new RequestHandler(RuntimeEnvironment.getApplication(), new JSONObject(json), null).doProcess();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    /**
     * Checks the fields every wipe report shares; DL is the size filled, in MiB.
     */
    private JSONObject report(String key, String mode, int mib) throws Exception {
        JSONObject report = new JSONObject(server.last("Info_Clean").params).getJSONObject(key);
        assertEquals("2", report.getString("SCS"));
        assertEquals(String.valueOf(mib), report.getString("DL"));
        assertEquals(mode, report.getString("DSCS"));
        assertFalse(report.getString("ATU").isEmpty());
        return report;
    }

    @Test
    public void wfsZeroFillsTheFreeSpaceWithZeroFilesThenReportsNxm() throws Exception {
        SdCardShadow.free(ext, 3);
        // 3 MiB free gives three 1 MiB (1 << 20 = 1,048,576-byte) files, the last of them all
        // zeros.
        byte[] last = WipeTest.run(command("{\"WFS\":{\"mode\":\"zero\"}}"), WipeTest.FREE, new File(ext, "RemoCleanFreeSpace"), 3);
        assertEquals(3, WipeTest.files);
        assertArrayEquals(new byte[1 << 20], last);
        // The filled amount, 3, is remembered for later.
        assertEquals(3, Utility.getPreviousSpaceFilledValue());
        report("NXM", "zero", 3);
    }

    @Test
    public void wsdRandomFillsTheCardWithRandomFilesThenReportsNhv() throws Exception {
        File sd = new File(Utility.getSD_CardPath_M());
        SdCardShadow.free(sd, 2);
        byte[] last = WipeTest.run(command("{\"WSD\":{\"mode\":\"random\"}}"), "ENTER_SDCARD_WIPEPROCESS", new File(sd, "RemoSDCardWipe"), 2);
        assertEquals(2, WipeTest.files);
        // Random mode must not produce an all-zero file.
        assertFalse(Arrays.equals(new byte[1 << 20], last));
        report("NHV", "random", 2);
    }

    @Test
    public void cancelledWipeWritesAndReportsNothing() throws Exception {
        // A cancel flag set beforehand stops the wipe: no file is written, and no report is sent.
        WipeFreeSpace.randomPassBoolean = true;
        assertNull(WipeTest.run(command("{\"WFS\":{\"mode\":\"random\"}}"), WipeTest.FREE, new File(ext, "RemoCleanFreeSpace"), 1));
        assertNull(server.last("Info_Clean"));
    }
}
