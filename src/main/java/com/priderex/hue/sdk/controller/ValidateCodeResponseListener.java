/*
 * Resolves a scanned code. On status "0" it Base64-decodes data.externalId, splits it on '|', and
 * fills a TSCCodeValidateModel according to the three-character type prefix captured when the
 * request was built. The model is posted as ACTION_CODE_VALIDATE with arg1 1. Unsupported prefixes
 * and undecodable or short ids post FAILED_TSC_UNSUPPORT_ERROR, a non-zero status posts -1 with
 * the server message, and other failures post -3.
 */
package com.priderex.hue.sdk.controller;

import android.os.Message;
import android.util.Base64;

import com.priderex.hue.sdk.model.TSCCodeValidateModel;
import com.priderex.hue.sdk.utils.DebugLog;
import com.android.volley.Response;

import org.json.JSONObject;

final class ValidateCodeResponseListener implements Response.Listener<JSONObject> {

    private HUESdkController controller;
    private String type;
    private String systemAccount;

    ValidateCodeResponseListener(HUESdkController controller, String type, String systemAccount) {
        this.controller = controller;
        this.type = type;
        this.systemAccount = systemAccount;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {

        DebugLog.e("validateCode", jsonObject.toString());
        // A reply without status posts nothing.
        if (jsonObject.has("status")) {
            try {
                if ("0".equals(jsonObject.getString("status"))) {
                    // A "0" reply without data also posts nothing.
                    if (jsonObject.has("data")) {
                        String externalId = jsonObject.getJSONObject("data").optString("externalId");
                        TSCCodeValidateModel tSCCodeValidateModel = new TSCCodeValidateModel();
                        tSCCodeValidateModel.setExternalId(externalId);
                        try {
                            // Base64.decode throws IllegalArgumentException on malformed input,
                            // which the inner catch reports as unsupported.
                            byte[] decode = Base64.decode(externalId, Base64.DEFAULT);
                            String datas = new String(decode);
                            // Fields are read by position: 0 is the system number, 1 the account,
                            // 2 the server URL and 3 the data. For example, decoded "S1||u|D" with
                            // type "005" gives systemNo "S1", the caller's systemAccount,
                            // serverUrl "u" and data "D". split drops trailing empty strings, so
                            // "S1|a|u|" has only three elements and indexing split[3] throws.
                            String[] split = datas.split("\\|");
                            tSCCodeValidateModel.setType(type);
                            tSCCodeValidateModel.setSystemNo(split[0]);
                            if ("005".equals(type)) {//二维码中账号为空时使用传入的账号
                                if ("".equals(split[1])) {
                                    tSCCodeValidateModel.setSystemAccount(systemAccount);
                                } else {
                                    tSCCodeValidateModel.setSystemAccount(split[1]);
                                }
                                tSCCodeValidateModel.setServerUrl(split[2]);
                                tSCCodeValidateModel.setData(split[3]);
                                Message message = controller.obtainMessage();
                                message.what = HUESdkController.ACTION_CODE_VALIDATE;
                                message.arg1 = 1;
                                message.obj = tSCCodeValidateModel;
                                controller.sendMessage(message);
                            } else if ("000".equals(type)) {
                                tSCCodeValidateModel.setSystemAccount(split[1]);
                                tSCCodeValidateModel.setServerUrl(split[2]);
                                tSCCodeValidateModel.setData(split[3]);
                                Message message = controller.obtainMessage();
                                message.what = HUESdkController.ACTION_CODE_VALIDATE;
                                message.arg1 = 1;
                                message.obj = tSCCodeValidateModel;
                                controller.sendMessage(message);
                            } else {
                                Message message = controller.obtainMessage();
                                message.what = HUESdkController.ACTION_CODE_VALIDATE;
                                message.arg1 = HUESdkController.FAILED_TSC_UNSUPPORT_ERROR;
                                controller.sendMessage(message);
                            }
                        } catch (Exception e) {
                            Message message = controller.obtainMessage();
                            message.what = HUESdkController.ACTION_CODE_VALIDATE;
                            message.arg1 = HUESdkController.FAILED_TSC_UNSUPPORT_ERROR;
                            controller.sendMessage(message);
                            e.printStackTrace();
                        }

                    }
                } else {
                    // message is read strictly. Without it, the outer catch posts -3 instead of
                    // -1.
                    String datas = jsonObject.getString("message");
                    Message message = controller.obtainMessage();
                    message.what = HUESdkController.ACTION_CODE_VALIDATE;
                    message.arg1 = -1;
                    message.obj = datas;
                    controller.sendMessage(message);

                }
            } catch (Exception e) {
                Message message = controller.obtainMessage();
                message.what = HUESdkController.ACTION_CODE_VALIDATE;
                message.arg1 = -3;
                controller.sendMessage(message);
                e.printStackTrace();
            }
        }
    }
}
