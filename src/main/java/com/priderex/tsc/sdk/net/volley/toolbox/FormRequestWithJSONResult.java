/*
 * Sends form parameters as a request and delivers the reply body as a JSONObject to the listener.
 * When auth is enabled with setNeedAuth, getHeaders signs the parameters with getSig (sorted
 * key=value pairs, URL-encoded, then HMAC-SM3 with appKey) and adds timestamp, signature and
 * txnToken headers; getQuickAuthHeader builds the same three as "name:value" strings. When
 * setNeedAES is on, parseNetworkResponse SM4-decrypts the body with key and reads the result as
 * hex before parsing JSON. The setters must run before the request is sent, because headers and
 * parsing read these fields at that time.
 */
package com.priderex.tsc.sdk.net.volley.toolbox;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.priderex.tsc.sdk.net.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.priderex.tsc.sdk.net.volley.sm.Base64;
import com.priderex.tsc.sdk.net.volley.sm.MD5Encrypt;
import com.priderex.tsc.sdk.net.volley.sm.SMUtil;
import com.priderex.tsc.sdk.net.volley.sm.Util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以post表单的形式传送请求，以获得JSONObject为结果
 * 采用http table表单获取请求参数，以json结果返回
 *
 */
public class FormRequestWithJSONResult extends Request<JSONObject> {
	private String TAG = "FormRequestWithJSONResult";

	private Map<String, String> mMap;
	private Response.Listener<JSONObject> mListener;
	/**
	 * One-shot flag: parseNetworkResponse clears it on every path, so a second response on the
	 * same object is parsed as plain JSON.
	 */
	public boolean needAES = false;
	public String key;

	private String appKey, appId;
	/**
	 * Starts empty rather than null, so getQuickAuthHeader can call length() and getHeaders still
	 * sends an empty txnToken.
	 */
	private String token = "";
	private boolean needAuth = false;

	public void setNeedAES(boolean needAES, String key) {
		this.needAES = needAES;
		this.key = key;
	}


	public FormRequestWithJSONResult(int method, String url,
			Map<String, String> map,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mMap = map;
		// Volley's DefaultRetryPolicy: 30000 ms initial timeout, one retry, backoff multiplier 1,
		// so the retry also waits 30 s.
		setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
	}

	/**
	 * Extra headers from the second constructor; getHeaders creates it when needed and writes the
	 * auth entries into it, so they stay in it across calls.
	 */
	private Map<String, String> hMap;

	public FormRequestWithJSONResult(int method, String url,
									 Map<String, String> map,Map<String, String> headers,
									 Response.Listener<JSONObject> listener,
									 Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mMap = map;
		hMap = headers;
		setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth, String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
		this.needAuth = needAuth;
	}

	public void setNeedAuth(boolean needAuth, String appId, String appKey, String encTxnToken) {
		this.appId = appId;
		this.appKey = appKey;
		this.needAuth = needAuth;
		token = encTxnToken;
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			if (needAES) {
				String json = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				// The decrypted text is hex; for example "7b7d" becomes BigInteger 31613, bytes
				// {0x7b, 0x7d}, and the string "{}".
				json = SMUtil.sm4Decrypt(json, key);
				BigInteger hexValue = new BigInteger(json, 16);
				byte[] bytes = hexValue.toByteArray();
				json = new String(bytes, "UTF-8");
				Log.i(TAG, "response decrypted");
				needAES = false;
				return  Response.success(new JSONObject(json),HttpHeaderParser.parseCacheHeaders(response));
			} else {
				String jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
				needAES = false;
				//解析json串
				return Response.success(new JSONObject(jsonString),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (UnsupportedEncodingException e) {
			needAES = false;
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			needAES = false;
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mMap;
	}

	/**
	 * 获取请求头
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// Signing is skipped unless appKey was set, even when needAuth is true.
		if(needAuth && appKey != null) {
			if(hMap == null)
				hMap = new HashMap<String, String>();
			// A fresh millisecond timestamp is taken on each call; it goes both in a header and
			// into the signed string, so both must match.
			String date = String.valueOf(System.currentTimeMillis());
			hMap.put("x-hmac-auth-date", date);
			String sig = "";
			try {
				Log.i(TAG, "mMap keys= " + mMap.keySet());
				HashMap<String, String> map = null;
				// With AES on, the signature covers the parameters as returned by
				// encodeMapParameters, not the raw mMap; the else branch copies mMap because
				// getSig adds the date key to the map it receives.
				if(needAES) {
					map = encodeMapParameters(mMap, getParamsEncoding());
				} else{
					map = new HashMap<String,String>(mMap);
				}

				sig = getSig(getAppkey(), date, map);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				System.out.println("UnsupportedEncodingException" + e);
			}
			String headerValue = getAppId() + ":" + sig;
			hMap.put("x-hmac-auth-signature", headerValue);
			try {
				if(token != null) {
					if(token.length() >= 4) {
						// 只取前4位, 并保存回token
						token = token.substring(0, 4);
						String txnToken = MD5Encrypt.md5Encryption(token);
						hMap.put("txnToken", txnToken);
					} else
						hMap.put("txnToken", token);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(hMap != null) {
			for(Map.Entry<String, String> entry : hMap.entrySet()) {
				// Values are trimmed in place in hMap before copying into the returned map.
				entry.setValue(entry.getValue().trim());
			}
			headers.putAll(hMap);
		}

		return headers;
	}

	public String getAppkey() {
		return appKey;
	}

	public String getAppId() {
		return appId;
	}

	public static String getSig(String key, String date, Map<String, String> map) throws UnsupportedEncodingException {
		String str = "";
		if(map == null) map = new HashMap<String, String>();
		// Adds the date to the caller's map, so callers pass a copy.
		map.put("x-hmac-auth-date", date);
		Set<String> ls = map.keySet();

		int totalNum = ls.size();
		Iterator<String> it = ls.iterator();
		List<String> sortList = new ArrayList<String>();
		while(it.hasNext()) {
			String name = it.next();
			sortList.add(name);
		}
		// Natural String order is case-sensitive, so "B" sorts before "a".
		Collections.sort(sortList); // 排序

		for(int i = 0; i < totalNum; i++) {
			String mapInfo = sortList.get(i);
			if (i == totalNum - 1) {
				str = str + mapInfo + "=" + map.get(mapInfo);
			} else {
				str = str + mapInfo + "=" + map.get(mapInfo) + "&";
			}
		}
		// For {a:"x", b:"1 2"} with date d the joined string is "a=x&b=1 2&x-hmac-auth-date=d",
		// which encodes to "a%3Dx%26b%3D1%202%26x-hmac-auth-date%3Dd" once "+" becomes "%20".
		str = URLEncoder.encode(str, "UTF-8");
		str = str.replace("*", "%2A");
		str = str.replace("+", "%20");

		key = key + "&";
		String hex = "";
		try {
			// On any exception the signature stays empty, so the header value becomes "appId:".
			hex = SMUtil.hmacSM3(str, Util.str2HexStr(key));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hex;
	}

	/**
	 * Base-64 encodes the supplied data and encodes the result as a Java String (without line breaks).
	 */
	protected static String encodeBase64WithoutLinefeed(byte binaryData[])
			throws UnsupportedEncodingException {
		byte[] encoded = Base64.encode(binaryData, android.util.Base64.NO_WRAP);
		String encodedString = new String(encoded, "UTF-8");
		return encodedString;
	}

	public String[] getQuickAuthHeader(Map<String, String> map) {
		// Entries are date, signature and txnToken, in that order, each formatted as "name:value".
		String[] headers = new String[3];
		String date = String.valueOf(System.currentTimeMillis());
		headers[0] = "x-hmac-auth-date:" + date;
		String sig = "";

		try {
			// Copied so getSig's added date key does not reach the caller's map.
			map = new HashMap<String, String>(map);
			sig = getSig(appKey,date,map);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String headerValue = appId + ":" + sig;
		headers[1] = "x-hmac-auth-signature:" + headerValue;

		if(token.length() >= 4) {
			// 只取前4位, 并保存回token
			token = token.substring(0, 4);
			String txnToken = MD5Encrypt.md5Encryption(token);
			headers[2] = "txnToken:" + txnToken;
		} else
			headers[2] = "txnToken:" + token;
		return headers;
	}

	@Override
	public String getKey() {
		// Lets the Request base read the SM4 key set through setNeedAES.
		return key;
	}

	@Override
	public boolean needAES() {
		return needAES;
	}
}
