/*
 * Checks a server for a newer native library, downloads it into a directory chosen by the caller,
 * verifies its MD5 and records its version in shared preferences. updateSo posts the check; a
 * status-0 reply with data fills pgsSoModel and calls checkUpdate. checkUpdate posts message 0
 * when nothing is needed, downloads on a worker thread, or posts message 2 at once if the file is
 * already present. handleMessage turns messages 0, 1 and 2 into success or failure callbacks,
 * saving the new version only after the MD5 matches. Paths depend on setSoDir and on the
 * preferences that updateSo assigns.
 */
package com.dorsatec.tsc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.dorsatec.tsc.sdk.base.EGISTSCSDKBaseController;
import com.dorsatec.tsc.util.DownloadHelper;
import com.dorsatec.tsc.util.FileUtil;
import com.dorsatec.tsc.util.MD5Util;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priderex.tsc.sdk.net.volley.toolbox.FormRequestWithJSONResult;
import com.priderex.tsc.sdk.net.volley.toolbox.PGSAES;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EGISSDKSoController extends EGISTSCSDKBaseController implements Handler.Callback {

    /**
     * Accepts names such as libdcview_31.so: the prefix, exactly two digits captured as group 1,
     * then .so; the {1} only repeats the underscore once.
     */
    public static final String LIB_FILE_REGEX = "^libdcview_{1}(\\d{2})\\.so$";

    private EGISActionCallback pgsActionCallback;

    /**
     * Built with Handler(Callback) when the singleton is created, so it is bound to the looper of
     * the thread that first calls getInstance, and every callback from handleMessage runs on that
     * thread.
     */
    private Handler handler = new Handler(this);

    private PGSSoModel pgsSoModel;

    private static EGISSDKSoController pgsSDKSoController = null;

    /**
     * Static, so every caller shares one directory; without setSoDir every path starts with
     * "null/".
     */
    private static String soDir;

    protected static final String SO_VERSION_FILE = "so_versionfile";

    protected static final String SO_VERSION = "so_version";

    private SharedPreferences sharedPreferences;

    /**
     * Default stored version, compared as a string with server versions, which are saved as ten
     * times their decimal value.
     */
    public static final String SO_FIRST_VERSION = "30";

    private static final String SO_NAME = "libdcview";

    /**
     * 单例
     */
    private EGISSDKSoController() {

    }

    public static EGISSDKSoController getInstance() {
        if (pgsSDKSoController == null) {
            pgsSDKSoController = new EGISSDKSoController();
        }
        return pgsSDKSoController;
    }

    /**
     * 获取so版本号
     */
    public static String getSOVersion(Context context) {

        SharedPreferences preferencesVersion = context.getSharedPreferences(SO_VERSION_FILE, Context.MODE_PRIVATE);
        // Returns SO_FIRST_VERSION until some version has been saved under SO_VERSION.
        return preferencesVersion.getString(SO_VERSION, SO_FIRST_VERSION);

    }

    /**
     * 设置so文件存储地址，由开发者设置，sdk保存获取的so文件
     */
    public void setSoDir(String soDir) {
        EGISSDKSoController.soDir = soDir;

    }

    /**
     * 设置回调接口
     */
    public void setEGISActionCallback(EGISActionCallback pgsActionCallback) {
        this.pgsActionCallback = pgsActionCallback;
    }

    protected void updateSo(final Context context, final String url, String deviceId, String appPartner, final String appId, String appKey,
                           String language) {

        // Assigns the field that isSoFileExist, getSoFilePath, checkUpdate and handleMessage read;
        // before this runs, the first two build paths with an empty version.
        sharedPreferences = context.getSharedPreferences(SO_VERSION_FILE, Context.MODE_PRIVATE); // 私有数据
        String soSharedVersion = "";
        if (sharedPreferences != null) {
            soSharedVersion = sharedPreferences.getString(SO_VERSION, SO_FIRST_VERSION);// 获取so版本号
        }
        // HAS_NEW_SO is cleared only when the stored version is still the first one and its file
        // is missing; otherwise the flag is left as it was.
        File soFile = new File(getSoDirPath() + SO_NAME + "_" + SO_FIRST_VERSION + ".so");
        if (SO_FIRST_VERSION.equals(soSharedVersion) && !soFile.exists()) {
            EGISTSCSDK.HAS_NEW_SO = false;
        }
        JSONObject requestData = new JSONObject();
        try {
            // Android's JSONObject removes a key whose value is null, so a null argument is simply
            // left out of the request.
            requestData.put("deviceId", deviceId);
            requestData.put("appPartner", appPartner);
            requestData.put("appId", appId);
            requestData.put("securityKey", appKey);
            requestData.put("language", language);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<String, String>();
        // The whole JSON travels as a single form field named requestData.
        params.put("requestData", requestData.toString());
        FormRequestWithJSONResult request = new FormRequestWithJSONResult(Request.Method.POST, url + EGISTSCSDK.CHECK_SO_URL,
                params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                try {
                    // Status "0" with a data object leads to checkUpdate and any other status
                    // reports failure 201; a reply without status, or with status 0 but no data,
                    // produces no callback.
                    if (json.has("status")) {
                        if ("0".equals(json.getString("status"))) {
                            JSONObject jsonObject;
                            if (json.has("data")) {
                                jsonObject = json.getJSONObject("data");
                                pgsSoModel = new PGSSoModel();
                                if (jsonObject.has("id")) {
                                    pgsSoModel.setId(jsonObject.getString("id"));
                                }
                                if (jsonObject.has("md5")) {
                                    pgsSoModel.setMd5(jsonObject.getString("md5"));
                                }
                                if (jsonObject.has("fileSize")) {
                                    pgsSoModel.setFileSize(jsonObject.getString("fileSize"));
                                }
                                if(jsonObject.has("version")) {
                                    // The version is scaled by ten and truncated to match the
                                    // two-digit file names: "3.1" becomes 31 and is stored as
                                    // "31".
                                    float version = Float.parseFloat(jsonObject.getString("version"));
                                    int soVersion = (int)(10*version);
                                    pgsSoModel.setVersion(String.valueOf(soVersion));
                                }
                                checkUpdate(context, url);
                            }
                        } else {
                            EGISMessage msg = new EGISMessage();
                            msg.setStatus(201);
                            if (pgsActionCallback != null) {
                                pgsActionCallback.actionFailed(msg);
                            }
                        }
                    }
                } catch (JSONException e) {
                    EGISMessage msg = new EGISMessage();
                    msg.setStatus(201);
                    if (pgsActionCallback != null) {
                        pgsActionCallback.actionFailed(msg);
                    }
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EGISMessage msg = new EGISMessage();
                msg.setStatus(201);
                if (pgsActionCallback != null) {
                    pgsActionCallback.actionFailed(msg);
                }

            }
        });
        // The request is authenticated with appId and appKey, and encrypted with an AES key
        // generated from the same pair.
        request.setNeedAuth(true, appId, appKey);
        request.setNeedAES(true, PGSAES.generateKey(appId, appKey));
        // The inherited queue is created on first use and reused afterwards.
        if (mRequestQueue == null) {
            mRequestQueue = getRequestQueue(context);
        }
        mRequestQueue.add(request);
    }

    /**
     * Looks up the file for the stored version; for example, stored "31" gives
     * soDir/libdcview_31.so.
     */
    protected boolean isSoFileExist() {
        String soSharedVersion = "";
        if (sharedPreferences != null) {
            soSharedVersion = sharedPreferences.getString(SO_VERSION, SO_FIRST_VERSION);
        }
        String path = getSoDirPath() + SO_NAME + "_" + soSharedVersion + ".so";
        File soFile = new File(path);
        return soFile.exists();
    }

    public String getSoFilePath() {
        String soSharedVersion = "";
        if (sharedPreferences != null) {
            soSharedVersion = sharedPreferences.getString(SO_VERSION, SO_FIRST_VERSION);
        }
        String path = getSoDirPath() + SO_NAME + "_" + soSharedVersion + ".so";
        return path;
    }

    public String getSoDirPath() {
        return soDir + "/";
    }

    /**
     * Runs on a new thread and first deletes any file for the target version. The outcome goes to
     * the handler as message 2 when downFile returns 0, or message 1 otherwise, so callbacks come
     * back on the handler's thread.
     */
    private void downloadSo(final String downloadUrl) {
        final DownloadHelper downloadHelper = new DownloadHelper();
        new Thread(new Runnable() {
            public void run() {
                File file = new File(getSoDirPath() + SO_NAME + "_" + pgsSoModel.getVersion() + ".so");
                if (file.exists()) {
                    file.delete();
                }
                int status = downloadHelper.downFile(downloadUrl, soDir, SO_NAME + "_" + pgsSoModel.getVersion() + ".so");
                if (status == 0) {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void checkUpdate(Context context, final String url) {
        // No download starts when the reply lacked md5 or id, or when the stored version equals
        // the server's; both cases report success through message 0. For example, stored "31" and
        // server "3.1" give message 0. A stored empty version never counts as equal.
        String oldVersion = sharedPreferences.getString(SO_VERSION, SO_FIRST_VERSION);
        if (pgsSoModel.getMd5() == null || pgsSoModel.getId() == null
                || (!"".equals(oldVersion) && oldVersion.equals(pgsSoModel.getVersion()))) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        } else {
            // Download address: the base url, then CHECK_SO_DOWNLOAD, then "/" and the id from the
            // reply.
            String downloadUrl = url + EGISTSCSDK.CHECK_SO_DOWNLOAD + "/" + pgsSoModel.getId();
            File soFile = new File(getSoDirPath() + SO_NAME + "_" + pgsSoModel.getVersion() + ".so");
            if (!soFile.exists()) {
                downloadSo(downloadUrl);
            } else {
                // Already on disk: its MD5 is checked and its version stored as after a download.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Compares the file's MD5 with the server value as exact strings; a null digest fails the
     * check.
     */
    private boolean checkFile() {
        String actualMD5 = MD5Util.md5sum(getDownloadedSoFilePath());
        String expectedMD5 = pgsSoModel.getMd5();
        if (actualMD5 != null && actualMD5.equals(expectedMD5)) {
            return true;
        }
        return false;
    }

    private String getDownloadedSoFilePath() {
        return getSoDirPath() + SO_NAME + "_" + pgsSoModel.getVersion() + ".so";
    }

    public void recycle() {
    }

    /**
     * Message 0 reports success with status 0 and message 1 reports failure 201; message 2 follows
     * a download or an existing file. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 无需更新so
                EGISMessage upToDate = new EGISMessage();
                upToDate.setStatus(0);
                if (pgsActionCallback != null) {
                    pgsActionCallback.actionSucceed(upToDate);
                }
                break;
            case 1:
                EGISMessage failure = new EGISMessage();
                failure.setStatus(201);
                if (pgsActionCallback != null) {
                    pgsActionCallback.actionFailed(failure);
                }
                break;
            case 2:// 只有下载文件成功之后，才回调
                EGISMessage result = new EGISMessage();
                // Only a matching MD5 commits the new version, so getSoFilePath switches to the
                // new file only after verification. A mismatch deletes the file, so the next check
                // downloads it again.
                if (checkFile()) {// 检查下载文件的MD5
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(SO_VERSION, pgsSoModel.getVersion());
                        // commit writes synchronously, before the success callback runs.
                        editor.commit();
                    }
                    result.setStatus(0);
                    if (pgsActionCallback != null) {
                        pgsActionCallback.actionSucceed(result);
                    }
                } else {
                    FileUtil.deleteFile(getDownloadedSoFilePath());// 校验失败，删除文件
                    result.setStatus(201);// 更新so错误，下载so出错
                    if (pgsActionCallback != null) {
                        pgsActionCallback.actionFailed(result);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
