/*
 * Lazily created singleton that hands out file URLs of HTML pages packed in the app's assets under
 * www/html. Getters marked @JavascriptInterface can be called from page script when the object is
 * exposed to a WebView; the others serve native code only. setForm and setMine let native code
 * switch which page getForm and getMine return, and the _member and _stockist fields hold the
 * candidate pages.
 */
package com.talrenex.instance;

import android.webkit.JavascriptInterface;

public class HttpUrl {
	private static HttpUrl httpUrl;
	public static HttpUrl getInstance() {
		if (httpUrl == null) {
			httpUrl = new HttpUrl();
		}
		return httpUrl;
	}
	@JavascriptInterface
	public String getHome() {
		return home;
	}
	
	@JavascriptInterface
	public String getForm() {
		return form;
	}
	private String home = "file:///android_asset/www/html/home.html";
	private String form = "file:///android_asset/www/html/purchase_dealer.html";
	/**
	 * form starts equal to form_member; form_stockist is the other value that setForm can be
	 * given.
	 */
	private String form_member = "file:///android_asset/www/html/purchase_dealer.html";
	private String form_stockist = "file:///android_asset/www/html/purchase_station.html";
	@JavascriptInterface
	public String getShoppingcart() {
		return shoppingcart;
	}
	private String shoppingcart = "file:///android_asset/www/html/shoppingcart.html";
	@JavascriptInterface
	public String getOrder() {
		return order;
	}
	private String order = "file:///android_asset/www/html/order_changeandreturn_item.html";
	@JavascriptInterface
	public String getMine() {
		return mine;
	}
	private String mine = "file:///android_asset/www/html/my_station.html";
	/**
	 * mine starts equal to mine_stockist; setMine can switch it to mine_member.
	 */
	private String mine_stockist = "file:///android_asset/www/html/my_station.html";
	private String mine_member = "file:///android_asset/www/html/my_dealer.html";
	@JavascriptInterface
	public String getLogin() {
		return login;
	}
	private String login = "file:///android_asset/www/html/login.html";
	private String login_deepure = "file:///android_asset/www/html/login_deepure.html";
	/**
	 * Not annotated, so page script cannot call it; native code reads it to pick a value for
	 * setMine.
	 */
	public String getMine_member() {
		return mine_member;
	}
	public String getMine_stockist() {
		return mine_stockist;
	}
	public void setMine(String mine) {
		this.mine = mine;
	}
	public void setForm(String form){
		this.form=form;
	}
	public String getForm_member() {
		return form_member;
	}
	public String getForm_stockist () {
		return form_stockist;
	}
	public String getLogin_deepure(){
		return login_deepure;
	}
	
	
}
