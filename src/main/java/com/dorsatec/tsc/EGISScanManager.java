/*
 * Scans codes either live, through BarcodeManager drawing into a FrameLayout, or from a Bitmap
 * decoded with ZXing's QRCodeReader. Both routes pass the text to vlidateCode, which may rewrite
 * it and sends it to EGISScanManagerController for server validation; the outcome reaches
 * OnScanResultListener. A live result arrives in handleMessage under the bundle key "scan_result",
 * after which the camera is stopped. barMgr exists only after scan, so the flash methods depend on
 * it, while stopScan tolerates its absence.
 */
package com.dorsatec.tsc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.dorsatec.sdk.security.pgsbar.RGBLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.dorsatec.tsc.sdk.base.EGISTSCSessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * PGSSDK扫码快捷入口
 */
public class EGISScanManager implements Handler.Callback {

    private BarcodeManager barMgr;

    private String hostUrl;

    private OnScanResultListener onScanResultListener;

    private Context context;

    private Handler barcodeScanHandler;

    private String appId;

    private String partnerCode;

    private String userId;

    private String appKey;

    public interface  OnScanResultListener {
        void onScanResult(EGISScanResultModel codeResultModel, boolean isSuccess);
    }

    public interface OnGetScanHistoryListener {
        void onGetScanHistory(JSONObject jsonObject, boolean isSuccess);
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public void setOnScanResultListener(OnScanResultListener onScanResultListener) {
        this.onScanResultListener = onScanResultListener;
    }

    public EGISScanManager(Context context, String partnerCode, String appId, String userId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.partnerCode = partnerCode;
        this.userId = userId;
        this.appKey = appKey;
    }

    public void scan(FrameLayout fl) throws Exception {
        // Handler(Callback) binds to the calling thread's looper, so scan must run on a thread
        // with one, and handleMessage runs there too.
        barcodeScanHandler = new Handler(this);
        barMgr = new BarcodeManager();
        try {
            barMgr.scan(context, fl, barcodeScanHandler);
        } catch (Exception e) {
            // On a camera error the listener hears (null, false) first; then the camera is stopped
            // and a new exception with a fixed message is thrown.
            if (onScanResultListener != null) {
                onScanResultListener.onScanResult(null, false);
            }
            barMgr.stopCamera();
            throw new Exception("相机出错");
        }
    }

    public void decodeFromBitmap(Bitmap bitmap) {
        Map<DecodeHintType, Object> hints = new HashMap<>();
        hints.put(DecodeHintType.CHARACTER_SET,"utf-8");
        try {
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();

            // A failed ZXing decode throws com.google.zxing.NotFoundException, which lands in the
            // general Exception branch; every branch reports (null, false).
            vlidateCode(reader.decode(binaryBitmap,hints).getText());

        } catch (Resources.NotFoundException e) {
            if (onScanResultListener != null) {
                onScanResultListener.onScanResult(null, false);
            }
            e.printStackTrace();
        } catch (ChecksumException e) {
            if (onScanResultListener != null) {
                onScanResultListener.onScanResult(null, false);
            }
            e.printStackTrace();
        } catch (FormatException e) {
            if (onScanResultListener != null) {
                onScanResultListener.onScanResult(null, false);
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (onScanResultListener != null) {
                onScanResultListener.onScanResult(null, false);
            }
            e.printStackTrace();

        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        String result = bundle.getString("scan_result");
        vlidateCode(result);
        barMgr.stopCamera();
        return false;
    }

    public void vlidateCode(String result){
        String validText;

        int length = result.length();

        // An all-digit code of exactly TSC_LENGTH characters loses its first three characters and
        // has the time string from getCurrentTimeByOffset appended; any other text is sent
        // unchanged.
        Pattern pat = Pattern.compile("[0-9]*");

        // 转化后的码
        if (length == EGISTSCSDK.TSC_LENGTH && pat.matcher(result).matches()) {
            String time = EGISTSCSDK.getInstance(null).getCurrentTimeByOffset();
            validText = result.substring(3) + time;
        } else {
            validText = result;// 提交验证
        }

        // A fresh controller is made for each call and pointed at hostUrl, so setHostUrl must come
        // first for the request to have a base.
        EGISScanManagerController controller = new EGISScanManagerController();
        String deviceId = EGISTSCSessionManager.getInstance().getDeviceId(context);
        controller.setBaseUrl(hostUrl);
        controller.qrcodeSecurityValidate(context, deviceId, partnerCode, appId, validText, userId, onScanResultListener, appKey);
    }

    public void getScanHistory(String scanHistoryId, String isBefore, String pageSize, OnGetScanHistoryListener onGetScanHistoryListener) {
        // Same pattern as validation, but the history listener receives a JSONObject.
        EGISScanManagerController controller = new EGISScanManagerController();
        String deviceId = EGISTSCSessionManager.getInstance().getDeviceId(context);
        controller.setBaseUrl(hostUrl);
        controller.getScanHistory(context, deviceId, partnerCode, appId, scanHistoryId, isBefore, pageSize, userId, onGetScanHistoryListener);
    }

    /**
     * 打开闪光灯（手电筒功能）
     */
    public void openFlashMode() {
        // barMgr is set only in scan, so calling this earlier throws NullPointerException.
        barMgr.openFlashLight();
    }

    /**
     * 关闭闪光灯（手电筒功能）
     */
    public void closeFlashMode() {
        barMgr.closeFlashLight();
       }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // The null check makes a call before scan do nothing.
        if (barMgr != null) {
            barMgr.stopCamera();
        }
    }
}
