package com.pelbero.remomore.cloudcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.pelbero.remomore.spacewipe.WipeFreeSpace;
import com.pelbero.remomore.spacewipe.WipeSDCard;
import com.pelbero.utility.SdCardShadow;
import com.pelbero.utility.Utility;

import java.io.File;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The hourly HouseKeeping of wipe leftovers, and the map files of FileCreationOrUpdation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SdCardShadow.class)
public class HouseKeepingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // These cancel flags are static, so they are reset to keep one test from leaking into the
        // next.
        WipeFreeSpace.zerPassBoolean = WipeFreeSpace.randomPassBoolean = WipeFreeSpace.dodPassBoolean = false;
        WipeSDCard.zerPassSDBoolean = WipeSDCard.randomPassSDBoolean = WipeSDCard.dodPassSDBoolean = false;
    }

    @Test
    public void leftoversGoOnlyWhenAllThreeCancelFlagsOfTheirWipeAreSet() {
        // The external directory and the SdCardShadow card path each get both leftover
        // directories.
        String ext = Environment.getExternalStorageDirectory().getPath(), sd = Utility.getSD_CardPath_M();
        File[] dirs = {new File(ext + Utility.TEMPDIRECTORYCLEANFREESPACE), new File(ext + Utility.TEMPDIRECTORYSDCARDWIPE),
                new File(sd + Utility.TEMPDIRECTORYCLEANFREESPACE), new File(sd + Utility.TEMPDIRECTORYSDCARDWIPE)};
        for (File dir : dirs) {
            assertTrue(new File(dir, "remo0").mkdirs());
        }
        // The free-space wipe has only two of its three flags set; the SD-card wipe has all three.
        WipeFreeSpace.zerPassBoolean = WipeFreeSpace.randomPassBoolean = true;
        WipeSDCard.zerPassSDBoolean = WipeSDCard.randomPassSDBoolean = WipeSDCard.dodPassSDBoolean = true;
        new HouseKeeping().onReceive(app, new Intent());
        assertTrue(dirs[0].exists() && dirs[1].exists());
        // The SD-card wipe's leftovers go from both locations, while the free-space ones stay put.
        assertFalse(dirs[2].exists() || dirs[3].exists());

        // Setting the third flag lets the free-space leftovers go on the next run.
        WipeFreeSpace.dodPassBoolean = true;
        new HouseKeeping().onReceive(app, new Intent());
        assertFalse(dirs[0].exists() || dirs[1].exists());
    }

    @Test
    public void mapFileIsWrittenInAppendOrWorldModesAndReadBack() {
        FileCreationOrUpdation file = new FileCreationOrUpdation();
        HashMap<String, Object> map = new HashMap<>();
        map.put("CPU", "arm64");
        assertNull(file.getFileValue("Master_Table", app));
        // MODE_PRIVATE is refused, returning false, and nothing is written.
        assertFalse(file.writeToFile("Master_Table", map, app, Context.MODE_PRIVATE));
        // A null map is accepted and reads back as null.
        assertTrue(file.writeToFile("Master_Table", null, app, Context.MODE_WORLD_READABLE));
        assertNull(file.getFileValue("Master_Table", app));
        assertTrue(file.writeToFile("Master_Table", map, app, Context.MODE_WORLD_WRITEABLE));
        // Appending an empty map keeps the map written before.
        assertTrue(file.writeToFile("Master_Table", new HashMap<String, Object>(), app, Context.MODE_APPEND));
        assertEquals(map, file.getFileValue("Master_Table", app));
        HashMap<String, Object> update = new HashMap<>();
        update.put("CPU", "x86");
        // Appending the same key replaces its value rather than adding a second entry.
        assertTrue(file.writeToFile("Master_Table", update, app, Context.MODE_APPEND));
        assertEquals(update, file.getFileValue("Master_Table", app));
    }
}
