/*
 * Fetches a zipped web bundle, unpacks it into the app's files folder, then restores the Cordova
 * support files and announces the change. downloadFile saves the zip to source, and its success
 * starts unZipFile, which extracts into destpath. When extraction ends, deleteFile removes the zip
 * and copyFile copies scripts, plugins and channel.xml from assets, ending with a BROADCAST_UNZIP
 * local broadcast. Both stages report to one UpdateHtml handler with the same codes: 0 with a text
 * on start, 1 with a percent, 2 on completion and 3 with the error text. Each step starts the next
 * from its callback, so they always run in this order.
 */
package com.talrenex.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.talrenex.BaseConfig;
import com.talrenex.archiver.ArchiverManager;
import com.talrenex.archiver.IArchiverListener;
import com.talrenex.utils.CopyFileUtils;
import com.talrenex.utils.DeleteFileUtils;
import com.talrenex.utils.FileUtils;
import com.talrenex.view.UpdateHtml;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * HTML file download
 * */
public class H5DownloadService {
    private UpdateHtml updateHtmlView = new UpdateHtml();
    /**
     * Resolved when the object is built, so x.app() must already return the application at that
     * point.
     */
    private File filesDir = x.app().getFilesDir();
    private String source_package = "file:///android_asset/www";
    /**
     * Path where the downloaded zip is saved, then read by the unarchiver and finally deleted.
     */
    private String source = filesDir.getAbsolutePath() + File.separator + "www.zip";
    /**
     * Extraction target: www/build under the app's internal files folder.
     */
    private String destpath = filesDir.getAbsolutePath() + File.separator + "www" + File.separator + "build";

    /**
     * @param h5Name File name to download
     *
     * */
    public void downloadFile(String h5Name) {
        // the download server; the system property talrenex.download overrides it
        RequestParams params = new RequestParams(System.getProperty("talrenex.download", "http://download.example:8080") + "/download/talrenex_biz/www_" + h5Name + ".zip");

        // xUtils writes the response body to this path instead of holding it in memory.
        params.setSaveFilePath(source);

        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onStarted() {
                Message message = new Message();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("message", "正在下载应用程序数据包，请稍等");
                message.setData(bundle);
                updateHtmlView.sendMessage(message);
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

                // Rounds the ratio to two decimals before scaling, so progress moves in whole
                // percents. For example, 1,234 of 5,000 bytes gives 0.2468, rounds to 0.25 and is
                // reported as 25.
                int progress = new BigDecimal(current).divide(new BigDecimal(total), 2, RoundingMode.HALF_UP)
                        .multiply(new BigDecimal(100)).intValue();

                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("progress", progress);
                message.setData(bundle);
                updateHtmlView.sendMessage(message);
            }

            @Override
            public void onSuccess(File files) {
                // Code 2 closes the download stage. Extraction then reports through the same
                // handler, starting again from code 0.
                updateHtmlView.sendEmptyMessage(2);
                unZipFile();
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                throwable.printStackTrace();

                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                // The bundle name travels with the error, so the handler receives which download
                // failed.
                bundle.putString("h5Name", h5Name);
                bundle.putString("Exception", throwable.getMessage());
                message.setData(bundle);
                updateHtmlView.sendMessage(message);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void unZipFile() {
        ArchiverManager.getInstance().doUnArchiver(source, destpath, "", new IArchiverListener() {
            @Override
            public void onStartArchiver() {
                Message message = new Message();
                message.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("message", "正在解压应用程序数据包，请稍等");
                message.setData(bundle);
                updateHtmlView.sendMessage(message);
            }

            @Override
            public void onProgressArchiver(int progress, int total) {
                // Same two-decimal rounding as the download, here over the archiver's counts. For
                // example, 3 of 8 gives 0.375, rounds to 0.38 and is reported as 38.
                int percent = new BigDecimal(progress).divide(new BigDecimal(total), 2, RoundingMode.HALF_UP)
                        .multiply(new BigDecimal(100)).intValue();
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("progress", percent);
                message.setData(bundle);
                updateHtmlView.sendMessage(message);
                LogUtil.i("onProgressArchiver: " + progress);
            }

            @Override
            public void onEndArchiver() {
                updateHtmlView.sendEmptyMessage(2);
                LogUtil.i("onEndArchiver: ");
                // Cleanup and copying start only after extraction ends, since the zip is read
                // until then.
                deleteFile();
            }

            @Override
            public void onErrorArchiver(String error) {
                // Unlike the download error, this message carries no bundle name. The chain stops
                // here, so no copy or broadcast follows.
                Message message = new Message();
                message.what = 3;
                Bundle bundle = new Bundle();
                bundle.putString("Exception", error);
                message.setData(bundle);
                updateHtmlView.sendMessage(message);
            }
        });
    }

    private void deleteFile() {
        DeleteFileUtils deleteFileUtils = new DeleteFileUtils();
        deleteFileUtils.delete(source);
        deleteFileUtils.deleteDirectory(source_package + File.separator + "build");

        copyFile();
    }

    private void copyFile() {
        CopyFileUtils copyFileUtils = new CopyFileUtils();
        // Places the Cordova sources and plugins from assets in the files folder; the three single
        // files below go into files/www beside build.
        copyFileUtils.CopyAssetsDir("www" + File.separator + "cordova-js-src", filesDir.getAbsolutePath());
        copyFileUtils.CopyAssetsDir("www" + File.separator + "plugins", filesDir.getAbsolutePath());

        FileUtils fileUtils = new FileUtils();
        fileUtils.copyFile("www/cordova.js", filesDir.getAbsolutePath() + File.separator + "www" + File.separator + "cordova.js");
        fileUtils.copyFile("www/cordova_plugins.js", filesDir.getAbsolutePath() + File.separator + "www" + File.separator + "cordova_plugins.js");
        fileUtils.copyFile("www/channel.xml", filesDir.getAbsolutePath() + File.separator + "www" + File.separator + "channel.xml");

        Intent intent = new Intent();
        intent.setAction(BaseConfig.BROADCAST_UNZIP);
        // Sent last, so a listener for BROADCAST_UNZIP is told only after every copy call has
        // returned.
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
    }
}
