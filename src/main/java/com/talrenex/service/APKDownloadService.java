/*
 * Downloads a new APK through the system DownloadManager and reports to an UpdateApk handler.
 * startDownload builds the URL from the app name and version name, clears the old file, registers
 * a completion receiver on the top activity, enqueues the request and starts polling. The poll
 * turns the download's row into a percent, and ProgressObserver forwards each new value as code 1,
 * completion as code 2 and failure as code 3 with the version name; code 0 marks the start.
 * downloadId and androidName are set by startDownload and read by the poll and observer, so
 * startDownload must run first.
 */
package com.talrenex.service;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.widget.Toast;

import com.talrenex.broadcastreceiver.DownloadApkFinishReceiver;
import com.talrenex.utils.APKVersionCodeUtils;
import com.talrenex.utils.AppManagerUtil;
import com.talrenex.utils.IOUtils;
import com.talrenex.view.UpdateApk;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

/**
 * APK download
 * */
public class APKDownloadService {
    private UpdateApk updateApkHandler;
    private DownloadManager mDownloadManager;
    /**
     * Id returned by enqueue, which getProgress filters on. It is 0 until startDownload runs.
     */
    private long downloadId;
    private DownloadApkFinishReceiver mReceiver;
    private String androidName;

    public APKDownloadService() {
        mDownloadManager = (DownloadManager) x.app().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        updateApkHandler = new UpdateApk();
    }

    public void startDownload(String androidName) {
        this.androidName = androidName;
        updateApkHandler.sendEmptyMessage(0);

        String currentAppname = APKVersionCodeUtils.getInstance().getAppName(x.app().getApplicationContext());
        String apkUrl;
        // the download server; the system property talrenex.download overrides it
        String downloadHost = System.getProperty("talrenex.download", "http://download.example:8080");

        // The app name selects the server folder and file prefix, and androidName is appended. For
        // example, a name of 2.1 on the first branch gives
        // /download/talrenex_biz/talrenex_2.1.apk.
        if (currentAppname.equals("金士小助手"))
            apkUrl = downloadHost + "/download/talrenex_biz/talrenex_" + androidName + ".apk";
        else
            apkUrl = downloadHost + "/download/talrenex_deepure/talrenex_deepure_" + androidName + ".apk";

        //delete the old file before downloading again
        IOUtils.clearApk(x.app().getApplicationContext(), "talrenex.apk");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // Same file name that clearApk removed just above. Its path goes to the receiver so the
        // finished file can be located.
        File file = new File(x.app().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "talrenex.apk");
        request.setDestinationUri(Uri.fromFile(file));

        mReceiver = new DownloadApkFinishReceiver(file.getAbsolutePath());
        AppManagerUtil.getInstance().getTopActivity().registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // The receiver is registered before enqueueing, so a completion broadcast cannot arrive
        // before it is listening.
        downloadId = mDownloadManager.enqueue(request);
        startCheckProgress();
    }

    /**
     * Query the current download progress
     */
    public int getProgress() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int progress = 0;
        try {
            cursor = mDownloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // a failed download ends the polling through the observer's onError
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    throw new IllegalStateException("download failed");
                }
                int currentColumn = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int totalColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int currentSize = cursor.getInt(currentColumn);
                int totalSize = cursor.getInt(totalColumn);
                // Worked example: 3,500,000 of 7,000,000 bytes gives 0.5 and a progress of 50. The
                // int cast truncates, so 99.6 percent reports 99.
                float percent = currentSize * 1.0f / totalSize;
                progress = (int) (percent * 100);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return progress;
    }

    private void startCheckProgress() {
        // Polls on the io scheduler every 10 ms, starting at once. takeUntil passes the first
        // value of 100 or more and then completes, and distinct drops values already seen. As a
        // result the observer gets each percent once, with onComplete right after 100.
        Observable.interval(0, 10, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(i -> getProgress())
                .takeUntil(progress -> progress >= 100)//until   >=100  to finished
                .distinct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressObserver());
    }

    private class ProgressObserver implements Observer<Integer> {

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Integer progress) {
            LogUtil.e("progress: " + progress);

            Message message = new Message();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putInt("progress", progress);
            message.setData(bundle);
            updateApkHandler.sendMessage(message);
        }

        @Override
        public void onError(Throwable e) {
            // Also reached when getProgress throws for a failed download. The code 3 message
            // carries androidName so the handler knows which version failed.
            e.printStackTrace();
            Toast.makeText(AppManagerUtil.getInstance().getTopActivity(), "出错", Toast.LENGTH_SHORT).show();

            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("androidName", androidName);
            message.setData(bundle);
            updateApkHandler.sendMessage(message);
        }

        @Override
        public void onComplete() {
            updateApkHandler.sendEmptyMessage(2);
        }
    }
}
