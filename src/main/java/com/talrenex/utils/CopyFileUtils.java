/*
 * Mirrors an assets folder onto the file system by walking AssetManager.list recursively: an entry
 * that lists children is treated as a folder and recursed into, and every other entry is copied
 * through FileUtils.copyFile.
 */
package com.talrenex.utils;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

import org.xutils.x;

public class CopyFileUtils {
    /**
     * Copies the assets folder assetDir with everything in it to destRoot/assetDir.
     */
    public void CopyAssetsDir(String assetDir, String destRoot) {
        AssetManager assets = x.app().getAssets();
        try {
            new File(destRoot, assetDir).mkdirs();
            for (String name : assets.list(assetDir)) {
                String assetPath = assetDir + File.separator + name;
                if (assets.list(assetPath).length > 0) {
                    // The full asset path is passed down, so a nested file lands at
                    // destRoot/assetDir/sub/name.
                    CopyAssetsDir(assetPath, destRoot);
                } else {
                    new FileUtils().copyFile(assetPath, destRoot + File.separator + assetPath);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
