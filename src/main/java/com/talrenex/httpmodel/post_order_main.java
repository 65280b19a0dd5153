/*
 * Single-order payment body that Gson serialises into the cached JSON. Each field name becomes a
 * JSON key, so renaming a field changes the stored payload. All values are Strings taken unchanged
 * from LogRemainBalance.
 */
package com.talrenex.httpmodel;

public class post_order_main {

    private String actionType;
    /**
     * Holds one id. saveValue_Pay fills it with the first element of the response's orderIds.
     */
    private String orderSaleId;
    private String paymentParam;
    private String paymentFee;
    private String pv;
    private String orderCreateBy;

    public post_order_main() {
    }

    /**
     * The parameters come in a different order from the fields and are all Strings, so swapped
     * arguments still compile.
     */
    public post_order_main(String actionType, String orderCreateBy, String orderSaleId, String paymentFee, String paymentParam, String pv) {
        this.actionType = actionType;
        this.orderCreateBy = orderCreateBy;
        this.orderSaleId = orderSaleId;
        this.paymentFee = paymentFee;
        this.paymentParam = paymentParam;
        this.pv = pv;
    }

    @Override
    public String toString() {
        // Gives a readable form for logs. The cached JSON comes from Gson, not from this method.
        return "post_order_main{" +
                "actionType='" + actionType + '\'' +
                ", orderSaleId='" + orderSaleId + '\'' +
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

    public String getOrderSaleId() {
        return orderSaleId;
    }

    public void setOrderSaleId(String orderSaleId) {
        this.orderSaleId = orderSaleId;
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
