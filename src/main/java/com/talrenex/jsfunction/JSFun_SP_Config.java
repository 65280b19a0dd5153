/*
 * Keeps one product-list timestamp string for page script to read and write, in the private
 * SharedPreferences file "productListTS" under key "TS". getInstance creates the single instance
 * on its first call and keeps that call's Context.
 */
package com.talrenex.jsfunction;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.lidroid.xutils.util.LogUtils;

public class JSFun_SP_Config
{
    private Context mContext;

    private static JSFun_SP_Config instance;

    private JSFun_SP_Config(Context context)
    {
        mContext = context;
    }

    @JavascriptInterface
    public static JSFun_SP_Config getInstance(Context context)
    {
        // Later calls return the same instance and do not use their context argument.
        if(instance == null)
        {
            instance = new JSFun_SP_Config(context);
        }

        return instance;
    }

    @JavascriptInterface
    public String getProductListTS()
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("productListTS", Context.MODE_PRIVATE);
        // Returns "0" when nothing has been saved yet.
        String TS = sharedPreferences.getString("TS", "0");
        return TS;
    }

    @JavascriptInterface
    public void setProductListTS(String TS)
    {
        LogUtils.i("native保存产品列表TS = " + TS);
        SharedPreferences mySharedPreferences= mContext.getSharedPreferences("productListTS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("TS", TS);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
