/*
 * Shows the splash screen, secures runtime permissions, runs one update check and then hands off
 * to MainActivity or to a download. onCreate registers the version, unzip and permission-denied
 * receivers on the x.app() local broadcast manager, handing the first two this activity. Once
 * every permission is granted, onResume waits 1.5 seconds on a worker thread and posts message 1,
 * which starts the version request. Its code comes back to getConfig, which opens MainActivity,
 * starts an APK or H5 download, or opens the download page; a finished unzip comes back to
 * versionUnzip.
 */
package com.talrenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.talrenex.broadcastreceiver.RequestPermissionDenied;
import com.talrenex.broadcastreceiver.RequestUnzip;
import com.talrenex.broadcastreceiver.RequestVersion;
import com.talrenex.localinterface.VersionConfig;
import com.talrenex.permission.PermissionsChecker;
import com.talrenex.service.APKDownloadService;
import com.talrenex.service.H5DownloadService;
import com.talrenex.service.Version;
import com.talrenex.utils.AppManagerUtil;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class SplashActivity extends Activity implements VersionConfig {


    private boolean openCheck;

    private RequestVersion requestVersion;
    private RequestUnzip requestUnzip;
    private RequestPermissionDenied requestPermissionDenied;
    /**
     * Matched in onRequestPermissionsResult so results of any other request are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String PACKAGE_URL_SCHEME = "package:"; // 方案
    /**
     * Recomputed from the system on every onResume, so the value set in onRequestPermissionsResult
     * only lasts until then.
     */
    private boolean isAllGranted;
    private String[] PERMISSIONS;
    /**
     * Kept so onResume can tell the refusal dialog is up and not ask again behind it.
     */
    private AlertDialog permissionDialog;

    /**
     * Created on the main thread with the activity, so messages posted from the delay thread run
     * on the UI thread. Message 0 opens MainActivity with jump false, 1 starts the version
     * request, 2 opens MainActivity with jump true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.putExtra("jump", false);
                    startActivity(intent);
                    // finish leads to onDestroy, which unregisters the receivers and passes this
                    // activity to AppManagerUtil.
                    finish();
                    break;
                case 1:
                    new Version().getVersion();
                    break;
                case 2:
                    Intent jumpIntent = new Intent(SplashActivity.this, MainActivity.class);
                    jumpIntent.putExtra("jump", true);
                    startActivity(jumpIntent);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate on the same x.app() manager.
        unregisterBroadcast();
        AppManagerUtil.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppManagerUtil.getInstance().addActivity(this);
        // true makes each granted onResume start the version check. The first answer clears it, so
        // later resumes skip the check and later answers are not acted on.
        openCheck = true;
        isAllGranted = false;
        initPermissions();
        registerBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 6.0权限申请
        // 进入app后重新判定权限，检查h5、apk是否更新
        PermissionsChecker permissionsChecker = new PermissionsChecker(this);
        isAllGranted = permissionsChecker
                .judgePermissions(PERMISSIONS);
        // 如果没有权限，则申请权限 (not again while the help dialog after a refusal is up)
        if (!isAllGranted) {
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                ActivityCompat.requestPermissions(this, PERMISSIONS,
                        PERMISSION_REQUEST_CODE);
            }

        } else if (openCheck) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // A grant does not start the check here; the check starts when onResume next finds
            // every permission granted.
            if (hasAllPermissionsGranted(grantResults)) {
                isAllGranted = true;
            } else {
                isAllGranted = false;
                // Any single denial counts as refusal and shows the non-cancelable help dialog.
                showPermissionDialog();
            }
        }
    }

    @Override
    public void getConfig(int code) {
        LogUtil.e("获取更新的结果" + code);
        if (!openCheck) {
            return; // a check started by an earlier resume has answered already
        }
        openCheck = false;
        // Example: code 3 posts message 2, which opens MainActivity with jump true, and
        // MainActivity then loads the download page instead of the local index.
        switch (code) {
            case 0:
                //不需要更新html或者apk
                LogUtil.e("不需要进行更新");
                handler.sendEmptyMessage(0);
                break;
            case 1:
                LogUtil.e("需要下载apk");
                // android_name is read from BaseConfig at this moment and handed to the APK
                // download.
                new APKDownloadService().startDownload(BaseConfig.getInstance().getAndroid_name());
                break;
            case 2:
                LogUtil.e("需要下载h5");
                new H5DownloadService().downloadFile(BaseConfig.getInstance().getH5_name());
                break;
            case 3:
                LogUtil.e("需要进行跳转下载页面进行更新");
                handler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void versionUnzip() {
        LogUtil.e("解压完成");
        // Also clears openCheck so a later resume does not start another check, then opens
        // MainActivity on the local page.
        openCheck = false;
        handler.sendEmptyMessage(0);
    }


    /**
     * 注册广播接收器
     */
    private void registerBroadcast() {
        requestVersion = new RequestVersion(this);
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(requestVersion, new IntentFilter(BaseConfig.BROADCAST_VERSION));

        requestUnzip = new RequestUnzip(this);
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(requestUnzip, new IntentFilter(BaseConfig.BROADCAST_UNZIP));

        requestPermissionDenied = new RequestPermissionDenied();
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(requestPermissionDenied, new IntentFilter(BaseConfig.BROADCAST_PERMISSIONDENIED));
    }

    /**
     * 注销广播接收器
     */
    private void unregisterBroadcast() {
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(requestVersion);
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(requestUnzip);
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(requestPermissionDenied);
    }

    /**
     * 6.0之后权限申请
     */
    private void initPermissions() {
        // All six are checked together; if any is missing, the whole list is requested again.
        PERMISSIONS = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.CAMERA",
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS"
        };
    }

    /**
     * Returns false at the first denied entry; an empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {

        for (int grantResult : grantResults) {

            if (grantResult == PackageManager.PERMISSION_DENIED) {

                return false;

            }

        }

        return true;
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("帮助");

        builder.setMessage("当前应用缺少必要权限。请点击\"设置\"-打开所需权限。");

        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        // Back cannot dismiss it, so the user must choose exit, which finishes this activity, or
        // settings.
        builder.setCancelable(false);

        permissionDialog = builder.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // package: plus this package name opens this app's own details page in system settings.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));

        startActivity(intent);
    }
}
