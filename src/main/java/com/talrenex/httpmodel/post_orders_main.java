/*
 * Multi-order payment body serialised by Gson. It is the same as post_order_main except that an
 * orderIds array replaces the single orderSaleId. Field names become JSON keys, so renaming a
 * field changes the stored JSON.
 */
package com.talrenex.httpmodel;

import java.util.Arrays;

public class post_orders_main {

    private String actionType;
    /**
     * Serialised as a JSON array, such as ["A","B"]. saveValue_Pay passes in the response's array
     * by reference.
     */
    private String[] orderIds;
    private String paymentParam;
    private String paymentFee;
    private String pv;
    private String orderCreateBy;

    public post_orders_main() {
    }

    /**
     * The parameters come in a different order from the fields and are all Strings, so swapped
     * arguments still compile.
     */
    public post_orders_main(String actionType, String orderCreateBy, String[] orderIds, String paymentFee, String paymentParam, String pv) {
        this.actionType = actionType;
        this.orderCreateBy = orderCreateBy;
        this.orderIds = orderIds;
        this.paymentFee = paymentFee;
        this.paymentParam = paymentParam;
        this.pv = pv;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the ids as [A, B] rather than as an array reference.
        return "post_orders_main{" +
                "actionType='" + actionType + '\'' +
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
