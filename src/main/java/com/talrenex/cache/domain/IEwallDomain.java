/*
 * Plain mutable holder for one e-wallet transaction: an order id, wallet id, amount, factorage and
 * user id, with getters and setters and no other logic.
 */
package com.talrenex.cache.domain;

import java.math.BigDecimal;

public class IEwallDomain {

    private String orderId;
    private Integer ewalletId;
    /**
     * BigDecimal keeps money values exact in decimal, where double would round values such as 0.1.
     */
    private BigDecimal transactionAmount;
    private BigDecimal factorage;
    private String userid;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getEwalletId() {
        return ewalletId;
    }

    public void setEwalletId(Integer ewalletId) {
        this.ewalletId = ewalletId;
    }

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public BigDecimal getFactorage() {
        return factorage;
    }

    public void setFactorage(BigDecimal factorage) {
        this.factorage = factorage;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
