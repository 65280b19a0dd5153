/*
 * Plain mutable holder for paying one order, which is identified by a single orderSaleId.
 */
package com.talrenex.cache.domain;

import java.math.BigDecimal;

public class SinglePayDomain {

    private String orderSaleId;
    private Integer paymentType;
    /**
     * Starts at 0, while the other boxed fields start null, so an unset action type reads as 0.
     */
    private Integer actionType=0;
    private BigDecimal paymentFee;
    private Integer pv;

    public String getOrderSaleId() {
        return orderSaleId;
    }

    public void setOrderSaleId(String orderSaleId) {
        this.orderSaleId = orderSaleId;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public BigDecimal getPaymentFee() {
        return paymentFee;
    }

    public void setPaymentFee(BigDecimal paymentFee) {
        this.paymentFee = paymentFee;
    }

    public Integer getPv() {
        return pv;
    }

    public void setPv(Integer pv) {
        this.pv = pv;
    }
}
