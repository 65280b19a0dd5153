/*
 * Hosts the Cordova web app and bridges it to native code. onCreate stores itself in the static
 * context, registers the JS-facing receivers, then loads either the local index page or, when
 * SplashActivity passed jump=true, a remote download page chosen by app name. onResume sends a
 * synchronous getOnResume broadcast, onDestroy removes every registration made in
 * registerBroadcast, and onActivityResult turns a terminal-binding scan into a HUE SDK bind call.
 */
package com.talrenex;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.talrenex.broadcastreceiver.HUEAuthBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.BuglyBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.ForThreePayBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.HUEBindBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.HUEBindNewBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.HUEInitBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.HUEUnbindBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.HUEValidateBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.NV580BroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.ServiceJump;
import com.talrenex.jsbroadcastreceiver.ShareMessageBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.ShareWeiDianUrlBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.StartPayBroadcastReceiver;
import com.talrenex.jsbroadcastreceiver.UrlAddressBroadcastReceiver;
import com.talrenex.tongfudun.MyScanActivity;
import com.talrenex.utils.APKVersionCodeUtils;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEMessage;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.LOG;
import org.xutils.x;

public class MainActivity extends CordovaActivity {
    private static String TAG = "MainActivity";
    /**
     * Set in onCreate to the latest instance; changeUrl and the scan callbacks use it, so it is
     * null until the first onCreate runs.
     */
    public static MainActivity context;
    // the receivers registerBroadcast registers, unregistered at onDestroy
    private BroadcastReceiver[] receivers;
    /**
     * Kept as a field because this receiver also has a system-level registration, which onDestroy
     * must remove with unregisterReceiver.
     */
    private HUEAuthBroadcastReceiver hueAuthBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Bundle extras = getIntent().getExtras();
        // Cordova's cdvStartInBackground extra sends the task to the background instead of showing
        // it.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        registerBroadcast();
        loadIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = new Intent();
        intent.setAction("getOnResume");
        // sendBroadcastSync runs every local receiver for getOnResume on this thread before
        // onResume returns.
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }

    @Override
    public void onDestroy() {
        // Each local receiver, hueAuthBroadcastReceiver included, is removed from the same
        // LocalBroadcastManager it was registered with.
        for (BroadcastReceiver receiver : receivers) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        // Removes the second, system-level registration of hueAuthBroadcastReceiver made for
        // hueAuthResult.
        unregisterReceiver(hueAuthBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * JS交互广播  与Native
     */
    private void registerBroadcast() {
        UrlAddressBroadcastReceiver urlAddressBroadcastReceiver = new UrlAddressBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(urlAddressBroadcastReceiver, new IntentFilter("nativePostUrlAddress"));

        HUEInitBroadcastReceiver hueInitBroadcastReceiver = new HUEInitBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(hueInitBroadcastReceiver, new IntentFilter("HUEInit"));

        HUEValidateBroadcastReceiver hueValidateBroadcastReceiver = new HUEValidateBroadcastReceiver();
        // hueValidateBroadcastReceiver and hueAuthBroadcastReceiver both listen for HUENative, so
        // one such broadcast reaches both.
        LocalBroadcastManager.getInstance(this).registerReceiver(hueValidateBroadcastReceiver, new IntentFilter("HUENative"));

        hueAuthBroadcastReceiver = new HUEAuthBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(hueAuthBroadcastReceiver, new IntentFilter("HUENative"));

        HUEUnbindBroadcastReceiver hueUnbindBroadcastReceiver = new HUEUnbindBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(hueUnbindBroadcastReceiver, new IntentFilter("HUEUnband"));

        HUEBindBroadcastReceiver hueBindBroadcastReceiver = new HUEBindBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(hueBindBroadcastReceiver, new IntentFilter("invokeScan"));

        // Fully qualified because com.talrenex has its own PayFinishBroadcastReceiver, which the
        // simple name would resolve to from this package.
        com.talrenex.jsbroadcastreceiver.PayFinishBroadcastReceiver payFinishBroadcastReceiver = new com.talrenex.jsbroadcastreceiver.PayFinishBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(payFinishBroadcastReceiver, new IntentFilter("payFinish"));

        ForThreePayBroadcastReceiver forThreePayBroadcastReceiver = new ForThreePayBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(forThreePayBroadcastReceiver, new IntentFilter("forThreePay"));

        StartPayBroadcastReceiver startPayBroadcastReceiver = new StartPayBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(startPayBroadcastReceiver, new IntentFilter("startPay"));

        NV580BroadcastReceiver nv580BroadcastReceiver = new NV580BroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(nv580BroadcastReceiver, new IntentFilter("getNV580SSO"));

        ShareWeiDianUrlBroadcastReceiver shareWeiDianUrlBroadcastReceiver = new ShareWeiDianUrlBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(shareWeiDianUrlBroadcastReceiver, new IntentFilter("shareWechatShopURL"));


        // Registered with the activity context rather than LocalBroadcastManager, so hueAuthResult
        // arrives as a system broadcast; the same receiver also sits on the local HUENative
        // filter.
        registerReceiver(hueAuthBroadcastReceiver, new IntentFilter("hueAuthResult"));

        BuglyBroadcastReceiver buglyBroadcastReceiver = new BuglyBroadcastReceiver();
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(buglyBroadcastReceiver,new IntentFilter("buglyLog"));

        ServiceJump serviceJump = new ServiceJump();
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(serviceJump, new IntentFilter("jumpService"));
        HUEBindNewBroadcastReceiver hueBindNewBroadcastReceiver = new HUEBindNewBroadcastReceiver();
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(hueBindNewBroadcastReceiver, new IntentFilter("invokeBind"));

        //微信分享js调用
        ShareMessageBroadcastReceiver shareMessageBroadcastReceiver = new ShareMessageBroadcastReceiver();
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(shareMessageBroadcastReceiver, new IntentFilter("shareMessage") );
        // This array drives the unregister loop in onDestroy, so a receiver added above must also
        // be listed here; it now holds all fifteen local registrations.
        receivers = new BroadcastReceiver[]{urlAddressBroadcastReceiver, hueInitBroadcastReceiver, hueValidateBroadcastReceiver,
                hueAuthBroadcastReceiver, hueUnbindBroadcastReceiver, hueBindBroadcastReceiver, payFinishBroadcastReceiver,
                forThreePayBroadcastReceiver, startPayBroadcastReceiver, nv580BroadcastReceiver, shareWeiDianUrlBroadcastReceiver,
                buglyBroadcastReceiver, serviceJump, hueBindNewBroadcastReceiver, shareMessageBroadcastReceiver};
    }



    /**
     * Loads the given URL into the instance held in context, so it works only after an onCreate
     * has run.
     */
    public static void changeUrl(String changeUrl) {
        //修改页面
        context.loadUrl(changeUrl);
    }



    /**
     * 终端绑定扫描回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results, such as a cancelled scan, are ignored.
        if (resultCode == RESULT_OK) {
            // Request 200 is the terminal-binding scan. The MyScanActivity.DATA extra holds the scan
            // result, and ApplicationHelper.sdk must already be set.
            if (requestCode == 200) {
                String result = data.getStringExtra(MyScanActivity.DATA);
                // Both callbacks only log and show a toast through the static context; the outcome
                // is not passed back to the page.
                ApplicationHelper.sdk.scanBindOrTransferNOSetGesture(result, new HUECallBack() {
                    @Override
                    public void actionSucceed(HUEMessage hueMessage) {
                        LOG.e("hue", TAG + " scanBindOrTransfer actionSucceed");
                        Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_binded_success), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void actionFailed(HUEMessage hueMessage) {
                        LOG.e("hue", TAG + " scanBindOrTransfer actionFailed");
                        Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_binded_failed), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * 配置默认网页
     */
    private void loadIndex() {
        // The local page lives under the app's internal files directory, at www/build/index.html.
        String filepath = x.app().getFilesDir().getAbsolutePath();
        // SplashActivity sets jump to true only after an update check returned code 3; an absent
        // extra counts as false, so the local page loads.
        boolean isJump = getIntent().getBooleanExtra("jump", false);
        if (isJump) {
            // the download page's server; the system property talrenex.downloadpage overrides it
            String downloadPageHost = System.getProperty("talrenex.downloadpage", "http://download.shop.example:8080");
            String appName = APKVersionCodeUtils.getInstance().getAppName(x.app().getApplicationContext());
            // The app named 金士小助手 gets the biz download page, every other name the store page,
            // both on downloadPageHost.
            if (appName.equals("金士小助手")) {
                loadUrl(downloadPageHost + "/download/biz/download.html");
            } else {
                loadUrl(downloadPageHost + "/download/store/download.html");
            }
        } else {
            loadUrl("file://" + filepath + "/www/build/index.html");
        }
    }

}
