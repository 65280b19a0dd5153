/*
 * Model of the resData part of a balance response, filled by Gson by field name.
 * PayCacheUtil.saveValue_Pay reads every field to build the cached payment body. All values stay
 * Strings, fees and counts included, so they are copied through without parsing.
 */
package com.talrenex.httpmodel;

import java.util.Arrays;

public class LogRemainBalance {

    private String actionType;
    /**
     * Chooses the body shape in saveValue_Pay: "0" for one order, "1" for several.
     */
    private String flag;
    private String orderCreateBy;
    /**
     * Holds one or more order ids. In the single-order case only index 0 is used.
     */
    private String[] orderIds;
    private String paymentFee;
    private String paymentParam;
    private String pv;

    /**
     * The no-arg constructor lets Gson create the object before it sets the fields.
     */
    public LogRemainBalance() {
    }

    public LogRemainBalance(String actionType, String flag, String orderCreateBy, String[] orderIds, String paymentFee, String paymentParam, String pv) {
        this.actionType = actionType;
        this.flag = flag;
        this.orderCreateBy = orderCreateBy;
        this.orderIds = orderIds;
        this.paymentFee = paymentFee;
        this.paymentParam = paymentParam;
        this.pv = pv;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the ids as [A, B] rather than as an array reference.
        return "LogRemainBalance{" +
                "actionType='" + actionType + '\'' +
                ", flag='" + flag + '\'' +
                ", orderIds=" + Arrays.toString(orderIds) +
                ", paymentParam='" + paymentParam + '\'' +
                ", paymentFee='" + paymentFee + '\'' +
                ", pv='" + pv + '\'' +
                ", orderCreateBy='" + orderCreateBy + '\'' +
                '}';
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOrderCreateBy() {
        return orderCreateBy;
    }

    public void setOrderCreateBy(String orderCreateBy) {
        this.orderCreateBy = orderCreateBy;
    }

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] orderIds) {
        this.orderIds = orderIds;
    }

    public String getPaymentFee() {
        return paymentFee;
    }

    public void setPaymentFee(String paymentFee) {
        this.paymentFee = paymentFee;
    }

    public String getPaymentParam() {
        return paymentParam;
    }

    public void setPaymentParam(String paymentParam) {
        this.paymentParam = paymentParam;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }
}
