/*
 * Queries NTP hosts in parallel and reports through OnRefreshListener the clock offset from the
 * first host that answers, or failure once every counted host has failed. Worker threads share
 * answered, info, failedTimes and clients under the instance lock. Results are posted to a
 * Handler, so the listener runs on the thread that called queryTime. Each result is delayed 500
 * ms, and handling it closes every client, which also ends requests still waiting.
 */
package com.dorsatec.tsc.ntp;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priderex.hue.sdk.utils.DebugLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.net.ntp.TimeInfo;


public class EGISTSCNtpSync implements Handler.Callback {
    public static final int animationDelay = 500;
    private static final int timeOutDuration = 30000;
    private OnRefreshListener onRefreshListener;
    private static EGISTSCNtpSync egisTSCNtpSync;
    private List<EGISTSCNtpClient> clients;

    private int hostCount = 0;
    private int failedTimes = 0;
    private boolean answered = false;

    private Handler handler;

    private TimeInfo info;

    public static EGISTSCNtpSync getInstance() {
        if (egisTSCNtpSync == null) {
            egisTSCNtpSync = new EGISTSCNtpSync();
        }
        return egisTSCNtpSync;
    }

    public void queryTime(final List<EGISTSCNtpConfigModel> models)
            throws IOException, SocketException {
        // Handler(Callback) needs a Looper on the calling thread. Because the Handler is created
        // per query, results go to the latest caller's thread.
        handler = new Handler(this);
        // A later query on the same instance starts from nothing.
        answered = false;
        info = null;
        hostCount = 0;
        failedTimes = 0;
        DebugLog.i("tsc", "EGISTSCNtpSync queryTime models.size()= " + (models != null ? models.size() : 0));

        if (models != null && models.size() != 0) {
            DebugLog.i("tsc", "EGISTSCNtpSync queryTime  循环开始 ---启用线程开始同步时间1---------- ");
            // Up to six hosts are queried at once; shutdown lets queued tasks finish but accepts
            // no new ones.
            ExecutorService threadPool = Executors.newFixedThreadPool(6);
            // Every host is counted before any thread starts, so FAILED waits for all of them.
            for (EGISTSCNtpConfigModel config : models) {
                if (!TextUtils.isEmpty(config.getEGISTSCTimeSynchronizeHostURL()))
                    hostCount++;
            }
            for (int i = 0; i < models.size(); i++) {
                final EGISTSCNtpConfigModel config = models.get(i);
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.d("tsc", "EGISTSCNtpSync queryTime  启用线程开始同步时间--start--");
                        if (!TextUtils.isEmpty(config.getEGISTSCTimeSynchronizeHostURL()))
                            query(config);
                    }
                });
            }
            threadPool.shutdown();
        } else {
            // With no list, one default config is tried. hostCount stays 0, so its single failure
            // already reports FAILED, and an empty default host means no callback at all.
            DebugLog.i("tsc", "EGISTSCNtpSync queryTime  2------models.size() == 0--------- ");
            ExecutorService threadPool = Executors.newFixedThreadPool(6);
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    EGISTSCNtpConfigModel model = new EGISTSCNtpConfigModel();
                    if (!TextUtils.isEmpty(model.getEGISTSCTimeSynchronizeHostURL())) {
                        query(model);
                    }
                    DebugLog.d("tsc", "EGISTSCNtpSync queryTime  启用线程开始同步时间-start- ");
                }
            });
            threadPool.shutdown();
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    private void query(final EGISTSCNtpConfigModel host) {
        TimeInfo tempInfo;
        // Each host gets its own client, recorded so handleMessage can close it.
        EGISTSCNtpClient client = new EGISTSCNtpClient();
        synchronized (this) {
            if (clients == null) {
                clients = new ArrayList<>();
            }
            clients.add(client);
        }
        // Must come before open(), which applies this 30 s timeout to the socket.
        client.setDefaultTimeout(timeOutDuration);
        try {
            client.open();
            DebugLog.d("tsc", "EGISTSCNtpSync query ing 0... ");
            InetAddress hostAddr = InetAddress.getByName(host.getEGISTSCTimeSynchronizeHostURL());
            DebugLog.i("tsc", "EGISTSCNtpSync query ing 1... ");
            tempInfo = client.getTime(hostAddr, host.getEGISTSCTimeSynchronizeHostPort(),
                    host.isEGISTSCTimeSynchronizeIsAuth());
            DebugLog.i("tsc", "EGISTSCNtpSync query ing 2... ");
            synchronized (this) {
                DebugLog.i("tsc", "EGISTSCNtpSync query synchronized start ");
                // Only the first reply is kept; later replies are dropped.
                if (answered) {
                    return;
                }
                info = tempInfo;
                answered = true;
                // what 1 marks success in handleMessage.
                handler.sendEmptyMessageDelayed(1, animationDelay);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("tsc", "EGISTSCNtpSync query 异常Exception e.getMessage()= " + e.getMessage());
            synchronized (this) {
                failedTimes++;
                checkFailed();
            }
            DebugLog.e("tsc", "EGISTSCNtpSync query 异常Exception failedTimes= " + failedTimes);
        }
    }

    private void checkFailed() {
        DebugLog.i("tsc", "EGISTSCNtpSync checkFailed start ");
        // Called with the lock held. For example, with three hosts and two failures, 2 < 3 posts
        // nothing; the third failure makes 3 >= 3 and posts -1.
        if (failedTimes >= hostCount && info == null) {
            handler.sendEmptyMessageDelayed(-1, animationDelay);
        }
    }

    /**
     * The list is never cleared, so clients from earlier queries are closed again as well.
     */
    private synchronized void closeSyncClients() {
        DebugLog.i("tsc", "EGISTSCNtpSync closeSyncClients start ");
        if (clients != null && clients.size() != 0) {
            for (EGISTSCNtpClient client : clients) {
                if (client != null) {
                    client.close();
                }
            }
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Closing every client on both outcomes stops any request still waiting for a reply.
        closeSyncClients();
        if (msg.what == -1) {
            if (onRefreshListener != null)
                onRefreshListener.onRefresh(OnRefreshListener.FAILED, 0);
            DebugLog.e("tsc", "EGISTSCNtpSync handleMessage  msg.what = -1 失败并发信号回调SDK");
            return false;
        }

        // Fills in the offset from the four NTP timestamps, and the listener receives it in
        // milliseconds.
        info.computeDetails();

        DebugLog.i("tsc", "EGISTSCNtpSync handleMessage  ----接收消息--ing-- ");
        long diff = info.getOffset();
        if (onRefreshListener != null) {
            DebugLog.i("tsc", "EGISTSCNtpSync handleMessage  msg.what = 1 成功并发信号回调SDK ");
            onRefreshListener.onRefresh(OnRefreshListener.SUCCEED, diff);
        }
        return false;
    }

    public interface OnRefreshListener {
        /**
         * Result codes for onRefresh: time is the offset for SUCCEED and 0 for FAILED.
         */
        int SUCCEED = 1, FAILED = 0;

        void onRefresh(int result, long time);
    }

}
