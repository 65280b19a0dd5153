/*
 * Shows a window-sized dialog with the details of one authentication request taken from the "data"
 * extra, then starts the next step named by the model's next-auth value. onCreate inflates the
 * layout, sizes the window, builds the progress dialog and reads the model before calling
 * initData, which needs both the inflated view and the model. initData fills the text views and
 * then either places a push, pin or gesture fragment in one shared container or, for "tsc", calls
 * authTSC and finishes at once. The gesture fragment reads the model through getModel and ends the
 * dialog through close.
 */
package com.priderex.hue.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.DensityUtil;
import com.priderex.hue.sdk.utils.HUEDeviceUtil;
import com.priderex.hue.sdk.utils.ui.HUESimpleProgressDialog;

public class HUEDialogActivity extends FragmentActivity implements Handler.Callback {

    private ImageView closeButton;
    private TextView systemName;
    private TextView systemAccount;
    private TextView time;
    private TextView ip;
    private TextView device;
    private TextView info;
    private View view;
    private SIDInstructionModel model;
    private HUESimpleProgressDialog progressDialog;
    /**
     * Holds the full screen width in pixels, not the window width; initData uses it to choose
     * smaller text on screens narrower than 720 px.
     */
    private int width;
    private HUEPushFragment pushFragment;
    private HUEPinFragment pinFragment;
    private HUEGestureFragment gestureFragment;
    /**
     * These strings are compared with the model's next-auth value; note the push step is selected
     * by "echo", not "push".
     */
    public static final String AUTH_TYPE_PUSH = "echo";
    public static final String AUTH_TYPE_PIN = "pin";
    public static final String AUTH_TYPE_TSC = "tsc";
    public static final String AUTH_TYPE_GESTURE = "gesture";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.i("huesdk", "HUEDialogActivity onCreate");

        // Kept in a field because initData looks up every child view through it, so it must be set
        // before initData runs.
        view = View.inflate(HUEDialogActivity.this, ResourceUtil.getLayoutId(this,"pgs_hue_dialog"), null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is the screen size less 50 dp across and 40 dp down, converted to pixels by
        // DensityUtil, which leaves a margin around the dialog.
        wl.width = dm.widthPixels - DensityUtil.dip2px(HUEDialogActivity.this, 50);
        wl.height = dm.heightPixels - DensityUtil.dip2px(HUEDialogActivity.this, 40);
        window.setAttributes(wl);
        width = dm.widthPixels;
        // Touches outside the window do not finish it, so the user has to use the close button or
        // complete a step.
        setFinishOnTouchOutside(false);

        // One progress dialog per activity, reused by every showProgress and dismissProgress call.
        progressDialog = new HUESimpleProgressDialog(this, ResourceUtil.getStyleId(this,"HUE_PIN_Dialog"));

        Intent intent = getIntent();
        // Callers must put a SIDInstructionModel under "data"; the model is used below without a
        // null check.
        if (getIntent().hasExtra("data")) {
            model = (SIDInstructionModel) intent.getSerializableExtra("data");
        }

        // A null or unrecognised next-auth value matches no branch in initData, so the fragment
        // container stays empty.
        initData(model.getNextAuth());
        DebugLog.i(
                "huesdk",
                "HUEDialogActivity onCreate model.getNextAuth()= "
                        + model.getNextAuth());

        HUEDeviceUtil.getDeviceId();

    }

    /**
     * Returns the same instance the activity holds, so changes a fragment makes, such as setToken,
     * are seen here too.
     */
    public SIDInstructionModel getModel() {
        return this.model;
    }

    public void initData(String nextAuth) {
        systemAccount = (TextView) view.findViewById(ResourceUtil.getId(this,"pgs_hue_systemaccount"));
        time = (TextView) view.findViewById(ResourceUtil.getId(this,"pgs_hue_time"));
        ip = (TextView) view.findViewById(ResourceUtil.getId(this,"pgs_hue_ip"));
        device = (TextView) view.findViewById(ResourceUtil.getId(this,"pgs_hue_device"));
        info = (TextView) view.findViewById(ResourceUtil.getId(this,"pgs_hue_info"));
        closeButton = (ImageView) view.findViewById(ResourceUtil.getId(this,"close"));
        systemName = (TextView) view.findViewById(ResourceUtil.getId(this,"pgs_hue_systemname"));
        // Only screens under 720 px get these fixed sp sizes; wider screens keep the sizes from
        // the layout.
        if (width < 720) {
            systemName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            systemAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            ip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            device.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        systemName.setText(model.getSystemName());
        // The account shown comes from HUESdkAdd, not from the request model.
        systemAccount.setText(HUESdkAdd.getAccount());
        time.setText(model.getCreateTime());
        ip.setText(model.getClientIp());
        device.setText(model.getDeviceName());
        info.setText(model.getMessage());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each fragment branch replaces whatever is in the same container and records the change
        // on the back stack before committing.
        if (AUTH_TYPE_PUSH.equals(nextAuth)) {
            pushFragment = new HUEPushFragment();
            ft.replace(ResourceUtil.getId(this,"pgs_hue_frag_push_or_pin"), pushFragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (AUTH_TYPE_PIN.equals(nextAuth)) {
            pinFragment = new HUEPinFragment();
            ft.replace(ResourceUtil.getId(this,"pgs_hue_frag_push_or_pin"), pinFragment);
            ft.addToBackStack(null);
            ft.commit();
        } else if (AUTH_TYPE_TSC.equals(nextAuth)) {
            // No fragment is shown for this type: authTSC is called with the model's transaction
            // id, the literal "TSC", the app id, the account and "sendAgain", and the dialog
            // finishes; the transaction begun above is never committed on this path.
            HUESdk.getInstance(this).authTSC(model.getTransactionId(), "TSC", HUESdkAdd.getAppId(), HUESdkAdd.getAccount(), "sendAgain");
            close();
        } else if (AUTH_TYPE_GESTURE.equals(nextAuth)) {
            DebugLog.i("huesdk", "HUEDialogActivity initData");
            gestureFragment = new HUEGestureFragment();
            ft.replace(ResourceUtil.getId(this,"pgs_hue_frag_push_or_pin"), gestureFragment);
            ft.addToBackStack(null);
            ft.commit();
        }

    }

    /**
     * Used by the close button, the tsc branch and the gesture fragment to end the dialog.
     */
    public void close() {
        finish();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first Back event is consumed, so Back neither dismisses the dialog nor pops the
        // fragment back stack; only repeated key events reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Outside touches never cancel the progress dialog; canCancel only decides whether Back
     * cancels it, and show is skipped if it is already visible so repeated calls do not stack.
     */
    public void showProgress(boolean canCancel) {
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(canCancel);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Does nothing when the progress dialog is not showing.
     */
    public void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
