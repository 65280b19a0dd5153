/*
 * Base for request controllers. Subclasses turn a request type and its parameters into requests
 * through dispatchRequest and addRequest, and report results as messages on a Handler built from
 * the given callback. After stop(), sendMessage drops messages, while requests already queued
 * still run.
 */
package com.priderex.hue.sdk.base;

import android.os.Handler;
import android.os.Message;

import com.priderex.tsc.sdk.net.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;

public abstract class BaseController {
    private RequestQueue requestQueue;
    private Handler handler;
    private boolean stopped = false;

    public BaseController(Handler.Callback callback, RequestQueue requestQueue) {
        // Handler(Callback) binds to the looper of the constructing thread, so results are
        // delivered on whichever thread builds the controller.
        handler = new Handler(callback);
        this.requestQueue = requestQueue;
    }
    
    public void stop(){
        stopped = true;
    }

    protected abstract void dispatchRequest(int requestType, HashMap<String, String> requestParams,
                                            HashMap<String, String> requestHeaders, Object... parameters);

    public final Message obtainMessage(){
        return handler.obtainMessage();
    }
    
    // 停止后不再发送消息
    public final void sendMessage(Message msg){
        if(stopped) return;
        handler.sendMessage(msg);
    }

    protected final void addRequest(Request request){
        requestQueue.add(request);
    }
}
