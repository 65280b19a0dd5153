package com.priderex.tsc.sdk.net.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.priderex.tsc.sdk.net.volley.sm.SMUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley's Request with the SDK's parameter encryption: when {@link #needAES()} is on, the form
 * values are sent SM4-CBC encrypted (hex) with {@link #getKey()} (see PGSAES.generateKey).
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public boolean needAES() {
        return false;
    }

    public String getKey() {
        return null;
    }

    /**
     * The parameters as they go over the wire: the same names, each value SM4-encrypted with getKey().
     */
    protected HashMap<String, String> encodeMapParameters(Map<String, String> params, String paramsEncoding) {
        HashMap<String, String> encoded = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            encoded.put(entry.getKey(), SMUtil.sm4Encrypt(entry.getValue(), getKey()));
        }
        return encoded;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (!needAES() || params == null || params.size() == 0) {
            return super.getBody();
        }
        String paramsEncoding = getParamsEncoding();
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : encodeMapParameters(params, paramsEncoding).entrySet()) {
                body.append(URLEncoder.encode(entry.getKey(), paramsEncoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), paramsEncoding)).append('&');
            }
            return body.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
