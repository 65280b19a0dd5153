/*
 * Sends seven kinds of device and account queries to a remote server and reports each outcome back
 * as an Android Message. A caller picks an action code from 200 to 206 and passes that action's
 * arguments in a fixed order through the varargs. doRealRequest, an override of the base
 * controller's hook, copies those arguments into the form parameter map and calls the matching
 * private method. Each private method builds a FormRequestWithJSONResult with a success listener
 * and an error listener, calls setNeedAuth(true) on it and hands it to sendRequest. The listeners
 * turn the JSON reply into a Message: what is the action code, arg1 is the outcome (1 success, -1
 * failure reply or network error, -3 unreadable reply) and obj is the payload, which they pass to
 * sendMessage.
 */
package com.priderex.hue.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorsatec.sdk.security.base.volley.RequestQueue;
import com.dorsatec.sdk.security.base.volley.Response;
import com.dorsatec.sdk.security.base.volley.VolleyError;
import com.dorsatec.sdk.security.base.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.hue.sdk.base.HUEBaseController;
import com.priderex.hue.sdk.common.AppConstants;
import com.priderex.hue.sdk.demo.HUEBindAccountModel;
import com.priderex.hue.sdk.demo.HUEBindDeviceInfoModel;
import com.priderex.hue.sdk.demo.HUEDeviceInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要和extension相关的SDK接口， 这个里面主要是有一些扩展的接口
 */

public class HUESdkExtensionController extends HUEBaseController {


    /**
     * Hands both arguments unchanged to the base controller; this class declares no fields of its
     * own.
     */
    public HUESdkExtensionController(Handler.Callback callback, RequestQueue
            mRequestQueue) {
        super(callback, mRequestQueue);
    }

    /**
     * 根据账户查询绑定的设备
     */
    public static final int ACTION_OBTAIN_DEVICES_BY_ACCOUNT = 200;

    /**
     * 根据设备查询绑定的账户
     */
    public static final int ACTION_OBTAIN_ACCOUNTS_BY_DEVICE = 201;

    /**
     * 查询设备别名
     */
    public static final int ACTION_QURE_DEVICE_ALIAS = 202;


    /**
     * 查询设备是否是绑定状态
     */
    public static final int ACTION_IS_DEVICE_BINDED = 203;
    /**
     * 设置默认设备
     */
    public static final int ACTION_SET_DEVICE_DEFAULT = 204;


    /**
     * 更新设备别名
     */
    public static final int ACTION_UPDATE_DEVICE_ALIAS = 205;

    /**
     * 预检查手机设备状态
     */
    public static final int ACTION_QURE_PREAUTH = 206;

    /**
     * 真正的请求做的这个地方
     *
     * @param action    请求类型
     * @param param     参数列表
     * @param headParam 请求头   有些接口不需要
     * @param obj       神马都能扔进来
     */
    @Override
    protected void doRealRequest(int action, HashMap<String, String> param, HashMap<String, String> headParam, Object... obj) {
        // These blank defaults are overwritten by every case before use; they are read only if no
        // case matches.
        String systemNo = "";
        String systemAccount = "";
        String deviceId = "";
        String alias = "";
        // An action code that no case matches does nothing: no request is built and no Message is
        // sent, so the caller gets no reply.
        switch (action) {
            case ACTION_OBTAIN_ACCOUNTS_BY_DEVICE:

                // The argument order differs by action; here obj[0] is the device id and obj[1]
                // the system number. A missing element throws ArrayIndexOutOfBoundsException and a
                // non-String element throws ClassCastException before any request is made.
                deviceId = (String) obj[0];
                systemNo = (String) obj[1];
                // put overwrites any value the caller already stored under the same key, and it
                // changes the caller's own map rather than a copy.
                param.put("deviceId", deviceId);
                param.put("systemNo", systemNo);
                getAccountsByDevice(param, headParam);
                break;

            case ACTION_QURE_DEVICE_ALIAS:
                // Same argument order as the accounts-by-device case: device id first, then system
                // number.
                deviceId = (String) obj[0];
                systemNo = (String) obj[1];
                param.put("deviceId", deviceId);
                param.put("systemNo", systemNo);
                getAliasInfo(param, headParam);
                break;

            case ACTION_OBTAIN_DEVICES_BY_ACCOUNT:
                // The order here is the reverse of the device cases: obj[0] is the system number
                // and obj[1] is the account.
                systemNo = (String) obj[0];
                systemAccount = (String) obj[1];
                param.put("systemNo", systemNo);
                param.put("systemAccount", systemAccount);
                getDevicesByAccount(param, headParam);
                break;

            case ACTION_IS_DEVICE_BINDED:
                // Three arguments in the order device id, system number, account; the map receives
                // them in a different order, which makes no difference to a HashMap.
                deviceId = (String) obj[0];
                systemNo = (String) obj[1];
                systemAccount = (String) obj[2];
                param.put("systemNo", systemNo);
                param.put("systemAccount", systemAccount);
                param.put("deviceId", deviceId);
                isDeviceBinded(param, headParam);
                break;

            case ACTION_SET_DEVICE_DEFAULT:
                // Same three-argument layout as ACTION_IS_DEVICE_BINDED, so the two actions send
                // the same parameter set to different endpoints.
                deviceId = (String) obj[0];
                systemNo = (String) obj[1];
                systemAccount = (String) obj[2];
                param.put("systemNo", systemNo);
                param.put("systemAccount", systemAccount);
                param.put("deviceId", deviceId);
                setThisDeviceDefault(param, headParam);
                break;

            case ACTION_UPDATE_DEVICE_ALIAS:
                // The alias sits between the device id and the system number here, unlike the
                // other device cases, where the system number comes second.
                deviceId = (String) obj[0];
                alias = (String) obj[1];
                systemNo = (String) obj[2];

                param.put("deviceId", deviceId);
                param.put("alias", alias);
                param.put("systemNo", systemNo);
                updateDeviceAlias(param, headParam);
                break;

            case ACTION_QURE_PREAUTH:
                // Only two values come from the caller; the other two form fields are filled in
                // below.
                systemNo = (String) obj[0];
                systemAccount = (String) obj[1];

                param.put("systemNo", systemNo);
                param.put("systemAccount", systemAccount);
                // ipAddr and trustedDeviceToken are always sent as empty strings, so the form
                // carries both keys even though the caller has no way to supply values for them.
                param.put("ipAddr", "");
                param.put("trustedDeviceToken", "");
                preAuth(param, headParam);
                break;


        }

    }


    /**
     * 查询手机
     *
     * @param param
     * @param headParam
     */
    private void getDevicesByAccount(HashMap<String, String> param, HashMap<String, String> headParam) {

        // Uses DEFAULT_URL, whereas the accounts-by-device, alias and alias-update calls use
        // DEFAULT_URL_CLOUD.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL + "/v1/getRefDevicesByAccount", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // Every listener in this class logs the full reply at error level under
                        // its method's name before inspecting it.
                        Log.e("getDevicesByAccount", result.toString());

                        // A reply without a status key produces no Message at all. The same is
                        // true below when the status is non-zero but there is no message key. In
                        // both cases the caller gets no reply for this request.
                        if (result.has("status")) {
                            try {
                                if ("0".equals(result.getString("status"))) {
                                    // data is read as a string and parsed a second time into a
                                    // JSONObject; if that text is not a JSON object, the
                                    // JSONException sends the -3 Message instead of the list.
                                    JSONObject jsonObject = new JSONObject(result.getString("data"));
                                    // HUEBindDeviceInfoModel.JSONToList converts the object into
                                    // the list, which then goes out as msg.obj with arg1 = 1.
                                    List<HUEBindDeviceInfoModel> list = HUEBindDeviceInfoModel.JSONToList(jsonObject);

                                    Message msg = getMessage();
                                    msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                                    msg.arg1 = 1;
                                    msg.obj = list;
                                    sendMessage(msg);
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = getMessage();
                                        msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                                        // arg1 = -1 with the server's message text in obj is the
                                        // failure shape that every method here uses for a
                                        // non-success status.
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);
                                    }
                                }
                            } catch (JSONException e) {
                                Message msg = getMessage();
                                msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                                // -3 marks a reply that could not be read as expected; obj is not
                                // set, so the handler receives only the code.
                                msg.arg1 = -3;
                                sendMessage(msg);
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = getMessage();
                msg.what = ACTION_OBTAIN_DEVICES_BY_ACCOUNT;
                msg.arg1 = -1;
                // obj carries the VolleyError's message text, so a handler cannot tell a network
                // failure from a server-side -1 by arg1 alone.
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        // setNeedAuth(true) is called on every request in this class, each time before
        // sendRequest.
        request.setNeedAuth(true);
        sendRequest(request);
    }


    /**
     * 查询绑定设备的账户
     *
     * @param param
     * @param headParam
     */
    private void getAccountsByDevice(HashMap<String, String> param, HashMap<String, String> headParam) {
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL_CLOUD + "/v1/listByDevice", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("getAccountsByDevice", result.toString());
                        // The list is created up front and filled entry by entry. If a later entry
                        // fails to parse, the JSONException drops the partial list and only the -3
                        // Message goes out.
                        List<HUEBindAccountModel> list = new ArrayList<>();
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    // A status of 0 without a data key sends no Message.
                                    if (result.has("data")) {
                                        JSONObject jsonObjectMain = result.getJSONObject("data");
                                        // bindInfos must be an array inside data. An empty array
                                        // still succeeds: size 0 skips the loop, and an empty list
                                        // is sent with arg1 = 1.
                                        JSONArray array = jsonObjectMain.getJSONArray("bindInfos");
                                        int size = array.length();
                                        for (int i = 0; i < size; i++) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            // Each array element becomes one HUEBindAccountModel,
                                            // and the list keeps the server's order.
                                            HUEBindAccountModel model = HUEBindAccountModel.JSONTObject(jsonObject);
                                            list.add(model);
                                        }
                                        Message msg = getMessage();
                                        msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                                        msg.arg1 = 1;
                                        msg.obj = list;
                                        sendMessage(msg);
                                    }
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = getMessage();
                                        msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = getMessage();
                            msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误

                Message msg = getMessage();
                msg.what = ACTION_OBTAIN_ACCOUNTS_BY_DEVICE;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true);
        sendRequest(request);
    }


    /**
     * 查询设备别名
     *
     * @param param
     * @param headParam
     */
    private void getAliasInfo(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Also uses DEFAULT_URL_CLOUD; the reply's data object becomes a single HUEDeviceInfoModel
        // rather than a list.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL_CLOUD + "/v1/getDeviceAlias", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("getAliasInfo", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    if (result.has("data")) {
                                        // Unlike getDevicesByAccount, data is read with
                                        // getJSONObject, so it must already be a JSON object
                                        // rather than text; otherwise the -3 Message is sent.
                                        JSONObject jsonObjectMain = result.getJSONObject("data");
                                        HUEDeviceInfoModel model = HUEDeviceInfoModel.JSON2Model(jsonObjectMain);
                                        Message msg = getMessage();
                                        msg.what = ACTION_QURE_DEVICE_ALIAS;
                                        msg.arg1 = 1;
                                        msg.obj = model;
                                        sendMessage(msg);
                                    }
                                } else {
                                    if (result.has("message")) {
                                        String message = result.getString("message");
                                        Message msg = getMessage();
                                        msg.what = ACTION_QURE_DEVICE_ALIAS;
                                        msg.arg1 = -1;
                                        msg.obj = message;
                                        sendMessage(msg);

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = getMessage();
                            msg.what = ACTION_QURE_DEVICE_ALIAS;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = getMessage();
                msg.what = ACTION_QURE_DEVICE_ALIAS;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true);
        sendRequest(request);
    }


    /**
     * 查询设备绑定状态
     *
     * @param param
     * @param headParam
     */
    private void isDeviceBinded(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Uses DEFAULT_URL. Three different statuses all come back as arg1 = 1, and arg2 tells
        // them apart.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL + "/v1/isBound", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("isDeviceBinded", result.toString());
                        try {

                            if (result.has("status")) {
                                // Status "0" gives arg2 = 0, status "30002" gives arg2 = 1 and
                                // status "20003" gives arg2 = 2; any other status is a failure
                                // with arg1 = -1. A handler must read arg2 to learn which of the
                                // three success cases applied.
                                if ("0".equals(result.getString("status"))) {
                                    // Every branch reads message with getString, so a reply
                                    // missing that key ends in the -3 Message even when the status
                                    // is one of the known values.
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = 1;
                                    msg.arg2 = 0;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else if ("30002".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = 1;
                                    msg.arg2 = 1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else if ("20003".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = 1;
                                    msg.arg2 = 2;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else {
                                    // arg2 is not set on this path or in the error listener; only
                                    // the arg1 = 1 paths fill it in.
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_IS_DEVICE_BINDED;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = getMessage();
                            msg.what = ACTION_IS_DEVICE_BINDED;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = getMessage();
                msg.what = ACTION_IS_DEVICE_BINDED;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true);
        sendRequest(request);
    }


    /**
     * 设置默认手机
     *
     * @param param
     * @param headParam
     */
    private void setThisDeviceDefault(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Posts to a /rest/account/ path under DEFAULT_URL, a different prefix from the /v1/
        // calls; both success and failure carry the server's message text in obj.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL + "/rest/account/setDefaultDevice", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("setThisDeviceDefault", result.toString());
                        try {

                            if (result.has("status")) {
                                // Only status "0" counts as success; every other status becomes
                                // arg1 = -1. Because both branches read message with getString, a
                                // missing message key gives -3 either way.
                                if ("0".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_SET_DEVICE_DEFAULT;
                                    msg.arg1 = 1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_SET_DEVICE_DEFAULT;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = getMessage();
                            msg.what = ACTION_SET_DEVICE_DEFAULT;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = getMessage();
                msg.what = ACTION_SET_DEVICE_DEFAULT;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true);
        sendRequest(request);
    }


    /**
     * 更新设备别名
     *
     * @param param
     * @param headParam
     */
    private void updateDeviceAlias(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Sends the new alias together with the device id and system number to DEFAULT_URL_CLOUD.
        // The server's message text is passed on whether or not the update succeeded, and arg1
        // tells the two outcomes apart.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL_CLOUD + "/v1/modifyDeviceAlias", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("updateDeviceAlias", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                                    msg.arg1 = 1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                } else {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);
                                }
                            }
                        } catch (JSONException e) {
                            Message msg = getMessage();
                            msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = getMessage();
                msg.what = ACTION_UPDATE_DEVICE_ALIAS;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);

            }
        });
        request.setNeedAuth(true);
        sendRequest(request);
    }


    /**
     * 预检查手机设备状态
     *
     * @param param
     * @param headParam
     */
    private void preAuth(HashMap<String, String> param, HashMap<String, String> headParam) {
        // Uses DEFAULT_URL; the success path adds a flag in arg2 that is derived from data.code.
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(1, AppConstants.DEFAULT_URL + "/v1/preAuth", param,
                headParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.e("preAuth", result.toString());
                        try {

                            if (result.has("status")) {
                                if ("0".equals(result.getString("status"))) {
                                    // A status of 0 with no data key sends no Message.
                                    if (result.has("data")) {
                                        // optString returns an empty string when data has no code,
                                        // so a missing code gives arg2 = 0 instead of throwing.
                                        // data itself must be an object, though; otherwise
                                        // getJSONObject throws and the -3 Message is sent.
                                        String isOpenSecIden = result.getJSONObject("data").optString("code");
                                        String message = result.getString("message");
                                        Message msg = getMessage();
                                        msg.what = ACTION_QURE_PREAUTH;
                                        msg.arg1 = 1;
                                        // Only the exact string "11001" sets arg2 = 1. For
                                        // example, code "11001" gives arg1 = 1 and arg2 = 1, while
                                        // a code of "" or any other value gives arg1 = 1 and arg2
                                        // = 0.
                                        if ("11001".equals(isOpenSecIden)) {
                                            msg.arg2 = 1;
                                        } else {
                                            msg.arg2 = 0;
                                        }
                                        msg.obj = message;
                                        sendMessage(msg);
                                    }
                                } else {
                                    String message = result.getString("message");
                                    Message msg = getMessage();
                                    msg.what = ACTION_QURE_PREAUTH;
                                    msg.arg1 = -1;
                                    msg.obj = message;
                                    sendMessage(msg);

                                }
                            }
                        } catch (JSONException e) {

                            // This -3 also covers a status of 0 whose message key is missing,
                            // because message is read with getString.
                            Message msg = getMessage();
                            msg.what = ACTION_QURE_PREAUTH;
                            msg.arg1 = -3;
                            sendMessage(msg);
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //  请求错误
                Message msg = getMessage();
                msg.what = ACTION_QURE_PREAUTH;
                msg.arg1 = -1;
                msg.obj = error.getMessage();
                sendMessage(msg);
            }
        });
        request.setNeedAuth(true);
        sendRequest(request);
    }

}
