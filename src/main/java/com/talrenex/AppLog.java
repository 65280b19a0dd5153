/*
 * Keeps one shared upload_log record: ApplicationHelper fills in its phone model and system
 * version at startup, and log1 then writes a fixed location text and the given JSON into that same
 * record and returns it. getInstance creates the AppLog and its record together on the first call,
 * so any instance obtained from it always has a record to write to.
 */
package com.talrenex;

import com.talrenex.httpmodel.upload_log;

//日志提交

public class AppLog {

    public static  final  String  httpHost = ApplicationHelper.BASEIP+"service/appservice/";
    private String  httpUrl_log = httpHost + "payment/commonAppLog";
    private  static  AppLog appLog = null;
    private String token;
    private String logText1 = "js传入native";
    private String logText2 = "中台校验返回";
    private String logText3 = "中台处理订单格式后返回手机端并调起微信";
    private String logText4 = "微信预下订单";

    private  static upload_log  uploadLog = null;

    private  AppLog(){

    }

    public void  setPhone(String phone){
        uploadLog.setPhone(phone);
    }

    public void  setSystem(String system){
        uploadLog.setSystem(system);
    }

    public upload_log  log1(String json){
        uploadLog.setLocation(logText1);
        uploadLog.setJson(json);
        return uploadLog;
    }



    public static AppLog getInstance(){
        if(appLog ==null){
            appLog = new AppLog();
            uploadLog = new upload_log();
        }
        return appLog;
    }
}
