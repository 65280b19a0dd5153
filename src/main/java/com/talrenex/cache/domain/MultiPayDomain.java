/*
 * Plain mutable holder for paying several orders at once. It uses typed fields (Integer,
 * BigDecimal) rather than the String fields of the httpmodel classes.
 */
package com.talrenex.cache.domain;

import java.math.BigDecimal;

public class MultiPayDomain {

    /**
     * Stored and returned by reference, not copied, so a caller's later changes to the array show
     * through this object.
     */
    private String[] orderIds;
    private Integer paymentParam;
    private Integer paymentType;
    /**
     * BigDecimal keeps the fee exact in decimal.
     */
    private BigDecimal paymentFee;
    private Integer pv;
    private String orderCreateBy;

    public String[] getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String[] orderIds) {
        this.orderIds = orderIds;
    }

    public Integer getPaymentParam() {
        return paymentParam;
    }

    public void setPaymentParam(Integer paymentParam) {
        this.paymentParam = paymentParam;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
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

    public String getOrderCreateBy() {
        return orderCreateBy;
    }

    public void setOrderCreateBy(String orderCreateBy) {
        this.orderCreateBy = orderCreateBy;
    }
}
