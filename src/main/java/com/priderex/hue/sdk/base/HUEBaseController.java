/*
 * Adds result codes and a doRequest entry point. doRequest clears the shared params and headers
 * maps, puts the current millisecond time under the token header, then calls dispatchRequest.
 */
package com.priderex.hue.sdk.base;

import android.os.Handler;

import com.android.volley.RequestQueue;

import java.util.HashMap;

public abstract class HUEBaseController extends BaseController {
    public static final int FAILED = -1;
    public static final int SUCCEED = 1;
    public static final int FAILED_DATA = -3;
    public static final int ERROR_CODE = -2;

    /**
     * The same two maps are reused on every call, so a subclass must not hold them past
     * dispatchRequest, because the next doRequest clears them.
     */
    private HashMap<String, String> params = new HashMap<String, String>();
    private HashMap<String, String> headers = new HashMap<String, String>();

    public HUEBaseController(Handler.Callback callback, RequestQueue requestQueue) {
        super(callback, requestQueue);
    }

    public void doRequest(int requestType, Object... parameters) {
        if (params != null) {
            params.clear();
        }

        if (null != headers) {
            headers.clear();
        }

        headers.put("token", System.currentTimeMillis() + "");// 设置token
        dispatchRequest(requestType, params, headers, parameters);
    }
}
