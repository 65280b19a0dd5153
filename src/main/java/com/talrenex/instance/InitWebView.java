/*
 * Holds one shared controller for the native tab bar shown beside the WebView. A caller first
 * hands over the tab bar and drawer through initView. After that, hideAnimation and showAnimation
 * post message 0 or 1 to an internal Handler, which sets the bar to GONE or VISIBLE on that
 * Handler's thread. The two listener classes set the same visibility when an animation ends.
 */
package com.talrenex.instance;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * 初始化WebView，对WebView进行管理
 */
public class InitWebView {

	private AppContext appContext = AppContext.getInstance();
	/**
	 * Created by the first getInstance call and kept in a static field, so every caller shares one
	 * tab bar reference.
	 */
	private static InitWebView initWebView;
	private LinearLayout lin_main_tab_group;
	private DrawerLayout dl_drawer_total;
	private WebView webView;
	
	public WebView getWebView() {
		return webView;
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	private InitWebView() {
	}

	public static InitWebView getInstance() {
		if (initWebView == null)
			initWebView = new InitWebView();
		return initWebView;
	}

	/** 初始化View
	 * @param lin_main_tab_group
	 * @param dl_drawer_total
	 */
	public void initView(LinearLayout lin_main_tab_group, DrawerLayout dl_drawer_total)
	{
		this.lin_main_tab_group = lin_main_tab_group;
		this.dl_drawer_total = dl_drawer_total;
	}
	
	/**
	 * 隐藏导航条
	 */
	public void hideAnimation() {
		handler.sendEmptyMessage(0);
    }

	/**
	 * 显示导航条
	 */
	public void showAnimation() {
		handler.sendEmptyMessage(1);
    }
	
	public boolean getNaviState()
	{
		// Needs initView to have run with a non-null tab group. Returns true only for VISIBLE, so
		// both GONE and INVISIBLE read as hidden.
		return lin_main_tab_group.getVisibility() == View.VISIBLE;
	}
	
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that first called getInstance, not on the thread that calls hideAnimation or showAnimation.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (lin_main_tab_group == null) // nothing calls initView: the Cordova MainActivity has no tab bar
				return;
			switch (msg.what) {
			case 0://隐藏
				lin_main_tab_group.setVisibility(View.GONE);
				break;
			case 1://显示
				lin_main_tab_group.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	class ShowAnimationListener implements Animation.AnimationListener
	{

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			lin_main_tab_group.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}
	
	class HideAnimationListener implements Animation.AnimationListener
	{

		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			lin_main_tab_group.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}
		
	}
	
}
