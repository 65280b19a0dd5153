/*
 * Streams a URL's body into dir/fileName in 8 KB chunks. A status other than 200, or any
 * exception, gives -1, and after an exception the file is deleted so no partial copy stays.
 */
package com.dorsatec.tsc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP(S). Runs on the calling thread.
 */
public class DownloadHelper {
    /**
     * @return 0 when the file was saved as dir/fileName, -1 otherwise
     */
    public int downFile(String urlStr, String dir, String fileName) {
        HttpURLConnection connection = null;
        File file = new File(dir, fileName);
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            // Connecting and reading may each wait at most 30 seconds.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // This returns before the directory or the file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            // The mkdirs result is ignored. If the directory can't be made, FileOutputStream
            // throws and the catch returns -1.
            new File(dir).mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Both streams are closed even when the copy loop throws, before the outer catch
                // runs.
                out.close();
                in.close();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
