/*
 * Serves the web login page. It picks member or stockist endpoints by user-name length and opens
 * MainActivity. It stores product, station, member and login data through DBUtils_Login and
 * returns the stored values as strings. It also hashes passwords, reports version information and
 * sets the JPush alias. The login type goes to the same js_DealerOrStation store that JSFun_Form
 * uses.
 */
package com.talrenex.jsfunction;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.talrenex.framework.MainActivity;
import com.talrenex.httpmodel.http_productlist;
import com.talrenex.instance.AppContext;
import com.talrenex.instance.DBUtils_Login;
import com.talrenex.instance.HttpUrl;
import com.talrenex.instance.ObjectPrase;
import com.talrenex.instance.Tools;
import com.talrenex.jsmodel.js_DealerOrStation;
import com.talrenex.model.LoginInfo;
import com.talrenex.model.Member;
import com.talrenex.model.WorkStation;
import com.lidroid.xutils.util.LogUtils;

import java.util.Set;

import org.xutils.common.util.LogUtil;

/**
 * js调用安卓方法,登录相关
 *
 */
public class JSFun_Login {
    
    /**
     * Web端登录成功后,进入安卓端主页面
     */
    @JavascriptInterface
    public void Login(String userName)
    {
//    	按传过来的userName的长度选择接口地址
    	if(userName.length() == 6){
    		// A six-character user name selects the stockist endpoints for both Mine and Form, and
    		// any other length selects the member ones. For example, "123456" gives stockist and
    		// "12345" gives member. A null name throws before anything is set.
    		HttpUrl.getInstance().setMine(HttpUrl.getInstance().getMine_stockist());
    		HttpUrl.getInstance().setForm(HttpUrl.getInstance().getForm_stockist());
    	}else{
    		HttpUrl.getInstance().setMine(HttpUrl.getInstance().getMine_member());
    		HttpUrl.getInstance().setForm(HttpUrl.getInstance().getForm_member());
    	}
		
        Intent intent = new Intent();
        // The Activity returned by AppContext.getLogin is both the Intent's source and the caller
        // of startActivity, so it must be set before JavaScript calls Login.
        intent.setClass(AppContext.getInstance().getLogin(), MainActivity.class);
        AppContext.getInstance().getLogin().startActivity(intent);
        
    }
    
    /**
     * 给js的本地数据库增加产品规格属性列表
     */
    @JavascriptInterface
    public void transData_Product(String jsonData)
    {
        // Parses the product list sent by the page and saves its data through DBUtils_Login.
        http_productlist http_productlist = ObjectPrase.getInstance().geObject(jsonData, http_productlist.class);
        LogUtil.e("http_productlist="+http_productlist.toString());
        DBUtils_Login.getInstance().saveOrUpdateProduct(http_productlist.getData());
        
    }
    
    
	// 获得客户身份信息，服务站或者经销商，由js_DealerOrStation model保存
    @JavascriptInterface
	public void setLoginType(int dealerOrStation) {
	    js_DealerOrStation.getInstance().setStation(dealerOrStation);
	}

	// 返回客户身份信息，服务站或者经销商
	@JavascriptInterface
	public int getLoginType() {
		return js_DealerOrStation.getInstance().getStation();
	}
	
	// 接收保存的服务站信息
	@JavascriptInterface
	public void saveWorkstation(String workinfo){
		// The station is parsed from JSON into a WorkStation and saved; getWorkstation below
		// returns the stored form as a string.
		WorkStation workStation = ObjectPrase.getInstance().geObject(workinfo, WorkStation.class);
		DBUtils_Login.getInstance().saveStationInfo(workStation);
	}
	
	// 返回服务站信息
	@JavascriptInterface
	public String getWorkstation(){
		return DBUtils_Login.getInstance().readStationInfo();
	}
	
	// 接收保存的会员信息
	@JavascriptInterface
	public void savePersonstation(String member){
		Member member2 = ObjectPrase.getInstance().geObject(member, Member.class);
		DBUtils_Login.getInstance().savePersonInfo(member2);
	}
	
	// 返回会员信息
	@JavascriptInterface
	public String getPersonstation(){
		return DBUtils_Login.getInstance().readPersonInfo();
	}
	
	//保存LoginInfo
	@JavascriptInterface
	public void saveLoginInfo(String loginInfo){
		LoginInfo loginInfo2 = ObjectPrase.getInstance().geObject(loginInfo, LoginInfo.class);
		DBUtils_Login.getInstance().saveLoginInfo(loginInfo2);
	}
	
	//读取LoginInfo
	@JavascriptInterface
	public String readLoginInfo(){
		return DBUtils_Login.getInstance().readLoginInfo();
	}
	
	/**
	 * 接收到需要MD5加密的密码
	 * @param password
	 * @return
	 */
	@JavascriptInterface
	public String getPassword(String password){
		// Returns the MD5 digest that Tools computes for the given text; the format of the digest
		// string is decided there.
		return Tools.getInstance().md5(password);
	}
	
	/**
     * 返回当前版本号
     * @return
     */
    @JavascriptInterface
    public String getAppVersionCode(){
        // A fixed string returned as it is, not read from the installed package as
        // getAppVersionName does.
        return "51";
    }
	
	/**
     * 返回当前版本名
     * @return
     */
    @JavascriptInterface
    public String getAppVersionName(){
        // Stays "0" when the package lookup throws NameNotFoundException, which is caught and
        // ignored.
        String code = "0";
        try {
            // Uses getDbContext here, while Login and JpushSetAlias use the login Activity.
            Context context = AppContext.getInstance().getDbContext();
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            code = info.versionName ;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }
    
    /**
     * 更新版本
     */
    @JavascriptInterface
    public void appAutoUpdate(){
    }
    
    /**
     *直接调用设置JPush设置别名
     */
    @JavascriptInterface
    public void JpushSetAlias(String Alias){
    	Context context = AppContext.getInstance().getLogin();
    	// Sets the push alias using the login Activity as context. The callback only logs the
    	// result code i and the alias s.
    	JPushInterface.setAlias(context, Alias, new TagAliasCallback(){
    		@Override
    		public void gotResult(int i, String s, Set<String> set) {
    			LogUtils.i("JPushInterface->setAlias->TagAliasCallback->gotResult : i = " + i +" , s = " + s);
    		}
    	});
    }
    

}
