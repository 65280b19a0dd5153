/*
 * Unbinds HUE after first checking the user's binding state, and only when
 * ApplicationHelper.isInitHUE is set. onReceive keeps the intent in a field, sends message 0 to
 * HUEHandler and starts HUECheck with this receiver as the callback. checkResult acts on the
 * status code. For 3004 it reads uId from the kept intent and requests a type-2 token, after which
 * getToken calls HUEUnBind. Each other listed code sends message 1 to HUEHandler and shows a
 * matching toast.
 */
package com.talrenex.jsbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.talrenex.ApplicationHelper;
import com.talrenex.MainActivity;
import com.talrenex.R;
import com.talrenex.huefunction.HUECheck;
import com.talrenex.huefunction.HUEHandler;
import com.talrenex.huefunction.HUEToken;
import com.talrenex.huefunction.HUEUnBind;
import com.talrenex.hueinterface.HUECheckResult;
import com.talrenex.hueinterface.HUETokenPost;

import org.json.JSONException;
import org.json.JSONObject;

public class HUEUnbindBroadcastReceiver extends BroadcastReceiver implements HUETokenPost , HUECheckResult{

    /**
     * Saved so that checkResult, which runs later and is not given the intent, can still read the
     * uId. A later broadcast overwrites it.
     */
    private Intent intent;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.intent = intent;
        if (ApplicationHelper.isInitHUE) {
            // Message 0 here pairs with the message 1 sent on each error branch of checkResult.
            HUEHandler.getInstance().sendEmptyMessage(0);
            HUECheck.getInstance().checkHUE(this);
        }
    }

    @Override
    public void getToken(String token) {
        HUEUnBind.getInstance().unBind(token);
    }

    @Override
    public void checkResult(int code) {
        // Only code 3004 goes on to unbinding. Codes not listed here do nothing, so no message 1
        // follows the earlier message 0.
        switch (code) {
            case 3003:
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_not_bind), Toast.LENGTH_SHORT).show();
                break;
            case 3004:
                // A missing uId or bad JSON is only printed, so unbinding stops and no toast is
                // shown.
                try {
                    Bundle bundle = intent.getExtras();
                    String data = bundle.getString("userdata");
                    JSONObject json = new JSONObject(data);
                    String account = json.getString("uId");
                    HUEToken.getInstance().getToken(this, account, 2); //获取令牌然后解绑
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3001:
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_not_bind), Toast.LENGTH_SHORT).show();
                //用户尚未绑定 HUE
                break;
            case 4001:
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_failed), Toast.LENGTH_SHORT).show();
                break;
            case 10009:
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_decryptfaied), Toast.LENGTH_SHORT).show();
                //解密失败
                break;
            case 10022:
                HUEHandler.getInstance().sendEmptyMessage(1);
                Toast.makeText(MainActivity.context, MainActivity.context.getString(R.string.hue_not_setgesture), Toast.LENGTH_SHORT).show();
                //用户未设置手势
                break;
        }
    }
}
