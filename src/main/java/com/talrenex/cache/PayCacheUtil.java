/*
 * Keeps one payment payload as a string under a single key in a private SharedPreferences file, so
 * it can be read back later. saveValue_Pay parses a balance response with Gson, repacks its
 * resData as a single-order or multi-order body according to its flag, and stores that JSON
 * through saveValue. getValue reads the payload back, and JavaScript can call it too. getPostData
 * wraps the payload as a form body. Every method opens the same preferences file by name, so each
 * save replaces the previous payload and clearCache wipes it.
 */
package com.talrenex.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.talrenex.ApplicationHelper;
import com.talrenex.httpmodel.Response_logRemainBalance;
import com.talrenex.httpmodel.post_order_main;
import com.talrenex.httpmodel.post_orders_main;
import com.talrenex.httpmodel.post_pay_order;
import com.talrenex.httpmodel.post_pay_orders;

import org.apache.cordova.LOG;

import java.net.URLEncoder;

/**
 * PayCacheUtil
 * 描述：缓存支付参数的工具类
 */
public class PayCacheUtil {

    private Context context;
    private static String TAG = "PayCacheUtil";
    private String logAndroidVersion = ApplicationHelper.httpHost
            + "payment/logAndroidVersion";//版本号日志
    /**
     * The one key that every read and write uses, so only the latest payload is kept.
     */
    private static final String PAY_CACHE_KEY = "pay_cache_key";
    //构造器
    public PayCacheUtil(Context context) {
        this.context = context;
    }

    //直接将value缓存起来
    public void saveValue(String value) {
        SharedPreferences sp = context.getSharedPreferences("com_talrenex_cache_PayCacheUtil", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(PAY_CACHE_KEY, value);
        // commit writes synchronously before returning, so a getValue call right after it sees the
        // new value.
        editor.commit();
    }

    //解析value，转换成订单参数对象后缓存起来
    public void saveValue_Pay(String value) {
        Gson gson = new Gson();
        // Gson maps JSON keys onto the model's field names. A null result, as Gson gives for empty
        // input, skips saving.
        Response_logRemainBalance pay_order_data=gson.fromJson(value, Response_logRemainBalance.class);
        if(pay_order_data!=null) {
            String value_json="";
            String flag=pay_order_data.getResData().getFlag();
            // Flag "0" builds a single-order body and "1" a multi-order body. Any other flag saves
            // nothing and leaves the old cache as it was.
            if(flag.equals("0")) {
                post_pay_order pay_order=new post_pay_order();
                post_order_main order_main=new post_order_main();
                order_main.setActionType(pay_order_data.getResData().getActionType());
                order_main.setOrderCreateBy(pay_order_data.getResData().getOrderCreateBy());
                // Only the first id is kept, so the array needs at least one element. For
                // ["A","B"] the stored orderSaleId is "A".
                order_main.setOrderSaleId(pay_order_data.getResData().getOrderIds()[0]);
                order_main.setPaymentFee(pay_order_data.getResData().getPaymentFee());
                order_main.setPaymentParam(pay_order_data.getResData().getPaymentParam());
                order_main.setPv(pay_order_data.getResData().getPv());

                pay_order.setData(order_main);
                pay_order.setFlag(flag);
                value_json=gson.toJson(pay_order);
                LOG.e(TAG,"\u5b58\u5165\u7f13\u5b58\u8f6c\u5316\u4e4b\u540e\u7684order="+value_json);
                saveValue(value_json);

            }else if(flag.equals("1")){
                // Keeps the whole id array. For example, ids ["A","B"] with flag "1" are stored as
                // {"data":{"orderIds":["A","B"],...},"flag":"1"}.
                post_pay_orders pay_orders=new post_pay_orders();
                post_orders_main orders_main=new post_orders_main();

                orders_main.setActionType(pay_order_data.getResData().getActionType());
                orders_main.setOrderCreateBy(pay_order_data.getResData().getOrderCreateBy());
                orders_main.setOrderIds(pay_order_data.getResData().getOrderIds());
                orders_main.setPaymentFee(pay_order_data.getResData().getPaymentFee());
                orders_main.setPaymentParam(pay_order_data.getResData().getPaymentParam());
                orders_main.setPv(pay_order_data.getResData().getPv());


                pay_orders.setData(orders_main);
                pay_orders.setFlag(flag);
                value_json=gson.toJson(pay_orders);
                LOG.e(TAG,"\u5b58\u5165\u7f13\u5b58\u8f6c\u5316\u4e4b\u540e\u7684orders="+value_json);
                saveValue(value_json);
            }
        }
    }
    //把缓存中的数据取出来
    @JavascriptInterface
    public String getValue() {
        // Exposed to WebView JavaScript by the annotation. Returns "" when nothing has been saved
        // or after clearCache.
        SharedPreferences sp = context.getSharedPreferences("com_talrenex_cache_PayCacheUtil", Context.MODE_PRIVATE);
        return sp.getString(PAY_CACHE_KEY, "");
    }

    /**
     * The cached value as the form body the pay server's pages take: "data=" and the value,
     * URL-encoded.
     */
    public byte[] getPostData() {
        // For a cached {"a":1} the body is data=%7B%22a%22%3A1%7D. An empty cache gives just
        // data=.
        return ("data=" + URLEncoder.encode(getValue())).getBytes();
    }

    //清空缓存
    public void clearCache() {
        SharedPreferences sp = context.getSharedPreferences("com_talrenex_cache_PayCacheUtil", Context.MODE_PRIVATE);
        // clear removes every key in this preferences file, not only PAY_CACHE_KEY.
        sp.edit().clear().commit();
    }

}
