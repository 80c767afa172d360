package com.pelbero.optimize.privacycleaner;

import com.pelbero.utility.Utility;

import java.io.File;

/**
 * Looks up the size of an external storage card by probing a fixed list of mount paths and returns
 * the value held in sdcard.
 */
public class CleanWipeSpaceUtility {
    public long sdcard;

    /**
     * Only the first existing path in the chain below is used; a later one is never checked once
     * an earlier one exists. The value from Utility.getSD_CardPath_M() is overwritten whenever a
     * listed path exists with a positive size. If nothing matches, the previous sdcard value is
     * returned, which starts at 0.
     */
    public long calculateStorage() {
        File mfile1;
        File mfile2;
        File mfile3;
        File mfile4;
        File mfile5;
        File mfile6;
        try {
            mfile1 = new File("/ext_card/");
            mfile2 = new File("/mnt/sdcard/external_sd/");
            mfile3 = new File("/storage/extSdCard/");
            mfile4 = new File("/mnt/extSdCard/");
            mfile5 = new File("/mnt/sdcard/extSdCard/");
            // This path is relative, so it resolves against the process working directory, not the
            // root.
            mfile6 = new File("storage/sdcard1/");

            // Zero sizes are skipped so a smaller result never replaces one already set.
            if (Utility.getSD_CardPath_M() != null) {

                File file = new File(Utility.getSD_CardPath_M());
                if (file.exists()) {
                    if (file.getTotalSpace() > 0)    // check if card size is greater than zero.
                        sdcard = file.getTotalSpace();
                }
            }

            if (mfile1.exists()) {
                if (mfile1.getTotalSpace() > 0)    // check if card size is greater than zero.
                    sdcard = mfile1.getTotalSpace();
            } else {

                if (mfile2.exists()) {
                    if (mfile2.getTotalSpace() > 0)    // check if card size is greater than zero.
                        sdcard = mfile2.getTotalSpace();
                } else {
                    if (mfile3.exists()) {
                        if (mfile3.getTotalSpace() > 0)    // check if card size is greater than zero.
                            sdcard = mfile3.getTotalSpace();
                    } else {
                        if (mfile4.exists()) {
                            if (mfile4.getTotalSpace() > 0)    // check if card size is greater than zero.
                                sdcard = mfile4.getTotalSpace();
                        } else {
                            if (mfile5.exists()) {
                                if (mfile5.getTotalSpace() > 0)    // check if card size is greater than zero.
                                    sdcard = mfile5.getTotalSpace();
                            } else if (mfile6.exists()) {
                                if (mfile6.getTotalSpace() > 0)    // check if card size is greater than zero.
                                    sdcard = mfile6.getTotalSpace();
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        // Any exception while probing is swallowed and whatever sdcard held at that point is
        // returned.
        return sdcard;

    }
}
