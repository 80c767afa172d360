/*
 * Keeps a usage counter for each tool in RemoMoreSuitePreference. The constants are tool-name
 * strings, and incrementAnUpdateInServer reads the count stored under a name and writes it back
 * one higher.
 */
package com.pelbero.utility;

import com.pelbero.utility.zip.RemoMoreSuitePreference;

public class RemoUsageTracker {

    public static final String PRIVACY_CLEANER = "Privacy Cleaner";

    /**
     * The trailing space is part of the value, so this name keys a different entry than the same
     * text without it.
     */
    public static final String CLEAN_JUNK_FILES = "Clean Junk Files ";

    public static final String TRASH = "Trash";

    public static final String LOCKER = "Locker";

    public static final String WHATSAPP_CLEANER = "Whatsapp Cleaner";

    public static final String TASK_MANAGER = "Task Manager";

    public static final String ONE_CLICK = "One Click";

    public static final String BACKUP = "Backup";

    public static final String ONLINE_BACKUP = "Online Backup";

    public static final String RESTORE_BACKUP = "Restore Backup";

    public static final String COMPRESS_FILE = "Remo File Compressing";

    public static final String FILE_ERASER = "Remo File eraser";

    public static final String DUPLICATE_MANAGER="Duplicate Manager";

    public static final String SDCARD_WIPER = "Sdcard Wiper";

    public static final String POWER_MANAGER= "Power Manager";

    /**
     * This concatenation evaluates to "Backup Restore".
     */
    public static final String BACKUP_RESTORE= "Backup"+" "+"Restore";

    public static final String ENHANCEMENT_RECOMENDATION="Enhancement Recomendation";


    /**
     * Reads the stored count for toolName (1 when none is stored) and stores it one higher.
     */
    public static void incrementAnUpdateInServer(String toolName){
        RemoMoreSuitePreference preference=RemoMoreSuitePreference.getInstance();
        // Because the default is 1, the first call for a name that has no stored count writes 2,
        // not 1.
        int usage=preference.getIntValue(toolName,1);
        preference.setIntValue(toolName,usage+1);
    }
}
