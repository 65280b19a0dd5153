package com.talrenex.archiver;

/**
 * Entry point for unpacking archives; the app's bundles are zips, so it hands on to ZipArchiver.
 */
public class ArchiverManager {
    private static ArchiverManager archiverManager;
    private BaseArchiver archiver = new ZipArchiver();

    private ArchiverManager() {
    }

    public static ArchiverManager getInstance() {
        if (archiverManager == null) {
            archiverManager = new ArchiverManager();
        }
        return archiverManager;
    }

    public void doUnArchiver(String formatFilePath, String toPath, String password, IArchiverListener listener) {
        archiver.doUnArchiver(formatFilePath, toPath, password, listener);
    }
}
