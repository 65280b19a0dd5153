/*
 * Deletes recursively: delete and deleteDirectory call each other, so a folder's children are
 * removed depth-first before the folder itself.
 */
package com.talrenex.utils;

import java.io.File;

public class DeleteFileUtils {
    /**
     * Deletes a file, or a folder with everything in it.
     */
    public boolean delete(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            return deleteDirectory(path);
        }
        return file.delete();
    }

    public boolean deleteDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Child results are ignored; only the final dir.delete() decides the return value,
                // and it is false while anything is left inside.
                delete(file.getAbsolutePath());
            }
        }
        return dir.delete();
    }
}
