/*
 * Shows an approve and a refuse control for the pending transaction in HUEDialogActivity's model
 * and sends the choice with HUESdk.confirm: "Y" from the commit layout, "N" from the cancel
 * layout. A click is dropped when HUEClickedUtil reports a fast click; otherwise it calls
 * syncTimeNoDealWithResult, then confirm with the transaction id and TSC. Both callbacks treat the
 * reply the same way: the confirm status decides whether confirmModel is filled and broadcast,
 * whether a toast appears and whether the dialog closes. The Handler.Callback side handles no
 * message kinds.
 */
package com.priderex.hue.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.HUEBaseFragment;
import com.priderex.hue.sdk.callbackinterface.HUECallBack;
import com.priderex.hue.sdk.model.HUEConfirmBroadcastModel;
import com.priderex.hue.sdk.model.HUEMessage;
import com.priderex.hue.sdk.model.SIDInstructionModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.HUECallBackPageUtils;
import com.priderex.hue.sdk.utils.HUEClickedUtil;
import com.priderex.hue.sdk.utils.ToastUtil;

/**
 * push confirm fragment
 */
public class HUEPushFragment extends HUEBaseFragment implements Handler.Callback {

	private View contentView;

	/**
	 * 同意按钮
	 */
	private LinearLayout commitLayout;

	/**
	 * 拒绝按钮
	 */
	private LinearLayout cancelLayout;

	/**
	 * Read from the host once in onCreate; supplies the transaction id for confirm and the
	 * scenario id and token copied into every broadcast.
	 */
	SIDInstructionModel model;

	HUEDialogActivity activity;

	HUESdk sdk;

	String tag = "HUEPushFragment";
	/**
	 * One instance reused across clicks; each broadcast path overwrites scenario id, status, token
	 * and message before sending.
	 */
	HUEConfirmBroadcastModel confirmModel = new HUEConfirmBroadcastModel();

	/**
	 * The same object as activity, kept as a plain Context for ToastUtil.
	 */
	Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// contentView is inflated in onCreate, which runs before this in the fragment lifecycle.
		return contentView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (HUEDialogActivity) getActivity();
		context = getActivity();

		DebugLog.i("huesdk", "HUEPushFragment onCreate");
		contentView = View.inflate(activity,
				ResourceUtil.getLayoutId(activity, "pgs_hue_confirm_fragment"), null);
		sdk = HUESdk.getInstance(activity);

		commitLayout = (LinearLayout) contentView
				.findViewById(ResourceUtil.getId(activity, "pgs_hue_dialog_commit"));
		cancelLayout = (LinearLayout) contentView.findViewById(ResourceUtil
				.getId(activity, "pgs_hue_dialog_cancel"));

		model = activity.getModel();
		commitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click too soon after the previous one sends nothing, so a double tap does not
				// submit the answer twice.
				if (!HUEClickedUtil.isFastClick()) {
					sdk.syncTimeNoDealWithResult();
				DebugLog.i("huesdk", tag + " confirmAPI  ");

				// "Y" marks the approve answer; the cancel handler below differs only by sending
				// "N".
				sdk.confirm(model.getTransactionId(), sdk.getTSC(),
						"Y", new HUECallBack() {

							@Override
							public void actionSucceed(HUEMessage message) {
								DebugLog.i("huesdk", tag
										+ " confirmAPI  actionSucceed "
										+ message.getStatus());

								// The outcome is decided by getConfirmStatus, not by the getStatus
								// value logged above.
								int confirmStatus = message
										.getConfirmStatus();

								
								 DebugLog.i("huesdk", tag +
								 " confirmAPI  actionSucceed confirmStatus= " +confirmStatus);

								// Outcomes by status: 30014 broadcasts and closes with no toast; 0
								// and 10013 broadcast, close, then fall through to the toast at
								// the end; 11005 broadcasts, toasts, closes and returns; any other
								// value only shows the toast and leaves both controls available
								// for another press.
								if (30014 == confirmStatus) {
									
									DebugLog.i("huesdk", tag + " confirmAPI  actionSucceed AUTH_NEXT  model.getScenarioId()= "+ model.getScenarioId());
									confirmModel.setScenarioId(model
											.getScenarioId());
									confirmModel.setStatus(confirmStatus);
									// The token comes from the instruction model, not from the
									// reply.
									confirmModel.setToken(model.getToken());
									confirmModel.setMessage(message.getMessage());
									HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
									activity.close();
								} else {
									if(confirmStatus == 0 ){
										DebugLog.i("huesdk", tag + " confirmAPI  actionSucceed   AUTH_SUCCEED model.getScenarioId()= "+model.getScenarioId());
										confirmModel.setScenarioId(model
												.getScenarioId());
										confirmModel.setStatus(confirmStatus);
										confirmModel.setToken(model.getToken());
										confirmModel.setMessage(message.getMessage());
										HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
										activity.close();
									}else if(10013 == confirmStatus){
										confirmModel.setScenarioId(model
												.getScenarioId());
										confirmModel.setStatus(confirmStatus);
										confirmModel.setToken(model.getToken());
										confirmModel.setMessage(message.getMessage());
										HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
										activity.close();
									}else if (11005 == confirmStatus) {
										DebugLog.i("huesdk", tag + " handleMessage 11 AUTH_PUSH_REFUSED");
										confirmModel.setScenarioId(model
												.getScenarioId());
										confirmModel.setStatus(confirmStatus);
										confirmModel.setToken(model.getToken());
										confirmModel.setMessage(message.getMessage());
										HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
										ToastUtil.showToast(context,message.getMessage());
										activity.close();
										// Keeps this case from reaching the shared toast below,
										// which it has already shown.
										return;
									}

									// Reached for statuses 0 and 10013 after close, and for every
									// status not handled above.
									ToastUtil.showToast(context,message.getMessage());
								}

							}

							@Override
							public void actionFailed(HUEMessage message) {
								// On failure only a toast is shown; the dialog stays open so the
								// user can press again.
								DebugLog.e("huesdk", tag
										+ " confirmAPI  actionFailed "
										+ message.getStatus());
								ToastUtil.showToast(context,message.getMessage());

							}
						});
				}
			}
		});

		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!HUEClickedUtil.isFastClick()) {
					sdk.syncTimeNoDealWithResult();
				DebugLog.i("huesdk", tag + " confirmAPI  ");

				// Same flow as the approve handler, with identical status handling, so a change to
				// one handler needs the same change in the other.
				sdk.confirm(model.getTransactionId(), sdk.getTSC(),
						"N", new HUECallBack() {

							@Override
							public void actionSucceed(HUEMessage message) {
								DebugLog.i("huesdk", tag
										+ " confirmAPI  actionSucceed "
										+ message.getStatus());

								int confirmStatus = message
										.getConfirmStatus();

								
								 DebugLog.i("huesdk", tag +
								 " confirmAPI  actionSucceed confirmStatus= " +confirmStatus);

								if (30014 == confirmStatus) {
									
									DebugLog.i("huesdk", tag + " confirmAPI  actionSucceed AUTH_NEXT  model.getScenarioId()= "+ model.getScenarioId());
									confirmModel.setScenarioId(model
											.getScenarioId());
									confirmModel.setStatus(confirmStatus);
									confirmModel.setToken(model.getToken());
									confirmModel.setMessage(message.getMessage());
									HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
									activity.close();
								} else {
									if(confirmStatus == 0 ){
										DebugLog.i("huesdk", tag + " confirmAPI  actionSucceed   AUTH_SUCCEED model.getScenarioId()= "+model.getScenarioId());
										confirmModel.setScenarioId(model
												.getScenarioId());
										confirmModel.setStatus(confirmStatus);
										confirmModel.setToken(model.getToken());
										confirmModel.setMessage(message.getMessage());
										HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
										activity.close();
									}else if(10013 == confirmStatus){
										confirmModel.setScenarioId(model
												.getScenarioId());
										confirmModel.setStatus(confirmStatus);
										confirmModel.setToken(model.getToken());
										confirmModel.setMessage(message.getMessage());
										HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
										activity.close();
									}else if (11005 == confirmStatus) {
										DebugLog.i("huesdk", tag + " handleMessage 11 AUTH_PUSH_REFUSED");
										confirmModel.setScenarioId(model
												.getScenarioId());
										confirmModel.setStatus(confirmStatus);
										confirmModel.setToken(model.getToken());
										confirmModel.setMessage(message.getMessage());
										HUECallBackPageUtils.sendBroadcast(getActivity(),confirmModel);
										ToastUtil.showToast(context,message.getMessage());
										activity.close();
										return;
									}
									ToastUtil.showToast(context,message.getMessage());
								}

							}

							@Override
							public void actionFailed(HUEMessage message) {
								DebugLog.e("huesdk", tag
										+ " confirmAPI  actionFailed "
										+ message.getStatus());
								ToastUtil.showToast(context,message.getMessage());

							}
						});
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No message kinds are handled; every message returns false.
		switch (msg.what) {

		}
		return false;
	}

}
