/*
 * Scan screen: a camera preview runs in a FrameLayout while the activity is resumed, and a decoded
 * result is returned to the caller as the DATA extra with RESULT_OK. Scanning starts in onResume
 * and stops in onPause, so leaving and returning restarts the camera. Back is swallowed, so the
 * exits shown are the cancel view or a decoded scan.
 */
package com.talrenex.tongfudun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.talrenex.R;
import com.lidroid.xutils.util.LogUtils;

public class MyScanActivity extends Activity {

    private FrameLayout scanFrame;
    private TextView scan_cancel;
    private Handler barcodeScanHandler;//扫描二维码获取数据
    private BarcodeManager barMgr;//扫描二维码核心类，进行扫描

    public static final String DATA = "data";

    /**
     * 捕获返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes KEYCODE_BACK so the activity stays open; every other key gets
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.i("进入返回键捕捉");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        scanFrame = findViewById(R.id.cameraPreview);
        scan_cancel = findViewById(R.id.scan_cancel);
        // Cancel stops the camera and finishes without setResult, so the caller receives
        // RESULT_CANCELED and no data.
        scan_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("进入扫码取消事件");
                barMgr.stopCamera();
                finish();
            }
        });
        // The scanner posts its result here; the string is read from the "scan_result" key of the
        // message Bundle and is null if that key is absent.
        barcodeScanHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                Bundle data = msg.getData();
                String scanResult = data.getString("scan_result");
                LogUtils.i("打印时空码 = " + scanResult);
                Intent result = new Intent();
                result.putExtra(DATA, scanResult);
                setResult(RESULT_OK, result);
                finish();
                return false;
            }
        }
        );
        // Created in onCreate, before onResume calls startScan, which needs it.
        barMgr = new BarcodeManager();
    }

    public void onResume() {
        super.onResume();
        startScan();
    }

    public void startScan() {
        // The frame is made fully transparent while scanning; stopScan paints it opaque black
        // again.
        scanFrame.setBackgroundColor(0x00000000);
        try {
            barMgr.scan(this, scanFrame, barcodeScanHandler);
        } catch (Exception e) {
            try {
                barMgr.stopCamera();
            } catch (Exception ignored) {

            }
        }
    }

    public void onPause() {
        super.onPause();
        stopScan();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void stopScan() {
        scanFrame.setBackgroundColor(0xFF000000);
        if (barMgr != null) {
            try {
                barMgr.stopCamera();
            } catch (NullPointerException npe) {
                Log.e("MyScanActivity", "MyScanActivity", npe);
            }
        }
    }
}
