/*
 * Collects a PIN inside HUEDialogActivity and has the server validate it in two round trips
 * through HUESdkController, whose replies arrive in handleMessage. onCreate requests a challenge
 * code. That reply either stores the encrypted user key and salt or, when none came back and none
 * is stored, opens HUEPinActivity so a PIN is set first. When the grid fills, submitPin hashes the
 * six-digit entry with the challenge code and sends it for validation. That reply moves the dialog
 * to another auth step, broadcasts the result and closes, or shows an error and waits for another
 * try; challengeModel is the state the two requests share.
 */
package com.priderex.hue.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.HUEBaseFragment;
import com.priderex.hue.sdk.controller.HUESdkController;
import com.priderex.hue.sdk.model.HUEBindAccountTransModel;
import com.priderex.hue.sdk.model.HUEChallengeCodeModel;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.priderex.hue.sdk.utils.HUEPinUtils;
import com.priderex.hue.sdk.utils.ui.HUEGridPasswordView;

/**
 * huepin fragment
 */
public class HUEPinFragment extends HUEBaseFragment implements Handler.Callback {

    HUEGridPasswordView pinInput;
    private View contentView;
    private TextView infoView;
    HUEDialogActivity activity;
    private HUESdk sdk;
    HUEChallengeCodeModel challengeModel;
    /**
     * Pin version sent with the challenge request when HUEPinUtils returns none for this system
     * number and account.
     */
    public static final String PIN_DEFAULT_VERSION = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built in onCreate, which the fragment lifecycle runs first, so it is ready
        // by the time this is called.
        return contentView;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a HUEDialogActivity; the instruction model, progress dialog, close and
        // initData calls all go through it.
        activity = (HUEDialogActivity) getActivity();
        contentView = View.inflate(activity, ResourceUtil.getLayoutId(activity,"pgs_hue_pin_fragment"), null);

        DebugLog.i("huesdk", "HUEPinFragment onCreate");
        activity.setFinishOnTouchOutside(false);

        sdk = HUESdk.getInstance(activity);

        pinInput = (HUEGridPasswordView) contentView
                .findViewById(ResourceUtil.getId(activity, "pgs_hue_pin_input"));

        infoView = (TextView) contentView.findViewById(ResourceUtil.getId(activity, "pgs_hue_pin_info"));


        // Final so the listener below can read the transaction id when the PIN is submitted.
        final SIDInstructionModel model = activity.getModel();

        pinInput.setOnPasswordChangedListener(new HUEGridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String txt) {

            }
            @Override
            public void onMaxLength(String psw) {
                DebugLog.i("huesdk", "HUEPinFragment initData pgs_hue_pin_input.setOnPasswordChangedListener");
                // challengeModel stays null until the challenge reply succeeds, so a full entry
                // made earlier is refused with a toast instead of being submitted.
                if(challengeModel == null){
                    Toast.makeText(activity, ResourceUtil.getStringId(activity, "hue_dialog_challenge_error"), Toast.LENGTH_LONG).show();
                    return;
                }
                // Reaching the grid's maximum length triggers this; the trimmed length must still
                // be six before the keyboard is hidden and the PIN is sent.
                if (pinInput.getPassWord().trim().length() == 6) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
                    submitPin(model.getTransactionId(), HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), challengeModel.getChallengeCode(), pinInput.getPassWord().trim());
                } else {
                    Toast.makeText(activity, ResourceUtil.getStringId(activity, "hue_dialog_pin_error"), Toast.LENGTH_LONG).show();
                }
            }
        });

        String transactionId = activity.getModel().getTransactionId();
        String systemNo = HUESdkAdd.getSystemNo();
        String account = HUESdkAdd.getAccount();

        DebugLog.i("huesdk", "HUEPinFragment getChallengeCode");

        activity.showProgress(false);
        HUESdkController controller = new HUESdkController(activity, this, sdk.getmRequestQueue());
        // Uses the same system number and account as the private key lookup below, so the version
        // and the key flag describe one stored entry.
        String version = HUEPinUtils.getPinVersion(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount());
        if(version == null) {
            version = PIN_DEFAULT_VERSION;
        }
        // The fourth argument is "Y" when no private key is stored for this system number and
        // account, and "N" when one is.
        if (!HUEPinUtils.hasThisPrivateKey(systemNo, account)) {
            controller.doRequest(HUESdkController.ACTION_GET_CHALLENGECODE, transactionId, systemNo, account, "Y", version);

        } else {
            controller.doRequest(HUESdkController.ACTION_GET_CHALLENGECODE, transactionId, systemNo, account, "N", version);
        }
    }

    /**
     * Needs challengeModel set by an earlier challenge reply. The hash is built from the PIN,
     * system number, account and challenge code; a null hash is sent as the four-letter text
     * "null", so the request still goes out. The TSC from HUESdk is sent with it.
     */
    protected final void submitPin(String transactionId, String systemNo, String account, String challengeCode, String pin) {
        DebugLog.i("huesdk", "HUEPinFragment hueConfirm");
        activity.showProgress(false);
        String pinHash = HUEPinUtils.getHashPKSCSWithRSAEncodeCpp(pin, systemNo, account, challengeCode);
        if(pinHash == null){
            pinHash = "null";
        }

        HUESdkController controller = new HUESdkController(activity, this, sdk.getmRequestQueue());
        controller.doRequest(HUESdkController.ACTION_PIN_VALIDATE, transactionId, sdk.getTSC(), pinHash);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the host began finishing only clear the progress dialog.
        if (activity.isFinishing()) {
            activity.dismissProgress();
            return false;
        }
        switch (msg.what) {
            case HUESdkController.ACTION_PIN_VALIDATE:
                DebugLog.i("huesdk", "HUEPinFragment handleMessage HUESdkController.ACTION_PIN_VALIDATE");
                activity.dismissProgress();
                HUEConfirmBroadcastModel confirmModel = (HUEConfirmBroadcastModel) msg.obj;
                // arg1 of 1 means the controller returned a parsed reply, and its status then
                // picks the outcome.
                if (msg.arg1 == 1) {
                    if (30014 == confirmModel.getStatus()) {
                        String nextType = confirmModel.getNextAuth();
                        // Only these three next-step names switch the dialog to another auth page;
                        // any other value ends the dialog with the server's message as a toast.
                        if ("echo".equals(nextType) || "pin".equals(nextType) || "tsc".equals(nextType)) {
                            activity.initData(nextType);
                        } else {
                            Toast.makeText(activity, confirmModel.getMessage(), Toast.LENGTH_LONG).show();
                            activity.close();
                        }

                    } else {
                        // For status 0 or 10013 the result is broadcast only when the request came
                        // from this device, otherwise the message is shown as a toast, and either
                        // way the dialog closes. In scenario "reSetFaceFeature" nothing beyond
                        // clearing the grid happens.
                        if(confirmModel.getStatus() == 0 || 10013 == confirmModel.getStatus()){
                            if (!confirmModel.getScenarioId().equals("reSetFaceFeature")) {
                                if(HUEDeviceUtil.getDeviceId().equals(confirmModel.getRequestDeviceId())){
                                    HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
                                    activity.close();
                                }else {
                                    Toast.makeText(activity, confirmModel.getMessage(), Toast.LENGTH_LONG).show();
                                    activity.close();
                                }
                            }

                        }else if(confirmModel.getStatus() == 50002){
                            // Status 50002 shows the message in red and disables touch on the
                            // grid, so no further PIN can be typed; any other status shows the red
                            // message and leaves the grid usable for a retry.
                            infoView.setTextColor(Color.RED);
                            infoView.setText(confirmModel.getMessage());
                            pinInput.setTouchDisabled();
                        }else {
                            infoView.setTextColor(Color.RED);
                            infoView.setText(confirmModel.getMessage());
                        }
                    }
                } else if (msg.arg1 == -3) {
                    // For arg1 of -3 the server's message is replaced by the local
                    // server-data-exception text before it is broadcast and shown.
                    confirmModel.setMessage(getString(ResourceUtil.getStringId(activity, "error_server_data_exception")));
                    if(HUEDeviceUtil.getDeviceId().equals(confirmModel.getRequestDeviceId())){
                        HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
                        activity.close();
                    }
                    // The toast is shown even when close was called just above.
                    Toast.makeText(activity, confirmModel.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    if(HUEDeviceUtil.getDeviceId().equals(confirmModel.getRequestDeviceId())){
                        HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
                        activity.close();
                    }
                    Toast.makeText(activity, confirmModel.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Every validation reply, whatever its outcome, empties the grid.
                pinInput.clearPassword();
                break;
            case HUESdkController.ACTION_GET_CHALLENGECODE:
                DebugLog.i("huesdk", "HUEPinFragment handleMessage HUESdkController.ACTION_GET_CHALLENGECODE");
                activity.dismissProgress();
                if (msg.arg1 == 1) {
                    // Kept in the field so onMaxLength can check it and use its challenge code.
                    challengeModel = (HUEChallengeCodeModel) msg.obj;
                    // Key and salt are saved only when both differ from the empty string, together
                    // with the pin version from the reply.
                    if (!"".equals(challengeModel.getEncryptedUserKey()) && !"".equals(challengeModel.getSalt())) {
                        HUEPinUtils.savePrivateKey(challengeModel.getEncryptedUserKey(), challengeModel.getSalt(), HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount(), challengeModel.getPinVersionNo());
                    } else {
                        // With no key in the reply and none stored, a PIN must be set first:
                        // HUEPinActivity opens in set mode with an empty bind model on a new task,
                        // and the early return skips the focus step.
                        if (!HUEPinUtils.hasThisPrivateKey(HUESdkAdd.getSystemNo(), HUESdkAdd.getAccount())) {
                            HUEBindAccountTransModel bindModel = new HUEBindAccountTransModel();
                            Intent intent = new Intent();
                            intent.setClass(activity, HUEPinActivity.class);
                            intent.putExtra(HUEPinActivity.HUE_DATA, bindModel);
                            intent.putExtra(HUEPinActivity.HUE_SETTING_DATA, HUEPinActivity.HUE_MODE_SET);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            return false;
                        }
                        // Reached only when a private key is already stored.
                        pinInput.setFocusable(true);
                    }

                } else {
                    // A failed challenge request leaves challengeModel unset, so later full
                    // entries are refused with a toast.
                    String errorMessage = getString(ResourceUtil.getStringId(activity, "error_server_data_exception"));
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
                }

                break;
        }
        return false;
    }

}
