/*
 * The Handler is bound to the looper of the thread that builds the receiver, which must have one,
 * and it uses the SDK as its callback. The model therefore reaches the SDK on that thread.
 */
package com.priderex.caesar.sdksync.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.priderex.caesar.sdksync.PriderexDidSdk;

/**
 * Hands each battery broadcast to the SDK as a message with what = 0 and a BatteryInfoModel.
 */
public class BatteryReceiver extends BroadcastReceiver {
	private Handler handler;

	public BatteryReceiver(PriderexDidSdk sdk) {
		handler = new Handler(sdk);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BatteryInfoModel model = new BatteryInfoModel();
		model.setLevel(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
		// Missing extras default to 0, except scale, which defaults to 100 so a percentage can
		// still be computed.
		model.setScale(intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
		model.setStatus(intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0));
		model.setPlugged(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
		Message msg = handler.obtainMessage(0, model);
		handler.sendMessage(msg);
	}
}
