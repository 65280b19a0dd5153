/*
 * Asks the server for all app versions and republishes the result as one BROADCAST_VERSION local
 * broadcast. Each array entry is read for platform, version, name and forceUpdate. Android entries
 * fill the androidVersion, forceUpdate and androidName extras, and h5 entries fill h5Version and
 * h5Name.
 */
package com.talrenex.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.talrenex.ApplicationHelper;
import com.talrenex.BaseConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fetch the latest app versions
 * */
public class Version {
    public void getVersion() {
        String url = ApplicationHelper.httpHost + "authz/user/getAllAppversions";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Created before parsing, so a response with a non-zero resCode is still
                    // broadcast, just without version extras.
                    Intent intent = new Intent(BaseConfig.BROADCAST_VERSION);

                    JSONObject resultJson = new JSONObject(result);
                    int resCode = resultJson.getInt("resCode");
                    if (resCode == 0) {
                        String resData = resultJson.getString("resData");
                        JSONArray resDataJson = new JSONArray(resData);
                        // Entries for other platforms are ignored. If a platform appears twice,
                        // the later entry's extras overwrite the earlier ones.
                        for (int i = 0; i < resDataJson.length(); i++) {
                            JSONObject resDataJsonObject = (JSONObject) resDataJson.get(i);
                            String platform = resDataJsonObject.getString("platform");
                            String version = resDataJsonObject.getString("version");
                            String name = resDataJsonObject.getString("name");
                            // These getters throw when a field is missing or mistyped, and the
                            // catch below then skips the broadcast entirely.
                            boolean forceUpdate = resDataJsonObject.getBoolean("forceUpdate");

                            if (platform.equals("android")) {
                                intent.putExtra("androidVersion", version);
                                intent.putExtra("forceUpdate", forceUpdate);
                                intent.putExtra("androidName", name);
                            } else if (platform.equals("h5")) {
                                intent.putExtra("h5Version", version);
                                intent.putExtra("h5Name", name);
                            }
                        }
                    }
                    // sendBroadcastSync runs the matching receivers before returning, on this
                    // callback's thread.
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcastSync(intent);//send the versions as a local broadcast
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
}
