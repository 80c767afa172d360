package com.pelbero.remomore.spacewipe;

public class FileCreateDelete {
    public void createFile(String dirPath, String fileName) { } // TODO skeleton
    public long creatingFileDelete(String filePath, int fillValue, long spacefilled, int internalorsd_mode) { return spacefilled; } // TODO skeleton
    public long creatingFileDeleteRandom(String filePath, long spacefilled, int internalorsd_mode) { return spacefilled; } // TODO skeleton
    public boolean deleteFile(String path) { return false; } // TODO skeleton
}
