/*
 * Streams one asset into a file in 8 KB chunks after creating the destination's parent folders; an
 * IOException is printed and not rethrown.
 */
package com.talrenex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.x;

public class FileUtils {
    /**
     * Copies one file of the app's assets to destPath, creating its folders.
     */
    public void copyFile(String assetPath, String destPath) {
        File dest = new File(destPath);
        // The parent folders must exist before FileOutputStream can open the file.
        dest.getParentFile().mkdirs();
        try (InputStream in = x.app().getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only the len bytes actually read are written,
            // so a short last chunk adds no extra bytes.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
