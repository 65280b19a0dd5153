/*
 * Supplies the gesture step inside HUEDialogActivity, whose model it reads and updates. onCreate
 * does all setup: it inflates the view, shrinks text on narrow screens and copies the scenario,
 * transaction id, account and system number from the shared model and HUESdkAdd. onCreateView only
 * returns that prebuilt view, so onCreate must run first. On each resume while setupPending is
 * true, it relabels the button and wires it to open SIDGestureConfirmPasswordActivity with the
 * model, then closes the host dialog.
 */
package com.priderex.hue.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.HUEBaseFragment;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;

public class HUEGestureFragment extends HUEBaseFragment implements Handler.Callback {

    private String logTag = "HUEGestureFragment";
    private TextView setNowText;
    private TextView resetNowText;
    private View rootView;
    private LinearLayout setNowLayout;
    private LinearLayout setFailedLayout;
    private TextView setFailedToastText;
    /**
     * Starts true and is not changed in this class, so onResume rewires the listeners on every
     * resume.
     */
    private boolean setupPending = true;
    private String account = "";
    private String systemNo = "";
    private SIDInstructionModel model;
    private String scenarioId;
    private String transactionId;
    private HUEDialogActivity activity;
    public static final String PIN_DEFAULT_VERSION = "1";
    public static final String HUEGESTUREPASSWORD = "huegesturepassword";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.i("huesdk", logTag + " onCreate onCreateView ");
        // Returns the view built in onCreate rather than inflating here, so the same view instance
        // is returned on each call.
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.i("huesdk", logTag + " onCreate start ");
        // The cast requires the host to be HUEDialogActivity; any other activity raises
        // ClassCastException.
        activity = (HUEDialogActivity) getActivity();
        rootView = View.inflate(activity,
                ResourceUtil.getLayoutId(activity, "pgs_hue_gesture_fragment"), null);
        // Repeats the host's setting so outside touches cannot finish the dialog during this step.
        activity.setFinishOnTouchOutside(false);
        HUESdk.getInstance(activity);
        setNowLayout = (LinearLayout) rootView
                .findViewById(ResourceUtil.getId(activity, "hue_gesture_set_now_lly"));
        setFailedLayout = (LinearLayout) rootView
                .findViewById(ResourceUtil.getId(activity, "hue_gesture_set_failed_lly"));
        setNowText = (TextView) rootView.findViewById(ResourceUtil.getId(activity, "hue_gesture_set_now"));
        resetNowText = (TextView) rootView.findViewById(ResourceUtil.getId(activity, "hue_gesture_reset_now"));
        setFailedToastText = (TextView) rootView.findViewById(ResourceUtil.getId(activity, "hue_gesture_set_failed_lltoast"));
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        DebugLog.i("huesdk", logTag + " initData width= " + width);
        DebugLog.i("huesdk", logTag + " initData height= " + height);
        // Uses the same 720 px threshold as the host dialog.
        if (width < 720) {
            setNowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            resetNowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            setFailedToastText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        // This first listener does nothing; onResume replaces it when setupPending is true.
        setNowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        model = activity.getModel();
        // Sets the token to the transaction id on the shared model instance, so the model later
        // put into the confirm intent carries it as well.
        model.setToken(model.getTransactionId());
        DebugLog.e("huesdk", logTag + " onCreate " + " TransactionId= " + model.getTransactionId());
        scenarioId = model.getScenarioId();
        this.transactionId = model.getTransactionId();
        this.account = HUESdkAdd.getAccount();
        systemNo = HUESdkAdd.getSystemNo();
        DebugLog.e("huesdk", logTag + " onCreate " + " scenarioId= " + scenarioId);
        DebugLog.e("huesdk", logTag + " onCreate " + " token= " + this.transactionId);
        DebugLog.e("huesdk", logTag + " onCreate " + " account= " + this.account);
        DebugLog.e("huesdk", logTag + " onCreate " + " systemNo= " + systemNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (setupPending) {
            setFailedLayout.setVisibility(View.GONE);
            // Passes a string resource id, so the label comes from resources rather than a
            // literal.
            setNowText.setText(ResourceUtil.getStringId(getActivity(), "hue_gesture_validate_now"));
            // The reset text gets a listener with an empty body, so tapping it has no effect.
            resetNowText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            setNowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugLog
                            .i("huesdk", "HUEGestureFragment hue_gesture_set_now_lly.setOnClickListener");
                    Intent intent = new Intent();

                    intent.setClass(getActivity(), SIDGestureConfirmPasswordActivity.class);

                    // Passes the model as the "data" extra, a hint string under "tip" and the
                    // value 2 under "dataSetting".
                    intent.putExtra("data", model);
                    intent.putExtra("tip", getString(ResourceUtil.getStringId(getActivity(), "pgs_hue_gesture_check_hint_change_password")));
                    intent.putExtra("dataSetting", 2);
                    DebugLog.e("huesdk", "HUEGestureFragment hue_gesture_set_now_lly.setOnClickListener");
                    startActivity(intent);
                    // The host dialog is finished right after the confirm screen starts, so this
                    // fragment does not wait for a result.
                    activity.close();
                }
            });
        }

    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
        }
        return false;
    }

    /**
     * Only logs the request and result codes; no result is acted on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.i("huesdk",
                "HUEGestureFragment onActivityResult resultCode= "
                        + resultCode);
        DebugLog
                .i("huesdk",
                        "HUEGestureFragment onActivityResult requestCode= "
                                + requestCode);
    }
}
