/*
 * Deletes only a regular file; a directory or missing path returns false.
 */
package com.dorsatec.tsc.util;

import java.io.File;

public class FileUtil {
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
