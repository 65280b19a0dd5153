/*
 * Runs a barcode scan screen that shows a camera preview, animates a grid over the scan frame and
 * returns the decoded text to the caller as an activity result. onCreate wires views, sound and
 * the shared Handler, and onResume and onPause start and stop the scan through BarcodeManager. A
 * scan result arrives as a Message to handleMessage, which ends the activity with the text under
 * the DATA extra. The flashlight button keeps its state in flashlightOn, which stopScan resets so
 * the icon matches after a pause.
 */
package com.priderex.hue.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsatec.sdk.security.pgsbar.BarcodeManager;
import com.dorsatec.tsc.util.ResourceUtil;
import com.priderex.hue.sdk.base.SDCBaseActivity;
import com.priderex.hue.sdk.utils.DebugLog;
import com.priderex.hue.sdk.utils.PullResourceUtil;

import java.io.IOException;

/**
 * 二维码扫描界面
 *
 */
public class HUEScanActivity extends SDCBaseActivity implements Handler.Callback,
		View.OnClickListener {

	public static final int REQUEST_CODE = 0xc8;
	private FrameLayout scanFrame;
	private FrameLayout cameraPreview;
	private ImageView gridBg;// 扫描的网格背景
	private ImageView lightenButton;// 开启闪光灯按钮
	private BarcodeManager barcodeManager;
	private Animation scanAnimation;// 扫描的网格效果动画
	private Handler handler;// 接收扫描之后的结果发送
	public static final String SCAN_RESULT = "result";
	/**
	 * Extra key under which handleMessage puts the scanned text in the result Intent.
	 */
	public static final String DATA = "data";

	private String logTag = "HUEScanActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this,
				"pgs_hue_sdkmain_sdc_scan_fragment"));

		DebugLog.i("huesdk", logTag + " onCreate");

		/**
		 * 将重要的控件声明成全局变量
		 */
		scanFrame = (FrameLayout) findViewById(ResourceUtil.getId(this,
				"pgs_hue_main_scan_frame"));
		cameraPreview = (FrameLayout) findViewById(ResourceUtil.getId(this,
				"pgs_hue_main_cameraPreview"));
		gridBg = (ImageView) findViewById(ResourceUtil.getId(this,
				"pgs_hue_main_iv_grid_bg"));
		lightenButton = (ImageView) findViewById(ResourceUtil.getId(this,
				"pgs_hue_main_iv_scan_lighten"));
		TextView backButton = findViewById(ResourceUtil.getId(this,
				"pgs_hue_main_activity_title_leftbtn1"));
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initSound();
		initVibrator();

		// 视图树就绪完成的时候才先启动扫描动画,需要拿到高度之后计算实际位移
		scanFrame.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The listener is never removed, so every layout pass rebuilds the
						// animation with the frame's current height.
						startScanAnimation();
					}
				});

		// Built with this activity as its callback and before onResume, because startScan hands it
		// to BarcodeManager and its messages end up in handleMessage.
		handler = new Handler(this);
		barcodeManager = new BarcodeManager();

		lightenButton.setOnClickListener(this);

	}

	private MediaPlayer beepPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private static final long VIBRATE_DURATION = 200L;

	private void initSound() {
		// The beep is enabled only when the ringer mode is normal, so in silent or vibrate mode no
		// player is created.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		if (playBeep && beepPlayer == null) {
			// Routes the hardware volume keys to the music stream that the beep plays on.
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					PullResourceUtil.getRaw(this, "pgs_hue_main_beep"));

			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(0.1f, 0.1f);
				beepPlayer.prepare();
			} catch (IOException e) {
				// A null player disables the beep, since onActivityResult checks beepPlayer before
				// starting it.
				beepPlayer = null;
			}
		}
	}

	private void initVibrator() {
		vibrate = true;
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding keeps the prepared player ready, so the next start() plays the beep from
			// its beginning.
			mediaPlayer.seekTo(0);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		startScan();
	}

	public void startScan() {
		// The frame is transparent while scanning, and stopScan paints it black again.
		scanFrame.setBackgroundColor(0);
		try {
			startScanAnimation();
			barcodeManager.scan(HUEScanActivity.this, cameraPreview, handler);
		} catch (Exception e) {
			DebugLog.e("huesdk", logTag + " "+e);
			try {
				barcodeManager.stopCamera();
			} catch (Exception e1) {
			}
		}
	}

	private void startScanAnimation() {
		float fromYDelta = -scanFrame.getHeight();
		// This always works out to zero. For a frame 600 pixels high, the grid moves from -600 to
		// 0 over 1.5 s and then restarts. Before layout the height is 0 and the grid does not
		// move, which is why onGlobalLayout rebuilds the animation.
		float toYDelta = scanFrame.getHeight() + fromYDelta;
		// 平移动画
		scanAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
		scanAnimation.setDuration(1500);
		scanAnimation.setRepeatMode(Animation.RESTART);
		scanAnimation.setRepeatCount(Animation.INFINITE);
		gridBg.setAnimation(scanAnimation);
		scanAnimation.start();
	}

	@Override
	public boolean handleMessage(Message msg) {
		DebugLog.d("huesdk", logTag + " handleMessage setResult");
		// The text is read from the "scan_result" key of the message bundle, and it is null if
		// that key is missing.
		final String result = msg.getData().getString("scan_result");
		Intent intent = new Intent();
		intent.putExtra(DATA, result);
		setResult(Activity.RESULT_OK, intent);
		finish();
		// Returning false reports the message as unhandled, after the result has already been set
		// and finish requested.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		stopScan();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void stopScan() {

		DebugLog.d("huesdk", logTag + " stopScan");
		scanFrame.setBackgroundColor(Color.BLACK);
		// When scanAnimation is null, nothing is stopped and the frame is only painted black.
		if (barcodeManager != null && scanAnimation != null) {
			try {
				barcodeManager.stopCamera();
				scanAnimation.cancel();
				// Switching the light off on every stop means a resumed scan starts with the light
				// off and the plain icon.
				closeFlashLight();
			} catch (NullPointerException e) {
				DebugLog.e("huesdk", logTag + " "+e);
			}
		}
	}

	/** 闪光灯状态 true表示打开 false表示关闭 */
	private boolean flashlightOn = false;

	/**
	 * 关闭闪光灯
	 */
	public void closeFlashLight() {
		lightenButton.setBackgroundResource(ResourceUtil.getDrawableId(this,
				"pgs_hue_main_scan_lighten"));
		barcodeManager.closeFlashLight();
		flashlightOn = false;
	}

	@Override
	public void onClick(View v) {
		// The view id is compared with the resource id looked up by name, so only the lighten
		// button toggles the light.
		if (v.getId() == ResourceUtil.getId(this, "pgs_hue_main_iv_scan_lighten")) {
			if (flashlightOn) {
				// 闪光灯打开状态
				lightenButton.setBackgroundResource(ResourceUtil
						.getDrawableId(this, "pgs_hue_main_scan_lighten"));
				barcodeManager.closeFlashLight();
			} else {
				// 闪光灯关闭状态
				lightenButton
						.setBackgroundResource(ResourceUtil.getDrawableId(this,
								"pgs_hue_main_scan_lighten_enabled"));
				barcodeManager.openFlashLight();
			}
			// The flag flips after the call in either branch, so it always records the state just
			// requested.
			flashlightOn = !flashlightOn;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result returned to this activity plays the beep and vibrates for VIBRATE_DURATION
		// (200 ms), whatever the request code or result code.
		if (playBeep && beepPlayer != null) {
			beepPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
