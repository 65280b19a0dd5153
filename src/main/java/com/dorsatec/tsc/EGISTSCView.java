/*
 * Builds a time-based code from the device id, user token and partner settings, and delivers it
 * through a callback. Barcode and QR bitmaps arrive about once a second, and a digital token
 * arrives every periodDigital milliseconds. The caller sets the item list, code type, margins and
 * config, then calls create() to choose which outputs are on, then startTimer(). Timer threads
 * only post messages, so refresh and refreshDigital run on the thread whose Looper backs
 * updateHandler, which is the thread that built the view. stopTimer and recycle release the timers
 * and bitmaps.
 */
package com.dorsatec.tsc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.dorsatec.sdk.security.pgsbar.exception.GenerateCodeException;
import com.dorsatec.tsc.util.CommonUtil;
import com.dorsatec.tsc.util.DensityUtil;
import com.priderex.sdk.jni.EncryptDC;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;


public class EGISTSCView implements Handler.Callback {
    /**
     * These are message what values: RefreshTask posts them and handleMessage dispatches on them.
     * Only 1 and 2 trigger work, and a countdown message passes through handleMessage with no
     * branch taken.
     */
    private static final int updateToken = 1;
    private static final int updateDigitalToken = 2;
    private static final int updateCountdownToken = 3;
    private Context context;
    /**
     * Milliseconds before the first run of each scheduled task.
     */
    private static final int delay = 10;
    private EGISTSCSDK.GenerateTSCCreateCallback generateTSCCreateCallback;
    private List<EGISTSCViewItemDesModel> pgsDCViewItemDesModels;
    private BarcodeManager barcodeManager;

    /**
     * Period in ms of the countdown task, which is scheduled only when the digital code is on.
     */
    private static final int digitalCountdown = 1000;
    /**
     * Set by initView and read by startTimer and refresh to decide what gets scheduled and drawn.
     */
    private boolean barcodeCreated;
    private boolean qrcodeCreated;
    private boolean digitalCreated;
    /**
     * Defaults passed to dip2px; a positive size from an item model replaces them.
     */
    private float barCodeWidth = 300;
    private float barCodeHeight = 150;
    private float qrCodeSize = 200;
    private int sidesMargin;

    private Bitmap barcodeBitmap;
    private Bitmap qrcodeBitmap;
    private String codeType;
    /**
     * Offset handed to CommonUtil.getCurrentTimeStr. It is fetched again from EGISTSCSDK on every
     * refresh, so the value given to setDCViewCreateConfig is replaced on the first tick.
     */
    private long differTime;

    private String deviceId;
    private String userToken;
    private String tspCode;
    private String partnerCode;
    private String encryptDCVersion;
    /**
     * Static, so a cycle set by one view's items is shared by every instance. The default of 30000
     * ms equals TscConstants.DIGITAL_CODE_FRESH_CYCLE_FAST.
     */
    private static int periodDigital = 30000;
    private static final int period = 1000;
    private Timer timer;
    private Timer digitalTimer;
    private Timer countdownTimer;

    private RefreshTask mTimerTask;
    private RefreshTask mDigitalTimerTask;
    private RefreshTask mCountdownTimerTimerTask;

    private String encodeVal;
    private Handler updateHandler;

    public EGISTSCView(Context context) {
        this.context = context;
        // Handler(Callback) binds to the current thread's Looper, so the view must be built on a
        // Looper thread, and every timer tick is delivered back to that thread.
        updateHandler = new Handler(this);
        barcodeManager = new BarcodeManager();
    }

    public String getEncodeVal() {
        return encodeVal;
    }

    public String getTSPCode() {
        return this.tspCode;
    }

    public void setGenerateTSCCreateCallback(EGISTSCSDK.GenerateTSCCreateCallback generateTSCCreateCallback) {
        this.generateTSCCreateCallback = generateTSCCreateCallback;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setPgsDCViewItemDesModels(List<EGISTSCViewItemDesModel> pgsDCViewItemDesModels) {
        this.pgsDCViewItemDesModels = pgsDCViewItemDesModels;
    }

    public void setSidesMargin(int sidesMargin) {
        this.sidesMargin = sidesMargin;
    }

    private void initView() {
        // A null or empty list turns on all three outputs; otherwise only the listed types are
        // turned on, and a type matching no case is ignored.
        int codeTypeLen = pgsDCViewItemDesModels != null ? pgsDCViewItemDesModels.size() : 0;

        if (codeTypeLen > 0) {
            for (int i = 0; i < codeTypeLen; i++) {
                EGISTSCViewItemDesModel model = pgsDCViewItemDesModels.get(i);
                int type = model.getCodeTpye();
                switch (type) {
                    case TscConstants.TYPE_QR_CODE:
                        createQRView();
                        // A zero or negative size keeps the current value; for example, 0 leaves
                        // qrCodeSize at 200.
                        if (model.getQrcodeSize() > 0)
                            qrCodeSize = model.getQrcodeSize();
                        break;
                    case TscConstants.TYPE_BAR_CODE:
                        createBarcodeView();
                        if (model.getBarcodeWith() > 0)
                            barCodeWidth = model.getBarcodeWith();
                        if (model.getBarcodeHeight() > 0)
                            barCodeHeight = model.getBarcodeHeight();
                        break;
                    case TscConstants.TYPE_DIGITAL_CODE:
                        // Taken without a range check: it must be positive, or scheduleAtFixedRate
                        // in startTimer throws IllegalArgumentException.
                        periodDigital = model.getDigitalFreshCycle();
                        createDigitalCodeView();
                        break;
                }
            }
        } else {
            createQRView();
            createBarcodeView();
            createDigitalCodeView();
        }
    }

    private void createBarcodeView() {
        barcodeCreated = true;
    }

    private void createQRView() {
        qrcodeCreated = true;
    }

    private void createDigitalCodeView() {
        digitalCreated = true;
    }

    /**
     * Cancels and drops every task and timer. The fields are nulled because a cancelled Timer
     * cannot schedule again, so startTimer builds fresh ones.
     */
    protected void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (mDigitalTimerTask != null) {
            mDigitalTimerTask.cancel();
            mDigitalTimerTask = null;
        }

        if (digitalTimer != null) {
            digitalTimer.cancel();
            digitalTimer = null;
        }

        if (mCountdownTimerTimerTask != null) {
            mCountdownTimerTimerTask.cancel();
            mCountdownTimerTimerTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Call after create(), because the flags it sets decide what is scheduled; calling earlier
     * schedules nothing. Old tasks are cancelled first, so a repeated call does not double the
     * refresh rate.
     */
    protected void startTimer() {
        if (timer == null) {
            // Daemon timers do not keep the process alive.
            timer = new Timer(true);
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }

        if (digitalTimer == null) {
            digitalTimer = new Timer(true);
        }
        if (mDigitalTimerTask != null) {
            mDigitalTimerTask.cancel();
        }

        if (countdownTimer == null) {
            countdownTimer = new Timer(true);
        }
        if (mCountdownTimerTimerTask != null) {
            mCountdownTimerTimerTask.cancel();
        }

        if (qrcodeCreated || barcodeCreated) {
            mTimerTask = new RefreshTask(updateToken);
            // The first tick comes after 10 ms, then one every 1000 ms, for both barcode and QR
            // together.
            timer.scheduleAtFixedRate(mTimerTask, delay, period);
        }

        if (digitalCreated) {
            mDigitalTimerTask = new RefreshTask(updateDigitalToken);
            digitalTimer.scheduleAtFixedRate(mDigitalTimerTask, delay, periodDigital);

            // The countdown ticks every second alongside the digital refresh.
            mCountdownTimerTimerTask = new RefreshTask(updateCountdownToken);
            countdownTimer.scheduleAtFixedRate(mCountdownTimerTimerTask, delay, digitalCountdown);
        }
    }

    /**
     * Only stores the inputs; no code is built until the first timer tick.
     */
    protected void setDCViewCreateConfig(String deviceId, String userToken, long differTime
            , String partnerCode, String encryptDCVersion) {
        this.deviceId = deviceId;
        this.userToken = userToken;
        this.differTime = differTime;
        this.partnerCode = partnerCode;
        this.encryptDCVersion = encryptDCVersion;
    }

    protected void create() {
        initView();
    }

    private void refresh() {
        // Each tick recycles the bitmaps handed out on the previous tick, so a callback receiver
        // cannot use them after the next refresh.
        if (null != barcodeBitmap && !barcodeBitmap.isRecycled()) {
            barcodeBitmap.recycle();
            barcodeBitmap = null;
        }

        if (null != qrcodeBitmap && !qrcodeBitmap.isRecycled()) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }

        differTime = EGISTSCSDK.getInstance(context).getDifferTime();

        // Both codes in one tick share this value: codeType as a prefix (a null codeType becomes
        // the text "null") followed by the dynamic code for the offset-corrected current time.
        encodeVal = codeType + EncryptDC.generateDynamicCode(deviceId, CommonUtil.getCurrentTimeStr(differTime)
                , userToken, userToken, partnerCode, encryptDCVersion);

        if (barcodeCreated) {
            try {
                barcodeBitmap = barcodeManager.generate(BarcodeManager.CODETYPE_BARCODE, encodeVal,
                        DensityUtil.dip2px(context, barCodeWidth), DensityUtil.dip2px(context, barCodeHeight), sidesMargin);
            } catch (GenerateCodeException e) {
                // After the trace is printed, the callback still runs, and the model carries
                // whatever barcodeBitmap holds, normally null after the recycling above.
                e.printStackTrace();
            }
            EGISTSCModel model = new EGISTSCModel();
            model.setType(TscConstants.TYPE_BAR_CODE);
            model.setTscCode(encodeVal);
            model.setTscBitmap(barcodeBitmap);
            if (generateTSCCreateCallback != null)
                generateTSCCreateCallback.createTSCBarCode(model);
        }

        if (qrcodeCreated) {
            // One dimension serves as both width and height, so the QR bitmap is square.
            int qrCodeDimension = DensityUtil.dip2px(context, qrCodeSize);
            try {
                qrcodeBitmap = barcodeManager.generate(BarcodeManager.CODETYPE_QR, encodeVal,
                        qrCodeDimension, qrCodeDimension, sidesMargin);
            } catch (GenerateCodeException e) {
                e.printStackTrace();
            }
            EGISTSCModel model = new EGISTSCModel();
            model.setType(TscConstants.TYPE_QR_CODE);
            model.setTscCode(encodeVal);
            model.setTscBitmap(qrcodeBitmap);
            if (generateTSCCreateCallback != null)
                generateTSCCreateCallback.createTSCQrCode(model);
        }
    }

    private void refreshDigital() {
        if (digitalCreated) {
            differTime = EGISTSCSDK.getInstance(context).getDifferTime();
            // Uses the same offset-corrected time as refresh, but only deviceId and userToken as
            // inputs.
            tspCode = EncryptDC.getToken(deviceId, CommonUtil.getCurrentTimeStr(differTime), userToken);

            EGISTSCModel model = new EGISTSCModel();
            model.setType(TscConstants.TYPE_DIGITAL_CODE);
            model.setDigitalNumber(tspCode);
            // Passes the cycle so the receiver knows how long this number stays current.
            model.setDigitalFreshCycle(periodDigital);
            if (generateTSCCreateCallback != null)
                generateTSCCreateCallback.createTSCDigitalCode(model);
        }
    }

    /**
     * Frees the bitmaps but leaves the timers running, so the next tick generates new ones; call
     * stopTimer first to end refreshing.
     */
    public void recycle() {
        if (null != barcodeBitmap && !barcodeBitmap.isRecycled()) {
            barcodeBitmap.recycle();
            barcodeBitmap = null;
        }

        if (null != qrcodeBitmap && !qrcodeBitmap.isRecycled()) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == updateToken)
            refresh();
        if (msg.what == updateDigitalToken)
            refreshDigital();
        // Returning false leaves the message unconsumed, so the Handler's own handleMessage also
        // sees it.
        return false;
    }

    final class RefreshTask extends TimerTask {
        private int messageType;

        RefreshTask(int messageType) {
            this.messageType = messageType;
        }

        @Override
        public final void run() {
            // Runs on the timer's thread and only posts a message, which moves the actual refresh
            // onto the handler's thread.
            updateHandler.obtainMessage(messageType).sendToTarget();
        }
    }


}
