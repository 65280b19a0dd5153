/*
 * Lazily created singleton holding four preset labels, an app name and a transaction id each for
 * card and POS, as public fields any caller can read or replace.
 */
package com.talrenex;

//预存数据
public class InstanceValue {
    private static  InstanceValue instanceValue =null;
    public  String appName_Card="银行卡收款";
    public  String transId_Card = "消费";
    public  String appName_Pos = "POS 通";
    public  String transId_Pos = "POS通";

    private InstanceValue(){

    }

    public static  InstanceValue getInstance(){
        if(instanceValue == null){
            instanceValue = new InstanceValue();
        }
        return  instanceValue;
    }

}
