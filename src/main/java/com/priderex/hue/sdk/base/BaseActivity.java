package com.priderex.hue.sdk.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.priderex.tsc.sdk.net.volley.toolbox.Volley;

/**
 * Each activity instance gets its own request queue, created in onCreate; onDestroy cancels its
 * requests and stops it. getRequestQueue returns null before then.
 */
public class BaseActivity extends FragmentActivity{
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
