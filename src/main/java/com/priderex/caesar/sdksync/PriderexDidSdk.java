/*
 * Checks an app's id, key and tag, then answers a request for a device id and score in one of
 * three ways: from the in-memory fields, from LocalStore, or through DidClient.obtain. Each
 * outcome reaches a PriderexDidCallback as a PriderexDidMessage. getDeviceId(context, callback) is
 * the entry point: it stores the context, registers a BatteryReceiver for battery-changed
 * broadcasts and calls initSdk. initSdk's shared static ObtainCallback writes the server result
 * back into the instance and unregisters the receiver. Battery data arrives through handleMessage
 * and is kept for getBatteryInfoModel. encrypted and decrypted pair the native NativeStoreStrategy
 * cipher with CipherUtil encoding.
 */
package com.priderex.caesar.sdksync;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.priderex.caesar.sdksync.battery.BatteryInfoModel;
import com.priderex.caesar.sdksync.battery.BatteryReceiver;
import com.priderex.caesar.sdksync.common.CipherUtil;
import com.priderex.caesar.sdksync.common.DidClient;
import com.priderex.caesar.sdksync.common.LocalStore;
import com.priderex.caesar.sdksync.common.NativeStoreStrategy;
import com.priderex.caesar.sdksync.common.ObtainCallback;
import com.priderex.caesar.sdksync.common.SdkState;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * PriderexDid的入口，提供了SDK的调用接口。
 * 调用getDeviceId()方法获取设备号和信任度，结果通过回调返回。
 */
public class PriderexDidSdk implements Handler.Callback {
	/**
	 * 基础SDK版本号
	 */
	public final static String BASE_VERSION="5.4.3";
	/**
	 * 加密SO版本号
	 */
	public final static String SECURITY_SO_VERSION = "5.4";
	
	/**
	 * Holds the caller to notify when the server answers. It is static, so the latest enabled
	 * getDeviceId call decides who is notified. obtainListener sets it back to null after one
	 * notification.
	 */
	private static PriderexDidCallback callback;
	/**
	 * When false, obtainListener still stores the server result but notifies no one. It is false
	 * when the caller was already answered from memory or local storage.
	 */
	private static boolean callbackEnabled;

	private PriderexBaseContext context;
	String deviceId;
	String score;
	/**
	 * Created on the first initSdk call and reused afterwards. Its PriderexDidSdk.this is the
	 * instance that created it, which is the singleton when getInstance is used.
	 */
	private static ObtainCallback obtainListener;
	/**
	 * Pairs registerReceiver with unregisterReceiver so batteryReceiver is registered at most once
	 * at a time.
	 */
	private boolean receiverRegistered = false;
	private BatteryInfoModel batteryInfoModel;
	private BatteryReceiver batteryReceiver;

	private PriderexDidSdk() {}

	public static PriderexDidSdk priderexDidSdk;

	/**
	 * Prepares DidClient, applies the server URL and records whether the server result should
	 * reach the callback. It then starts DidClient.obtain with the shared listener. A disabled
	 * call leaves the earlier callback stored but blocks it through the flag.
	 */
	private void initSdk(PriderexBaseContext context, PriderexDidCallback callback, boolean callbackEnabled) {
		DidClient.prepare();
		String serviceUrl = context.getDidServerUrl();
		PriderexDidSdk.callbackEnabled = callbackEnabled;
		if (callbackEnabled) {
			PriderexDidSdk.callback = callback;
		}
		// A null URL keeps whatever DidClient.serverUrl already holds, which getDeviceId may have
		// set from the same context.
		if (serviceUrl != null) {		
				DidClient.serverUrl=serviceUrl;
		}
	
		if (null == obtainListener) {
			obtainListener = new ObtainCallback() {
				
				@Override
				public void obtainSucceed(String deviceId, String score, String message) {
					// The server values replace the memory fields, so later getDeviceId calls take
					// the in-memory path.
					PriderexDidSdk.this.deviceId = deviceId;
					PriderexDidSdk.this.score = score;
					unregisterBatteryReceiver();
					
					if (PriderexDidSdk.callback != null && PriderexDidSdk.callbackEnabled) {
						newObject("return data to customer (from server)");
						PriderexDidMessage msg = new PriderexDidMessage();
						msg.setStatus(PriderexDidMessage.STATU_SUCCEED);
						msg.setMessage(message);
						PriderexDidSdk.callback.actionSucceed(msg);
						// Cleared so that a second server answer cannot call the same callback
						// again.
						PriderexDidSdk.callback = null;
					}
				}
				

				@Override
				public void obtainFailed(int statusCode, String message) {
					unregisterBatteryReceiver();
					if (PriderexDidSdk.callback != null && PriderexDidSdk.callbackEnabled) {
						PriderexDidMessage msg = new PriderexDidMessage();
						msg.setStatus(statusCode);
						msg.setMessage(message);
						PriderexDidSdk.callback.actionFailed(msg);
						PriderexDidSdk.callback = null;
					}
				}
			};
		}
		DidClient.obtain(context.getAppId(), context.getAppKey(), context.getTag(), context.getContext(), obtainListener);
	}

	/**
	 * Lazily creates one shared instance on the first call; the constructor is private, so other
	 * code obtains the object here.
	 */
	public static PriderexDidSdk getInstance() {
		if (null == priderexDidSdk) {
			priderexDidSdk = new PriderexDidSdk();
		}
		return priderexDidSdk;
	}

	/**
	 * 获取AppID
	 * @return AppID
	 */
	public String getAppId() {
		// Needs getDeviceId to have run first, because context is null until then.
		return context.getAppId();
	}

	/** 获取AppKey
	 * @return AppKey
	 */
	public String getAppKey() {
		return context.getAppKey();
	}

	/** 获取DeviceToken
	 * @return DeviceToken
	 */
	public String getDeviceToken() {
		// Stays an empty string, never null, until getDeviceId has stored a context that holds an
		// Android Context.
		String deviceToken = "";
		if (context != null && context.getContext() != null) {
			deviceToken = new LocalStore().getDeviceToken(context.getContext());
		}
		return deviceToken;
	}

	/**
	 * 获取设备号和信任度。
	 * <p>
	 * 先从内存或本地缓存查找，找到则调用callback的actionSucceed方法，同时仍会到服务器请求数据。
	 * 若本地缓存没有，则从服务器请求数据，服务器返回后调用callback的actionSucceed方法，
	 * 请求发生错误则调用callback的actionFailed方法。
	 * </p>
	 * @param context 上下文参数
	 * @param callback 可为空，用于接收成功或失败的结果
	 */
	public void getDeviceId(PriderexBaseContext context, PriderexDidCallback callback) {
		// A null id or key, or one that contains a space, fails with status 104 before any state
		// changes. Empty strings pass this check.
		if (context.getAppId() == null || context.getAppKey() == null
				|| context.getAppId().contains(" ") || context.getAppKey().contains(" ")) {
			if (callback != null) {
				PriderexDidMessage msg = new PriderexDidMessage();
				msg.setStatus(PriderexDidMessage.STATU_FAILED_ILLEGAL);
				msg.setMessage("APPID或者APPKEY非法");
				callback.actionFailed(msg);
			}
			return;
		}
		if (!TextUtils.isEmpty(context.getDidServerUrl())) {
			DidClient.serverUrl = context.getDidServerUrl();
		}
		// A non-empty tag must equal the toString of some EnumTag constant, otherwise the call
		// fails with 103. A null or empty tag is replaced by OTHERS, so later code always sees a
		// tag.
		if (!TextUtils.isEmpty(context.getTag())) {
			boolean enableTag = false;
			String tag = context.getTag();
			EnumTag[] tags = EnumTag.values();
			for (EnumTag enumTag : tags) {
				if (tag.equals(enumTag.toString())) {
					enableTag = true;
					break;
				}
			}
			if (!enableTag) {
				if (callback != null) {
					PriderexDidMessage msg = new PriderexDidMessage();
					msg.setStatus(PriderexDidMessage.STATU_FAILED_TAG_ERROR);
					msg.setMessage("tag is error");
					callback.actionFailed(msg);
				}
				return;
			}
		} else {
			context.setTag(EnumTag.OTHERS.toString());
		}

		// The context is stored before the initializing check, so even a call rejected with 101
		// changes the context that unregisterBatteryReceiver later uses.
		this.context = context;
		// While SdkState.initializing is set, the call fails with status 101, and no receiver or
		// request is started.
		if (SdkState.initializing) {
			// sdk正在初始化，直接返回
			if (callback != null) {
				PriderexDidMessage msg = new PriderexDidMessage();
				msg.setStatus(PriderexDidMessage.STATU_FAILED_RUNNING);
				msg.setMessage("sdk is initializing, please don't init repeatedly");
				callback.actionFailed(msg);
				newObject("return data to customer (from mermery)");
			}
			return;
		} else {
			// 注册广播监听
			if (!receiverRegistered) {
				// Registering needs context.getContext() to be non-null; batteryReceiver is kept
				// so that the same object can be unregistered.
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_BATTERY_CHANGED);
				batteryReceiver = new BatteryReceiver(this);
				PriderexDidSdk.this.context.getContext().registerReceiver(batteryReceiver, filter);
				receiverRegistered = true;
			}
			// sdk内存中没有did、score则从local查
			if (null == deviceId || null == score) {
				// The cached path needs both values to be non-empty. If either is missing, the
				// caller waits for the server through initSdk with callbacks enabled.
				String localDeviceId = LocalStore.getValue(context.getContext(), LocalStore.deviceIdKey);
				String localScore = LocalStore.getValue(context.getContext(), LocalStore.scoreKey);
				if (!TextUtils.isEmpty(localDeviceId) && !TextUtils.isEmpty(localScore)) {
					deviceId = localDeviceId;
					score = localScore;
					// 本地有did、score，则直接返回
					if (callback != null) {
						newObject("return data to customer (from local)");
						PriderexDidMessage msg = new PriderexDidMessage();
						msg.setStatus(PriderexDidMessage.STATU_SUCCEED);
						msg.setMessage(PriderexDidMessage.SUCCEED);
						callback.actionSucceed(msg);
					}
					// The server is still asked for fresh values, with callbacks disabled, so the
					// caller, already answered from local storage, is not answered a second time.
					initSdk(context, callback, false);
					return;
				} else {
					// 本地没有did、score，则上服务器查
					initSdk(context, callback, true);
				}
			} else {
				// 内存中有did、score，直接返回
				if (callback != null) {
					PriderexDidMessage msg = new PriderexDidMessage();
					msg.setStatus(PriderexDidMessage.STATU_SUCCEED);
					msg.setMessage(PriderexDidMessage.SUCCEED);
					callback.actionSucceed(msg);
					newObject("return data to customer (from mermery)");
				}
				// The same refresh as the local-storage path: the server result updates deviceId
				// and score silently.
				initSdk(context, callback, false);
				return;
			}
		}

	}

	/**
	 * 获取设备号（DeviceId）。<br />
	 * 
	 * @return 设备号
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * 获取设备信任度（Score）。
	 * @return 信任度
	 */
	public String getScore() {
		return score;
	}

	/**
	 * 获取电池信息
	 * @return 电池信息
	 */
	public BatteryInfoModel getBatteryInfoModel(){
		return batteryInfoModel;
	}

	/**
	 * 注销电池广播接收器
	 */
	public void destroy() {
		unregisterBatteryReceiver();
	}
	/**
	 * 注销电池广播接收器
	 */
	final void unregisterBatteryReceiver(){
		// Called after server success or failure and by destroy. The flag is reset even if
		// unregisterReceiver throws, so the next getDeviceId registers again.
		if(receiverRegistered){
			try{
				context.getContext().unregisterReceiver(batteryReceiver);
			}catch(Exception e){
			}
			receiverRegistered = false;			
		}
	}

	private void newObject(String message) {
		new StringBuilder(message).append(new Date().toString());

	}


	@Override
	public boolean handleMessage(Message msg) {
		// Only what 0 is handled: msg.obj is stored as the BatteryInfoModel. Returning false lets
		// the Handler's own handleMessage run as well.
		switch(msg.what){
			case 0:
				batteryInfoModel = (BatteryInfoModel)msg.obj;
				break;
		}
		return false;
	}


	public String encrypted(String text) {
		// Encrypts the platform-default-charset bytes of text natively, then CipherUtil encodes
		// the result and it is read as UTF-8. It returns an empty string only on
		// UnsupportedEncodingException.
		byte[] result = NativeStoreStrategy.encrypted(text.getBytes(), text.getBytes().length);
		try {
			return new String(CipherUtil.encode(result),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * Reverses encrypted: CipherUtil decodes first, then the native cipher decrypts. Any exception
	 * is printed and an empty string is returned.
	 */
	public String decrypted(String text) {
		String result = "";
		try {
			byte[] bytes = text.getBytes();
			bytes = CipherUtil.decode(bytes);
			result = new String(NativeStoreStrategy.decrypted(bytes, bytes.length));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


}
