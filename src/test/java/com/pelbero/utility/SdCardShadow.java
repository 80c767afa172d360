package com.pelbero.utility;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowStatFs;

/** Gives the test device a removable card (a second external files dir) under root(). */
@Implements(className = "android.app.ContextImpl")
public class SdCardShadow extends ShadowContextImpl {
    public static File root() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard1").toFile();
    }

    /** Lets StatFs report this many free MiB for the path. */
    public static void free(File path, int mib) {
        ShadowStatFs.registerStats(path, 25600, mib * 256, mib * 256);
    }

    @Implementation
    protected File[] getExternalFilesDirs(String type) {
        return new File[] {getExternalFilesDir(type), new File(root(), "Android/data/com.pelbero.remomore/files")};
    }
}
