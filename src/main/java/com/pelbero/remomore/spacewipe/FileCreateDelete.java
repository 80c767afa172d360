package com.pelbero.remomore.spacewipe;

import android.os.Environment;
import android.os.StatFs;

import com.pelbero.utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

/**
 * Creates the wipe files (one file per MiB) in a temporary directory and deletes them again.
 * The running total counts the MiB written; Utility.DUMMY means the storage ran out.
 */
public class FileCreateDelete {

    /**
     * One unit is 1 MiB (1048576 bytes), and each fill call writes exactly one unit.
     */
    private static final int UNIT = 1024 * 1024;

    public void createFile(String dirPath, String fileName) {
        File dir = new File(dirPath);
        // mkdirs and createNewFile failures are ignored. An existing file is kept as is.
        dir.mkdirs();
        try {
            new File(dir, fileName).createNewFile();
        } catch (IOException e) {
        }
    }

    /*
     * Fills the file with one MiB of the fill value.
     */
    public long creatingFileDelete(String filePath, int fillValue, long spacefilled, int internalorsd_mode) {
        byte[] data = new byte[UNIT];
        Arrays.fill(data, (byte) fillValue);
        return fill(filePath, data, spacefilled, internalorsd_mode);
    }

    /*
     * Fills the file with one MiB of random bytes.
     */
    public long creatingFileDeleteRandom(String filePath, long spacefilled, int internalorsd_mode) {
        byte[] data = new byte[UNIT];
        // A fresh Random is used on each call, so every unit gets different bytes.
        new Random().nextBytes(data);
        return fill(filePath, data, spacefilled, internalorsd_mode);
    }

    private long fill(String filePath, byte[] data, long spacefilled, int internalorsd_mode) {
        // mode 0 is the device's own (external) storage, 1 the SD card
        String root = internalorsd_mode == 1 ? Utility.getSD_CardPath_M()
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        // At least one full unit must be free on the chosen storage root. Otherwise DUMMY ends the
        // pass.
        if (root == null || new StatFs(root).getAvailableBytes() < UNIT) {
            return Utility.DUMMY;
        }
        try {
            // The stream truncates, so each call replaces the file's contents with one unit.
            FileOutputStream out = new FileOutputStream(filePath);
            try {
                out.write(data);
                // sync forces the unit to storage before it is counted.
                out.getFD().sync();
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return Utility.DUMMY;
        }
        // Example: spacefilled 5 returns 6, and previousSpaceFilled also becomes 6.
        spacefilled++;
        Utility.previousSpaceFilled = spacefilled;
        return spacefilled;
    }

    /*
     * Deletes the directory (or file) with its files and returns the delete status.
     */
    public boolean deleteFile(String path) {
        try {
            // The result is false when any file could not be removed, and some may already be
            // gone.
            new Utility().delete(new File(path));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
